/*
 * Shows a bottom share sheet. It inflates share_layout, fills a three-column grid from two
 * parallel resource arrays of names and icons, slides the panel in, and builds one ShareModel from
 * the constructor arguments. A grid tap closes the popup and hands the model to a ShareUtil method
 * chosen by the tapped position. The delay field is shared between the entrance animation and the
 * touch listener, so taps on the dimmed area are ignored until the slide-in ends. Each constructor
 * inflates the view before any helper runs, because every helper looks up children of that view.
 */
package com.lx.bd.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lx.bd.R;
import com.lx.bd.entity.ShareModel;
import com.lx.bd.entity.ShareType;
import com.lx.bd.ui.adapter.ShareTypeAdapter;
import com.lx.bd.utils.ShareUtil;

import java.util.ArrayList;

public class SharePopupWindow extends PopupWindow {
	/**
	 * Static and shared by every instance; setModel reads it only at construction and only for
	 * type "share_app", so it must be assigned before the popup is built.
	 */
	public static String share_app_image_url = "";
	private Context mContext = null;
	/**
	 * Set to 1 while the entrance animation runs and reset to 0 when it ends; the outside-tap
	 * dismissal acts only at 0.
	 */
	private int delay = 0;
	private View view;
	private String share_app = "http://appservice.example/api/appservice/";
	private String type;
	private String infoId;
	private String share_image;
	private String share_app_text = "";
	private ShareUtil shareUtil;
	private ShareModel model;
	private int[] resIds;
	private String share_text = "";
	private String share_title;
	protected ArrayList<ShareType> shareTypes;
	protected String[] nameArray;
	private RecyclerView shareRv;


	/**
	 * For in-app content, infoId becomes the share URL, while the title stays null and the text
	 * stays "".
	 */
	public SharePopupWindow(Context mContext, String type,String infoId,String share_image) {
		super(mContext);
		this.mContext = mContext;
		this.type = type;
		this.infoId = infoId;
		this.share_image = share_image;
		shareUtil = new ShareUtil(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.share_layout, null);
		shareRv = (RecyclerView) view.findViewById(R.id.share_rv);

		setShareType();
		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException here.
		childAnmation((Activity)mContext, R.id.ll_layout);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharePopupWindow.this.dismiss();
			}
		});
		// Must run after the fields above are set, since setModel reads type, infoId and
		// share_image; type must be non-null because it is compared with equals.
		setModel();
		setPopuwindow();
	}

	/**
	 * 外部链接分享
	 */
	public SharePopupWindow(Context mContext, String type,String mUrl, String share_image,String text,String title) {
		super(mContext);
		this.mContext = mContext;
		this.type = type;
		// The external link is kept in infoId, which setModel uses as the share URL.
		this.infoId = mUrl;
		this.share_image = share_image;
		this.share_text = text;
		this.share_title = title;
		shareUtil = new ShareUtil(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.share_layout, null);
		shareRv = (RecyclerView) view.findViewById(R.id.share_rv);

		setShareType();
		childAnmation((Activity)mContext, R.id.ll_layout);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharePopupWindow.this.dismiss();
			}
		});
		setModel();
		setPopuwindow();
	}
	private void setPopuwindow() {

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB4212121);
		this.setBackgroundDrawable(dw);
		// On ACTION_UP, a touch whose y lies above the top of ll_layout closes the popup. For
		// example, with the panel top at 600, a release at y=200 dismisses and one at y=700 does
		// not. Returns true, so every touch is consumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// 点击空白处时，隐藏掉pop窗口
				if (delay == 0) {
					int height = view.findViewById(R.id.ll_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
				}
				return true;
			}
		});
	}
	private void setShareType(){

		// nameArray and resIds are parallel; setGridViewData indexes resIds by name position, so
		// the icon array needs at least as many entries as the name array.
		nameArray = mContext.getResources().getStringArray(R.array.share_name_array);
		//获取分享图标资源id
		TypedArray ar = mContext.getResources().obtainTypedArray(R.array.share_drawable_array);
		int len = ar.length();
		resIds= new int[len];
		for (int i = 0; i < len; i++)
			resIds[i] = ar.getResourceId(i, 0);
		// Recycled only after every id has been copied out, since the TypedArray must not be read
		// after recycle.
		ar.recycle();
		setGridViewData();
	}
	private void setGridViewData() {
		shareTypes = new ArrayList<>();
		for(int i = 0;i<nameArray.length;i++){
			ShareType shareType = new ShareType();
			shareType.setTypeName(nameArray[i]);
			shareType.setTypeImage(resIds[i]);
			shareTypes.add(shareType);
		}
		ShareTypeAdapter shareTypeAdapter = new ShareTypeAdapter(mContext,shareTypes);
		// Three columns, so six share targets lay out as two rows.
		shareRv.setLayoutManager(new GridLayoutManager(mContext,3));
		shareRv.addItemDecoration(new DividerGridItemDecoration(shareRv.getContext()));
		shareRv.setAdapter(shareTypeAdapter);
		shareTypeAdapter.setOnItemClickListener(new ShareTypeAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// The popup closes first, then the adapter position goes straight to jumpToType,
				// so the order of the resource arrays must match the switch cases 0 to 5.
				dismiss();
				jumpToType(postion);
			}
		});


	}

	private void setModel() {
		model = new ShareModel();
		// "share_app" shares the app itself, with a title from string resources, the static image
		// URL and the fixed share_app URL. Every other type uses the constructor's title, text,
		// URL and image.
		if(type.equals("share_app")){
			model.setTitle(mContext.getResources().getString(R.string.share_title));
			model.setText(share_app_text);
			model.setImageUrl(share_app_image_url);
			model.setUrl(share_app);
		}else{
			model.setTitle(share_title);
			model.setText(share_text);
			model.setUrl(infoId);
			model.setImageUrl(share_image);
		}
	}

	private void childAnmation(final Activity mContext, int id) {

		Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_bottom_menu_in);
		View viewx = view.findViewById(id);
		// delay is 1 from here until onAnimationEnd, so outside taps cannot dismiss the panel
		// mid-slide.
		if (delay == 0) {
			delay = 1;
			viewx.startAnimation(mAnimation);
		}
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				delay = 0;
			}
		});
	}



	/**
	 * Cases 0 and 1 take the text-only variant only when both text and URL are empty; cases 2 and
	 * 3 look only at the text; 4 and 5 always share the full model; other positions do nothing.
	 * For example, text "" with a non-empty URL goes to setWechatMomentsShare in case 0.
	 */
	private void jumpToType(int position) {
		switch (position) {
			case 0:// 微信朋友圈分享
				if(model.getText().equals("") && model.getUrl().equals("")){
					shareUtil.setWeChatMomentsShareText(model);
				}else{
					shareUtil.setWechatMomentsShare(model);
				}
				break;
			case 1:// 微信好友分享
				if(model.getText().equals("") && model.getUrl().equals("")){
					shareUtil.setWeChatShareText(model);
					Log.d("CS","这是微信纯文本分享");
				}else{
					shareUtil.setWeChatShare(model);
				}
				break;
			case 2:// 新浪微博分享
				if(model.getText().equals("")){
					shareUtil.setSinaShareText(model);
				}else{
					shareUtil.setSinaShare(model);
				}
				break;
			case 3:// QQ空间的分享
				if(model.getText().equals("")){
					shareUtil.setQQsapceText(model);
				}else{
					shareUtil.setQQsapce(model);
				}
				break;
			case 4:// QQ好友的分享
				shareUtil.setQQFriend(model);
				break;
			case 5:// 短信的分享
				shareUtil.setShoreMessageShare(model);
				break;
			default:
				break;
		}

	}

}
