/*
 * Stand-in for the social share service's SDK, which can't be had here: it hands out a Platform per
 * name, and a Platform answers a share through its listener from what the share params hold
 * (see Platform.share). No platform app or network is reached.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
