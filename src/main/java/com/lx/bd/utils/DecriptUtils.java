package com.lx.bd.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DecriptUtils {

    /**
     * SHA1 摘要，小写十六进制
     */
    public static String SHA1(String decript) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(decript.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }
}
