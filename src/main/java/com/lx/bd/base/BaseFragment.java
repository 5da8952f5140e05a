package com.lx.bd.base;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseFragment extends Fragment {

    /**
     * 初始化 webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
