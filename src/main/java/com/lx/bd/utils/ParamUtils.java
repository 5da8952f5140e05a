/*
 * Builds a signed query string whose sign changes with every second of the clock.
 */
package com.lx.bd.utils;

/**
 * 获取 token 用的签名：appid、时间戳与 sha1(appid + secret + 时间戳)
 */
public class ParamUtils {

    public static String getSignature() {
        // Whole seconds: a clock of 1234567 ms gives timestamp 1234, and the same value goes into
        // both the string and the hash.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return "appid=" + Constants.APPID_ABDROID + "&timestamp=" + timestamp
                + "&sign=" + DecriptUtils.SHA1(Constants.APPID_ABDROID + Constants.SECRET_ANDROID + timestamp);
    }
}
