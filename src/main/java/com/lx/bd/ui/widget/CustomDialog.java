package com.lx.bd.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class CustomDialog {

    public static void showErrorMsgDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
