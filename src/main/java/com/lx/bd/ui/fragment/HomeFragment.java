/*
 * Hosts the main WebView and stores it in the static BaseApplication.webview, so the static
 * helpers here can push JavaScript into it. onCreateView registers for EventBus events and runs
 * showWebView. showWebView sets up the view, the JavaScript interface, the loading dialogs and a
 * WebViewClient, then loads the sign-in page. The client keeps own pages in this view, hands tel:
 * and sms: links to the system, and opens other sites in PublicWebActivity. Chat events and upload
 * callbacks respond by loading script URLs built by AndroidGetJSUtils into the same view.
 */
package com.lx.bd.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.base.BaseFragment;
import com.lx.bd.entity.EventChatMessage;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.PublicWebActivity;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.utils.AndroidGetJSUtils;
import com.lx.bd.utils.SubmitLodingUtils;
import com.lx.bd.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

// 首界面

public class HomeFragment extends BaseFragment {


    /**
     * Holds the last resource URL the page loaded, written by getUrl on each onLoadResource call.
     */
    public static String str_url;

    /**
     * The start page. Its host is one of the two hosts that isOwnPage accepts.
     */
    private static final String main = "http://web.signin.example/BaoDaoWei/BaoDaoWeiLogin.html";// 首页地址

    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private ArrayList<String> loadHistoryUrls;
    private static final String TAG = "HomeFragment";

    private View root;
    private ImageView spaceshipImage;
    private TextView tipTextView;
    private Dialog loadingDialogWebView;
    private SharedPreferences sharePrefrence;
    SubmitLodingUtils prDialog;
    ProgressDialog dialog;
    private Context mContext;

    public HomeFragment() {

    }

    private final String baodian="http://web.portal.example/MainFrame_BaoDian.aspx";//保典
    private final String kehu= "http://web.portal.example/MainFrame_KeHu.aspx";//客户
    private final String baoxian="http://web.portal.example/MainFrame_BaoXian.aspx";//保险
    private final String weihu= "http://web.portal.example/MainFrame_WeiHu.aspx";//维护
    /**
     * Like main, this page loads without onLoadResource showing the loading dialog.
     */
    private final String maincopy="http://web.portal.example/mainframe.html#";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, root);
        mContext=getActivity();
        sharePrefrence = AppConfig.getSharedPreferences(mContext);
        dialog = new ProgressDialog(mContext);
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(mContext);
        showWebView(root);
        return root;
    }

    // 创建 webview
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void showWebView(View root) {
        try {
            // imageUpLoadSuccess, upLoadMobLinkSuccess, onEventMainThread and onDestroy all use
            // this static field, so each needs this assignment to have run first.
            BaseApplication.webview = (WebView) root.findViewById(R.id.fr_web);
            loadHistoryUrls = new ArrayList<>();
            loadHistoryUrls.add(main);
            BaseApplication.webview.requestFocus();
            initWebView(BaseApplication.webview);//初始化webview
            //add js
            BaseApplication.webview.addJavascriptInterface(new JavaScriptinterface(getActivity()), "lexingsoft");
            // Paired with the loadingDismiss calls in onPageFinished and onReceivedError.
            SubmitLodingUtils.creatSubmitLoading(mContext, "正在加载...");
            // Must run before any loadingDialogShow, which uses the dialog and the image created
            // here.
            creatProgressDialogLoading(mContext,"正在加载...");
            BaseApplication.webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    TLog.error("HomeFragment--onLoadResource url=" + url);
                    getUrl(url);
                    super.onLoadResource(view, url);

                    // Each page-type resource (.aspx or .html) other than the two start pages
                    // shows the dialog and schedules it to close one second later. For example,
                    // loading MainFrame_KeHu.aspx shows the dialog for about 1000 ms.
                    if (url.contains(".aspx") || url.contains(".html")) {
                        if (!url.equals(main)&&!url.equals(maincopy)) {
                            loadingDialogShow();
                            loadingDialogDismiss();
                        }
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    TLog.error("HomeFragment---onPageStarted" + url);


                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    TLog.error("HomeFragment--onPageFinished" + url);
                    SubmitLodingUtils.loadingDismiss();
                    // Turns automatic image loading on after a page finishes, if it is off.
                    if (!BaseApplication.webview.getSettings().getLoadsImagesAutomatically()) {
                        BaseApplication.webview.getSettings().setLoadsImagesAutomatically(true);
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    TLog.error("HomeFragment--shouldOverrideUrlLoading" + url);
                    // Phone and SMS links go to whichever app handles ACTION_VIEW for them.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("sms:")) {// 短信拨打
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (isOwnPage(url)) {
                        view.loadUrl(url);
                    } else {// 外部页面在不带 lexingsoft 接口的公共网页界面打开
                        startActivity(new Intent(mContext, PublicWebActivity.class).putExtra("str_url", url));
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // A failed load closes the submit loading indicator and shows a generic error
                    // dialog.
                    SubmitLodingUtils.loadingDismiss();
                    CustomDialog.showErrorMsgDialog(mContext,"Error");
                }
            });


            BaseApplication.webview.loadUrl(main);

            BaseApplication.webview.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is consumed only on key-down and only while there is history to
                    // go back to. Otherwise, returning false lets the activity handle it.
                    if (BaseApplication.webview.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        TLog.error("mWebView");
                        BaseApplication.webview.goBack();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure during setup is only logged, leaving the view configured up to the step
            // that failed.
            TLog.error(TAG+"---showWebView" + e.getMessage());
        }


    }
    // 只有自己的页面（登录页、门户）在带 lexingsoft 接口的 webview 里打开
    public static boolean isOwnPage(String url) {
        // Only the host is compared. A URL without a host, such as "tel:123", gives a null host
        // and so returns false.
        String host = Uri.parse(url).getHost();
        return Uri.parse(main).getHost().equals(host) || "web.portal.example".equals(host);
    }

    public String getUrl(String url){
        // Stores the URL in the static str_url and returns it.
        return str_url=url;
    }

    // 注册图片上传成功后的通知
    public static void imageUpLoadSuccess(UploadImageInfo imageInfo) {
        // Clears the background-image flag and marks the head image as sent if one was being sent.
        // It then runs the success script in the shared WebView.
        if (AppContext.sendBackGroundImage) {
            AppContext.sendBackGroundImage = false;
        }
        if (AppContext.sendHeadImage) {
            AppContext.sendHeadImageSuccess = true;
        }
        String successJs = AndroidGetJSUtils.App_Web_UpLoadImg_Success(imageInfo);
        BaseApplication.webview.loadUrl(successJs);

    }

    // 上传成功通讯录数据
    public static void upLoadMobLinkSuccess(){
        // Depends on showWebView having already set BaseApplication.webview.
        String successJs= AndroidGetJSUtils.uploadAddressListSuccess();
        BaseApplication.webview.loadUrl(successJs);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.sendBackGroundImage = false;
        // The static WebView is shared beyond this fragment, so its cache and history are cleared
        // here.
        BaseApplication.webview.clearCache(true);
        BaseApplication.webview.clearHistory();
    }

    public void onEventMainThread(EventChatMessage message) {
        // 1.如果是新闻模式，注册一个监听器，接受到消息则 刷新界面
        TLog.error("isUnReadChatMessage" + AppContext.isUnReadChatMessage);
        TLog.error("isUnReadChat" + AppContext.isUnReadChat);
        // isUnReadChatMessage takes precedence: when both flags are set, only the news-mode script
        // runs. When neither is set, nothing happens.
        if (AppContext.isUnReadChatMessage) {// 如果是新闻模式，注册一个监听器，接受到消息则 刷新界面
            BaseApplication.webview.loadUrl(AndroidGetJSUtils.newsModeSuccess());
        } else if (AppContext.isUnReadChat) {// 如果是老师模式不在聊天界面 上线提示可以聊天了
            BaseApplication.webview.loadUrl(AndroidGetJSUtils.App_Web_OpenTeacherMode_ReceivedMsg());
        }

    }

    // 进度条
    public void creatProgressDialogLoading(Context context, String msg) {

        // Builds a full-screen dialog with a spinning image and the message. It is created here
        // but only shown later by loadingDialogShow.
        loadingDialogWebView = new Dialog(context, R.style.loading_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.view_progress_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_loading_view);
        spaceshipImage = (ImageView) v.findViewById(R.id.img);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示信息
        tipTextView.setText(msg);// 设置加载信息
        loadingDialogWebView.setCancelable(false);// 不可以用“返回键”取消
        loadingDialogWebView.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
    }

    /**
     * 显示dialog
     */
    public void loadingDialogShow() {
        // Restarts the animation each time the dialog is shown.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        loadingDialogWebView.show();

    }

    /**
     * 关闭dialog
     */
    public void loadingDialogDismiss() {
        // 延时操作
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Each dismissal runs one second after it is scheduled. It is skipped when the
                // dialog is already closed or was never created.
                if (loadingDialogWebView != null && loadingDialogWebView.isShowing()) {
                    loadingDialogWebView.dismiss();
                }
            }
        }, 1000);
    }



}
