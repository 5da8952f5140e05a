/*
 * Endpoint constants for the remote service: one base address and relative path names that BDApi
 * appends to it to build each request URL. Paths have no leading slash because the base ends with
 * one. PUBLIC_AUTHORIZE_SHARE_URI is shaped differently, with a leading slash and a trailing "?".
 * Appending it to LX_API_HOST would give a doubled slash, and it expects a query string to follow.
 */
package com.lx.bd.api.remote;

/**
 * These are static final String compile-time constants, so javac copies their values into each
 * class that reads them. After editing one, rebuild every class that uses it.
 */
public class Lx_URI {
	/**
	 * 接口总链接
	 */
	public final static String LX_API_HOST ="http://service.example/api/appservice/";

	/**
	 * 获取token
	 */
	public final static String PUBLIC_AUTHORIZE_GETTOKEN_URI = "gettoken";
	/**
	 * 注册接口
	 */
	public final static String PUBLIC_AUTHORIZE_USERREGISTER_URI = "regist";
	/**
	 * 请求验证码
	 */
	public final static String PUBLIC_AUTHORIZE_USERSECURITYCODE_URI = "RequestIdentifyingCode";
	/**
	 * 用户登录
	 */
	public final static String PUBLIC_AUTHORIZE_LOGIN_URI = "login";
	/**
	 * 重设密码
	 */
	public final static String PUBLIC_AUTHORIZE_RESETPASSWORD_URI = "ResetPwd";
	/**
	 * 分享链接
	 */
	public final static String PUBLIC_AUTHORIZE_SHARE_URI = "/apis/sharelink?";
	/**
	 * 图片上传
	 */
	public final static String PUBLIC_AUTHORIZE_USERHEADUPLOAD_URI = "UploadImg";
    /**
     * 上传报错日志
     */
	public final static String PUBLIC_AUTHORIZE_ERRORUPLOAD_URI = "Appcrash_Report";

	/**
	 * 上传通讯录
	 */
	public final static String PUBLIC_AUTHORIZE_MobList_URI = "Customer_UpLoadMobLst";
	/**
	 * 获取专属分组
	 */
	public final static String PUBLIC_AUTHORIZE_PACKETINFO_URI = "ServicePeopleOrAgent_DownLoadGroupInfo";
	/**
	 * 获取用户列表
	 */
	public final static String PUBLIC_AUTHORIZE_STUDENTLIST_URI = "ServicePeopleOrAgent_DownLoadStudentLst";
	/**
	 * 查询用户信息
	 */
	public final static String PUBLIC_AUTHORIZE_STUDENTINFO_URI = "ServicePeopleOrAgent_Student_Search";
	/**
	 * 通过uid的到用户信息
	 */
	public final static String PUBLIC_AUTHORIZE_TOUIDSTUDENTINFO_URI = "GetUserInfoByUID";
	/**
	 * 发送广播
	 */
	public final static String PUBLIC_AUTHORIZE_TOGROUPINFO_URI = "ServicePeopleOrAgent_SendGroupMsg";
}
