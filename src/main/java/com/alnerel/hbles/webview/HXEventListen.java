/*
 * Abstract hook for page events: init stores the bridge web view and activity, which callCert
 * needs before it posts to the activity's UI thread; subclasses implement observer.
 */
package com.alnerel.hbles.webview;

import android.app.Activity;

import com.alnerel.hbles.bridge.HXBridgeWebView;

public abstract class HXEventListen {

    private HXBridgeWebView mWebView;
    private Activity mActivity;

    public void init(HXBridgeWebView webView, Activity activity){
        this.mWebView = webView;
        this.mActivity = activity;
    }

    abstract public void observer(String test);

    public void callCert(final String cert){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
