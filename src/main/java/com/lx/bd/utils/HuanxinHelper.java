package com.lx.bd.utils;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.entity.EventChatMessage;
import com.lx.bd.ui.widget.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * 环信聊天：登录、消息提醒（新闻模式/老师模式）、连接状态
 */
public class HuanxinHelper implements EMChat.Listener {
    private static final HuanxinHelper instance = new HuanxinHelper();
    /** 老师模式：由网页打开 */
    private boolean teacherMode = false;
    private Activity statusActivity;

    public static HuanxinHelper getInstance() {
        return instance;
    }

    /**
     * 以登录用户的 uid 登录环信（新闻模式）
     */
    public void login(Context context) {
        String uid = AppConfig.getSharedPreferences(context).getString("uid", "");
        if (uid.equals("")) return;
        teacherMode = false;
        EMChat.getInstance().login(uid);
        EMChat.getInstance().addListener(this);
    }

    /**
     * 打开老师模式
     */
    public void loginChat(Context context) {
        if (!EMChat.getInstance().isLoggedIn()) login(context);
        teacherMode = true;
    }

    /**
     * 在此界面上提示环信连接异常
     */
    public void setConnectionStatus(Activity activity) {
        statusActivity = activity;
        EMChat.getInstance().addListener(this);
    }

    @Override
    public void onMessage(EMMessage message) {
        AppContext.isMessageToRead = true;
        AppContext.isUnReadChat = teacherMode;
        AppContext.isUnReadChatMessage = !teacherMode;
        EventBus.getDefault().post(new EventChatMessage());
    }

    @Override
    public void onDisconnected(final String reason) {
        if (statusActivity != null && !statusActivity.isFinishing()) {
            statusActivity.runOnUiThread(new Runnable() {
                public void run() {
                    CustomDialog.showErrorMsgDialog(statusActivity, reason);
                }
            });
        }
    }
}
