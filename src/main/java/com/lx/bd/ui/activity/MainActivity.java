package com.lx.bd.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lx.bd.AppConfig;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.server.LoginService;
import com.lx.bd.ui.fragment.HomeFragment;
import com.lx.bd.utils.AndroidGetJSUtils;
import com.lx.bd.utils.UpLoadImageUtil;

/**
 * 启动界面：承载首页 HomeFragment（其网页即登录页），后台登录服务刷新 token 后转给网页
 */
public class MainActivity extends FragmentActivity {

    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = AppConfig.getSharedPreferences(context).getString("lxtoken", "");
            if (BaseApplication.webview != null && !token.equals("")) {
                BaseApplication.webview.loadUrl(AndroidGetJSUtils.mainJs(token));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new HomeFragment()).commitNow();
        }
        registerReceiver(tokenReceiver, new IntentFilter("broadcast_getToken"));
        startService(new Intent(this, LoginService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UpLoadImageUtil.sendImageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }
}
