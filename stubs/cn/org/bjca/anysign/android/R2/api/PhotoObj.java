/* Stand-in for the device signature SDK (which cannot be had here): a photo to take, by id and frame size. */
package cn.org.bjca.anysign.android.R2.api;

public class PhotoObj {

    public enum Effect {
        mono
    }

    final int id;
    public int widthPx;
    public int heightPx;
    public boolean cancelable;
    /** null for a colour frame; mono gives a grey frame. */
    public Effect effect;

    /** The flag (whether the photo is needed) is not used by the stand-in. */
    public PhotoObj(int id, boolean necessary) {
        this.id = id;
    }
}
