package com.alnerel.hbles.bridge;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the native half and HXWebViewJavascriptBridge.js share: the yy:// URLs the page loads and
 * the page functions native code calls.
 */
public class HXBridgeUtil {
    public static final String YY_RETURN_DATA = "yy://return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /** yy://return/_fetchQueue/[...] gives _fetchQueue and [...]; the data may itself hold slashes. */
    public static String[] parseReturnUrl(String url) {
        String[] parts = url.substring(YY_RETURN_DATA.length()).split("/", 2);
        return parts.length == 2 ? parts : new String[]{parts[0], ""};
    }

    /** Runs a script from the app's assets in the page. */
    public static void webViewLoadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            view.loadUrl("javascript:" + out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
