package com.lx.bd.ui.view;

import android.util.Base64;

import com.lx.bd.utils.TLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转 Base64
 */
public class ReadImgToBinary2 {

    public static String imgToBase64(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            TLog.error("ReadImgToBinary2--imgToBase64--" + e.getMessage());
            return "";
        }
    }
}
