/* Stand-in for the device signature SDK (which cannot be had here): thrown when an id is unknown, reused or of the wrong kind. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class WrongContextIdException extends Exception {
    public WrongContextIdException(String message) {
        super(message);
    }
}
