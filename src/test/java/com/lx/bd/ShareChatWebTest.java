/*
 * Robolectric tests for the rest of the bridge and the screens around it. They cover the share
 * popup and how it fills the share request for each platform, and the service chat reached through
 * news mode. They also cover the flags and page callbacks set by incoming messages, the web
 * screens the page and the home WebView open, and the check screen's load states. Helpers build on
 * each other: share runs the bridge on its own thread and then drains the main looper. tap also
 * lays out the popup's grid and clicks one platform, and shareTo then reads the result dialog.
 * ShadowPlatform records the share request for the test that instruments the share library, and
 * login fetches a token before returning a real login reply.
 */
package com.lx.bd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.easemob.chat.EMChat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.PublicWebActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.ui.widget.SharePopupWindow;
import com.lx.bd.utils.DecriptUtils;
import com.lx.bd.utils.UIHelper;

import cz.msebera.android.httpclient.Header;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareChatWebTest {
    private Activity main;
    private JavaScriptinterface bridge;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (JavaScriptinterface) shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft");
    }

    private void token() throws Exception {
        TestServer.get();
        bridge.Web_App_GetToken();
        // Polls until a non-empty token is stored, so later server calls carry one.
        TestServer.idleUntil(() -> !AppConfig.getSharedPreferences(main).getString("lxtoken", "").isEmpty());
    }

    private static PopupWindow popup() {
        // The popup shown most recently anywhere in the application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Calls the bridge as the page does: on a thread of its own. */
    private void share(String json) throws Exception {
        Thread t = new Thread(() -> bridge.Web_App_Share(json));
        t.start();
        // join ensures the bridge call has returned; idling then runs what it posted to the main
        // thread, such as the popup or a toast.
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shares json through the popup's platform at position. */
    private void tap(String json, int position) throws Exception {
        share(json);
        tap(popup(), position);
    }

    private static void tap(PopupWindow popup, int position) {
        assertTrue(popup.isShowing());
        RecyclerView rv = (RecyclerView) popup.getContentView().findViewById(R.id.share_rv);
        // RecyclerView creates no item views until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this. A 900-pixel width gives
        // the three columns room.
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 900, rv.getMeasuredHeight());
        // Six platforms in three columns, so valid positions are 0 to 5.
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Tapping a platform closes the popup before the share result arrives.
        assertFalse(popup.isShowing());
    }

    /** The result dialog's text. */
    private String shareTo(String json, int position) throws Exception {
        tap(json, position);
        // The share result is posted, so the looper is drained before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pageSharesThroughThePopup() throws Exception {
        assertEquals("分享成功", shareTo("{\"title\":\"T\",\"text\":\"X\",\"url\":\"http://u\",\"image\":\"i\"}", 1));
    }

    @Test
    public void failedShareIsReportedAndBadRequestsShowNoPopup() throws Exception {
        token();
        // The count is taken first, so index reports holds the report this share adds.
        int reports = TestServer.get().crashReports().size();
        // The JSON has no url, and sharing it at position 0 is expected to fail and send a report
        // containing "url is empty".
        assertEquals("分享失败", shareTo("{\"title\":\"T\",\"text\":\"X\"}", 0));
        TestServer.idleUntil(() -> TestServer.get().crashReports().size() > reports);
        assertTrue(TestServer.get().crashReports().get(reports).contains("url is empty"));

        // a link popup built with neither title nor text: the share is refused, and the app says so
        SharePopupWindow link = new SharePopupWindow(main, "share_link", "http://u", "i");
        // Shown at the bottom of the decor view so tap's showing check passes.
        link.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        tap(link, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        share("{\"title\":\"T\"}");
        PopupWindow popup = popup();
        // Cancel closes the popup without sharing.
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());

        share("{\"title\":\"\",\"text\":\"X\"}");
        // An empty title with text gives a toast instead of a popup.
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        share("null");
        share("");
        // "null" and an empty string open no new popup and add no toast, so the popup is unchanged
        // and one toast in total has been shown.
        assertSame(popup, popup());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Keeps what the app hands to the share service. */
    @Implements(Platform.class)
    public static class ShadowPlatform {
        /**
         * Static so the test can read it after the tap. Each share overwrites it, so sent() always
         * sees the latest request.
         */
        static Platform.ShareParams sent;

        @Implementation
        protected void share(Platform.ShareParams p) {
            sent = p;
        }
    }

    private Object sent(String json, int position, String field) throws Exception {
        tap(json, position);
        // The field is read by reflection from the recorded ShareParams.
        return ReflectionHelpers.getField(ShadowPlatform.sent, field);
    }

    /**
     * instrumentedPackages lets Robolectric apply ShadowPlatform to classes in cn.sharesdk, so
     * share() only records its argument.
     */
    @Test
    @Config(instrumentedPackages = "cn.sharesdk", shadows = ShadowPlatform.class)
    public void emptyTextPicksTheTextOnlyShare() throws Exception {
        // Three inputs: title only, title with url, and title with text.
        String t = "{\"title\":\"T\"}", tu = "{\"title\":\"T\",\"url\":\"http://u\"}", tx = "{\"title\":\"T\",\"text\":\"X\"}";
        // WeChat moments, friends: a text share only when text and url are both empty, else a web page
        assertEquals(1, sent(t, 0, "shareType"));
        assertEquals(4, sent(tu, 0, "shareType"));
        assertEquals(1, sent(t, 1, "shareType"));
        assertEquals(4, sent(tx, 1, "shareType"));
        // Sina: empty text gives the untyped text share; QZone: its text form moves the title into the text
        assertEquals(0, sent(tu, 2, "shareType"));
        assertEquals(4, sent(tx, 2, "shareType"));
        assertEquals("", sent(tu, 3, "title"));
        assertEquals("T", sent(tx, 3, "title"));
    }

    private String login() throws Exception {
        token();
        // A one-element array lets the handler write the reply. It stays null until either
        // callback runs, and failure stores "" so the wait still ends.
        final String[] reply = new String[1];
        // The password is sent as its SHA1 digest inside the JSON body.
        BDApi.login(main, "{\"useraccount\":\"" + TestServer.ACCOUNT + "\",\"pwd\":\"" + DecriptUtils.SHA1(TestServer.PASSWORD) + "\"}",
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int s, Header[] h, byte[] body) { reply[0] = new String(body); }
                    public void onFailure(int s, Header[] h, byte[] body, Throwable e) { reply[0] = ""; }
                });
        TestServer.idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void newsModeOpensTheServiceChat() throws Exception {
        bridge.Web_App_OpenNewsMode();
        // Before any login, news mode starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        bridge.Web_App_GetUserInfo(login());
        bridge.Web_App_OpenNewsMode();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The service chat is opened with the user "kf1".
        assertEquals("kf1", intent.getStringExtra("username"));

        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((TextView) chat.findViewById(R.id.chat_input)).setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        EMChat.getInstance().receive("kf1", "在的");
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Messages are listed as "sender: text": the logged-in uid for the sent line and "kf1" for
        // the reply.
        assertEquals("u100: 你好", list.getAdapter().getItem(0));
        assertEquals("kf1: 在的", list.getAdapter().getItem(1));

        EMChat.getInstance().disconnect("连接已断开");
        shadowOf(Looper.getMainLooper()).idle();
        // A dropped connection shows its reason in a dialog once posted work has run.
        assertEquals("连接已断开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void incomingMessageTellsThePageWhichMode() throws Exception {
        bridge.Web_App_GetUserInfo(login());
        EMChat.getInstance().receive("kf1", "新闻");
        // A message from "kf1" sets both message flags, leaves isUnReadChat clear and calls the
        // news-mode page function.
        assertTrue(AppContext.isMessageToRead && AppContext.isUnReadChatMessage && !AppContext.isUnReadChat);
        assertEquals("javascript: App_Web_OpenNewsMode_ReceivedMsg()", shadowOf(BaseApplication.webview).getLastLoadedUrl());

        bridge.Web_App_OpenTeacherMode();
        EMChat.getInstance().receive("t1", "上课");
        // After teacher mode, a message from "t1" sets isUnReadChat instead and calls the
        // teacher-mode page function.
        assertTrue(AppContext.isUnReadChat && !AppContext.isUnReadChatMessage);
        assertEquals("javascript: App_Web_OpenTeacherMode_ReceivedMsg()", shadowOf(BaseApplication.webview).getLastLoadedUrl());
    }

    @Test
    public void pageOpensWebScreensAndLeaves() {
        bridge.showBaseActivity("http://web.portal.example/a.html");
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
        // PublicWebActivity's WebView is the first child of its content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://web.portal.example/a.html", shadowOf(view).getLastLoadedUrl());
        // Without a URL the same screen is started.
        bridge.showBaseActivity();
        assertEquals(PublicWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        bridge.Web_App_OpenBrowser("http://web.portal.example/b.html");
        intent = shadowOf(main).getNextStartedActivity();
        // A browser link leaves the app through an ACTION_VIEW intent carrying the URL.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://web.portal.example/b.html", intent.getDataString());

        bridge.Web_App_BackApp();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeHandsPhoneLinksOnAndGoesBackOnePage() {
        WebView home = BaseApplication.webview;
        WebViewClient client = shadowOf(home).getWebViewClient();
        // tel: and sms: links are handled by starting an activity with the link as data.
        assertTrue(client.shouldOverrideUrlLoading(home, "tel:10086"));
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(home, "sms:10086"));
        assertEquals("sms:10086", shadowOf(main).getNextStartedActivity().getDataString());
        // A portal link is also consumed, but it is loaded into the home WebView and no activity
        // is started.
        assertTrue(client.shouldOverrideUrlLoading(home, "http://web.portal.example/c.html"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("http://web.portal.example/c.html", shadowOf(home).getLastLoadedUrl());
        // an outside page opens in the public web screen, away from the bridge
        assertTrue(client.shouldOverrideUrlLoading(home, "http://outside.example/d.html"));
        assertEquals("http://outside.example/d.html", shadowOf(main).getNextStartedActivity().getStringExtra("str_url"));
        // The outside page goes out as the "str_url" extra, and the home WebView keeps the portal
        // page.
        assertEquals("http://web.portal.example/c.html", shadowOf(home).getLastLoadedUrl());

        for (String u : new String[] {"a", "b", "c"}) shadowOf(home).pushEntryToHistory(u);
        // View keeps its key listener in the internal mListenerInfo and offers no getter, so it is
        // read by reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(home, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(home, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With three history entries, one back-key press (down then up) must go back exactly once.
        assertEquals(1, shadowOf(home).getGoBackInvocations());
    }

    @Test
    public void checkScreenShowsLoadStatesAndReloads() throws Exception {
        UIHelper.showSimpleBack(main, SimpleBackPage.CHECK);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SimpleBackActivity back = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        // The check screen hides its toolbar.
        assertEquals(View.GONE, back.findViewById(R.id.toolbar).getVisibility());
        WebView web = (WebView) back.findViewById(R.id.webview);
        ViewGroup empty = (ViewGroup) back.findViewById(R.id.emptylayout);
        assertEquals("http://web.portal.example/Agent/UserAnalysis.aspx", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("lexingsoft") instanceof JavaScriptinterface);
        // While loading, the empty layout's first child is visible.
        assertEquals(View.VISIBLE, empty.getChildAt(0).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A load error hides the first child and shows the network-error text in the second.
        client.onReceivedError(web, null, null);
        assertEquals(View.GONE, empty.getChildAt(0).getVisibility());
        assertEquals(back.getString(R.string.empty_network_error), ((TextView) empty.getChildAt(1)).getText().toString());
        // Moving the last URL elsewhere lets the click prove that the page was reloaded.
        web.loadUrl("about:blank");
        empty.performClick();
        assertEquals("http://web.portal.example/Agent/UserAnalysis.aspx", shadowOf(web).getLastLoadedUrl());
        // Fetched again so the callbacks go to whichever client the WebView now has.
        client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "x", null);
        assertEquals(View.VISIBLE, empty.getChildAt(0).getVisibility());
        client.onPageFinished(web, "x");
        // A finished page hides the whole empty layout.
        assertEquals(View.GONE, empty.getVisibility());

        // a card in the arguments is loaded instead; its page can share; the home bridge still acts on the launcher
        Bundle args = new Bundle();
        args.putString("card", "http://web.portal.example/card.aspx");
        // The same intent is reused with the card URL in its arguments.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        back = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        web = (WebView) back.findViewById(R.id.webview);
        assertEquals("http://web.portal.example/card.aspx", shadowOf(web).getLastLoadedUrl());
        ((JavaScriptinterface) shadowOf(web).getJavascriptInterface("lexingsoft")).Web_App_Share("{\"title\":\"T\"}");
        assertTrue(popup().isShowing());
        client = shadowOf(web).getWebViewClient();
        // Portal links stay in the card's WebView, while outside links start PublicWebActivity.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://web.portal.example/next.aspx"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://outside.example/d.html"));
        assertEquals(PublicWebActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        // an outside card gets no bridge
        args.putString("card", "http://outside.example/card.html");
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        web = (WebView) Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get().findViewById(R.id.webview);
        // An outside card's WebView gets no "lexingsoft" interface.
        assertNull(shadowOf(web).getJavascriptInterface("lexingsoft"));
        back.finish();
        // With the card screen finished, the home bridge's back call must still finish
        // MainActivity.
        bridge.Web_App_BackApp();
        assertTrue(main.isFinishing());
    }
}
