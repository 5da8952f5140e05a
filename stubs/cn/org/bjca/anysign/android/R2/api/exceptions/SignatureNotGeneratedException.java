/* Stand-in for the device signature SDK (which cannot be had here): thrown when a needed signature has not been made yet. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class SignatureNotGeneratedException extends Exception {
    public SignatureNotGeneratedException(String message) {
        super(message);
    }
}
