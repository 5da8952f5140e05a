package com.lx.bd.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.base.BaseApplication;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误报告：发送到服务器的 Appcrash_Report
 */
public class CrashHandler {
    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    public void sendException(String message) {
        JSONObject report = new JSONObject();
        try {
            report.put("crash_content", message);
            report.put("app_localversion_id", TDevice.getVersionCode());
        } catch (JSONException e) {
            TLog.error("CrashHandler--sendException--" + e.getMessage());
        }
        BDApi.upLoadError(BaseApplication.context(), report.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                TLog.error("CrashHandler--sendException--sent");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                TLog.error("CrashHandler--sendException--failed");
            }
        });
    }
}
