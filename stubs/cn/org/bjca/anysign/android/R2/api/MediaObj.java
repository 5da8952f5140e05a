/* Stand-in for the device signature SDK (which cannot be had here): a recording slot, kept by id; nothing is recorded. */
package cn.org.bjca.anysign.android.R2.api;

public class MediaObj {

    final int id;
    String mediaType;
    String mediaFormat;
    int maxDuration;

    /** The flag (whether the recording is needed) is not used by the stand-in. */
    public MediaObj(int id, boolean necessary) {
        this.id = id;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }
}
