/*
 * Robolectric tests of the contacts upload flow: a fake contacts provider feeds the list, the
 * tests tap rows and toolbar items, then check the rows' checked state, the JSON the test server
 * received, and what the web view and dialogs show. Screens are started through start so that
 * destroy can tear them down afterwards in reverse order. The provider's rows are static, so each
 * test sets its own contacts before opening a screen.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import appservice.AppServer;

import com.google.gson.JsonObject;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.SearchMobLinkActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsUploadTest {

    /** The phone's contacts as Android serves them: Phone.CONTENT_URI rows of display_name and data1. */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by all provider instances; contacts() replaces its content.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other URI gets null, which the app treats as having no contacts.
            if (!Phone.CONTENT_URI.equals(uri)) return null;
            // A null projection falls back to both columns, name first.
            String[] cols = projection != null ? projection : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
            MatrixCursor c = new MatrixCursor(cols);
            for (String[] r : rows) {
                Object[] v = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    // Each requested column is filled by its name, so the app's projection order
                    // is honoured; columns other than name and number stay null.
                    v[i] = cols[i].equals(Phone.DISPLAY_NAME) ? r[0] : cols[i].equals(Phone.NUMBER) ? r[1] : null;
                }
                c.addRow(v);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroy() {
        // Walks backwards so the screen started last, such as search over the list, is torn down
        // first.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
    }

    private static void contacts(String... nameAndNumber) {
        Contacts.rows.clear();
        // Arguments come in name, number pairs; an odd count throws on the missing number.
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            Contacts.rows.add(new String[]{nameAndNumber[i], nameAndNumber[i + 1]});
        }
        // Registers a fresh provider under the real contacts authority so Phone.CONTENT_URI
        // queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Makes sure the intent really targets the expected screen before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // Runs posted UI work, such as runOnUiThread calls, before the screen is returned.
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so this also checks the
        // tap was handled.
        assertTrue(v.performClick());
        idle();
    }

    private SimpleBackActivity contactsPage() {
        UIHelper.showSimpleBack(RuntimeEnvironment.getApplication(), SimpleBackPage.MOBLINK);
        // Started from the application context, so the intent is taken from the application's
        // queue of started activities.
        return start(SimpleBackActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Lists the laid-out rows as +name or -name by checkbox state, each followed by a space, e.g.
     * "-A +B " when only the second is checked.
     */
    private static String shown(RecyclerView rv) {
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            s += (((CheckBox) row.findViewById(R.id.moblink_choose)).isChecked() ? "+" : "-")
                    + ((android.widget.TextView) row.findViewById(R.id.moblink_name)).getText() + " ";
        }
        return s;
    }

    @Test
    public void bridgeOpensContactsAndUploadsTheChosenOne() throws Exception {
        // The test server is shared, so uploads from earlier tests may already be recorded.
        AppServer server = TestServer.get();
        contacts("张三", "13800000001", "李四", "13800000002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        JavaScriptinterface bridge =
                (JavaScriptinterface) shadowOf(BaseApplication.webview).getJavascriptInterface("lexingsoft");
        SharedPreferences prefs = AppConfig.getSharedPreferences(main.get());
        bridge.Web_App_GetToken();
        // The token request is asynchronous; this waits until the reply has stored lxtoken.
        TestServer.idleUntil(() -> !prefs.getString("lxtoken", "").isEmpty());

        bridge.Web_App_UploadAddressList();
        SimpleBackActivity page = start(SimpleBackActivity.class, shadowOf(main.get()).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.mobRv);
        assertEquals("-张三 -李四 ", shown(rv));
        // Tapping the second row checks only that contact.
        click(rv.getChildAt(1));
        assertEquals("-张三 +李四 ", shown(rv));

        // The current count marks where this test's upload will be recorded.
        int before = server.mobLists().size();
        assertTrue(menu(page).performIdentifierAction(R.id.toolbar_right, 0));
        // An accepted upload finishes the page, which is what the wait looks for.
        TestServer.idleUntil(page::isFinishing);
        JsonObject sent = server.mobLists().get(before);
        assertEquals(1, sent.getAsJsonArray("moblst").size());
        JsonObject one = sent.getAsJsonArray("moblst").get(0).getAsJsonObject();
        assertEquals("李四", one.get("name").getAsString());
        assertEquals("13800000002", one.get("mob").getAsString());
        // After success the web view is told through a javascript: URL.
        assertEquals("javascript: App_Web_UploadAddressList_Success()",
                shadowOf(BaseApplication.webview).getLastLoadedUrl());
    }

    @Test
    public void searchFiltersByNameAndPickingChoosesInTheList() {
        // Two of the three names share a prefix, so one query matches two rows.
        contacts("张三", "13800000001", "李四", "13800000002", "张三丰", "13800000003");
        SimpleBackActivity page = contactsPage();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.mobRv);
        click(page.findViewById(R.id.mobLink_search_show_linear));
        // The same search intent is reused later to open a second search screen.
        Intent searchIntent = shadowOf(page).getNextStartedActivity();
        SearchMobLinkActivity search = start(SearchMobLinkActivity.class, searchIntent);
        EditText et = (EditText) search.findViewById(R.id.search_name_et);
        View found = search.findViewById(R.id.search_mobRv), none = search.findViewById(R.id.search_monLink_noData_re);

        // Rows match when the name contains the text; results appear once the looper has run.
        et.setText("张三");
        idle();
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("-张三 -张三丰 ", shown((RecyclerView) found));
        // No match hides the list and shows the no-data view at once, without idling.
        et.setText("王");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());
        // Empty text hides both views.
        et.setText("");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.GONE, none.getVisibility());

        et.setText("三丰");
        idle();
        // Picking a result closes the search screen and checks that contact in the list behind it,
        // leaving the others unchecked.
        click(((RecyclerView) found).getChildAt(0));
        assertTrue(search.isFinishing());
        assertEquals("-张三 -李四 +张三丰 ", shown(list));

        SearchMobLinkActivity again = start(SearchMobLinkActivity.class, searchIntent);
        // The cancel text also closes the search screen.
        click(again.findViewById(R.id.search_cancle_tv));
        assertTrue(again.isFinishing());
    }

    @Test
    public void chooseAllClearAndARefusedUpload() throws Exception {
        TestServer.get();
        contacts("张三", "13800000001", "李四", "13800000002");
        // commit writes synchronously, so the stale token is in place before the page opens; the
        // server refuses it.
        AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lxtoken", "stale").commit();
        SimpleBackActivity page = contactsPage();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.mobRv);
        click(page.findViewById(R.id.mobLink_chooseAll_tv));
        assertEquals("+张三 +李四 ", shown(rv));
        click(page.findViewById(R.id.mobLink_clear_tv));
        assertEquals("-张三 -李四 ", shown(rv));

        click(page.findViewById(R.id.mobLink_chooseAll_tv));
        assertTrue(menu(page).performIdentifierAction(R.id.toolbar_right, 0));
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's reason text is shown in a dialog.
        assertEquals("token无效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused upload leaves the page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void noContactsShowsNoDataAndNoUploadAction() {
        contacts();
        SimpleBackActivity page = contactsPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.monLink_noData_re).getVisibility());
        // With no contacts the toolbar has no upload item at all.
        assertNull(menu(page).findItem(R.id.toolbar_right));
    }
}
