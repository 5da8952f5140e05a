/*
 * Small device helpers: the installed version code, read through BaseApplication's context, and
 * hiding the soft keyboard for a view.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lx.bd.base.BaseApplication;

public class TDevice {

    public static int getVersionCode() {
        try {
            return BaseApplication.context().getPackageManager()
                    .getPackageInfo(BaseApplication.context().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package manager does not know this package.
            return 0;
        }
    }

    public static void hideSoftKeyboard(View view) {
        // A null view is ignored; otherwise the keyboard is hidden for the window the view is
        // attached to.
        if (view == null) return;
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
