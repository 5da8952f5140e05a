/* Stand-in for the device signature SDK (which cannot be had here): thrown when the API has no activity or channel code. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class ApiNotInitializedException extends Exception {
    public ApiNotInitializedException(String message) {
        super(message);
    }
}
