/*
 * Static request helpers for the remote service. Each sending method joins the shared host from
 * Lx_URI with its own path, wraps the caller's JSON text in a UTF-8 StringEntity and passes both
 * to ApiHttpClient along with the caller's handler. The reply reaches the caller only through that
 * AsyncHttpResponseHandler, and every method returns at once. getPacketInfo is the only GET and
 * has no body. getToken goes through ApiHttpClient.postGetToken, and the remaining request methods
 * use ApiHttpClient.post.
 */
package com.lx.bd.api.remote;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lx.bd.api.ApiHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

public class BDApi {

	public static void checkUpdate(AsyncHttpResponseHandler mHandler) {
	}

	public static void uploadLog(String msg, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("app", "1");
		params.put("msg", msg);
	}

	/**
	 * Token requests go through postGetToken rather than post, so any handling specific to token
	 * calls lives there in ApiHttpClient.
	 */
	public static void getToken(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {// get一个token
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_GETTOKEN_URI;
		// The "utf-8" charset encodes the JSON text as UTF-8 bytes, so non-ASCII names and
		// messages arrive intact. A null jsonParams is rejected by the StringEntity constructor
		// before any request starts.
		ApiHttpClient.postGetToken(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}

	/**
	 * LX_API_HOST ends with a slash and the path constants have none at the front, so plain
	 * concatenation gives host + "regist" with exactly one separator.
	 */
	public static void register(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_USERREGISTER_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}

	public static void getSecurityCode(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_USERSECURITYCODE_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}

	public static void login(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_LOGIN_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	public static void resetPassword(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_RESETPASSWORD_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	/**
	 * The image goes as a JSON request body like the other calls, not as a multipart form, so
	 * whatever carries the picture must already be inside jsonParams.
	 */
	public static void upLoadImage(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_USERHEADUPLOAD_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	public static void upLoadError(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_ERRORUPLOAD_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	public static void upLoadMobList(Context mContext,String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_MobList_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	/**
	 * This request sends no parameters at all. Nothing here tells the server which account is
	 * asking, beyond what ApiHttpClient adds for every request.
	 */
	public static void getPacketInfo(Context mContext, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_PACKETINFO_URI;
		ApiHttpClient.get(mContext,url, mHandler);
	}
	
	/**
	 * The student list, student search and lookup-by-uid calls differ only in path constant. Each
	 * posts the caller's JSON unchanged, so the request fields are set entirely by the caller.
	 */
	public static void getStudentList(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_STUDENTLIST_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	public static void getStudentInfo(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_STUDENTINFO_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	public static void toUidGetStudent(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_TOUIDSTUDENTINFO_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
	/**
	 * Posts a message to a group. The target group and the message text must both be carried in
	 * jsonParams.
	 */
	public static void sendGroupInfo(Context mContext, String jsonParams, AsyncHttpResponseHandler mHandler) {
		String url = Lx_URI.LX_API_HOST+Lx_URI.PUBLIC_AUTHORIZE_TOGROUPINFO_URI;
		ApiHttpClient.post(mContext,url, new StringEntity(jsonParams, "utf-8"), mHandler);
	}
}
