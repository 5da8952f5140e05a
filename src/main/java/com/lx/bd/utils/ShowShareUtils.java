/*
 * Opens the share popup at the bottom centre of a parent view when a title is present, and
 * otherwise shows a short toast.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lx.bd.ui.widget.SharePopupWindow;

/**
 *
 * @Description 显示分享小弹框
 *
 */
public class ShowShareUtils {
	/**
	 * Holds the most recent popup; each call with a title replaces it.
	 */
	private static SharePopupWindow shareWindow;
	public static void showShareView(Context mContext, View parent, String type,
									 String shareId, String shareImage,
									 String shareText, String shareTitle) {
		Log.e("share_", "shareId---" + shareId);
		Log.e("share_", "type----" + type);
		Log.e("share_", "shareImage---" + shareImage);
		Log.e("share_", "shareText---" + shareText);
		Log.e("share_", "shareTitle---" + shareTitle);
		// shareTitle must be non-null because equals is called on it; an empty title only gets the
		// toast, and the other values are just logged.
		if (!shareTitle.equals("")) {
			shareWindow = new SharePopupWindow(mContext, type,
                    shareId, shareImage, shareText, shareTitle);
			shareWindow.showAtLocation(parent,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			Toast.makeText(mContext, "分享内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
