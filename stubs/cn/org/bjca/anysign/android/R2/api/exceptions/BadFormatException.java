/* Stand-in for the device signature SDK (which cannot be had here): thrown when an object, rule or size is malformed. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class BadFormatException extends Exception {
    public BadFormatException(String message) {
        super(message);
    }
}
