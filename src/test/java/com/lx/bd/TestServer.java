/*
 * Starts one AppServer, held in a static field, and prepares it the way the app would find it
 * after a login. It registers the app id and secret and adds one account. Then, over HTTP, it gets
 * a token signed with the app's signature, logs in with the SHA-1 of the password and uploads the
 * avatar as headimg. get() is synchronized and returns the cached server afterwards. idleUntil
 * lets tests wait for background work while the main looper keeps running.
 */
package com.lx.bd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appservice.AppServer;

import com.lx.bd.api.remote.Lx_URI;
import com.lx.bd.utils.Constants;
import com.lx.bd.utils.DecriptUtils;
import com.lx.bd.utils.ParamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The server replacement on port 80 (service.example points here through src/test/hosts), started
 * once, with the app's id and one account whose avatar is uploaded; and a wait that runs the main
 * looper meanwhile.
 */
public class TestServer {
    public static final String ACCOUNT = "13800000000";
    /**
     * The server stores the SHA-1 hex of this password. Login passes only if DecriptUtils.SHA1
     * gives that same text.
     */
    public static final String PASSWORD = "123456";

    /**
     * The server takes any non-empty base64 as an image, so these plain bytes are enough.
     */
    public static final byte[] AVATAR = "avatar bytes".getBytes();
    private static AppServer server;

    public static synchronized AppServer get() {
        if (server == null) {
            // Binds the loopback address on port 80; start() throws UncheckedIOException if the
            // port cannot be bound.
            server = new AppServer(80);
            server.addApp(Constants.APPID_ABDROID, Constants.SECRET_ANDROID);
            server.addAccount(ACCOUNT, PASSWORD, "{\"uid\":\"u100\",\"name\":\"张三\",\"servicepeople_uid\":\"kf1\","
                    + "\"teacher_uid\":\"t1\",\"headimgurl\":\"http://service.example/api/appservice/img/none.jpg\"}");
            server.start();
            try {
                // gettoken needs no token, hence the empty header. If the signature is rejected,
                // result is an empty string, getJSONObject throws, and get() turns that into
                // IllegalStateException.
                String token = new JSONObject(post("gettoken", "", new JSONObject().put("signature", ParamUtils.getSignature())))
                        .getJSONObject("result").getString("token");
                // Login ties the account to this token on the server; without it, the headimg
                // upload would not change headimgurl.
                post("login", token, new JSONObject().put("useraccount", ACCOUNT).put("pwd", DecriptUtils.SHA1(PASSWORD)));
                // Flag 0 is Base64.DEFAULT, which may add line breaks; the server strips
                // whitespace before decoding.
                post("UploadImg", token, new JSONObject().put("img_usetype", "headimg")
                        .put("imgdata_base64str", android.util.Base64.encodeToString(AVATAR, 0)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A deadline 10000 ms ahead. A condition already true returns at once, without running the
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // Pauses between rounds so background threads can make progress.
            Thread.sleep(10);
        }
    }

    private static String post(String endpoint, String token, JSONObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Lx_URI.LX_API_HOST + endpoint).openConnection();
        // Writing a body with doOutput set makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("lxtoken", token);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The "\\A" delimiter reads the whole body as one token. An error status makes
        // getInputStream throw IOException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
