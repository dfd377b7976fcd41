/*
 * Concrete event listener that keeps its own copy of the activity, since the parent's field is
 * private, so observer can post work to the UI thread.
 */
package com.alnerel.hbles.webview;

import android.app.Activity;

import com.alnerel.hbles.bridge.HXBridgeWebView;

public class ObserveHXEvent  extends HXEventListen {

    private Activity activity;

    @Override
    public void init(HXBridgeWebView webView, Activity activity) {
        super.init(webView, activity);
        this.activity = activity;
    }

    @Override
    public void observer(String test) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
