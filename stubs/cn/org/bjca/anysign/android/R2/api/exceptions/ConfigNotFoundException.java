/* Stand-in for the device signature SDK (which cannot be had here): thrown when the configuration was not committed. */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class ConfigNotFoundException extends Exception {
    public ConfigNotFoundException(String message) {
        super(message);
    }
}
