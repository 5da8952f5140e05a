package com.lx.bd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lx.bd.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (README): the manifest's launcher activity is created and resumed
 * with the server replacement running, and what the home screen holds is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lx.bd");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TestServer.idleUntil(() -> true);
        System.out.println("launcher activity: " + activity.getClass().getName());
        System.out.println("web view url:      " + shadowOf(BaseApplication.webview).getLastLoadedUrl());
        System.out.println("bridge \"lexingsoft\": " + shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft"));
    }
}
