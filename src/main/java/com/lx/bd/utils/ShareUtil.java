/*
 * Builds ShareSDK share parameters from a ShareModel for several platforms and shows the outcome
 * to the user. Each share method ignores a null model; otherwise it fills a Platform.ShareParams,
 * looks the platform up by name, registers this object as listener and starts the share. ShareSDK
 * then calls onComplete, onError or onCancel. Each of these packs a status code (1, 2 or 3) into
 * arg1 and the action into arg2, then hands the message to UIHandler with this object as callback.
 * handleMessage then picks the dialog text and, on failure, forwards the error text to
 * CrashHandler.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lx.bd.entity.ShareModel;
import com.lx.bd.ui.widget.CustomDialog;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 *
 * @Description 分享
 *
 */
public class ShareUtil implements PlatformActionListener, Handler.Callback {
	/**
	 * Held from the constructor and used by handleMessage as the owner of each result dialog.
	 */
	private Context mContext;

	public ShareUtil(Context context) {
		this.mContext = context;
		// ShareSDK is initialised for every new instance, before any of its share methods can run.
		ShareSDK.initSDK(mContext);
	}

	// 微信分享
	public void setWeChatShare(ShareModel shareModel) {
		// A null model is ignored here and in every other share method, with no callback and no
		// dialog.
		if (shareModel != null) {
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setShareType(1);
			wechat.setShareType(4);
            wechat.setTitle(shareModel.getTitle());
			wechat.setText(shareModel.getText());
			wechat.setUrl(shareModel.getUrl());
			wechat.setImageUrl(shareModel.getImageUrl());
			// The platform is found by its string name, and the listener must be set before share
			// so the outcome reaches this object's onComplete, onError or onCancel.
			Platform plat = ShareSDK.getPlatform("Wechat");
			plat.setPlatformActionListener(this);
			plat.share(wechat);
		}
	}


	// 微信分享文本内容
	public void setWeChatShareText(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setShareType(1);
			wechat.setText(shareModel.getTitle());
			wechat.setTitle(shareModel.getText());
			Platform plat = ShareSDK.getPlatform("Wechat");
			plat.setPlatformActionListener(this);
			plat.share(wechat);
		}
	}


	// 微信朋友圈分享
	public void setWechatMomentsShare(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setShareType(4);
            wechat.setTitle(shareModel.getTitle());
			wechat.setText(shareModel.getText());
            wechat.setUrl(shareModel.getUrl());
            wechat.setImageUrl(shareModel.getImageUrl());
            // Moments is looked up through the platform class's NAME constant instead of a literal
            // name.
            Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
			plat.setPlatformActionListener(this);
			plat.share(wechat);
		}
	}

	// 微信朋友圈分享文本
	public void setWeChatMomentsShareText(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setShareType(1);
			wechat.setText(shareModel.getTitle());
			wechat.setTitle(shareModel.getText());
			Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
			plat.setPlatformActionListener(this);
			plat.share(wechat);
		}
	}

	// 新浪分享
	public void setSinaShare(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams sina = new Platform.ShareParams();
			sina.setShareType(1);
			sina.setShareType(4);
			sina.setTitle(shareModel.getTitle());
			// Title, text and link are joined with no separator, so title "Hi", text "there" and
			// link "u" give "Hithereu"; a null part becomes the word null by Java string
			// concatenation.
			sina.setText(shareModel.getTitle() +
					shareModel.getText() +
					shareModel.getUrl());
			sina.setImageUrl(shareModel.getImageUrl());
            Platform plat = ShareSDK.getPlatform("SinaWeibo");
			plat.setPlatformActionListener(this);
			plat.share(sina);
		}
	}

	// 新浪分享
	public void setSinaShareText(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams sina = new Platform.ShareParams();
			// Same joined text and image as setSinaShare, but no title and no share type are set.
			sina.setText(shareModel.getTitle() +
					shareModel.getText() +
					shareModel.getUrl());
			sina.setImageUrl(shareModel.getImageUrl());
            Platform plat = ShareSDK.getPlatform("SinaWeibo");
            plat.setPlatformActionListener(this);
			plat.share(sina);
		}
	}

	/**
	 * qq空间分享
	 */
	public void setQQsapce(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams qqSpace = new Platform.ShareParams();
			qqSpace.setTitleUrl(shareModel.getUrl()); // 标题的超链接
			qqSpace.setTitle(shareModel.getTitle()); // 标题
			qqSpace.setText(shareModel.getText()); // text

			// A fixed site name, with the site link reusing the model's link that the title also
			// points to.
			qqSpace.setSite("云帆");
			qqSpace.setSiteUrl(shareModel.getUrl());

			Platform plat = ShareSDK.getPlatform("QZone");
			plat.setPlatformActionListener(this);
			plat.share(qqSpace);
		}
	}

	/**
	 * qq空间分享
	 */
	public void setQQsapceText(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams qqSpace = new Platform.ShareParams();
			qqSpace.setTitleUrl(shareModel.getUrl()); // 标题的超链接
			qqSpace.setTitle(shareModel.getText()); // 标题
			qqSpace.setText(shareModel.getTitle()); // text

			qqSpace.setSite("云帆");
			qqSpace.setSiteUrl(shareModel.getUrl());

			Platform plat = ShareSDK.getPlatform("QZone");
			plat.setPlatformActionListener(this);
			plat.share(qqSpace);
		}
	}

	/**
	 * QQ分享
	 */
	public void setQQFriend(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams qqFriend = new Platform.ShareParams();
			// QQ gets the model's link as title link plus the image, but none of the site fields
			// that QZone gets.
			qqFriend.setTitleUrl(shareModel.getUrl()); // 标题的超链接
			qqFriend.setTitle(shareModel.getText()); // 标题
			qqFriend.setText(shareModel.getTitle()); // text
			qqFriend.setImageUrl(shareModel.getImageUrl());
			Platform plat = ShareSDK.getPlatform("QQ");
			plat.setPlatformActionListener(this);
			plat.share(qqFriend);
		}
	}

	//短信分享
	public void setShoreMessageShare(ShareModel shareModel) {
		if (shareModel != null) {
			Platform.ShareParams shortMessage = new Platform.ShareParams();
			shortMessage.setAddress("");
			shortMessage.setTitle("");
			// The message body is the title followed directly by the link, so "Hi" and "u" give
			// "Hiu".
			shortMessage.setText(shareModel.getTitle() +
                    shareModel.getUrl());
			shortMessage.setImageUrl(shareModel.getImageUrl());
			shortMessage.setUrl(shareModel.getUrl());
			Platform plat = ShareSDK.getPlatform(ShortMessage.NAME);
			plat.setPlatformActionListener(this);
			plat.share(shortMessage);
		}
	}

	/**
	 * Status 1 marks success; the platform goes in obj and the action code in arg2, and
	 * handleMessage reads neither.
	 */
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		Log.e("-----onComplete------", "----onComplete-------" + action);

		// Passing this as the callback sends the message to this object's handleMessage.
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Log.e(t.getStackTrace() + "-----onError------", t.toString() + "----onError-------" + action);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// obj holds the Throwable here, which the failure branch of handleMessage turns into text
		// for CrashHandler.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		// Status 3 marks a cancelled share.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		Log.e("-----onCancel------", "----onError-------" + action);
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Chooses the dialog text from arg1 alone; a code other than 1, 2 or 3 shows nothing.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
			case 1: {
				//成功
				CustomDialog.showErrorMsgDialog(mContext,"分享成功");

			}
			break;
			case 2: {
//						失败
				CustomDialog.showErrorMsgDialog(mContext, "分享失败");
				CrashHandler.getInstance().sendException("分享失败: " +msg.obj.toString());
			}
			break;
			case 3: {
				//取消
				CustomDialog.showErrorMsgDialog(mContext, "分享取消");
			}
			break;
			default:
				break;
		}
		return false;
	}
}
