/*
 * Shows short toasts for string resources looked up by name at run time.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private final Context mContext;

    public ToastUtils(Context context) {
        mContext = context;
    }

    /**
     * 显示名为 name 的字符串资源
     */
    public void showToastInfo(String name) {
        // getIdentifier returns 0 when no string of that name exists in this package.
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }
}
