/*
 * Lets the user take or pick a photo from a bottom popup, then sends it down one of two routes
 * chosen by the static from field. When from is not 1, the image goes through CropImageActivity
 * and is uploaded as base64 JSON; the server's imgpath is written to the local user_info table and
 * HomeFragment is told. When from is 1, it is scaled to the screen, turned grey, resized by comp
 * and wrapped in a JSON string that is stored in PicInfoDatabase and loaded into the shared web
 * view. All state lives in static fields, so a userHeadUpload overload must run first, and the
 * host activity must forward onActivityResult to sendImageResult.
 */
package com.lx.bd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.PicInfoDatabase;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.PicInfo;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.ui.activity.CropImageActivity;
import com.lx.bd.ui.fragment.HomeFragment;
import com.lx.bd.ui.view.ReadImgToBinary2;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.ui.widget.SelectPicPopupWindow;
import com.socks.library.KLog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 * 
 * @ClassName: UpLoadImageUtil
 * 
 */
@SuppressWarnings({ "deprecation", "javadoc" })
public class UpLoadImageUtil extends Activity{
	// Held statically and used for every intent launch, toast, dialog, display query and
	// preference read, so it must be set by userHeadUpload before camera, gallery or
	// sendImageResult run.
	private static Activity activity;
	// Read by the crop and server-upload route for the crop type and use type, and given the
	// server result in resovleImageData; only the first userHeadUpload overload sets it.
	private static UploadImageInfo imageInfo = null;
	private static SelectPicPopupWindow menuWindow; // 点击图片弹出窗
	private static final String PHOTO_FILE_NAME = "files";
	private static File tempFile;

	// 选择照片的方式标记 1相机标记2相册标记
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// Request code for CropImageActivity, whose result intent carries the cropped file under
	// "path".
	private static final int PHOTO_REQUEST_CUT = 3;
	
	// Cropped file path taken from the crop result and kept so saveHeadImage can decode the same
	// file after the upload succeeds; the locals named path in sendImageResult and saveToLocal
	// shadow it.
	private static String path;
	private static ToastUtils toastUtils;
	private static String pathUrl;
	// Crop type passed to CropImageActivity only when a gallery URI has no authority.
	private static String type = "rectangle";
	// Route switch: 1 selects the local greyscale and web view route, any other value selects crop
	// and server upload. uploadHeadImage sets it back to 0 once a non-empty result is sent.
	private static int from = 0;
	private static String img_usetype = "";
	private static String sppid = "";
	private static String policyid = "";
	// Filled by getWindowWH just before createBitmap uses them as its bounds.
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	// Instance accessors over a static field, so every instance and the static code share one
	// value.
	public String getPathUrl() {
		return pathUrl;
	}

	public void setPathUrl(String path) {
		UpLoadImageUtil.pathUrl = path;
	}
	// Sets imageInfo, which the crop and server-upload path reads, and from = 0 for that path.
	public static void userHeadUpload(Activity mActivity,UploadImageInfo info) {
		activity = mActivity;
		imageInfo = info;
		from = 0;
		// The popup is anchored to R.id.fr_web, so the passed activity's layout must contain that
		// view.
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) activity.findViewById(R.id.fr_web),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

		
	// Holds the string built by AndroidGetJSUtils.Upload_Success; it is stored in PicInfo and
	// loaded into the web view by sendBase64.
	private static String uploadBase64 = "";
	// Leaves imageInfo unchanged and stores the route and the values that the from == 1 route
	// writes into PicInfo and the JSON.
	public static void userHeadUpload(Activity mActivity,int fromType,String Img_usetype,String Sppid,String Policyid) {
		activity = mActivity;
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) activity.findViewById(R.id.fr_web),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		from = fromType;
		 img_usetype = Img_usetype;
		 sppid = Sppid;
		 policyid = Policyid;
		
		KLog.e("img_usetype====="+img_usetype+"from==="+from+"sppid==="+sppid+"policyid====="+policyid);
	}



	// Each button dismisses the popup before starting its picker; clicks on any other view are
	// ignored.
	private static View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				camera();
				break;
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				gallery();
				break;
			default:
				break;
			}
		}

	};

	// 启动相机
	public static void camera() {
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		
		if (hasSdcard()) {
			// The camera writes the photo to a fixed file on external storage, and the camera
			// result branch of sendImageResult reads it back from the same path. Without a mounted card there is no output file, and the
			// result branch shows a toast instead.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}

		// Request code 1 sends the result to the camera branch of sendImageResult.
		activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	// 启动相册
	public static void gallery() {
		// The pick result comes back with request code 2 and the chosen image's URI in getData.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 判断sdcard是否被挂载
	private static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 发送到会掉处理头像的逻辑
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void sendImageResult(int requestCode, int resultCode,
			Intent data) {
		 // Rebuilt on every call so toasts use the activity currently stored.
		 toastUtils = new ToastUtils(activity);
		// The gallery branch ignores resultCode; a cancelled pick normally returns null data and
		// does nothing. The camera and crop branches need RESULT_OK.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			KLog.e("选择图片");
			if (data != null) {
				// 得到图片的URI
				Uri uri = data.getData();
				KLog.e("uri------" + uri);
				if (uri != null) {
					// A URI with an authority is resolved to a file path through the media DATA
					// column; one without is treated as a plain file path.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = activity
								.getContentResolver()
								.query(uri, new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							toastUtils.showToastInfo("account_picNoFind");
							return;
						}
						// 光标移动至开头 获取图片路径
						int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// moveToFirst fails on an empty result and column is -1 when the provider
						// has no DATA column; both end in the same toast.
						if (!cursor.moveToFirst() || column < 0) {
							cursor.close();
							toastUtils.showToastInfo("account_picNoFind");
							return;
						}
						String path = cursor.getString(column);
						cursor.close();
						// On the crop route nothing happens when imageInfo has no crop type.
						if(from!=1){
								if (imageInfo.getImg_cuttype() != null) {
								Intent intent = new Intent();
								intent.setClass(activity,
										CropImageActivity.class);
								intent.putExtra("path", path);
								intent.putExtra("img_cuttype",
										imageInfo.getImg_cuttype());
								activity.startActivityForResult(intent,
										PHOTO_REQUEST_CUT);
							}
						}else{
							
							// On the local route the image is bounded by the screen size, saved as
							// a quality-50 JPEG and uploaded from that file.
							getWindowWH();
							Bitmap mBitmap = createBitmap(path,screenWidth,screenHeight);
							if (mBitmap == null) {
								toastUtils.showToastInfo("account_picNoFind");
								return;
							}
							String path1 = saveToLocal(mBitmap);
							uploadHeadImage(path1);
						}
					} else {

						// URI没有authority，直接使用其路径
						Intent intent = new Intent();
						intent.setClass(activity, CropImageActivity.class);
						intent.putExtra("path", uri.getPath());
						if (type != null) {
							intent.putExtra("img_cuttype",
									type);
							KLog.e("拿到图片===" + type);
						}

						activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
					}

				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				// Same file the camera intent was given as EXTRA_OUTPUT.
				tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
					if(from!=1){
				
						// 从相机返回的数据
						if (imageInfo.getImg_cuttype() != null) {
							
							Intent intent = new Intent();
							intent.setClass(activity, CropImageActivity.class);
							intent.putExtra("path", Uri.fromFile(tempFile).getPath());
							intent.putExtra("img_cuttype",
									imageInfo.getImg_cuttype());
							activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
						}
						
						
					}else{
						
						getWindowWH();
						Bitmap mBitmap = createBitmap(Uri.fromFile(tempFile).getPath(),screenWidth,screenHeight);
						if (mBitmap == null) {
							toastUtils.showToastInfo("account_picNoFind");
							return;
						}
						String path = saveToLocal(mBitmap);
						uploadHeadImage(path);
	
					}
				
			} else {
				
				toastUtils.showToastInfo("account_noFindSd");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			if (data != null) {
				try {
					// Stored in the static field so saveHeadImage can reuse the cropped file
					// later.
					path =  data.getStringExtra("path");
					TLog.error("path-------------"+path);
					Log.d("CS","这是头像地址"+path);
					uploadHeadImage(path);
					Log.d("CS","此处更换头像");
				} catch (Exception e) {

					TLog.error("-----accountActivity------requestCode == PHOTO_REQUEST_CUT-------"
							+ e.getMessage());
				}

			}
		}
	}

	/**
	 * 上传头像
	 */
	public static void uploadHeadImage(String path) {
		// The file is read and base64-encoded once; both routes start from this string.
		String imagBase64 = ReadImgToBinary2.imgToBase64(path);
		JSONObject imageJson = new JSONObject();
		// Local route: decode the base64 back to a bitmap, make it grey, resize with comp,
		// re-encode as quality-100 JPEG and wrap it with MaterialTypeID in JSON.
		if(from==1){
			Bitmap b = base64ToBitmap(imagBase64);
			Log.d("bitmap", b.getWidth()+"");
			Log.d("bitmap", b.getHeight()+"");
			Bitmap bitmap = comp(convertToBlackWhite(b),b.getWidth(),b.getHeight());
			Log.d("bitmap", bitmap.getWidth()+"");
			Log.d("bitmap", bitmap.getHeight()+"");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
			byte[] appicon = baos.toByteArray();
			
			String bs =Base64.encodeToString(appicon, Base64.DEFAULT); 
			
			JSONObject base64 = new JSONObject();
			try {
				base64.put("MaterialTypeID", img_usetype);
				base64.put("Base64String", bs);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String st = base64.toString();
			 uploadBase64 = AndroidGetJSUtils.Upload_Success(st);
			 
			 // The insert runs off the calling thread. Thread.start makes the uploadBase64
			 // assigned above visible, but sppid, policyid and img_usetype are read when the
			 // thread runs.
			 new Thread(new Runnable(){
			   public void run() {

				PicInfoDatabase db = new PicInfoDatabase(BaseApplication.context());
				db.createTable();
				PicInfo picInfo = new PicInfo();
				picInfo.setSppid(sppid);
				picInfo.setPolicyid(policyid);
				picInfo.setData(uploadBase64);
				picInfo.setType(img_usetype);
				// Local date-time text such as 2000-01-31 13:05:09, in the default time zone.
				picInfo.setCreatetime(getCurrentTime());
				db.insert(picInfo);
			   }
			  }).start();
		
			 // from goes back to 0 only when a non-empty string is sent, so an empty result leaves
			 // the local route selected.
			 if (!uploadBase64.equals("")) {
				from =0;
				sendBase64();
			}
		}else{
			
		
		try {
			// Server route: the base64 image plus crop and use types, each added only when
			// non-null.
			imageJson.put("imgdata_base64str", imagBase64);
			if (imageInfo.getImg_cuttype() != null) {
				imageJson.put("img_cuttype", imageInfo.getImg_cuttype());
			}
			if (imageInfo.getImg_usetype() != null) {
				imageJson.put("img_usetype", imageInfo.getImg_usetype());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TLog.error("imageJson---" + imageJson.toString());
		// onStart shows the loading view, a success body goes to resovleImageData, and a failure
		// is sorted by RequestFailureUtil into one of the three callbacks below.
		BDApi.upLoadImage(activity, imageJson.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						resovleImageData(responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						RequestFailureUtil.failureResolve(activity,
								responseBody, new RequestFailureUtil.ErrorMesCallBack() {
									@Override
									public void errorMessage(String message) {
										SubmitLodingUtils.loadingDismissQuckly();
										CustomDialog.showErrorMsgDialog(activity, message);
									}

									@Override
									public void failture() {
										SubmitLodingUtils.loadingFailure();
									}

									@Override
									public void timeout() {
										SubmitLodingUtils.loadingTimeout();
									}
								});
					}

					/**
					 * 请求开始时执行的方法
					 */
					@Override
					public void onStart() {

						super.onStart();

						SubmitLodingUtils.creatSubmitLoading(activity,activity.getResources().getString(R.string.submit_loading_submit_text));

					}
				});
	}
	}

	// DataResultUtils reads the response and calls either the success or the failure listener.
	private static void resovleImageData(byte[] responseBody) {
		DataResultUtils.resovleDataToCode(activity, responseBody,
				new DataResultUtils.DataResultListener() {
					@Override
					public void dataResultSuccess(ErrorMessage errorMessage) {
						TLog.error("resovleDataToCode++++++++++"+ AppContext.sendHeadImage );
						SubmitLodingUtils.loadingDismiss();
						// The cropped file at path is saved locally only when
						// AppContext.sendHeadImage is set.
						if (AppContext.sendHeadImage) {
									saveHeadImage();
									Log.d("CS","这是保存图片的方法");
								}
						JSONObject _requestParams = new JSONObject();
						try {
							_requestParams.put("img_cuttype",imageInfo.getImg_cuttype());
							_requestParams.put("img_usetype", imageInfo.getImg_usetype());
							_requestParams.put("result", errorMessage
									.getResult());
							Log.d("CS","返回值： "+errorMessage.getResult());
							//取出errorMessage的值保存到数据库中的user_info表中的headimgurl
							JSONObject jb = new JSONObject(errorMessage.getResult());
							String imgpath=jb.get("imgpath").toString();
							Log.d("--imgpath======", imgpath);
							
					    	// Opens the local database by name and passes it to update, which
					    	// closes it.
					    	SQLiteDatabase db = BaseApplication.context().openOrCreateDatabase("xhlBookStore", Context.MODE_PRIVATE, null);
					        String uid = AppConfig.getSharedPreferences(activity).getString("uid", "");
					        update(db,imgpath,uid);
							Log.d("CS",jb.get("imgpath").toString());
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The reply JSON is handed back through imageInfo so HomeFragment can read
						// both crop and use types and the raw result.
						imageInfo.setValue(_requestParams.toString());
						HomeFragment.imageUpLoadSuccess(imageInfo);
					}

					@Override
					public void dataResultFailure(ErrorMessage errorMessage) {
						// Quick dismiss of the loading view, then the server's reason in a dialog.
						SubmitLodingUtils.loadingDismissQuckly();
						CustomDialog.showErrorMsgDialog(activity,	errorMessage.getResult_reason());
					}
				});
	}
	
	/**
	 * 更新图片地址
	 * @param db
	 * @param imgpath
	 * @param uid
	 */
	public static void update(SQLiteDatabase db,String imgpath,String uid) {


    	// Bound parameters keep imgpath and uid out of the SQL text. The database handle is closed
    	// after this one statement, so callers must not reuse it.
    	String sql = "update user_info set headimgurl=? where uid=?;";
        Log.d("--头像网络路径-----------",imgpath);  
        Log.d("CS",sql);  
        db.execSQL(sql, new Object[] { imgpath, uid });  
        db.close();
	}
	
	/**
	 * 保存头像到本地
	 */
	private static void saveHeadImage() {
		// Decodes the cropped file recorded by the crop result.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Log.d("本地头像保存路径--------------",path);
		savePic(bitmap);
	}

	private static void savePic(Bitmap bitmap) {
			// Saved under the name "temp_photo" by SavePicUtils.
			SavePicUtils.saveBitmap(bitmap, activity, "temp_photo");
			
	}
	
	
	// Decodes with Base64.DEFAULT to match the encoding used above; decodeByteArray returns null
	// when the bytes are not an image.
	public static Bitmap base64ToBitmap(String base64Data) {
		      byte[] bytes =Base64.decode(base64Data, Base64.DEFAULT);
		      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

		}
	
	// Scales x and y separately, so the aspect ratio follows the targets; for example 1000x667 to
	// 960x640 uses factors 0.96 and about 0.9595.
	public static Bitmap zoomImg(Bitmap bm, float newWidth ,float newHeight){
	     // 获得图片的宽高
	     int width = bm.getWidth();
	     int height = bm.getHeight();
	     // 计算缩放比例
	     float scaleWidth = newWidth / width;
	     float scaleHeight = newHeight / height;
	     // 取得想要缩放的matrix参数
	     Matrix matrix = new Matrix();
	     matrix.postScale(scaleWidth, scaleHeight);
	     // 得到新的图片
	     Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	     return newbm;
	 }
	
	 // A new formatter per call; SimpleDateFormat is not thread-safe, so sharing one would need
	 // locking.
	 public static String getCurrentTime() {
		 SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		  Date date = new Date();  
		  return f.format(date);
	 }
	 
	 

	 
		@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
		public static void sendBase64() {
			// post runs loadUrl on the web view's UI thread, since uploadHeadImage may be called
			// elsewhere.
			BaseApplication.webview.post(new Runnable() {
	            public void run() {
	        		if (BaseApplication.webview != null) {
	        			try {
	        				BaseApplication.webview.loadUrl(uploadBase64);
	        			} catch (Exception e) {
	        				e.printStackTrace();
	        			}
	        		}
	            }
	        });
			
		}
	    /**
	     * 变成黑白图
	     * @param bmp
	     * @return
	     */
	    public static Bitmap convertToBlackWhite(Bitmap bmp) {
	           // Weighted grey of 0.3 red, 0.59 green and 0.11 blue, alpha forced opaque; pure red
	           // (255,0,0) gives 76.5, truncated to 76, so the pixel becomes 0xFF4C4C4C. The
	           // RGB_565 output stores fewer grey levels.
	           int width = bmp.getWidth(); // 获取位图的宽
	           int height = bmp.getHeight(); // 获取位图的高
	           int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

	           bmp.getPixels(pixels, 0, width, 0, 0, width, height);
	           int alpha = 0xFF << 24;
	           for (int i = 0; i < height; i++) {
	           for (int j = 0; j < width; j++) {
	           int grey = pixels[width * i + j];

	           int red = ((grey & 0x00FF0000) >> 16);
	           int green = ((grey & 0x0000FF00) >> 8);
	           int blue = (grey & 0x000000FF);

	           grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
	           grey = alpha | (grey << 16) | (grey << 8) | grey;
	           pixels[width * i + j] = grey;
	           }
	           }
	           Bitmap newBmp = Bitmap.createBitmap(width, height, Config.RGB_565);
	           newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
	           return newBmp;
	    }
	    
		// Reads bounds first without decoding pixels. Only when both sides are at least w and h is
		// a ratio taken from the longer side, and inSampleSize is (int) ratio + 1: a 4000x3000
		// file with bounds 1080x1920 gives ratio about 3.70 and sample 4, about 1000x750. Smaller
		// images give ratio 0, sample 1 and full size. Any exception returns null.
		public static Bitmap createBitmap(String path, int w, int h) {
	    	Bitmap bitmap = null;
	        try{
		    	 BitmapFactory.Options opts = new BitmapFactory.Options();
		    	 opts.inJustDecodeBounds = true;
		    	 BitmapFactory.decodeFile(path, opts);
		    	 int srcWidth = opts.outWidth;
		    	 int srcHeight = opts.outHeight;
		    	 int destWidth = 0;
		    	 int destHeight = 0;
		    	 double ratio = 0.0;
		    	 destWidth = srcWidth;
		    	 destHeight = srcHeight;
		    	 if (srcWidth >= w && srcHeight >= h) {
		    		 if (srcWidth > srcHeight) {
		    			 ratio = (double) srcWidth / w;
		    			 destWidth = w;
		    			 destHeight = (int) (srcHeight / ratio);
		    		 } else {
		    			 ratio = (double) srcHeight / h;
		    			 destHeight = h;
		    			 destWidth = (int) (srcWidth / ratio);
		    		 }
		    	 }
		    	 BitmapFactory.Options newOpts = new BitmapFactory.Options();
		    	 newOpts.inSampleSize = (int) ratio + 1;
		    	 newOpts.inJustDecodeBounds = false;
		    	 newOpts.outHeight = destHeight;
		    	 newOpts.outWidth = destWidth;
		    	 bitmap = BitmapFactory.decodeFile(path, newOpts);
	        }catch(  Exception e){
	        	
	        }
	    	 return bitmap;
	    }

	    // Evaluated once, when the class loads.
	    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	    
	    public static final File FILE_LOCAL = new File(FILE_SDCARD, "temp_photo");
	    
	    // Needs activity set, because it reads that activity's default display.
	    private  static void getWindowWH() {
	        DisplayMetrics dm = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        screenWidth = dm.widthPixels;
	        screenHeight = dm.heightPixels;
	    }
	
	    public static String saveToLocal(Bitmap bm) {
	        // Always the same file, "temp_photo.jpg" at the external storage root, overwritten on
	        // each call; null is returned when writing fails.
	        String path = FILE_LOCAL + ".jpg";
	        try {
	            FileOutputStream fos = new FileOutputStream(path);
	            bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
	            fos.flush();
	            fos.close();
	        } catch (FileNotFoundException e) {
	            TLog.error("-------cropImage---saveToLocal-----"+e.getMessage());
	            path = null;
	        } catch (IOException e) {
	        	TLog.error("-------cropImage---saveToLocal-----"+e.getMessage());
	            path = null;
	        }
	        return path;
	    }
	    
	    /**
	     * 质量压缩
	     * @param image
	     * @return
	     */
	    public static Bitmap comp(Bitmap image,int width,int height) { 
	      
	        // Re-encodes at 50 when the quality-100 JPEG is over 700 KB, then reads its size.
	        // Targets are 960x720, or 1280x1024 for use types "05" and "06". The longer side sets
	        // the scale and the other target follows: 3000x2000 gives be 3.125 and hh 640, sample
	        // 3 decodes 1000x667, and zoomImg makes 960x640. A 480x360 image gives be 0.5, sample
	        // 0 (treated as 1) and is enlarged to 960x720.
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	        float hh = 720f;//这里设置高度为720f 
	        float ww = 960f;//这里设置宽度为960f 
	        if (baos.toByteArray().length / 1024 > 700) {	//判断如果图片大于700KB,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出 
	            baos.reset();//重置baos即清空baos
	            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中 
	        }
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();	         //只读取图片尺寸，不生成图片 
	        newOpts.inJustDecodeBounds = true;  
	        BitmapFactory.decodeStream(isBm, null, newOpts); 
	        newOpts.inJustDecodeBounds = false;  
	        int w = newOpts.outWidth;  
	        int h = newOpts.outHeight;  
	        // Uses the static img_usetype set by the second userHeadUpload overload.
	        if(img_usetype.equals("05")||img_usetype.equals("06")){
	        	hh = 1024f;//这里设置高度为1024f 
	 	        ww = 1280f;//这里设置宽度为1280f 
	        }
	        //缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
	        float be = 1;
	        if (w >= h && w >= ww) {//如果宽度大的话根据宽度固定大小缩放  
	            be = (float) w / ww;  
	            hh = h / be;
	        } else if (w < h && h >= hh) {//如果高度高的话根据高度固定大小缩放  
	            be = (float) h / hh;  
	            ww = w / be;
	        }else if (w >= h && w < ww) {//如果宽度大的话根据宽度固定大小缩放  
	            be = (float) w / ww; 
	            hh = h / be;
	        } else if (w < h && h < hh) { //如果高度高的话根据高度固定大小缩放  
	            be = (float) h / hh; 
	            ww = w / be;
	        }
	        if (be <= 0) be = 1;  
	        newOpts.inSampleSize = (int) be;//设置采样率  
	        
	        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());  
	        return zoomImg(BitmapFactory.decodeStream(isBm1, null, newOpts), ww, hh);
	    }
	    
	    // Same as comp above, but img_usetype comes from the argument. For "11", "12", "07" and
	    // "08" the given width and height replace the decoded size in the scale math, and "07" and
	    // "08" target 150x75. For example "07" with 300x100 gives be 2, hh 50 and a 150x50 result.
	    public static Bitmap comp(Bitmap image,int width,int height,String img_usetype) { 
		      
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	        //用于压缩图片
	        float hh = 720f;//这里设置高度为720f 
	        float ww = 960f;//这里设置宽度为960f 
	        if (baos.toByteArray().length / 1024 > 700) {	//判断如果图片大于700KB,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出 
	            baos.reset();//重置baos即清空baos
	            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中 
	        }
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();	         //只读取图片尺寸，不生成图片 
	        newOpts.inJustDecodeBounds = true;  
	        BitmapFactory.decodeStream(isBm, null, newOpts); 
	        newOpts.inJustDecodeBounds = false;  
	        int w = newOpts.outWidth;  
	        int h = newOpts.outHeight; 
	        if(img_usetype.equals("11")||img_usetype.equals("12")||img_usetype.equals("07")||img_usetype.equals("08")){
	        	w = width;
	        	h = height;
	        }
	        if(img_usetype.equals("05")||img_usetype.equals("06")){
	        	hh = 1024f;//这里设置高度为1024f 
	 	        ww = 1280f;//这里设置宽度为1280f 
	        }else if(img_usetype.equals("07")||img_usetype.equals("08")){
	        	hh = 75f;//这里设置高度为75f 
	 	        ww = 150f;//这里设置宽度为150f 
	        }
	        //缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
	        float be = 1;	        if (w >= h && w >= ww) {//如果宽度大的话根据宽度固定大小缩放  
	            be = (float) w / ww;  
	            hh = h / be;
	        } else if (w < h && h >= hh) {//如果高度高的话根据高度固定大小缩放  
	            be = (float) h / hh;  
	            ww = w / be;
	        }else if (w >= h && w < ww) {//如果宽度大的话根据宽度固定大小缩放  
	            be = (float) w / ww; 
	            hh = h / be;
	        } else if (w < h && h < hh) { //如果高度高的话根据高度固定大小缩放  
	            be = (float) h / hh; 
	            ww = w / be;
	        }
	        if (be <= 0) be = 1;  
	        newOpts.inSampleSize = (int) be;//设置采样率  
	        
	        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());  
	        return zoomImg(BitmapFactory.decodeStream(isBm1, null, newOpts), ww, hh);
	    }
	    
	    // Re-encodes at falling quality, 100 then 90, 80 and so on, until the JPEG is 700 KB or
	    // less, then decodes it.
	    private static Bitmap compressImage(Bitmap image) {
	          
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
	            int options = 100;  
	            while ( baos.toByteArray().length / 1024>700) {  //循环判断如果压缩后图片是否大于700kb,大于继续压缩         
	                    baos.reset();//重置baos即清空baos  
	                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
	                    options -= 10;//每次都减少10  
	            }  
	            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
	            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
	           
	            return bitmap;  
	        }
	    
}
