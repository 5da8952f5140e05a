package com.lx.bd;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.PicInfoDatabase;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.PicInfo;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.CropImageActivity;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.widget.SelectPicPopupWindow;
import com.lx.bd.utils.UpLoadImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 4: head and background image upload, material photos, the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {
    private MainActivity main;
    private JavaScriptinterface bridge;

    /** A small MediaStore: content://media/PATH is the file PATH (DATA column); scan_file answers with that URI. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + arg));
            return b;
        }
        public Cursor query(Uri uri, String[] c, String s, String[] a, String o) {
            MatrixCursor m = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // A missing file gives an empty cursor, which the app reports as a picture it cannot
            // find.
            if (new File(uri.getPath()).exists()) m.addRow(new Object[] {uri.getPath()});
            return m;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The launcher, a token and the logged-in user, as the login page leaves them. */
    @Before
    public void launch() throws Exception {
        TestServer.get();
        Robolectric.setupContentProvider(Media.class, "media");
        // Mounted storage is needed for the head picture saved under the external storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (JavaScriptinterface) shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft");
        bridge.Web_App_GetToken();
        // The token request is asynchronous; this waits until it is stored.
        TestServer.idleUntil(() -> !prefs().getString("lxtoken", "").isEmpty());
        // Stores user u100 with an old head image URL, which a head upload later replaces.
        bridge.Web_App_GetUserInfo("{\"result_code\":\"10000\",\"result\":{\"uid\":\"u100\",\"headimgurl\":\"old\"}}");
    }

    @Test
    public void galleryPictureThatIsMissingOrUnreadableIsNotFound() throws Exception {
        File broken = new File(main.getCacheDir(), "broken.jpg");
        broken.createNewFile();
        // Two cases: a file that exists but cannot be decoded, and a path with no file, for which
        // the provider returns no row.
        for (String path : new String[] {broken.getPath(), "/missing.jpg"}) {
            bridge.Web_App_Material_Upload("{\"img_usetype\":\"02_01\",\"SPPID\":\"s1\",\"PolicyID_Local\":\"p1\"}");
            shadowOf(main).receiveResult(tap(R.id.btn_pick_photo), RESULT_OK, new Intent().setData(Uri.parse("content://media" + path)));
        }
        // Each case shows the not-found toast once, hence two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("没有找到选择的图片", ShadowToast.getTextOfLatestToast());
    }

    private SharedPreferences prefs() { return AppConfig.getSharedPreferences(main); }

    private String page() { return shadowOf(BaseApplication.webview).getLastLoadedUrl(); }

    private static String size(Bitmap b) { return b.getWidth() + "x" + b.getHeight(); }

    private static void grey(int v, int p) {
        // Each colour channel of p must be v within 4, allowing for JPEG rounding.
        for (int c : new int[] {Color.red(p), Color.green(p), Color.blue(p)}) assertEquals(v, c, 4);
    }

    private static Bitmap bmp(int w, int h) { return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }

    /**
     * Writes a w by h picture of one colour as JPEG at quality 90, creating folders first, and
     * returns its path.
     */
    private static String jpeg(File f, int w, int h, int color) throws Exception {
        Bitmap b = bmp(w, h);
        b.eraseColor(color);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return f.getPath();
    }

    /** Taps a button of the shown pick popup; returns the activity intent that started, if any. */
    private Intent tap(int button) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the latest popup is the picture picker and it is showing.
        assertTrue(popup instanceof SelectPicPopupWindow && popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // Every button, cancel included, closes the popup.
        assertFalse(popup.isShowing());
        // Null when the button starts no screen, as cancel does.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headImageFromTheCameraIsCroppedUploadedAndKept() throws Exception {
        // a material pick cancelled before must not make this a material upload
        bridge.Web_App_Material_Upload("{\"img_usetype\":\"04\",\"SPPID\":\"s\",\"PolicyID_Local\":\"p\"}");
        // Cancelling a material pick starts no screen.
        assertNull(tap(R.id.btn_cancel));
        bridge.Web_App_UpLoadImg("{\"img_usetype\":\"headimg\",\"img_cuttype\":\"square\"}");
        Intent camera = tap(R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Plays the camera by writing a 300 by 200 red JPEG to the file the intent named.
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200, Color.RED);
        shadowOf(main).receiveResult(camera, RESULT_OK, null);

        Intent toCrop = shadowOf(main).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.gl_modify_avatar_save).performClick();
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        String square = size(BitmapFactory.decodeFile(cropped.getStringExtra("path")));
        // A square crop of a 300 by 200 picture is 200 by 200, the shorter side.
        assertEquals("200x200", square);

        // Handing the crop result back to the launcher starts the upload.
        shadowOf(main).receiveResult(toCrop, RESULT_OK, cropped);
        TestServer.idleUntil(() -> page().startsWith("javascript: App_Web_UpLoadImg_Success("));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView);
        assertEquals(main.getString(R.string.submit_loading_submit_text), tip.getText().toString());
        // The loading dialog is gone one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The argument of the javascript call lies between the first bracket and the last
        // character.
        JSONObject answer = new JSONObject(page().substring(page().indexOf('(') + 1, page().length() - 1));
        assertEquals("headimg square", answer.getString("img_usetype") + " " + answer.getString("img_cuttype"));
        // result is itself a JSON string holding imgpath.
        String imgpath = new JSONObject(answer.getString("result")).getString("imgpath");
        assertEquals(square, size(BitmapFactory.decodeStream(new URL(imgpath).openStream())));
        // The stored user's head image URL becomes the new imgpath.
        assertEquals(imgpath, new UserDatabase(main).query().get(0).getHeadimgurl());
        // The head picture is also saved locally under headImagePath at the cropped size.
        assertEquals(square, size(BitmapFactory.decodeFile(prefs().getString("headImagePath", ""))));
    }

    @Test
    public void backgroundFromTheGalleryIsUploadedAndARefusalShowsItsReason() throws Exception {
        // A request that is not JSON opens no picker.
        bridge.Web_App_UpLoadImg("headimg");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        bridge.Web_App_UpLoadImg("{\"img_usetype\":\"headimg\",\"img_cuttype\":\"square\"}");
        // Cancel is tapped so the next popup belongs to the background request.
        assertNull(tap(R.id.btn_cancel));
        bridge.Web_App_UpLoadBackGroundImg("{\"img_usetype\":\"backgroundimg\",\"img_cuttype\":\"rectangle\"}");
        String bg = jpeg(new File(main.getCacheDir(), "bg.jpg"), 600, 250, Color.BLUE);
        shadowOf(main).receiveResult(tap(R.id.btn_pick_photo), RESULT_OK, new Intent().setData(Uri.parse("content://media" + bg)));
        Intent toCrop = shadowOf(main).getNextStartedActivity();
        // The crop screen receives the picked file's path and the rectangle cut type.
        assertEquals(bg + " rectangle", toCrop.getStringExtra("path") + " " + toCrop.getStringExtra("img_cuttype"));
        // The crop result here simply points at the original file.
        shadowOf(main).receiveResult(toCrop, RESULT_OK, new Intent().putExtra("path", bg));
        TestServer.idleUntil(() -> page().startsWith("javascript: App_Web_UpLoadImg_Success({\"img_cuttype\":\"rectangle\",\"img_usetype\":\"backgroundimg\""));
        // Background pictures are not saved as the local head picture.
        assertEquals("", prefs().getString("headImagePath", ""));

        File empty = new File(main.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        // An empty file sent through the same crop result is refused by the server.
        shadowOf(main).receiveResult(toCrop, RESULT_OK, new Intent().putExtra("path", empty.getPath()));
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("图片数据错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void materialPhotoFromTheGalleryGoesBlackAndWhiteToThePageAndTheDatabase() throws Exception {
        // A 1600 by 1200 picture of colour 200, 100, 50.
        String id = jpeg(new File(main.getCacheDir(), "id.jpg"), 1600, 1200, Color.rgb(200, 100, 50));
        bridge.Web_App_Material_Upload("{\"img_usetype\":\"02_01\",\"SPPID\":\"s1\",\"PolicyID_Local\":\"p1\"}");
        Intent gallery = tap(R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(main).receiveResult(gallery, RESULT_OK, new Intent().setData(Uri.parse("content://media" + id)));
        TestServer.idleUntil(() -> page().startsWith("javascript: App_Web_Material_Upload_Success('"));
        String js = page();
        // The JSON sits between the first and last single quotes with backslashes doubled, so they
        // are halved before parsing.
        JSONObject sent = new JSONObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')).replace("\\\\", "\\"));
        assertEquals("02_01", sent.getString("MaterialTypeID"));
        byte[] jpg = Base64.decode(sent.getString("Base64String"), Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // The longer side 1600 is brought down to 960 and 1200 to 720 in proportion; the height
        // may be off by up to 3.
        assertEquals(960, b.getWidth());
        assertEquals(720, b.getHeight(), 3);
        // Grey 124 fits weights of about 0.3, 0.59 and 0.11: 60 + 59 + 5.5 = 124.5.
        grey(124, b.getPixel(480, 360));

        PicInfoDatabase db = new PicInfoDatabase(main);
        db.createTable();
        // The row may be stored later than the page call, so the test waits for it.
        TestServer.idleUntil(() -> !db.query("").isEmpty());
        PicInfo row = db.query("").get(0);
        // The row keeps SPPID, PolicyID_Local, the material type and the whole javascript string
        // sent to the page.
        assertEquals("s1 p1 02_01 " + js, row.getSppid() + " " + row.getPolicyid() + " " + row.getType() + " " + row.getData());
        assertTrue(row.getCreatetime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void compBoundsTheLongerSideKeepingTheRatioWiderFor05And06() {
        // Type 05 bounds the longer side at 1280: 2560 by 1600 becomes 1280 by 800.
        assertEquals("1280x800", size(UpLoadImageUtil.comp(bmp(2560, 1600), 2560, 1600, "05")));
        // Type 01_01 bounds it at 960, giving 960 by 600 from the same picture.
        assertEquals("960x600", size(UpLoadImageUtil.comp(bmp(2560, 1600), 2560, 1600, "01_01")));
        // Smaller pictures are scaled up: 480 by 240 becomes 960 by 480.
        assertEquals("960x480", size(UpLoadImageUtil.comp(bmp(480, 240), 480, 240, "03_02")));
        // The three-argument form reads the type from the static img_usetype.
        ReflectionHelpers.setStaticField(UpLoadImageUtil.class, "img_usetype", "06"); // as Web_App_Material_Upload sets it
        // With 06, 1600 by 3200 becomes 512 by 1024, longer side 1024.
        assertEquals("512x1024", size(UpLoadImageUtil.comp(bmp(1600, 3200), 1600, 3200)));
        ReflectionHelpers.setStaticField(UpLoadImageUtil.class, "img_usetype", "04");
        // With 04, 180 by 360 becomes 360 by 720, longer side 720.
        assertEquals("360x720", size(UpLoadImageUtil.comp(bmp(180, 360), 180, 360)));
    }

    @Test
    public void blackAndWhiteWeighsRedGreenAndBlue() {
        Bitmap b = bmp(3, 1);
        b.setPixels(new int[] {Color.RED, Color.GREEN, Color.BLUE}, 0, 3, 0, 0, 3, 1);
        Bitmap g = UpLoadImageUtil.convertToBlackWhite(b);
        // Pure red 255 gives about 76, green about 150 and blue about 28, matching weights near
        // 0.3, 0.59 and 0.11.
        grey(76, g.getPixel(0, 0));
        grey(150, g.getPixel(1, 0));
        grey(28, g.getPixel(2, 0));
    }

    private CropImageView crop(String path, String cut) {
        Intent i = new Intent(main, CropImageActivity.class).putExtra("path", path).putExtra("img_cuttype", cut);
        CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
        // Null when the crop screen closed itself during setup.
        return a.isFinishing() ? null : (CropImageView) a.findViewById(R.id.gl_modify_avatar_image);
    }

    private static float ratio(CropImageView v) {
        // Runs pending work first so the crop rectangle has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RectF r = v.getActualCropRect();
        return r.width() / r.height();
    }

    @Test
    public void cropScreenFramesByCutTypeRotatesAndClosesOnAnUnreadablePicture() throws Exception {
        String pic = jpeg(new File(main.getCacheDir(), "c.jpg"), 400, 300, Color.GREEN);
        assertEquals(1f, ratio(crop(pic, "square")), 0.01f);
        // Square cut gives a 1 to 1 frame, rectangle 12 to 5.
        assertEquals(12 / 5f, ratio(crop(pic, "rectangle")), 0.01f);
        CropImageView free = crop(pic, "freedom");
        // Freedom follows the picture here, 400 by 300, so 4 to 3.
        assertEquals(4 / 3f, ratio(free), 0.01f);
        View screen = (View) free.getParent();
        // Rotating right turns the frame to 3 to 4; rotating left restores 4 to 3.
        screen.findViewById(R.id.gl_modify_avatar_rotate_right).performClick();
        assertEquals(3 / 4f, ratio(free), 0.01f);
        screen.findViewById(R.id.gl_modify_avatar_rotate_left).performClick();
        assertEquals(4 / 3f, ratio(free), 0.01f);
        // A missing picture closes the crop screen and shows the not-found toast.
        assertNull(crop(new File(main.getCacheDir(), "none.jpg").getPath(), "square"));
        assertEquals(main.getString(R.string.crop_picNoFind), ShadowToast.getTextOfLatestToast());
    }
}
