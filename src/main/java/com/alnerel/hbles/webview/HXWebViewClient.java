package com.alnerel.hbles.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnerel.hbles.bridge.HXBridgeUtil;
import com.alnerel.hbles.bridge.HXBridgeWebView;
import com.alnerel.hbles.bridge.HXMessage;
import com.alnerel.hbles.utils.LogUtilsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HXWebViewClient extends WebViewClient {
    private HXBridgeWebView mWebView;
    private View mErrorView;
    private View loadingView;
    private ViewGroup mMainLayout;
    private Activity mActivity;
    private Boolean isLoadFail = false;

    public HXWebViewClient(HXBridgeWebView webView, Activity activity) {
        this.mWebView = webView;
        this.mActivity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding first lets percent-encoded bridge URLs match the prefixes below; if
            // decoding fails, the raw URL is still checked.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (url.startsWith("yy://return/")) { // 如果是返回数据
            mWebView.handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            mWebView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The platform default forwards to the string overload with request.getUrl().toString(),
        // so bridge URLs still reach the handling above.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isLoadFail = false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // isLoadFail is set only by a main-frame error, which hides the failed page; the next page
        // start clears it.
        if (isLoadFail) {
            webView.setVisibility(View.GONE);
        } else
            webView.setVisibility(View.VISIBLE);
        LogUtilsKt.d("onPageFinished: " + url);
        // Runs on every finished load, before the startup messages are dispatched.
        HXBridgeUtil.webViewLoadLocalJs(webView, "HXWebViewJavascriptBridge.js");

        if (mWebView.getStartupMessage() != null) {
            for (HXMessage m : mWebView.getStartupMessage()) {
                mWebView.dispatchMessage(m);
            }
            // Clearing the queue means later page finishes skip this loop.
            mWebView.setStartupMessage(null);
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtilsKt.d("onReceivedError: "+error.getErrorCode());
        // Only main-frame failures mark the load as failed; a failing subresource such as an image
        // is only logged.
        if (request.isForMainFrame()) {
            isLoadFail = true;
            mWebView.clearCache(true);
            LogUtilsKt.d("errorUrl: "+request.getUrl().getPath());
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not load pages whose certificate failed validation
        handler.cancel();
    }
}
