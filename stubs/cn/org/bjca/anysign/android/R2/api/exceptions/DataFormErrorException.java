/* Stand-in for the device signature SDK (which cannot be had here): thrown when template data is missing or empty. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class DataFormErrorException extends Exception {
    public DataFormErrorException(String message) {
        super(message);
    }
}
