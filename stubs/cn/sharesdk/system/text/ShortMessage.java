/*
 * Stand-in for the share service SDK's text-message platform name (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
