/*
 * Starts the app's screens from any context, passing each one what it needs in the intent extras.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.SearchMobLinkActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;

/**
 * 界面跳转
 */
public class UIHelper {

    /**
     * 主界面
     */
    public static void showMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 登录界面：首页的网页即登录页
     */
    public static void showLoginActivity(Context context, String from) {
        // Same screen as showMainActivity; the from extra, such as loginout after a forced logout,
        // is all that differs.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page travels as its value under SimpleBackActivity.BUNDLE_KEY_PAGE, the key the
        // started screen reads it back from.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        context.startActivity(intent);
    }

    public static void showMobSearchActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SearchMobLinkActivity.class);
        // Every entry of the bundle is copied into the intent's extras.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
