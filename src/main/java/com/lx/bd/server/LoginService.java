/*
 * Refreshes the login in the background each time the service is started. A signed token request
 * goes out first, and on HTTP 200 the "result" object is parsed into a Result and stored. Then the
 * "expire" preference is loaded into a static countdown that a Timer lowers once a second, and a
 * login request is sent with the stored account and the SHA1 of the stored password. On success
 * the user record is rewritten and the head image is downloaded when its name has changed. Most
 * outcomes end in a "broadcast_getToken" broadcast, and onCreate sends one before any request.
 */
package com.lx.bd.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;

import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.Result;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.utils.DataResultUtils;
import com.lx.bd.utils.DecriptUtils;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.ParamUtils;
import com.lx.bd.utils.RegexCheckUtil;
import com.lx.bd.utils.RequestFailureUtil;
import com.lx.bd.utils.SavePicUtils;
import com.lx.bd.utils.TDevice;
import com.lx.bd.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 类描述：后台进行登陆验证服务
 */
public class LoginService extends Service {
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Seconds left on the token, shared by the timer task, setReduceTime and getPreference; the
	 * task stops lowering it at zero.
	 */
	private static int time;
	private Timer expireTimer;
	private Result result;
	boolean error_flag = false;
	public static final String ACTION = "com.lx.login.service";
	/**
	 * Public switch that onCreate sets to true; if other code sets it false, the next timer tick
	 * cancels the timer and stops the service.
	 */
	public static boolean swich_ser_flag = true;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		swich_ser_flag = true;
		preferences = AppConfig.getSharedPreferences(mContext);
		intentJump();
	
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		intent.getStringExtra("login");
		FreshLogin();
		// Each start command runs a new token request; START_NOT_STICKY keeps the system from
		// restarting the service after killing it.
		return START_NOT_STICKY;
	}

	/**
	 * Each call makes a new Timer whose task runs at once and then every 1000 ms, so a value of
	 * 3600 reaches zero after about an hour of ticks, when the timer cancels itself while the
	 * service keeps running.
	 */
	private void ReduceTime(int mtime) {
		time = mtime;
		expireTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				if (!swich_ser_flag) {
					if (expireTimer != null) {
						expireTimer.cancel();
					}
					stopSelf();

				} else {
					if (time > 0) {
						time--;
						
					} else {
						expireTimer.cancel();
					}

				}

			}
		};

		expireTimer.schedule(task, 0, 1000);

	}

	private void FreshLogin() {
		// 请求网络获取token验证 登录新服务器

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", ParamUtils.getSignature());

		} catch (JSONException e) {
			TLog.error("LoginServerinitData---");
		}
		TLog.error("signature----------" + jsonObject.toString());
		BDApi.getToken(mContext, jsonObject.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A success callback with any other status code is dropped with no
						// broadcast.
						if (statusCode == 200) {
							String data = new String(responseBody);
							TLog.error("loginServer-----getToken--");
							checkInfo(data);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						TLog.error("MainActivity_getToken_onFailure");
						intentJump();
					}
				});

	}

	private void checkErrorInfo(String reason) {

	}

	private void checkInfo(String data) {

		// The Huanxin login is started whenever EMChat is not logged in, whatever the token
		// response holds.
		if (!EMChat.getInstance().isLoggedIn())
			HuanxinHelper.getInstance().login(mContext);

		try {
			JSONObject dataObject = new JSONObject(data);
			JSONObject infoObject = dataObject.getJSONObject("result");

			Gson gson = new Gson();
			// The parsed Result is local; the field of the same name is not set here.
			Result result = gson.fromJson(infoObject.toString(), Result.class);
			RegexCheckUtil.saveTokenInfo(mContext, result);
			// 新服务器信息存储完毕
			getPreference();
			// Integer.parseInt in getPreference throws NumberFormatException for an empty or
			// non-numeric "expire", and the catch here only takes JSONException.
			ReduceTime(time);
			getUserInfo();
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "------loginServer----checkInfo-");
		}
		// The broadcast goes out after the token and the expire count are stored, so receivers
		// read the new values. If parsing fails, it goes out at once, as on a failed request.
		intentJump();

	}

	/**
	 * The body holds the stored userId, the SHA1 hash of the stored password and the app version
	 * code; success goes to saveUserinfo, and timeout, failure and error messages each just
	 * broadcast.
	 */
	private void getUserInfo() {

		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("useraccount", preferences.getString("userId", ""));
			loginJson.put("pwd",
					DecriptUtils.SHA1(preferences.getString("password", "")));
			loginJson.put("app_localversion_id", TDevice.getVersionCode());

		} catch (JSONException e) {
			TLog.error("LoginServerstartLogin--");
		}
		TLog.error("loginServerJson----" + loginJson.optString("useraccount"));

		BDApi.login(mContext, loginJson.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						saveUserinfo(responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable error) {

						RequestFailureUtil.failureResolve(mContext, response,
								new RequestFailureUtil.ErrorMesCallBack() {

									@Override
									public void timeout() {
										intentJump();
									}

									@Override
									public void failture() {
										intentJump();
									}

									@Override
									public void errorMessage(String reason) {
										intentJump();
									}
								});

					}

	});
	}

	/**
	 * 
	 * 方法描述：保存用户基本信息
	 * 
	 * @param responseBody
	 *
	 */
	private void saveUserinfo(byte[] responseBody) {
		// DataResultUtils picks success or failure from the response body.
		DataResultUtils.resovleDataToCode(mContext, responseBody,
				new DataResultUtils.DataResultListener() {

					@Override
					public void dataResultSuccess(ErrorMessage errorMessage) {
						Gson gson = new Gson();
						UserInfo loginedResult = gson.fromJson(
								errorMessage.getResult(), UserInfo.class);
						// A result that parses to null ends this path without a broadcast.
						if (loginedResult != null) {
							UserDatabase userDatabase = new UserDatabase(
									mContext);
							userDatabase.createTable();
							userDatabase.reset(loginedResult);
							// The image download is asynchronous, so the broadcast below can go
							// out before the image is saved.
							checkHeadImageInfo(loginedResult.getHeadimgurl(),
									errorMessage.getResult_reason());
							intentJump();
						}

					}

					@Override
					public void dataResultFailure(ErrorMessage errorMessage) {
						
							intentJump();
						

					}
				});
	}

	/**
	 * 
	 * 方法描述：与头像做比较
	 * 
	 * @param headimgurl
	 *
	 */
	private void checkHeadImageInfo(String headimgurl, String reason) {

		// Takes the text between the last "/" and the last ".", so ".../img/abc.jpg" gives "abc";
		// the URL must have a "." after its last "/".
		String netName = headimgurl.substring(headimgurl.lastIndexOf("/") + 1,
				headimgurl.lastIndexOf("."));
		TLog.error("netName------" + netName);
		TLog.error("path=================" + preferences.getString("headImageName", ""));
		if (!netName.equals(preferences.getString("headImageName", "")))
			dowloadImage(headimgurl, reason, netName);
	}

	/**
	 * 
	 * 方法描述：下载头像到内存 并且更新本地头像信息
	 * @param netName 
	 * 
	 */

	private void dowloadImage(String netHeadImage, String reason,
			final String netName) {
		// With no stored image path, a folder and a file are made on external storage through
		// SavePicUtils, whose static root and context are set first.
		if (preferences.getString("headImagePath", "").equals("")) {
			String path = "DCIM_baodian";
			String fileName = "temp_photo.jpg";
			// 获取sd卡path
			SavePicUtils.sdName = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			SavePicUtils.mContext = mContext;
			// 在SD上创建目录
			SavePicUtils.createDirOnSDCard(path);
			try {
				SavePicUtils.createFileOnSDCard(fileName, path);
			} catch (IOException e) {
				TLog.error("LoginActivity--dowloadImage--" + e.getMessage());
			}

		}
		TLog.error("filePath---" + preferences.getString("headImagePath", ""));
		KJBitmap kjb = new KJBitmap();
		kjb.saveImage(mContext, netHeadImage,
				preferences.getString("headImagePath", ""), true,
				new HttpCallBack() {

					@Override
					public void onSuccess() {
						// Stores the new name with the path once the image is saved, so later
						// logins with the same name skip the download.
						RegexCheckUtil.saveHeadImageInfo(mContext, netName,
								preferences.getString("headImagePath", ""));
					}
				});
	}

	/**
	 * The broadcast carries no extras.
	 */
	private void intentJump() {
		Intent intent = new Intent("broadcast_getToken");
		sendBroadcast(intent);
	}

	private void deleteUserInfo() {
	}

	public static void setReduceTime(int time) {
		// Writes the same static that a running timer lowers, so the next tick counts down from
		// the new value.
		LoginService.time = time;
	}

	private void createLoadedAlertDialog(String message) {

	}

	private void loginoutChangeInfo() {

	}

	private void getPreference() {

		time = Integer.parseInt(preferences.getString("expire", ""));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops the ticks once the service is gone.
		if (expireTimer != null) {
			expireTimer.cancel();
			expireTimer = null;
		}

	}

}
