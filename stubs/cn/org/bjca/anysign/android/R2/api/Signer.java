/* Stand-in for the device signature SDK (which cannot be had here): the person a signature belongs to. */
package cn.org.bjca.anysign.android.R2.api;

public class Signer {
    /** Name and id-card number of the signer; the stand-in does not use them. */
    public Signer(String name, String idNumber) {
    }
}
