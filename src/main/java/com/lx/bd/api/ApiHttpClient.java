package com.lx.bd.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * 网络请求：JSON 请求体，除获取 token 外都带上 lxtoken
 */
public class ApiHttpClient {

    private static final String CONTENT_TYPE = "application/json";
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void postGetToken(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        client.removeHeader("lxtoken");
        client.post(context, url, entity, CONTENT_TYPE, handler);
    }

    public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        client.addHeader("lxtoken", AppConfig.getSharedPreferences(context).getString("lxtoken", ""));
        client.post(context, url, entity, CONTENT_TYPE, handler);
    }

    public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
        client.addHeader("lxtoken", AppConfig.getSharedPreferences(context).getString("lxtoken", ""));
        client.get(context, url, handler);
    }
}
