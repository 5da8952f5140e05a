/*
 * Robolectric tests that drive the JavaScript bridge registered as "lexingsoft" on the shared home
 * WebView through token, remembered-account, login, logout, forced-offline and background-login
 * paths. Each call's effects are checked in SharedPreferences, the user database, the chat login
 * state and the last URL loaded into the page. Every test starts from startApp, which touches
 * TestServer and then builds MainActivity. Asynchronous work is awaited with TestServer.idleUntil
 * and a condition. Two tests stop the shared server, bind another on port 80, and restore the
 * shared one in a finally block.
 */
package com.lx.bd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import appservice.AppServer;

import com.easemob.chat.EMChat;
import com.sun.net.httpserver.HttpServer;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.server.LoginService;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.utils.AndroidGetJSUtils;
import com.lx.bd.utils.RegexCheckUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ActivityController<MainActivity> controller;
    private JavaScriptinterface bridge;
    private SharedPreferences prefs;

    @Before
    public void startApp() {
        // Touched before the activity is built, so it exists for any request MainActivity makes
        // during setup.
        TestServer.get();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The bridge is taken from the static home WebView's shadow, and its methods are called
        // directly on the test thread instead of from page JavaScript.
        bridge = (JavaScriptinterface) shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft");
        prefs = AppConfig.getSharedPreferences(controller.get());
    }

    private String pageUrl() {
        // The bridge answers the page by loading a javascript: URL, so the last loaded URL is what
        // the page was last sent.
        return shadowOf(BaseApplication.webview).getLastLoadedUrl();
    }

    private void getToken() throws Exception {
        bridge.Web_App_GetToken();
        // The token reply arrives asynchronously, so this polls until the answer to the page has
        // been loaded.
        TestServer.idleUntil(() -> pageUrl().contains("App_Web_TransmitToken"));
    }

    @Test
    public void tokenIsStoredAndSentToThePage() throws Exception {
        getToken();
        String token = prefs.getString("lxtoken", "");
        // The test expects a 32-character token and an expire value of "7200".
        assertEquals(32, token.length());
        assertEquals("7200", prefs.getString("expire", ""));
        assertEquals(AndroidGetJSUtils.mainJs(token), pageUrl());
    }

    @Test
    public void failedTokenRequestDismissesTheLoadingAndSendsNothing() throws Exception {
        // The loading dialog opened during setup must still be showing before any token request is
        // made.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestServer.get().stop();
        // Binds loopback port 80 once the shared server has released it; every path answers 503
        // with a body length of -1, meaning no body.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        down.createContext("/", exchange -> exchange.sendResponseHeaders(503, -1));
        down.start();
        try {
            bridge.Web_App_GetToken();
            TestServer.idleUntil(() -> {
                // Each poll runs main-looper work for up to a second, so a posted dismissal of the
                // dialog can happen.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return !loading.isShowing();
            });
        } finally {
            // Restoring in finally means later tests still find the shared server even when the
            // wait throws.
            down.stop(0);
            TestServer.get().start();
        }
        assertEquals("", prefs.getString("lxtoken", ""));
        assertFalse(pageUrl().contains("App_Web_TransmitToken"));
    }

    @Test
    public void rememberedAccountIsSentBackAndForgotten() throws Exception {
        // With isRememberAccount "1", the id and password are expected to be kept and sent back.
        bridge.Web_App_SaveUserInfo("{\"userId\":\"13800000000\",\"userPassword\":\"123456\",\"isRememberAccount\":\"1\"}");
        String avatar = new File(controller.get().getFilesDir(), "head.jpg").getPath();
        RegexCheckUtil.saveHeadImageInfo(controller.get(), "head", avatar);
        bridge.Web_App_SendUserInfo();
        ShadowLooper.idleMainLooper();
        // The URL itself is the assertion message, so a failure shows what the page was sent.
        assertTrue(pageUrl(), pageUrl().startsWith("javascript: App_Web_PostUserInfo('{"));
        assertTrue(pageUrl().contains("\"userId\":\"13800000000\",\"userPassword\":\"123456\",\"isRememberAccount\":\"1\""));
        // the JSON as the page reads it out of its '...' string literal
        String sent = pageUrl().substring(pageUrl().indexOf('{'), pageUrl().lastIndexOf('}') + 1).replace("\\\\", "\\");
        // The avatar saved under "head" is expected to come back as HEADIMAGEPATH.
        assertEquals(avatar, new JSONObject(sent).getString("HEADIMAGEPATH"));

        bridge.Web_App_SaveUserInfo("{\"userId\":\"13800000000\",\"userPassword\":\"123456\",\"isRememberAccount\":\"0\"}");
        // A default of "x" separates the two cases: after "0", userId must be stored as an empty
        // string rather than removed.
        assertEquals("", prefs.getString("userId", "x"));
        bridge.Web_App_SendUserInfo();
        ShadowLooper.idleMainLooper();
        assertTrue(pageUrl().contains("\"userId\":\"\",\"userPassword\":\"\",\"isRememberAccount\":\"0\""));
    }

    @Test
    public void loginReplyKeepsTheUserAndLogoutEndsTheSession() throws Exception {
        // A reply with result_code "10000" is expected to store the uid, add the user row and log
        // in to chat.
        bridge.Web_App_GetUserInfo("{\"result_code\":\"10000\",\"result\":{\"uid\":\"u100\",\"name\":\"张三\"},\"result_reason\":\"成功\"}");
        assertEquals("u100", prefs.getString("uid", ""));
        assertEquals("张三", new UserDatabase(controller.get()).query().get(0).getName());
        assertTrue(EMChat.getInstance().isLoggedIn());

        // Logging out must clear the uid and the user rows, end the chat login, restart
        // MainActivity and finish the current one.
        bridge.Web_App_GoToLoginPage();
        assertEquals("", prefs.getString("uid", ""));
        assertTrue(new UserDatabase(controller.get()).query().isEmpty());
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void forcedOfflineShowsTheContentAndEndsTheSession() {
        // apply() makes the values visible to later reads on this thread, so the bridge finds a
        // logged-in session.
        prefs.edit().putString("uid", "u100").putString("lxtoken", "t").apply();
        bridge.Web_App_ForceOffLine("您的账号在其他设备登录");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在其他设备登录", shadowOf(dialog).getMessage().toString());
        assertEquals("", prefs.getString("lxtoken", ""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posts, after which the activity must be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backgroundLoginStoresTokenUserAndAvatarThenTellsThePage() throws Exception {
        prefs.edit().putString("userId", TestServer.ACCOUNT).putString("password", TestServer.PASSWORD).apply();
        // Reuses the service intent MainActivity started during setup, so LoginService is created
        // with those same extras.
        Intent started = shadowOf(controller.get()).getNextStartedService();
        // Flags 0 and start id 1.
        Robolectric.buildService(LoginService.class, started).create().startCommand(0, 1);
        // Waits for the avatar name; after that, the token, the user row and the saved image file
        // are all expected in place.
        TestServer.idleUntil(() -> !prefs.getString("headImageName", "").equals(""));
        String token = prefs.getString("lxtoken", "");
        assertEquals(AndroidGetJSUtils.mainJs(token), pageUrl());
        assertEquals("u100", new UserDatabase(controller.get()).query().get(0).getUid());
        String url = new UserDatabase(controller.get()).query().get(0).getHeadimgurl();
        // With name N, the stored avatar URL must end in "/N.jpg".
        assertTrue(url.endsWith("/" + prefs.getString("headImageName", "") + ".jpg"));
        assertArrayEquals(TestServer.AVATAR, Files.readAllBytes(Paths.get(prefs.getString("headImagePath", ""))));
    }

    @Test
    public void refusedTokenInTheBackgroundIsBroadcast() throws Exception {
        TestServer.get().stop();
        AppServer refusing = new AppServer(80); // it knows no app, so it refuses every signature
        refusing.start();
        try {
            Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
            // The refusal is only seen through broadcasts, so the wait ends once the application
            // has sent at least two.
            TestServer.idleUntil(() -> shadowOf(controller.get().getApplication()).getBroadcastIntents().size() >= 2);
        } finally {
            refusing.stop();
            TestServer.get().start();
        }
        assertEquals("", prefs.getString("lxtoken", ""));
    }

    @Test
    public void refusedBackgroundLoginOnlyBroadcasts() throws Exception {
        prefs.edit().putString("userId", TestServer.ACCOUNT).putString("password", "wrong").apply();
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        // A refused login is expected to produce at least three broadcasts and store no user row
        // or avatar.
        TestServer.idleUntil(() -> shadowOf(controller.get().getApplication()).getBroadcastIntents().size() >= 3);
        assertTrue(new UserDatabase(controller.get()).query().isEmpty());
        assertEquals("", prefs.getString("headImageName", ""));
    }
}
