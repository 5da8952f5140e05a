/* Stand-in for the device signature SDK (which cannot be had here): thrown when no template was set. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class DocumentNotSpecifiedException extends Exception {
    public DocumentNotSpecifiedException(String message) {
        super(message);
    }
}
