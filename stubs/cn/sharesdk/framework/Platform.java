/*
 * Stand-in for the share service SDK's platform (see ShareSDK). share() checks what the params hold:
 * a WeChat web-page share (share type 4) needs a url, any share needs a title or a text; it then
 * answers onComplete, or onError with the reason.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (params.shareType == SHARE_WEBPAGE && name.startsWith("Wechat") && empty(params.url)) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException(name + ": url is empty"));
        } else if (empty(params.title) && empty(params.text)) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException(name + ": nothing to share"));
        } else {
            HashMap<String, Object> res = new HashMap<>();
            res.put("text", params.text);
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static class ShareParams {
        private int shareType;
        private String title, text, url, imageUrl, titleUrl, site, siteUrl, address;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setAddress(String address) { this.address = address; }
    }
}
