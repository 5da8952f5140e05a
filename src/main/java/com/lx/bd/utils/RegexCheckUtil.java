/*
 * Writes login-related values into the app's shared preferences, one helper per group of keys,
 * each with apply so the disk write happens in the background.
 */
package com.lx.bd.utils;

import android.content.Context;

import com.lx.bd.AppConfig;
import com.lx.bd.entity.Result;

/**
 * 登录信息的存储
 */
public class RegexCheckUtil {

    public static void saveTokenInfo(Context context, Result result) {
        // lxtoken and expire, with uid below, are the keys JSGetAndroidUtils.loginOut removes; the
        // userId, password and head image keys written here are not removed there.
        AppConfig.getSharedPreferences(context).edit()
                .putString("lxtoken", result.getToken())
                .putString("expire", result.getExpire())
                .apply();
    }

    public static void savePassword(Context context, String userId, String password) {
        AppConfig.getSharedPreferences(context).edit()
                .putString("userId", userId)
                .putString("password", password)
                .apply();
    }

    public static void saveUserUid(Context context, String uid) {
        AppConfig.getSharedPreferences(context).edit().putString("uid", uid).apply();
    }

    public static void saveHeadImageInfo(Context context, String name, String path) {
        AppConfig.getSharedPreferences(context).edit()
                .putString("headImageName", name)
                .putString("headImagePath", path)
                .apply();
    }
}
