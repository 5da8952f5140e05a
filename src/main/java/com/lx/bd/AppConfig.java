package com.lx.bd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：唯一的偏好文件
 */
public class AppConfig {

    public static final String APP_CONFIG = "lx_bd_config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }
}
