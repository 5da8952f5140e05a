/*
 * Drives the bridge that MainActivity's web view registers as "lexingsoft" the way the page's
 * JavaScript would. It checks both what the page gets back and what is stored. Each test sends
 * Material_Upload JSON (upload or send), draws on the latest pad dialog with sign(), and reads the
 * last javascript: URL loaded into the web view (sent). It then waits for rows in the picture
 * table (rows). Calls must follow launch, which builds the activity before the bridge is read and
 * creates the table before any bridge writer opens it. Each test ends with a Web_App_RestSignApi
 * call.
 */
package com.lx.bd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.PicInfoDatabase;
import com.lx.bd.entity.PicInfo;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signatures, pad photos and the signed-material submit, through the bridge the page calls. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    /**
     * Fetched from the web view's shadow rather than built here, so every call reaches the same
     * bridge instance the page would.
     */
    private JavaScriptinterface page;
    /**
     * A second handle on the app's picture table, used only to wait for and read the rows the
     * bridge writes.
     */
    private PicInfoDatabase db;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so BaseApplication.webview and its bridge exist
        // before the next line reads them.
        Robolectric.buildActivity(MainActivity.class).setup();
        page = (JavaScriptinterface) shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft");
        // the app's database exists before the bridge's writer threads open it (as after a login)
        db = new PicInfoDatabase(RuntimeEnvironment.getApplication());
        db.createTable();
    }

    @After
    public void resetApi() {
        // Runs even after a test that reset already; the sign-desc test shows a repeated reset is
        // accepted.
        page.Web_App_RestSignApi();
    }

    @Test
    public void personalSignatureDrawnOnThePadIsSentAt150x75AndStored() throws Exception {
        // img_usetype 07 picks the signer whose _07 fields are given; the _08 fields are also
        // sent, but nothing here checks them.
        send("{\"SPPID\":\"S1\",\"PolicyID_Local\":\"P1\",\"img_usetype\":\"07\",\"Name_07\":\"张三\","
                + "\"IDType_Number_07\":\"110\",\"title_07\":\"投保人\",\"Name_08\":\"李四\","
                + "\"IDType_Number_08\":\"120\",\"title_08\":\"法人\"}");
        // Expected title is title_07, then Name_07, then 签名: 投保人 + 张三 + 签名.
        assertEquals("投保人张三签名", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        sign();
        // sent() also asserts MaterialTypeID, so a reply for another type fails here.
        JSONObject sent = sent("07");
        Bitmap png = decode(sent.getString("Base64String"));
        // The stroke's points reach x=700, y=300, so the 150x75 size is not set by the touch
        // coordinates; hasInk then checks that some of the stroke remains in it.
        assertEquals(150, png.getWidth());
        assertEquals(75, png.getHeight());
        assertTrue("ink", hasInk(png));
        PicInfo row = rows(1).get(0);
        assertEquals("S1 P1 07", row.getSppid() + " " + row.getPolicyid() + " " + row.getType());
        // The stored data must equal the exact URL text the page was given, escaping included.
        assertEquals(shadowOf(BaseApplication.webview).getLastLoadedUrl(), row.getData());
    }

    @Test
    public void padPhotoIsSentInItsFrameAndStored() throws Exception {
        // No sign() call: a pad photo goes straight back without a dialog.
        upload("11");
        Bitmap photo = decode(sent("11").getString("Base64String"));
        assertEquals(960, photo.getWidth());
        assertEquals(720, photo.getHeight());
        assertEquals("11", rows(1).get(0).getType());
    }

    @Test
    public void submitSendsTheDatagramStoresItAndStartsAFreshApi() throws Exception {
        upload("07");
        sign();
        // Waits until the 07 row is written before the submit, so that row comes first in the
        // table.
        rows(1);
        upload("10");
        JSONObject datagram = sent("10").getJSONObject("Base64String");
        // Here Base64String is itself a JSON object (the datagram). Only the 07 signature was
        // drawn, so its key, 20, is the id that signature was made under.
        assertTrue(datagram.getJSONObject("signatures").has("20"));
        // Index 1 is the second row: the submit follows the 07 signature row.
        assertEquals("10", rows(2).get(1).getType());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A second submit right after the first gets the sign-everything prompt, which shows that
        // the first one left nothing signed.
        upload("10");
        assertEquals("请签署所有签名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signDescIsShownAndSavedAsPngAndResetGivesTheUploadBack() throws Exception {
        // Opens a pad dialog, which sign() then draws on.
        page.Web_App_UpSignDesc();
        idle();
        sign();
        // After signing, the latest dialog is an alert that must show the signature as a bitmap.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        List<View> found = new ArrayList<>();
        collect(shown.getWindow().getDecorView(), ImageView.class, found);
        assertTrue(found.stream().anyMatch(v -> ((ImageView) v).getDrawable() instanceof BitmapDrawable));
        File file = new File(Environment.getExternalStorageDirectory(), "anysign/pic20");
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            // A full 8-byte read is required, so an empty or truncated file fails.
            assertEquals(8, in.read(head));
        }
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        page.Web_App_RestSignApi();
        page.Web_App_RestSignApi(); // a second reset finds no API
        // After the two resets, the normal signature upload must still send and store.
        upload("07");
        sign();
        sent("07");
        rows(1);
    }

    @Test
    public void submitBeforeAnythingIsSignedAsksForTheSignatures() throws Exception {
        upload("10");
        assertEquals("请签署所有签名", ShadowToast.getTextOfLatestToast());
        // Nothing was sent to the page, so no load after launch carries Material_Upload.
        assertFalse(shadowOf(BaseApplication.webview).getLastLoadedUrl().contains("Material_Upload"));
    }

    @Test
    public void padPhotosKeepThe960x720BoundWhileSignaturesTake150x75() throws Exception {
        upload("12");
        Bitmap photo = decode(sent("12").getString("Base64String"));
        assertEquals("960x720", photo.getWidth() + "x" + photo.getHeight());
        rows(1);
        String[] types = {"08", "09"};
        // Each upload adds one row after the 12 photo at index 0. For i=0, rows(2).get(1) must be
        // 08; for i=1, rows(3).get(2) must be 09.
        for (int i = 0; i < types.length; i++) {
            upload(types[i]);
            sign();
            Bitmap s = decode(sent(types[i]).getString("Base64String"));
            assertEquals("150x75", s.getWidth() + "x" + s.getHeight());
            assertEquals(types[i], rows(i + 2).get(i + 1).getType());
        }
    }

    /**
     * Only the three keys needed for a type without signer fields.
     */
    private void upload(String type) {
        send("{\"SPPID\":\"S1\",\"PolicyID_Local\":\"P1\",\"img_usetype\":\"" + type + "\"}");
    }

    private void send(String json) {
        page.Web_App_Material_Upload(json);
        // Runs the main-thread work the bridge posted, such as dialogs and URL loads, before the
        // caller looks.
        idle();
    }

    /** Draws a stroke on the pad of the latest dialog, as a finger would, and presses 确定. */
    private void sign() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ArrayList<View> views = new ArrayList<>();
        // The pad is the view whose content description is "signature_pad".
        root.findViewsWithText(views, "signature_pad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View pad = views.get(0);
        long t = SystemClock.uptimeMillis();
        int[][] points = {{100, 100}, {300, 250}, {500, 150}, {700, 300}};
        // One stroke: DOWN first, since the pad ignores MOVE or UP without one; then MOVE, MOVE,
        // UP, 20 ms apart.
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sent straight to the pad, bypassing the window's touch routing; the arguments are
            // down time, event time, action, x, y and meta state.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, points[i][0], points[i][1], 0));
        }
        views.clear();
        root.findViewsWithText(views, "确定", View.FIND_VIEWS_WITH_TEXT);
        // 确定 does nothing while the pad has no strokes, which is why the stroke is drawn first.
        views.get(0).performClick();
        // The result callbacks run and post their work on the main thread.
        idle();
    }

    /** The JSON the page last received through App_Web_Material_Upload_Success, of the given type. */
    private static JSONObject sent(String type) throws Exception {
        idle();
        String url = shadowOf(BaseApplication.webview).getLastLoadedUrl();
        String prefix = "javascript: App_Web_Material_Upload_Success('";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        String js = url.substring(prefix.length(), url.length() - 2);
        // The Java literal "\\\\" is two backslashes. Each pair becomes one, undoing the escaping
        // that put the JSON inside a JS string literal.
        JSONObject json = new JSONObject(js.replace("\\\\", "\\"));
        assertEquals(type, json.getString("MaterialTypeID"));
        return json;
    }

    private List<PicInfo> rows(int n) throws Exception {
        // The rows come from the bridge's writer threads, so this waits up to 10 s while running
        // the main looper. Any count of n or more passes.
        TestServer.idleUntil(() -> db.query("").size() >= n);
        return db.query("");
    }

    private static Bitmap decode(String base64) {
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory gives null for bytes it cannot decode, so the caller's getWidth then
        // throws.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Any pixel with red below 128 counts as ink. A white background has red 255. The scan stops
     * at the first hit, after at most width x height pixels (11250 at 150x75).
     */
    private static boolean hasInk(Bitmap b) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.red(b.getPixel(x, y)) < 128) return true;
        return false;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        // Depth first, and the given view itself is included.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
    }

    private static void idle() {
        // Runs only tasks already due on the main looper and does not wait for background threads;
        // rows() uses idleUntil for those.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
