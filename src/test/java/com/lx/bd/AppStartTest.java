/*
 * Robolectric tests of start-up, of two parsers and of one database: the launcher's web view and
 * page bridge, the fixed order of group types, reading an upload request, and replacing picture
 * rows by key.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.PicInfoDatabase;
import com.lx.bd.entity.GroupInfo;
import com.lx.bd.entity.PicInfo;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLoadsTheLoginPageWithTheBridge() {
        TestServer.get();
        // setup runs create, start and resume, so the first page is loaded and the home fragment
        // is attached.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("http://web.signin.example/BaoDaoWei/BaoDaoWeiLogin.html",
                shadowOf(BaseApplication.webview).getLastLoadedUrl());
        assertTrue(shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft") instanceof JavaScriptinterface);
        Fragment home = launcher.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The home fragment is subscribed to EventBus while the activity lives and unsubscribed
        // once destroy returns.
        assertTrue(EventBus.getDefault().isRegistered(home));
        launcher.destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void groupsTakeTheirFixedSlotsByType() {
        ArrayList<GroupInfo> groups = GroupInfo.parse("[{\"grouptypeid\":\"qb\"},{\"grouptypeid\":\"sx\"},"
                + "{\"grouptypeid\":\"jz\"},{\"grouptypeid\":\"tx\"},{\"grouptypeid\":\"zz\"}]");
        String order = "";
        for (GroupInfo g : groups) order += g.getGrouptypeid() + " ";
        // Whatever the input order, the five known types come out as jz, zz, tx, sx, qb.
        assertEquals("jz zz tx sx qb ", order);
        // fewer groups, and one of another type, which stays after them
        order = "";
        for (GroupInfo g : GroupInfo.parse("[{\"grouptypeid\":\"xx\"},{\"grouptypeid\":\"qb\"},{\"grouptypeid\":\"jz\"}]")) {
            order += g.getGrouptypeid() + " ";
        }
        // Missing types leave no gaps: jz and qb keep their relative order and the unknown xx
        // comes after them.
        assertEquals("jz qb xx ", order);
        // Text that is not JSON gives an empty list rather than an exception or null.
        assertTrue(GroupInfo.parse("not json").isEmpty());
    }

    @Test
    public void uploadRequestThatIsNotJsonIsNull() {
        // A plain string instead of a JSON object yields null.
        assertNull(UploadImageInfo.parseInfo("headimg"));
        assertEquals("square", UploadImageInfo.parseInfo("{\"img_cuttype\":\"square\"}").getImg_cuttype());
    }

    @Test
    public void picturesAreSavedOrReplacedBySppidAndByPolicyid() {
        PicInfoDatabase db = new PicInfoDatabase(RuntimeEnvironment.getApplication());
        db.createTable();
        // Trace: s1/p1/a is inserted, then s1/p2/b replaces it by sppid; s2/p2/c replaces that row
        // by policyid p2; s3/p3/d is new, leaving rows c and d in that order.
        db.saveofsppid(pic("s1", "p1", "a"));
        db.saveofsppid(pic("s1", "p2", "b"));
        db.saveofpolicyid(pic("s2", "p2", "c"));
        db.saveofpolicyid(pic("s3", "p3", "d"));
        // An empty filter returns every row.
        List<PicInfo> all = db.query("");
        assertEquals(2, all.size());
        assertEquals("c", all.get(0).getData());
        assertEquals("d", all.get(1).getData());
    }

    private static PicInfo pic(String sppid, String policyid, String data) {
        PicInfo p = new PicInfo();
        p.setSppid(sppid);
        p.setPolicyid(policyid);
        p.setData(data);
        return p;
    }
}
