/*
 * Lets the user crop an image file named by the "path" extra. The file is decoded scaled to about
 * the screen size and shown in a CropImageView, whose crop mode comes from the "img_cuttype"
 * extra, and the user can rotate it in quarter turns. Save writes the crop as a JPEG to a fixed
 * external-storage file and returns its path with RESULT_OK, while cancel finishes with no result.
 * If the image cannot be decoded, a toast is shown and the activity finishes.
 */
package com.lx.bd.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.edmodo.cropper.CropImageView;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.TLog;
import com.lx.bd.utils.ToastUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity implements View.OnClickListener {
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * saveToLocal appends ".jpg" to this path, so every save overwrites the same file.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, "temp_photo");
	/**
	 * Message codes that mHandler turns into showing or hiding the progress bar.
	 */
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;
	private Button mSave, mCancel, rotateLeft, rotateRight;
	private CropImageView mImageView;
	private String mPath = "CropImageActivity";
	private Bitmap mBitmap;
	private ProgressBar mProgressBar;
	/**
	 * Filled by getWindowWH before the image is decoded, and used as the decode limits.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	private String mType;
	private String TAG = "CropImageActivity";
	private final String SQUARE = "square";
	private final String RECTANGLE = "rectangle";
	private final String FREEDOM = "freedom";
	ToastUtils toastUtils;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		AppManager.getAppManager().addActivity(this);
		toastUtils = new ToastUtils(this);
// 其次判断环信异常状态
		HuanxinHelper.getInstance().setConnectionStatus(this);
		KLog.e("初始化");
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();

		KLog.e("onStop");
		// Only the reference is dropped; the bitmap is not recycled here.
		if (mBitmap != null) {
			mBitmap = null;
		}

	}

	@SuppressLint("ShowToast")
	private void init() {
		getWindowWH();
		KLog.e("获得屏幕尺寸");
		mPath = getIntent().getStringExtra("path");
		KLog.e("mPath-----" + mPath);
		mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
		mSave = (Button) findViewById(R.id.gl_modify_avatar_save);
		mCancel = (Button) findViewById(R.id.gl_modify_avatar_cancel);
		rotateLeft = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
		rotateRight = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
		// The intent must carry "img_cuttype", because a switch on a null String throws outside
		// the try below; an unknown value leaves the view's default crop mode.
		setCropType();
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			if (mBitmap == null) {
				toastUtils.showToastInfo("crop_picNoFind");
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			toastUtils.showToastInfo("crop_picNoFind");
			finish();
		}
		// finish() does not return early, so the progress bar is still added after a failed
		// decode.
		addProgressbar();
	}

	/**
	 * 方法描述：获得屏幕宽高 传递给方法，显示照片
	 */
	private void getWindowWH() {

		KLog.e("获取屏幕宽高");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

	}

	private void resetImageView(Bitmap b) {
		KLog.e("获取图片");
		mImageView.setImageBitmap(b);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			KLog.e("消息分发");
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;

			case REMOVE_PROGRESS:
				// Removing pending show messages keeps a queued show from bringing the bar back
				// after it is hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		KLog.e("选择取消，保存");
		switch (v.getId()) {
		case R.id.gl_modify_avatar_save:
			// path is null if the write failed, but the result is still RESULT_OK.
			String path = saveToLocal(mImageView.getCroppedImage());
			KLog.e("path=======" + path);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.gl_modify_avatar_cancel:
			finish();
			break;
		case R.id.gl_modify_avatar_rotate_left:
			// A 270-degree turn is one quarter turn the other way from the right button.
			mImageView.rotateImage(270);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			mImageView.rotateImage(90);
			break;
		}
	}

	protected void addProgressbar() {
		KLog.e("加载progress");
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// addContentView places the bar over the layout, centred and hidden until a show message
		// arrives.
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The first pass reads only the bounds. With a 1080x1920 screen and a 4000x3000 image, width
	 * is larger, so ratio = 4000/1080 ≈ 3.70, inSampleSize = 4, and the decode gives about
	 * 1000x750.
	 */
	public Bitmap createBitmap(String path, int w, int h) {

		Log.w(TAG, "获得图片数据");
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(path, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			int destWidth = 0;
			int destHeight = 0;
			double ratio = 0.0;
			// If either side is smaller than the screen, the ratio stays 0 and inSampleSize
			// becomes 1, so the image is decoded at full size.
			if (srcWidth < w || srcHeight < h) {
				ratio = 0.0;
				destWidth = srcWidth;
				destHeight = srcHeight;
			} else if (srcWidth > srcHeight) {
				ratio = (double) srcWidth / w;
				destWidth = w;
				destHeight = (int) (srcHeight / ratio);
			} else {
				ratio = (double) srcHeight / h;
				destHeight = h;
				destWidth = (int) (srcWidth / ratio);
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inSampleSize = (int) ratio + 1;
			newOpts.inJustDecodeBounds = false;
			// outWidth and outHeight are written by the decoder, so the size comes only from
			// inSampleSize.
			newOpts.outHeight = destHeight;
			newOpts.outWidth = destWidth;
			bitmap = BitmapFactory.decodeFile(path, newOpts);
			return bitmap;

		} catch (Exception e) {

		}
		// Any exception is swallowed and null is returned, which init treats as a missing picture.
		return bitmap;
	}

	@Override
	public void onResume() {
		Log.w(TAG, "CropImageActivity.OnResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.w(TAG, "CropImageActivity.onPause()");

		super.onPause();
	}

	private void setCropType() {
		KLog.e("设置裁剪类型");
		mType = getIntent().getStringExtra("img_cuttype");
		switch (mType) {
		case SQUARE:
			typeSquare();
			break;
		case RECTANGLE:
			typeRectangle();
			break;
		case FREEDOM:
			typeFreeDom();
			break;
		}
	}

	/**
	 * 方法描述：默认可任意裁剪
	 *
	 */
	public void typeFreeDom() {
		KLog.e("默认裁剪类型");
		mImageView.setFixedAspectRatio(false);
	}

	/**
	 * 方法描述：正方形裁剪
	 *
	 */
	public void typeSquare() {
		mImageView.setFixedAspectRatio(true);
	}

	/**
	 * 方法描述：矩形裁剪
	 *
	 */
	public void typeRectangle() {
		KLog.e("矩形裁剪");
		mImageView.setFixedAspectRatio(true);
		// A 12:5 ratio gives a 1200-pixel-wide crop a height of 500.
		mImageView.setAspectRatio(12, 5);
	}

	/**
	 * Writes the bitmap at JPEG quality 75 and returns null if the file cannot be opened or
	 * written.
	 */
	public String saveToLocal(Bitmap bm) {
		String path = FILE_LOCAL + ".jpg";
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			TLog.error("-------cropImage---saveToLocal-----" + e.getMessage());
			path = null;
		} catch (IOException e) {
			TLog.error("-------cropImage---saveToLocal-----" + e.getMessage());
			path = null;
		}
		return path;
	}
}
