/*
 * Bridges a WebView page and the native app: each @JavascriptInterface method is called from the
 * page's JavaScript and then opens screens, stores login and remember-me data, or drives one
 * static SignatureAPI that collects signatures, photos and audio. Results go back to the page as
 * JavaScript strings (mainjs, userJs, uploadBase64), which are posted to BaseApplication.webview
 * and run with loadUrl. The api is built lazily by init_api, which copies the signer names and
 * titles from fields that Web_App_Material_Upload fills, so those fields must be set before the
 * first build to appear in the signature objects. Web_App_RestSignApi drops the api so that the
 * next request rebuilds it. Each captured image is scaled, PNG-encoded, Base64-wrapped in JSON
 * with a MaterialTypeID, recorded in PicInfoDatabase on a worker thread and sent to the page.
 */
package com.lx.bd.interf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.R2.api.BioType;
import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.MediaObj;
import cn.org.bjca.anysign.android.R2.api.PhotoObj;
import cn.org.bjca.anysign.android.R2.api.SignRule;
import cn.org.bjca.anysign.android.R2.api.SignatureAPI;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.Signer;
import cn.org.bjca.anysign.android.R2.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.db.PicInfoDatabase;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.PicInfo;
import com.lx.bd.entity.Result;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.entity.User;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.activity.PublicWebActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.ui.widget.SelectPicPopupWindow;
import com.lx.bd.utils.AndroidGetJSUtils;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.JSGetAndroidUtils;
import com.lx.bd.utils.ParamUtils;
import com.lx.bd.utils.RegexCheckUtil;
import com.lx.bd.utils.SavePicUtils;
import com.lx.bd.utils.SubmitLodingUtils;
import com.lx.bd.utils.TLog;
import com.lx.bd.utils.UIHelper;
import com.lx.bd.utils.UpLoadImageUtil;
import com.socks.library.KLog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class JavaScriptinterface {

	private Context mContext;
	/**
	 * Shared by every instance of this class; null means not built yet, and each caller checks for
	 * null and runs init_api before use.
	 */
	private static SignatureAPI api = null;
	private InputStream resourceByte;
	/**
	 * Holds the template bytes that init_api reads from the raw resource before passing them to
	 * setTemplate.
	 */
	private byte[] bTemplate = null;
	/**
	 * Folder that saveBitmap writes into, computed once when the object is created.
	 */
	private String root_path = Environment.getExternalStorageDirectory() + "/anysign/";
	/**
	 * JavaScript string built in getToken from the stored token and run by sendToken on the
	 * WebView.
	 */
	String mainjs = "";
	String userId = "";
	String userPassword = "";
	String isRememberAccount = "";
	String HEADIMAGEPATH = "";	
	String HEADIMAGENAME = "";
	String pathUrl = "";
	/**
	 * Reused across calls; Web_App_SendUserInfo puts the same four keys each time, so values are
	 * overwritten rather than piling up.
	 */
	JSONObject obj = new JSONObject();
	String userJson = "";
	String userJs = "";
	/**
	 * Last JavaScript payload built from captured material; savePicInfo stores it and sendBase64
	 * runs it.
	 */
	String uploadBase64 = "";
	/**
	 * Material type code last chosen by the page; the listeners registered in init_api read it
	 * when a result arrives, so each result is tagged with the most recently requested type.
	 */
	String img_usetype = "";
	/**
	 * Signer fields default to "test" and are read only inside init_api, so a value set after the
	 * api is built has no effect until the api is rebuilt.
	 */
	String Name_08 = "test";
	String IDType_Number_08 = "test";
	String PolicyID_Local = "";
	String SPPID = "";
	String title_08 = "";
	String Name_07 = "test";
	String IDType_Number_07 = "test";
	String title_07 = "";
	Activity activity;
	private static SelectPicPopupWindow menuWindow;
	private SharedPreferences sharedPreferences;

	private SQLiteDatabase db;

	/**
	 * The cast requires an Activity; any other Context throws ClassCastException here, and
	 * activity is what every screen launch and finish below uses.
	 */
	public JavaScriptinterface(Context c) {
		mContext = c;
		activity = (Activity) c;
	}
	
	/**
	 * Opens PublicWebActivity on a fixed address passed through the "str_url" extra; the
	 * one-argument overload below takes the address from the page instead.
	 */
	@JavascriptInterface
	public void showBaseActivity() {		
		
		Intent intent = new Intent();
		intent.putExtra("str_url", "https://m.taobao.com/?sprefer=sypc00#index");
		intent.setClass(mContext, PublicWebActivity.class);
		activity.startActivity(intent);
	}
	
	
	@JavascriptInterface	
	public void Web_App_RestSignApi(){		
		TLog.error("Web_App_RestSignApi----重置API");
		
		// reset is called only on an existing instance; clearing the reference afterwards makes
		// the next signature, photo or upload request run init_api again and pick up the current
		// signer fields.
		if (api != null) {
			api.reset();
		}
		api = null;
	}
	
	@JavascriptInterface
	public void showBaseActivity(String url) {		
		
		// Same launch as the no-argument version, but the page decides which address
		// PublicWebActivity loads.
		Intent intent = new Intent();
		intent.putExtra("str_url", url);		
		intent.setClass(mContext, PublicWebActivity.class);
		activity.startActivity(intent);
	}
	
	@JavascriptInterface	
	public void Web_App_UpLoadImg(String value){				
		
		TLog.error("Web_App_UpLoadHeadImg----"+value);
		
		// A null result or a null use type makes the call do nothing.
		UploadImageInfo info = UploadImageInfo.parseInfo(value);
		
		if(info != null && info.getImg_usetype() != null){
			
			TLog.error("info.getImg_usetype()----"+info.getImg_usetype());
			// Both flags are cleared first so at most one ends up true: "backgroundimg" sets the
			// background flag, "headimg" sets the head flag, and any other value leaves both
			// false.
			AppContext.sendBackGroundImage = false;
			AppContext.sendHeadImage = false;
			
			if(info.getImg_usetype().equals("backgroundimg")){
				//发送背景图
				
				AppContext.sendBackGroundImage = true;				
				
			}else if(info.getImg_usetype().equals("headimg")){				
				//发送头像图
				AppContext.sendHeadImage = true;
				
			}else{
				AppContext.sendBackGroundImage = false;
			}
			
			// The flags are set before this call so that they are already in place while the
			// upload runs.
			JSGetAndroidUtils.userHeadUpload(activity,info);
		}		
		
	}
	
	@JavascriptInterface	
	public void Web_App_UpLoadBackGroundImg(String value){
		
		TLog.error("Web_App_UpLoadBackGroundImg()----"+value);
		
		UploadImageInfo info = UploadImageInfo.parseInfo(value);
		
		TLog.error("info----"+info);
		
		// Unlike Web_App_UpLoadImg, no use type is checked: any parsed info is treated as a
		// background image and the head flag is cleared.
		if(info != null){
			//发送背景图
			AppContext.sendBackGroundImage = true;
			AppContext.sendHeadImage = false;
			JSGetAndroidUtils.userHeadUpload(activity,info);
		}		
	}
	
	
	@JavascriptInterface	
	public void Web_App_OpenNewsMode(){
		
		TLog.error("Web_App_OpenNewsMode----");
		
		UserDatabase db = new UserDatabase(activity);
		
		
		// Only the first stored user row is used; with no rows nothing happens.
		if(db.query().size()>0 && db.query().get(0)!= null){
			
			UserInfo info = db.query().get(0);
			
			//如果环信id为空 就不能接入客服界面
			if(info.getServicepeople_uid() == null || "".equals(info.getServicepeople_uid())){
				
				return;
			}
			
			// Cleared before entering the chat, since opening the conversation counts as reading
			// it.
			AppContext.isMessageToRead = false;
			
			Intent intent = new Intent(activity, ChatActivity.class);
			// The chat partner is the service person uid from that first row, passed to
			// ChatActivity as "username".
			String username = db.query().get(0).getServicepeople_uid();
			intent.putExtra("username", username);
			activity.startActivity(intent);
		}		
	}
	
	
	@JavascriptInterface	
	public void Web_App_Share(String json_data){
		
		TLog.error("Web_App_Share----"+json_data);
		
		// Skips null, empty and the literal text "null", which a page may send when its value is
		// null.
		if(json_data != null && json_data.length()>0 && !json_data.equals("null")){
					
			JSGetAndroidUtils.shareUtil(activity,json_data);				
		}
		
	}
	
	@JavascriptInterface	
	public void Web_App_UploadAddressList(){
		
		TLog.error("Web_App_UploadAddressList----");
		UIHelper.showSimpleBack(mContext,SimpleBackPage.MOBLINK);
	}
	
	@JavascriptInterface	
	public void Web_App_OpenTeacherMode(){
		
		TLog.error("Web_App_OpenTeacherMode----");
		HuanxinHelper.getInstance().loginChat(mContext);
	}
	
	@JavascriptInterface	
	public void Web_App_OpenBrowser(String url){
		
		TLog.error("Web_App_OpenBrowser----"+url);
		// The page's address is opened in whatever app handles ACTION_VIEW for it; if none does,
		// startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(url);		 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
	
	/**
	 * 退出登录并跳转登录页面
	 */
	@JavascriptInterface
	public void Web_App_GoToLoginPage() {		
		
		// Local login state is cleared before the login screen is started with the "loginout"
		// marker.
		JSGetAndroidUtils.loginOut(activity);
		
		UIHelper.showLoginActivity(mContext,"loginout");	
		
		// Finishing after the launch removes this page from the back stack, so Back cannot return
		// to it once logged out.
		activity.finish();		
	}
	
	
	@JavascriptInterface	
	public void Web_App_BackApp(){
		
		KLog.e("Web_App_BackApp----");
		activity.finish();
	}
	
	/**
	 * 强制下线通知
	 * 
	 * @param content
	 */
	@JavascriptInterface
	public void Web_App_ForceOffLine(String content) {		
		
		TLog.error("Web_App_ForceOffLine----"+content);
		
		// The content string from the page is passed unchanged to the notification shown by
		// loginOutNotification.
		JSGetAndroidUtils.loginOutNotification(activity,content);		
	}

	
	@JavascriptInterface
	public void App_Web_ForceOffLine_Success() {
		
		// Acknowledgement from the page; it is only logged.
		TLog.error("App_Web_ForceOffLine_Success----");
	}
	
	
	@JavascriptInterface	
	public void Web_App_GetUserInfo(String responseBody){
		
		// The response body is an envelope whose result field holds the user JSON, which Gson then
		// maps onto UserInfo.
		ErrorMessage errorMessage = ErrorMessage.parse(responseBody);
		
		Gson gson = new Gson();
		
		KLog.json("login===","login"+errorMessage.getResult());
		
		UserInfo loginedResult = gson.fromJson(errorMessage.getResult(), UserInfo.class);	
		
		// A missing signdesc is replaced by an empty string, so stored rows never hold null there.
		if (loginedResult != null && loginedResult.getSigndesc() == null) {
			
			loginedResult.setSigndesc("");
		}
		if (loginedResult != null) {
			
			KLog.e("login===","name="+loginedResult.getUid());					
			
			// The uid is saved to preferences before the database write and the chat login.
			RegexCheckUtil.saveUserUid(mContext, loginedResult.getUid());
			
			UserDatabase userDatabase = new UserDatabase(mContext);

			// createTable runs before reset so that the table exists on the first login; reset
			// then stores this user as the current row.
			userDatabase.createTable();

			userDatabase.reset(loginedResult);
			
			KLog.e("login=000==",userDatabase.query().size());
			Log.d("TEST", userDatabase.query().toString());

			// The chat login runs only after the user row is stored.
			HuanxinHelper.getInstance().login(mContext);
			
			Log.d("TEST", "登陆环信");
		}
		
	}

	
	
	/**
	 * 核对头像信息
	 * 
	 * @param headimgurl
	 * @param reason
	 */
	private void checkHeadImageInfo(final String headimgurl, final String reason) {
		
		// Takes the text between the last '/' and the last '.', for example ".../img/head12.jpg"
		// gives "head12"; a URL with no '.' after its last '/' makes substring throw.
		String netName = headimgurl.substring(headimgurl.lastIndexOf("/") + 1, headimgurl.lastIndexOf("."));
		TLog.error("netName--1----" + netName);
		
		TLog.error("netName--2----" + sharedPreferences.getString("headImageName", ""));		

		TLog.error("path=================" + sharedPreferences.getString("headImageName", ""));		

		// A different name from the one saved means the picture changed and is downloaded; the
		// same name goes straight to the main screen.
		if (!netName.equals(sharedPreferences.getString("headImageName", ""))) {
			
			// 不相同下载图片

			dowloadImage(headimgurl, reason, netName);
			
		} else {
			// 相同直接进入
			TLog.error("netName------" + netName);
			
			// Success callback of the loading indicator, which opens the main screen and closes
			// this activity.
			SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
				@Override
				public void success() {
					//跳入主界面	
					UIHelper.showMainActivity(mContext);
					activity.finish();			
					
				}
			});
		}
	}	

	
	private void dowloadImage(final String netHeadImage, final String reason, final String netName) {

		// Without a saved path, a "DCIM_baodian" folder and a "temp_photo.jpg" file are created on
		// external storage first.
		if (sharedPreferences.getString("headImagePath", "").equals("")) {

			String path = "DCIM_baodian";
			String fileName = "temp_photo.jpg";
			// SavePicUtils is configured through static fields, which must be set before
			// createDirOnSDCard and createFileOnSDCard.
			SavePicUtils.sdName = Environment.getExternalStorageDirectory().getAbsolutePath();
			SavePicUtils.mContext = mContext;
			SavePicUtils.createDirOnSDCard(path);
			try {
				SavePicUtils.createFileOnSDCard(fileName, path);
			} catch (IOException e) {

				TLog.error("LoginActivity--dowloadImage--" + e.getMessage());
			}
		}

		TLog.error("filePath---" + sharedPreferences.getString("headImagePath", ""));
		KJBitmap kjb = new KJBitmap();
		// KJBitmap writes the image from the URL to the path saved in preferences.
		kjb.saveImage(mContext, netHeadImage, sharedPreferences.getString("headImagePath", ""), true,
				new HttpCallBack() {
					@Override
					public void onFinish() {
						super.onFinish();	
						
						SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
							@Override
							public void success() {
								// The new name and path are stored only in the finishing callback,
								// so a later comparison in checkHeadImageInfo sees this picture.
								RegexCheckUtil.saveHeadImageInfo(mContext, netName, sharedPreferences.getString("headImagePath", ""));
								//跳入主界面	
								UIHelper.showMainActivity(mContext);
								activity.finish();	
							}
						});		
							
						
					}
				});
	}
	

	@JavascriptInterface
	public void Web_App_UpSignDesc() {
		
		// Builds the api on first use, so batch 20 is registered before the dialog is requested.
		if (api == null) {
				init_api();
				
				KLog.e("init_api()初始化");
			   
		   }
				

		try {
			// Opens the input dialog for the signature object registered with id 20 in init_api;
			// each library exception is printed and the method continues.
			api.showInputDialog(20);
		} catch (ApiNotInitializedException e) {
			e.printStackTrace();
		} catch (ConfigNotFoundException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (DocumentNotSpecifiedException e) {
			e.printStackTrace();
		}

		// Replaces the result listener set in init_api, so until init_api runs again a signature
		// is shown in a dialog and saved to a file rather than sent to the page.
		api.setOnSignatureResultListener(new OnSignatureResultListener() {
			@Override
			public void onSignatureResult(int data_type, Bitmap signature) {

				//显示图片
				ImageView iv = new ImageView(activity);
				iv.setBackgroundColor(Color.WHITE);
				iv.setImageBitmap(signature);
				new AlertDialog.Builder(activity).setView(iv).show();

				// 将图片保存到sdcard
				saveBitmap(signature, "pic" + data_type);
			}

			@Override
			public void onDialogCancel(int data_type) {
				Log.e("XSS", "onDialogCancel");
			}

			@Override
			public void onDialogDismiss(int data_type) {
				Log.e("XSS", "onDialogDismiss");
			}

			@Override
			public void onSignTrack(int index, String track) {
				Log.e("XSS", track);
			}

			@Override
			public void onBufferSaved(boolean saveRes) {

			}

			@Override
			public void onDataDeleted(int data_type, boolean deleteRes) {

			}

			@Override
			public void onLowMemory() {

			}
		});

	}

	/**
	 * @param bm
	 *            bitmap
	 * @param picName
	 *            保存图片的名字
	 */
	public void saveBitmap(Bitmap bm, String picName) {
		// Creates the folder if needed and deletes an existing file of the same name, so each save
		// replaces the previous image.
		if (root_path != null) {
			String subForder = root_path;
			File foder = new File(subForder);
			if (!foder.exists()) {
				foder.mkdirs();
			}
			File file = new File(root_path, picName);
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 is ignored by compress.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/*****************************************
	 * Token方法
	 **********************************************/	
	
	/**
	 * 发送token
	 */
	@JavascriptInterface
	public void Web_App_GetToken() {
		// The token reaches the page asynchronously through getToken's HTTP callback, not through
		// a return value.
		getToken();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void sendToken() {
		// loadUrl must run on the WebView's thread, and post queues it there; mainjs is read when
		// the runnable runs.
		BaseApplication.webview.post(new Runnable() {
			public void run() {
				BaseApplication.webview.loadUrl(mainjs);
			}
		});
	}

	public void getToken() {

		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is {"signature": value from ParamUtils}; a failure to build it is
			// only logged and the request still goes out.
			jsonObject.put("signature", ParamUtils.getSignature());
		} catch (JSONException e1) {

			TLog.error("LoginServerinitData---");
		}
		TLog.error("signature--loginActivity--------" + jsonObject.toString());

		BDApi.getToken(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is handled; other success codes do nothing.
				if (statusCode == 200) {
					String data = new String(responseBody);
					TLog.error("loginActivity-----getToken--");
					// 解析tocken并存储
					checkTokenInfo(data);
					// Read after checkTokenInfo has stored the new result, then turned into the
					// JavaScript string that sendToken runs.
					String token = AppConfig.getSharedPreferences(BaseApplication.context()).getString("lxtoken", "");
					mainjs = AndroidGetJSUtils.mainJs(token);
					Log.w("JStoken", "token发送");
					sendToken();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				TLog.error("Login_getToken_onFailure");
				// On failure the loading indicator is closed and nothing is sent to the page.
				SubmitLodingUtils.loadingDismiss();
			}

		});

	}

	public void checkTokenInfo(String data) {

		try {
			JSONObject infoObject = new JSONObject(data);

			// Expects the response shape {"result":{...}}; a missing key or bad JSON is logged and
			// nothing is saved.
			JSONObject resultObject = infoObject.getJSONObject("result");

			Gson gson = new Gson();

			// Gson maps the result object onto Result, which RegexCheckUtil then stores.
			Result result = gson.fromJson(resultObject.toString(), Result.class);

			RegexCheckUtil.saveTokenInfo(mContext, result);

		} catch (JSONException e) {

			TLog.error(e.getMessage() + "------loginActivity--checkTokenInfo-");
		}
	}
	
	
	/*****************************************
	 * 用户操作方法
	 **********************************************/
	
	/**
	 * 发送用户信息
	 */
	@JavascriptInterface
	public void Web_App_SendUserInfo() {
		userId = AppConfig.getSharedPreferences(BaseApplication.context()).getString("userId", "");
		userPassword = AppConfig.getSharedPreferences(BaseApplication.context()).getString("password", "");
		HEADIMAGEPATH = AppConfig.getSharedPreferences(BaseApplication.context()).getString("headImagePath", "");
		// The remember flag is derived from the stored id: an empty saved id gives "0", any other
		// gives "1".
		if (userId.equals("")) {
			isRememberAccount = "0";
		} else {
			isRememberAccount = "1";
		}

		try {
			obj.put("userId", userId);
			obj.put("userPassword", userPassword);
			obj.put("isRememberAccount", isRememberAccount);
			obj.put("HEADIMAGEPATH", HEADIMAGEPATH);
			TLog.error("userId========" + userId);
			// Opens the "xhlBookStore" database, creating it if absent, and closes it at once.
			BaseApplication.context().openOrCreateDatabase("xhlBookStore", Context.MODE_PRIVATE, null).close();
			TLog.error("HEADIMAGEPATH========" + HEADIMAGEPATH);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userJson = obj.toString();
		// The JSON is wrapped into a JavaScript call by PostUserInfo and then run on the WebView
		// by sendUserInfo.
		userJs = AndroidGetJSUtils.PostUserInfo(userJson);
		sendUserInfo();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void sendUserInfo() {
		// Posted so that loadUrl runs on the WebView's thread with the value of userJs at that
		// moment.
		BaseApplication.webview.post(new Runnable() {
			public void run() {
				BaseApplication.webview.loadUrl(userJs);
			}
		});
	}
	/**
	 * 发送照片Base64
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void sendBase64() {
		// Copied to a final local so the runnable sends the payload present at posting time, even
		// if a later capture replaces the field first.
		final String uploadBase64 = this.uploadBase64;
		BaseApplication.webview.post(new Runnable() {
			public void run() {
				// The WebView is checked again inside the runnable, and any exception from loadUrl
				// is printed instead of crashing.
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
	 * 存储用户信息
	 */

	@JavascriptInterface
	public void Web_App_SaveUserInfo(String s) {
		// 接受的记住我信息
		JSONObject obj;
		try {
			// Bad JSON returns before any field or preference changes.
			obj = new JSONObject(s);
			Gson gson = new Gson();
			KLog.e("登陆时接受用户信息并保存"+gson);
			User user = gson.fromJson(obj.toString(), User.class);

			userId = user.getUserId();
			userPassword = user.getUserPassword();
			isRememberAccount = user.getIsRememberAccount();

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// "0" clears the saved credentials, "1" saves the parsed id and password, and any other
		// value, including null, leaves storage untouched.
		if ("0".equals(isRememberAccount)) {
			RegexCheckUtil.savePassword(mContext, "","");
		} else if ("1".equals(isRememberAccount)) {
			RegexCheckUtil.savePassword(mContext, userId, userPassword);
		}
	}
	/*****************************************
	 * 照相方法
	 **********************************************/
	@JavascriptInterface
	public void Web_App_Material_Upload(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			KLog.e("json====="+json);
			// All nine keys must be present and non-null for the signer names and titles to
			// change; otherwise earlier values, or the "test" defaults, stay.
			if (!json.isNull("img_usetype")&&!json.isNull("Name_07")&&!json.isNull("IDType_Number_07")
					&&!json.isNull("PolicyID_Local")&&!json.isNull("SPPID")&&!json.isNull("title_07")
					&&!json.isNull("Name_08")&&!json.isNull("IDType_Number_08")&&!json.isNull("title_08")) {
				SPPID = json.getString("SPPID");
				PolicyID_Local = json.getString("PolicyID_Local");
				img_usetype = json.getString("img_usetype");				
				Name_08 = json.getString("Name_08");
				IDType_Number_08 = json.getString("IDType_Number_08");							
				title_08 = json.getString("title_08");				
				Name_07 = json.getString("Name_07");
				IDType_Number_07 = json.getString("IDType_Number_07");
				title_07 = json.getString("title_07");				
			}
           
			// The three core keys are read on their own, so a request that sends only these still
			// selects the type and the policy.
			if (!json.isNull("SPPID")&&!json.isNull("PolicyID_Local")&&!json.isNull("img_usetype")) {
				SPPID = json.getString("SPPID");
				PolicyID_Local = json.getString("PolicyID_Local");
				img_usetype = json.getString("img_usetype");		
							
			}
			// The dispatch below runs on img_usetype even when neither block matched, so a stale
			// type from an earlier call is used; an unknown code does nothing.
			if (img_usetype.equals("01_01")) {
				// 手持身份证正面
				if(api == null){
					// Only "01_01" also makes sure the api exists before the upload; the other
					// photo codes do not touch it.
					init_api();
				}
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("01_02")) {
				// 手持身份证反面
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("02_01")) {
				// 身份证正面
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("02_02")) {
				// 身份证反面
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("04")) {
				// 证件持有人头像照
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("06")) {
				// 填写信息
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("05")) {
				// 全家福
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("03_01")) {
				// 银行卡正面
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("03_02")) {
				// 银行卡反面
				UpLoadImageUtil.userHeadUpload(activity,1,img_usetype,SPPID,PolicyID_Local);
			} else if (img_usetype.equals("07")) {
				// 个人签名
				// 初始化的时候已经生成
				if (api == null) {
						init_api();						
						KLog.e("初始化");
					   
				   }
						
				try {
					api.showInputDialog(20);
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}

				
			} else if (img_usetype.equals("08")) {
				// 法人签名
				if (api == null) {
						init_api();						
						KLog.e("初始化");
					   
				   }
				// 初始化的时候已经生成
				try {
					api.showInputDialog(21);
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}
			} else if (img_usetype.equals("09")) {
				// 批注
				// 初始化的时候已经生成
				if (api == null) {
						init_api();						
				   }
						

				try {
					api.showInputDialog(30);
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}
			} else if (img_usetype.equals("11")) {
				// 第二联
				// 初始化
				if (api == null) {				 
					 init_api();							 
				}
				// 签批板第二联拍照
				try {
					// 503 is the photo object registered last but one in init_api; "12" below uses
					// 513 in the same way.
					api.takePicture(503);
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				}
			} else if (img_usetype.equals("12")) {
				// 第三联
				// 初始化
				if (api == null) {				
					init_api();
				}
				// 签批板第三联拍照
				try {
					api.takePicture(513);
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				}
			} else if (img_usetype.equals("10")) {
				// 提交的时候  给服务器端传：需要是一个JSON{"MaterialTypeID"：10  "Base64String":{}}字符串
				KLog.e("提交");
				if (api == null) {
					init_api();
				}
				try {
					// When the api reports it is not ready, nothing is sent and no message is
					// shown.
					if (api.isReadyToUpload()) {				
						// The datagram is parsed as JSON and nested under "Base64String" next to
						// MaterialTypeID "10"; a parse failure falls to the outer JSONException
						// handler.
						String str = (String)api.getUploadDataGram();
						JSONObject Base64String = new JSONObject(str);
						Log.d("STR", str);
						JSONObject base64 = new JSONObject();
						try {
							base64.put("MaterialTypeID", img_usetype);
							base64.put("Base64String", Base64String);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String st = base64.toString();
						Log.w("XSS", st);
						uploadBase64 = AndroidGetJSUtils.Upload_Success(st);
						
						// 保存数据库
						savePicInfo();
						
						// A non-empty payload resets and rebuilds the api so the next document
						// starts from empty objects; the payload itself lives in uploadBase64, so
						// this does not change what sendBase64 sends.
						if (!uploadBase64.equals("")) {						
							api.reset();
							init_api();
						}
						sendBase64();
						Log.w("XSS", "SEND");
					}
				} catch (ConfigNotFoundException e) {
					// Each of the three library errors shows the same toast asking for all
					// signatures to be signed.
					Toast.makeText(activity, "请签署所有签名", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (SignatureNotGeneratedException e) {
					Toast.makeText(activity, "请签署所有签名", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (BadFormatException e) {
					Toast.makeText(activity, "请签署所有签名", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} 
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}	
	
	
	public void init_api() {
		
		// Replaces any earlier instance; every object below is registered on this new api.
		api = new SignatureAPI(activity, null, "999999");

		// 测试模板
		resourceByte = activity.getResources().openRawResource(R.raw.test);

		try {
			// The array is sized with available() and filled by a single read of the raw resource
			// "test", then the stream is closed.
			bTemplate = new byte[resourceByte.available()];
			resourceByte.read(bTemplate);
			resourceByte.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// Each step below has its own catch, so a failure skips only that one object and setup
			// goes on.
			api.setTemplate(11, bTemplate, "12 3123", "1130");

		} catch (WrongContextIdException e1) {
			e1.printStackTrace();
		} catch (DataFormErrorException e1) {
			e1.printStackTrace();
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}

		// 开始添加SignObj
		SignRule rule;
		SignatureObj obj;
		PhotoObj photoObj;
		MediaObj media_audio;

		/**
		 * 电子签名
		 */
		// 电子签名 batchID=20
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
		// Keyword rule: the signature is placed to the right of the keyword "经办人" in the template.
		rule.setKWRule(new SignRule.KWRule("经办人", SignRule.KWRule.SigAlignMethod.to_right_of_keyword, 10, 1));
		try {
			// Title and last argument come from the signer fields; with the defaults (empty
			// title_07, Name_07 "test") the title is "test签名" and the last argument is 4 + 4 - 1 =
			// 7.
			obj = new SignatureObj(20, rule, title_07 + Name_07 + "签名", 4,Name_07.length()+4-1);

			// Dialog size 800x480 and signature size 150x75 for batch 20; the listener below
			// scales results to the same 150x75.
			obj.single_dialog_width = 800;
			obj.single_dialog_height = 480;

			obj.single_width = 150;
			obj.single_height = 75;

			obj.nessesary = false;
			obj.penColor = Color.BLACK;
			obj.IsTSS = false;
			obj.Signer = new Signer(Name_07, IDType_Number_07);

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		///////////////////

		// 电子签名 batchId=21
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
		// Batch 21 is placed by fixed coordinates in "dp" rather than by a keyword.
		rule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 1, "dp"));
		try {
			obj = new SignatureObj(21, rule, title_08 + Name_08 + "签名", 4,Name_08.length()+4-1);

			obj.single_width = 150;
			obj.single_height = 75;

			obj.nessesary = false;
			obj.Signer = new Signer(Name_08, IDType_Number_08);

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		///////////////////

		// 电子签名 batchID=22
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
		// Batch 22 takes its placement from the server-side rule selected by "1125".
		rule.setServerConfigRule("1125");

		try {
			obj = new SignatureObj(22, rule, "签字板3", 1, 2);

			obj.single_width = 200;
			obj.single_height = 160;

			obj.nessesary = false;
			obj.IsTSS = false; // true：时间戳 ；false:不加时间戳
			obj.Signer = new Signer(Name_07, IDType_Number_07);

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 电子签名 batchID=23
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
		rule.setKWRule(new SignRule.KWRule("申请人/经办人", SignRule.KWRule.SigAlignMethod.to_right_of_keyword, 10, 1));
		try {
			obj = new SignatureObj(23, rule, "签字板3", 1, 2);

			obj.IsTSS = false;
			obj.nessesary = false;
			obj.Signer = new Signer(Name_07, IDType_Number_07);

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		/**
		 * 批注
		 */
		// 批注 batchId=30
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
		rule.setKWRule(new SignRule.KWRule("申请人", SignRule.KWRule.SigAlignMethod.overlap, 10, 1));
		try {
			// Annotation objects take a text and use the mass_word settings below to lay out the
			// handwritten words.
			obj = new SignatureObj(30, rule, "批注内容批注内容批注内容");

			obj.single_width = 150;
			obj.single_height = 75;

			obj.nessesary = false;
			obj.Signer = new Signer(Name_07, IDType_Number_07);
			obj.mass_words_in_single_line = 12;
			obj.mass_word_height = 35;
			obj.mass_word_width = 35;

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// batchId=31
		rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
		rule.setKWRule(new SignRule.KWRule("申请人", SignRule.KWRule.SigAlignMethod.overlap, 10, 1));
		try {
			obj = new SignatureObj(31, rule, "批注内容批注内容批注内容。");

			obj.nessesary = false;
			obj.Signer = new Signer(Name_07, IDType_Number_07);
			obj.mass_words_in_single_line = 12;
			obj.mass_word_height = 35;
			obj.mass_word_width = 35;

			try {
				api.addSignatureObj(obj);
			} catch (WrongContextIdException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		/**
		 * 照片
		 */

		// 身份证正面 500
		photoObj = new PhotoObj(500, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;
		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 身份证反面 501
		photoObj = new PhotoObj(501, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;
		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 第二联拍照 510
		photoObj = new PhotoObj(510, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 第三联拍照 511
		photoObj = new PhotoObj(511, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 身份证正反面合体 520
		photoObj = new PhotoObj(520, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 全家福 565
		photoObj = new PhotoObj(565, true);
		// The 565 and 535 objects use 1280x1024, the size onDataSaved also scales "05" and "06"
		// images to.
		photoObj.heightPx = 1024;
		photoObj.widthPx = 1280;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 普通相机拍照 535
		photoObj = new PhotoObj(535, true);
		photoObj.heightPx = 1024;
		photoObj.widthPx = 1280;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 银行卡正面 521
		photoObj = new PhotoObj(521, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;
		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 银行卡反面 522
		photoObj = new PhotoObj(522, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;
		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 502
		photoObj = new PhotoObj(502, true);
		// 502 and 512 are 500x500 and set no effect.
		photoObj.heightPx = 500;
		photoObj.widthPx = 500;
		photoObj.cancelable = true;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 512
		photoObj = new PhotoObj(512, true);
		photoObj.heightPx = 500;
		photoObj.widthPx = 500;
		photoObj.cancelable = true;

		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		/**
		 * 第二联拍照
		 */

		photoObj = new PhotoObj(503, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;

		try {
			api.addPhotoObj(photoObj);

		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		/**
		 * 第三联拍照
		 */

		photoObj = new PhotoObj(513, true);
		photoObj.heightPx = 720;
		photoObj.widthPx = 960;
		photoObj.cancelable = true;
		photoObj.effect = PhotoObj.Effect.mono;
		try {
			api.addPhotoObj(photoObj);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}
		/**
		 * 录音
		 */
		media_audio = new MediaObj(51, true);
		media_audio.setMediaType("audio");
		media_audio.setMediaFormat("3gp");
		media_audio.setMaxDuration(10);

		try {
			api.addMediaObj(media_audio);
		} catch (WrongContextIdException e) {
			e.printStackTrace();
		} catch (BadFormatException e) {
			e.printStackTrace();
		}

		// 添加完成后提交
		api.commit();

		api.setOnSignatureResultListener(new OnSignatureResultListener() {
			@Override
			public void onSignatureResult(int data_type, Bitmap signature) {
				// Each signature is scaled to exactly 150x75, whatever its captured size.
				Bitmap bitmap = zoomImg(signature, 150, 75);		
				
				Log.d("HEIHEI", bitmap.getWidth()+"");
				Log.d("HEIHEI", bitmap.getHeight()+"");
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);		
				// Base64.DEFAULT inserts line breaks into the output, and JSONObject escapes them
				// when the payload is serialized.
				String bs = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
						
				JSONObject base64 = new JSONObject();
				try {
					// Tagged with the type the page requested last, for example "07" or "08".
					base64.put("MaterialTypeID", img_usetype);
					base64.put("Base64String", bs);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				String st = base64.toString();
				
				uploadBase64 = AndroidGetJSUtils.Upload_Success(st);

				// The record is saved before the send, and only a non-empty JavaScript string is
				// posted to the page.
				savePicInfo();

				if (!uploadBase64.equals("")) {
					sendBase64();
				}
			}

			@Override
			public void onDialogCancel(int data_type) {
				Log.e("XSS", "onDialogCancel");
			}

			@Override
			public void onDialogDismiss(int data_type) {
				Log.e("XSS", "onDialogDismiss");
			}

			@Override
			public void onSignTrack(int index, String track) {
				Log.e("XSS", track);
			}

			@Override
			public void onBufferSaved(boolean saveRes) {

			}

			@Override
			public void onDataDeleted(int data_type, boolean deleteRes) {

			}

			@Override
			public void onLowMemory() {

			}
		});

		// 拍照、录音数据保存回调
		api.setRecordStatusListener(new RecordStatusListener() {

			@Override
			public void onStartRecording(int data_type) {

			}

			@Override
			public void onPermissionDenied(int data_type) {

			}

			@Override
			public void onStopRecording(int data_type) {

			}

			@Override
			public void onDataSaved(int data_type, Object data, BioType type) {
				Log.d("TEST","onDataSaved");
				// The raw bytes are Base64-encoded and then decoded back into a Bitmap;
				// decodeByteArray returns null for bytes that are not an image, and b.getWidth
				// would then throw.
				String s = Base64.encodeToString((byte[]) data, Base64.DEFAULT);
				Bitmap b = base64ToBitmap(s);
				Bitmap bitmap;
				// "05" and "06" are stretched to 1280x1024; every other type goes through
				// UpLoadImageUtil.comp at its own size.
				if(img_usetype.equals("05") || img_usetype.equals("06")){
					bitmap = zoomImg(b, 1280, 1024);		
					Log.d("III", bitmap.getWidth()+"");
					Log.d("III", bitmap.getHeight()+"");
				}else{
					bitmap = UpLoadImageUtil.comp(b,b.getWidth(),b.getHeight(),img_usetype);
					Log.d("III", bitmap.getWidth()+"");
					Log.d("III", bitmap.getHeight()+"");
				}	
				
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);		
				String bs = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				
				JSONObject base64 = new JSONObject();
				try {
					base64.put("MaterialTypeID", img_usetype);
					base64.put("Base64String", bs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String st = base64.toString();
				uploadBase64 = AndroidGetJSUtils.Upload_Success(st);

				// 保存数据库
				savePicInfo();

				if (!uploadBase64.equals("")) {
					sendBase64();
				}

			}

			@Override
			public void onGeoRequestTimeout(int data_type, int timeout_seconds) {

			}

			@Override
			public void onGeoObtained(int data_type, int geo_accuracy, Location location) {

			}

			@Override
			public void onGeoProviderDisabled(int data_type, int disable_action, String provider) {

			}

		});
	}
	
	/**
	 * 保存数据库：在后台线程记下这次结果
	 */
	private void savePicInfo() {
		// The four fields are copied before the thread starts, so a later request that changes
		// them cannot alter this row.
		final String picSppid = SPPID, picPolicyid = PolicyID_Local, picData = uploadBase64, picType = img_usetype;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PicInfoDatabase db = new PicInfoDatabase(mContext);
				// createTable runs before insert so the first save also works on a fresh database.
				db.createTable();
				PicInfo picInfo = new PicInfo();
				picInfo.setSppid(picSppid);
				picInfo.setPolicyid(picPolicyid);
				picInfo.setData(picData);
				picInfo.setType(picType);
				picInfo.setCreatetime(getCurrentTime());
				db.insert(picInfo);
			}
		}).start();
	}
	
	public static String getCurrentTime(){
		// A new formatter on each call, since SimpleDateFormat is not thread-safe and this runs on
		// worker threads; the time uses the device's default time zone.
		SimpleDateFormat   f   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
        Date date = new Date();  
        return f.format(date); 
	}
	
	
	public static Bitmap base64ToBitmap(String base64Data) {
        // Invalid Base64 throws IllegalArgumentException, and bytes that are not an image yield
        // null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
}
	
	public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
	   
		
	   // 获得图片的宽高
	   int width = bm.getWidth();
	   int height = bm.getHeight();
	   // 计算缩放比例
	   float scaleWidth = ((float) newWidth)/ width;
	   float scaleHeight = ((float) newHeight)/ height;
	   // 取得想要缩放的matrix参数
	   Matrix matrix = new Matrix();
	   matrix.postScale(scaleWidth, scaleHeight);
	   // 得到新的图片
	   Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	   return newbm;
	}
}
