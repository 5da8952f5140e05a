/*
 * Sends error text to the Android log under one fixed tag.
 */
package com.lx.bd.utils;

import android.util.Log;

public class TLog {
    public static final String LOG_TAG = "LX_BD";

    public static void error(String log) {
        Log.e(LOG_TAG, log);
    }
}
