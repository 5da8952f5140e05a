/*
 * Shows a web page in a WebView with a loading and error overlay. The page is the URL in the
 * "card" argument if one is given, otherwise the default analysis page. setWebInfo loads the page
 * and adds the JavaScript interface only when HomeFragment.isOwnPage accepts the URL. It also
 * installs a WebViewClient that drives the EmptyLayout states and sends foreign links to
 * PublicWebActivity. Tapping the overlay runs setWebInfo again as a retry.
 */
package com.lx.bd.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lx.bd.R;
import com.lx.bd.base.BaseFragment;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.PublicWebActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.widget.EmptyLayout;

// 检查界面

public class CheckFragment extends BaseFragment {


    @Bind(R.id.webview) WebView webView;

    @Bind(R.id.emptylayout) EmptyLayout emptyLayout;
    private View root;
    private Context mContext;

    private String url="http://web.portal.example/Agent/UserAnalysis.aspx";


    public CheckFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       root=inflater.inflate(R.layout.fragment_check,container,false);
        ButterKnife.bind(this, root);
            // The host activity must be a SimpleBackActivity, because any other host fails on this
            // cast.
            mContext=getActivity();
        ((SimpleBackActivity)mContext).hideToolBar();
        initData();
        return root;
    }

    public void initData() {
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        setWebInfo();
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWebInfo();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setWebInfo() {
        // Falls back to the default url when there are no arguments or no "card" string.
        if (getArguments() == null || getArguments().getString("card") == null) {
            webView.loadUrl(url);
        }
        else {
            webView.loadUrl(getArguments().getString("card"));

        }
        webView.requestFocus();
        initWebView(webView);
        // The URL chosen here is the same one that was loaded, so it decides whether page scripts
        // get the interface. A foreign "card" page never receives it.
        if (HomeFragment.isOwnPage(getArguments() == null ? url : getArguments().getString("card", url))) {
            webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "lexingsoft");
        }

        //  设置webview 容错
        WebViewClient mWebviewclient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page with a certificate error instead of proceeding.
                handler.cancel();// 证书错误时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 外部页面在公共网页界面打开
                // Returning false lets this WebView load own pages itself. Every other link opens
                // in PublicWebActivity, and returning true stops the load here.
                if (HomeFragment.isOwnPage(url)) {
                    return false;
                }
                startActivity(new Intent(mContext, PublicWebActivity.class).putExtra("str_url", url));
                return true;
            }

            // The overlay follows the page: it shows loading when a page starts, hides when it
            // finishes, and shows a network error when a request fails, from which a tap retries.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {// 加载开始
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override

            public void onPageFinished(WebView view, String url) {  // 加载结束
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

        };
        webView.setWebViewClient(mWebviewclient);

    }
}
