package com.lx.bd;

import com.lx.bd.base.BaseApplication;

/**
 * 全局应用程序类
 */
public class AppContext extends BaseApplication {

    /** 正在上传背景图 */
    public static boolean sendBackGroundImage = false;
    /** 正在上传头像 */
    public static boolean sendHeadImage = false;
    /** 头像上传成功 */
    public static boolean sendHeadImageSuccess = false;
    /** 客服有未读消息 */
    public static boolean isMessageToRead = false;
    /** 新闻模式收到消息 */
    public static boolean isUnReadChatMessage = false;
    /** 老师模式收到消息 */
    public static boolean isUnReadChat = false;
}
