/*
 * Builds "javascript:" URL strings that call named functions in a web page. String arguments are
 * escaped and wrapped in single quotes. The two image-upload builders insert imageInfo.getValue()
 * unquoted, so that value is evaluated as a JavaScript expression and must already be valid
 * script.
 */
package com.lx.bd.utils;

import com.lx.bd.entity.UploadImageInfo;
import com.socks.library.KLog;

public class AndroidGetJSUtils {
    private static String iframeUrl = "javascript: ";

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String s) {
        // A null input returns null, which concatenation then writes as the four characters null
        // inside the quotes.
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example, a'b becomes a\'b.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static String mainJs(String token) {
        String mainJs = iframeUrl + "App_Web_TransmitToken('" + escapeJs(token) + "')";

        return mainJs;
    }

    /**
     * 上传成功
     */
    public static String App_Web_UpLoadImg_Success(UploadImageInfo imageInfo) {

        KLog.e("App_Web_UpLoadImg_Success" + imageInfo.getValue());
        // Unquoted, unlike mainJs and PostUserInfo.
        String headJs = iframeUrl + "App_Web_UpLoadImg_Success(" + imageInfo.getValue() + ")";
        KLog.e("App_Web_UpLoadImg_Success" + headJs);
        return headJs;
    }

    public static String mainBackgroudImageSuccess(UploadImageInfo imageInfo) {
        KLog.e("App_Web_UpLoadBackGroundImg_Success");
       String bgJs = iframeUrl + "App_Web_UpLoadBackGroundImg_Success("+imageInfo.getValue()+")";
       return bgJs;
    }

    /**
     * 上传成功
     */
    public static String uploadAddressListSuccess() {
        String addressJs = iframeUrl + "App_Web_UploadAddressList_Success()";
        return addressJs;
    }

    public static String newsModeSuccess() {
        String newsJs = iframeUrl + "App_Web_OpenNewsMode_ReceivedMsg()";
        return newsJs;
    }
    /**
     * 选择题消息回调
     */
    public static String App_Web_OpenTeacherMode_ReceivedMsg() {
        String qustionJs = iframeUrl + "App_Web_OpenTeacherMode_ReceivedMsg()";
        return qustionJs;
    }

    /**
     * Passes s to the page as a single-quoted, escaped string literal.
     */
    public static String PostUserInfo(String s) {
        String pui = iframeUrl + "App_Web_PostUserInfo('"+escapeJs(s)+"')";
        return pui;
    }

    public static String Upload_Success(String s) {
        String us = iframeUrl + "App_Web_Material_Upload_Success('"+escapeJs(s)+"')";
        return us;
    }
}
