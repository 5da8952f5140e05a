package com.lx.bd.base;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

public class BaseApplication extends Application {

    private static Context _context;
    /** 首页的 webview（HomeFragment 设置） */
    public static WebView webview;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context context() {
        return _context;
    }
}
