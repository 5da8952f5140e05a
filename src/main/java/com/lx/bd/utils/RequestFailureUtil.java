/*
 * Turns the body of a failed HTTP response into one of three callbacks.
 */
package com.lx.bd.utils;

import android.content.Context;

import com.lx.bd.entity.ErrorMessage;

/**
 * 请求失败的处理：无返回为超时，有原因的返回给出原因，其余为失败
 */
public class RequestFailureUtil {

    public interface ErrorMesCallBack {
        void timeout();

        void failture();

        void errorMessage(String message);
    }

    public static void failureResolve(Context context, byte[] responseBody, ErrorMesCallBack callBack) {
        // A null body counts as a timeout and nothing is parsed.
        if (responseBody == null) {
            callBack.timeout();
            return;
        }
        String reason = ErrorMessage.parse(new String(responseBody)).getResult_reason();
        // An empty result_reason falls through to failture, so errorMessage only ever receives a
        // non-empty reason.
        if (reason.length() > 0) {
            callBack.errorMessage(reason);
        } else {
            callBack.failture();
        }
    }
}
