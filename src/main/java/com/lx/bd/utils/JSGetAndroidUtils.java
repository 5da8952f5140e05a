/*
 * Carries out what the web page asks of the app: uploading a head image, sharing a link, logging
 * out, and listing the phone's contacts for upload. userHeadUpload, shareUtil and the dialog of
 * loginOutNotification are posted with runOnUiThread, so callers on other threads can use them.
 * upLoadMobLink fills UpMobLinkUtil's static showPeople list and hands that class this activity
 * and adapter, so it has to run before UpMobLinkUtil's choose, refresh or send methods.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easemob.chat.EMChat;
import com.lx.bd.AppConfig;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.MobLinkNoData;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.server.LoginService;
import com.lx.bd.ui.adapter.MobLinkAdapter;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页调用 App 的功能
 */
public class JSGetAndroidUtils {

    /**
     * 上传头像/背景图（网页在自己的线程调用，弹窗在界面线程打开）
     */
    public static void userHeadUpload(final Activity activity, final UploadImageInfo info) {
        // Returns at once; UpLoadImageUtil.userHeadUpload runs later on the UI thread with the
        // same activity and info.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UpLoadImageUtil.userHeadUpload(activity, info);
            }
        });
    }

    /**
     * 分享：json 含 title、text、url、image
     */
    public static void shareUtil(final Activity activity, final String json) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // optString gives an empty string for any of the four keys that is absent, so
                    // a partial json still opens the share view.
                    JSONObject share = new JSONObject(json);
                    // The arguments go in the order url, image, text, title, not the order the
                    // keys are listed in the json.
                    ShowShareUtils.showShareView(activity, activity.getWindow().getDecorView(), "share_link",
                            share.optString("url"), share.optString("image"), share.optString("text"), share.optString("title"));
                } catch (JSONException e) {
                    // Text that is not a JSON object only logs the parser message and shows
                    // nothing.
                    TLog.error("JSGetAndroidUtils--shareUtil--" + e.getMessage());
                }
            }
        });
    }

    /**
     * 退出登录：清除 token 与用户信息，退出环信，停止后台登录服务
     */
    public static void loginOut(Activity activity) {
        // Only these three keys are dropped; apply writes the change to disk in the background.
        AppConfig.getSharedPreferences(activity).edit()
                .remove("lxtoken").remove("expire").remove("uid").apply();
        new UserDatabase(activity).clear();
        EMChat.getInstance().logout();
        LoginService.swich_ser_flag = false;
    }

    /**
     * 强制下线：退出登录并提示，确定后回到登录页
     */
    public static void loginOutNotification(final Activity activity, final String content) {
        // Logout completes on the calling thread before the dialog is even posted.
        loginOut(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way
                // out.
                new AlertDialog.Builder(activity).setMessage(content).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIHelper.showLoginActivity(activity, "loginout");
                                activity.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * 读取手机通讯录并显示
     */
    public static void upLoadMobLink(Activity activity, RecyclerView mobRv) {
        // Cleared first so that calling this again does not append the same contacts a second
        // time.
        UpMobLinkUtil.showPeople.clear();
        // The projection fixes column 0 as the display name and column 1 as the number;
        // Phone.CONTENT_URI has one row per phone number, so a contact with two numbers becomes
        // two entries.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor leaves the list empty, which leads to the no-data event below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UpMobLinkUtil.showPeople.add(new MobPeople(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        final MobLinkAdapter adapter = new MobLinkAdapter(activity, UpMobLinkUtil.showPeople);
        adapter.setOnItemClickListener(new MobLinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MobPeople people = UpMobLinkUtil.showPeople.get(postion);
                // A tap toggles only that row and redraws only its position.
                people.setChoose(!people.isChoose());
                adapter.notifyItemChanged(postion);
            }
        });
        mobRv.setLayoutManager(new LinearLayoutManager(activity));
        mobRv.setAdapter(adapter);
        // Kept as statics so UpMobLinkUtil can redraw this list and use this activity when sending
        // and finishing.
        UpMobLinkUtil.activity = activity;
        UpMobLinkUtil.adapter = adapter;
        // Posted only after the adapter is attached, telling subscribers there is nothing to
        // choose.
        if (UpMobLinkUtil.showPeople.isEmpty()) {
            EventBus.getDefault().post(new MobLinkNoData());
        }
    }
}
