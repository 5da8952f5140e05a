/*
 * Turns a raw response body into an ErrorMessage and calls either the success or the failure
 * callback of the given listener. The listener is kept in a static field that each call
 * overwrites, and the callback runs synchronously before the method returns.
 */
package com.lx.bd.utils;

import android.content.Context;

import com.lx.bd.entity.ErrorMessage;

/**
 * 返回数据解决类
 */

public class DataResultUtils {
    private static DataResultListener mDataResultListener;

    public static void resovleDataToCode(Context mContext, byte[] responseBody, DataResultListener dataResultListener) {
        mDataResultListener=dataResultListener;
        String data;
        // new String(byte[]) decodes with the platform's default charset.
        data = new String(responseBody);
        TLog.error("resovleDataToCode---" + data);
        ErrorMessage errorMessage = ErrorMessage.parse(data);
        // Only the exact code "10000" counts as success; any other code, such as "10001", goes to
        // dataResultFailure.
        if (errorMessage.getResult_code().equals("10000")) {
            mDataResultListener.dataResultSuccess(errorMessage);
        }else{
            mDataResultListener.dataResultFailure(errorMessage);
        }
    }

    public interface DataResultListener{
        void dataResultSuccess(ErrorMessage errorMessage);
        void dataResultFailure(ErrorMessage errorMessage);
    }

    /**
     * Same flow as the first overload, except that the body is parsed with ErrorMessage.parsex
     * instead of parse.
     */
    public static void resovleDataToCode(Context mContext, byte[] responseBody, DataResultListener dataResultListener, boolean isGroup) {

        mDataResultListener=dataResultListener;
        String data;
        data = new String(responseBody);
        TLog.error("resovleDataToCode---" + data);
        ErrorMessage errorMessage = ErrorMessage.parsex(data);
        if (errorMessage.getResult_code().equals("10000")) {
            mDataResultListener.dataResultSuccess(errorMessage);
        }else{
            mDataResultListener.dataResultFailure(errorMessage);
        }
    }
}
