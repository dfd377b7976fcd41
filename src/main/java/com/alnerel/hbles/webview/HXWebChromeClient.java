/*
 * Chrome client that hands web-page file-chooser requests to a registered OnImageSelectorListener;
 * the legacy openFileChooser overloads all funnel into the single-argument one, which takes no
 * action.
 */
package com.alnerel.hbles.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;

public class HXWebChromeClient extends WebChromeClient {

    /**
     * The two- and three-argument forms drop acceptType and capture and keep only the callback.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        openFileChooser(filePathCallback);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        openFileChooser(filePathCallback);
    }


    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
    }

    public int RESULT_CODE = 0;

    public ValueCallback<Uri> mUploadMessage = null;
    public ValueCallback<ArrayList<Uri>> mUploadMessageArray = null;
    public OnImageSelectorListener listener = null;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        listener.chooseImageFromSys(filePathCallback);
        return true;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    //region 获取图片
    public void setOnSelectListener(OnImageSelectorListener listener) {
        this.listener = listener;
    }

    public interface OnImageSelectorListener {
        void chooseImageFromSys(ValueCallback<Uri[]> mUploadMessage);

        void chooseImageFromSys4(ValueCallback<Uri> mUploadMessage);
    }

    //endregion
}
