package com.lx.bd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appservice.AppServer;

import com.lx.bd.utils.Constants;

import java.util.concurrent.Callable;

/**
 * The server replacement on port 80 (service.example points here through src/test/hosts), started
 * once, with the app's id and one account; and a wait that runs the main looper meanwhile.
 */
public class TestServer {
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "123456";
    private static AppServer server;

    public static synchronized AppServer get() {
        if (server == null) {
            server = new AppServer(80);
            server.addApp(Constants.APPID_ABDROID, Constants.SECRET_ANDROID);
            server.addAccount(ACCOUNT, PASSWORD, "{\"uid\":\"u100\",\"name\":\"张三\",\"servicepeople_uid\":\"kf1\","
                    + "\"teacher_uid\":\"t1\",\"headimgurl\":\"http://service.example/api/appservice/img/none.jpg\"}");
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
