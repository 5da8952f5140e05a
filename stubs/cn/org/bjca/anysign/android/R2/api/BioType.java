/* Stand-in for the device signature SDK (which cannot be had here): kind of data handed to onDataSaved. */
package cn.org.bjca.anysign.android.R2.api;

public enum BioType {
    PHOTO
}
