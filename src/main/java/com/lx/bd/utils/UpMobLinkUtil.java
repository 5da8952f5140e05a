/*
 * Holds the contact list shown for upload and acts on it: choose all, clear all, mark a contact
 * picked in search, and send the chosen ones to the server. showPeople, adapter and activity are
 * static and are set by JSGetAndroidUtils.upLoadMobLink; every method but clearMobData uses
 * adapter or activity, so that call must come first. clearMobData empties the list and drops the
 * other two.
 */
package com.lx.bd.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.adapter.MobLinkAdapter;
import com.lx.bd.ui.fragment.HomeFragment;
import com.lx.bd.ui.widget.CustomDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录的选择与上传
 */
public class UpMobLinkUtil {
    /** 显示的联系人 */
    public static ArrayList<MobPeople> showPeople = new ArrayList<>();
    static MobLinkAdapter adapter;
    static Activity activity;

    public static void chooseAll() {
        setAllChoose(true);
    }

    public static void clearAll() {
        setAllChoose(false);
    }

    private static void setAllChoose(boolean choose) {
        for (MobPeople people : showPeople) {
            people.setChoose(choose);
        }
        // One full redraw after all rows change rather than one per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中搜索到的联系人
     */
    public static void refreshAdapterData(MobPeople mobPeople) {
        for (MobPeople people : showPeople) {
            // A contact matches only when both name and number are equal; every matching entry is
            // chosen, and none is ever unchosen here.
            if (people.getContactsName().equals(mobPeople.getContactsName())
                    && people.getContactsPhone().equals(mobPeople.getContactsPhone())) {
                people.setChoose(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传选中的联系人
     */
    public static void sendMobLinkData() {
        JSONArray moblst = new JSONArray();
        JSONObject data = new JSONObject();
        try {
            // With two contacts and only the second chosen, the body becomes moblst holding one
            // object with that contact's name and mob.
            for (MobPeople people : showPeople) {
                if (people.isChoose()) {
                    moblst.put(new JSONObject().put("name", people.getContactsName()).put("mob", people.getContactsPhone()));
                }
            }
            data.put("moblst", moblst);
        } catch (JSONException e) {
            TLog.error("UpMobLinkUtil--sendMobLinkData--" + e.getMessage());
        }
        // The request goes out even when nothing is chosen, with an empty moblst.
        BDApi.upLoadMobList(activity, data.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A successful HTTP reply can still carry a refusal; DataResultUtils splits it
                // into the two callbacks below.
                DataResultUtils.resovleDataToCode(activity, responseBody, new DataResultUtils.DataResultListener() {
                    @Override
                    public void dataResultSuccess(ErrorMessage errorMessage) {
                        // Only an accepted upload closes the contacts screen.
                        HomeFragment.upLoadMobLinkSuccess();
                        activity.finish();
                    }

                    @Override
                    public void dataResultFailure(ErrorMessage errorMessage) {
                        CustomDialog.showErrorMsgDialog(activity, errorMessage.getResult_reason());
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure shows a fixed message instead of a reason from the server.
                CustomDialog.showErrorMsgDialog(activity, activity.getString(R.string.submit_loading_failure));
            }
        });
    }

    public static void clearMobData() {
        showPeople.clear();
        adapter = null;
        activity = null;
    }
}
