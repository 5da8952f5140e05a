/*
 * Writes a bitmap as a JPEG in a fixed folder under the external storage root and records the
 * file's path under headImagePath. saveBitmap sets the static sdName and mContext that
 * createDirOnSDCard and createFileOnSDCard read, so those two depend on a saveBitmap call having
 * run first.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lx.bd.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片在 SD 卡上的保存
 */
public class SavePicUtils {
    /** SD 卡根目录 */
    public static String sdName;
    public static Context mContext;

    private static final String HEAD_DIR = "DCIM_baodian";

    /**
     * 在SD卡上创建目录
     */
    public static File createDirOnSDCard(String dir) {
        File dirFile = new File(sdName, dir);
        dirFile.mkdirs();
        return dirFile;
    }

    /**
     * 在SD卡上创建头像文件，其路径存为 headImagePath
     */
    public static File createFileOnSDCard(String fileName, String dir) throws IOException {
        File file = new File(createDirOnSDCard(dir), fileName);
        // If the file already exists this does nothing and the stream below truncates it, so
        // saving under the same name replaces the picture.
        file.createNewFile();
        // The path is stored before any pixels are written.
        AppConfig.getSharedPreferences(mContext).edit().putString("headImagePath", file.getPath()).apply();
        return file;
    }

    /**
     * 保存头像到本地
     */
    public static void saveBitmap(Bitmap bitmap, Activity activity, String name) {
        sdName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mContext = activity;
        try {
            // For name u100 the file is DCIM_baodian/u100.jpg under the external storage root.
            File file = createFileOnSDCard(name + ".jpg", HEAD_DIR);
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            TLog.error("SavePicUtils--saveBitmap--" + e.getMessage());
        }
    }
}
