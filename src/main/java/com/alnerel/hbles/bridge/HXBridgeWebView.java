/*
 * Runs both directions of a JavaScript bridge inside a WebView. Messages from send get an optional
 * callback id kept in responseCallbacks. They are buffered in startupMessage until that list is
 * set to null, then escaped into a javascript: URL and loaded. Incoming messages take two steps:
 * flushMessageQueue registers a one-shot _fetchQueue callback and asks the page for its queue, and
 * handlerReturnData later hands the returned JSON to that callback, which routes each message
 * through handleMessage. A message with a responseId completes an earlier send; any other message
 * is a call to a registered handler or to defaultHandler.
 */
package com.alnerel.hbles.bridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebView that carries the bridge. The page queues its messages and loads a yy:// URL;
 * HXWebViewClient then calls flushMessageQueue, which fetches the queue back through
 * yy://return/_fetchQueue/ and handlerReturnData.
 */
public class HXBridgeWebView extends WebView implements HXWebViewJavascriptBridge {

    /**
     * Holds pending replies keyed by callback id, plus the _fetchQueue entry; each entry is
     * removed when used, so every answer is delivered at most once.
     */
    private final Map<String, HXCallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, HXBridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Answers calls whose handlerName matches no registered handler, including calls with no name
     * at all.
     */
    private HXBridgeHandler defaultHandler = new HXDefaultHandler();
    // Messages sent before the page finished loading; HXWebViewClient sends them and sets null.
    private List<HXMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public HXBridgeWebView(Context context) {
        super(context);
    }

    public List<HXMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<HXMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(HXBridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, HXBridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, HXCallBackFunction function) {
        HXMessage m = new HXMessage();
        m.data = data;
        if (function != null) {
            // The counter alone keeps ids distinct within one view, as in JAVA_CB_3_1520; the
            // thread time only adds to the text.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackId, function);
            m.callbackId = callbackId;
        }
        queueMessage(m);
    }

    private void queueMessage(HXMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Backslashes are doubled first, because escaping them after the quotes would also double the
     * backslash put before each quote. For example {"d":"50%"} becomes {"d":"50%25"}, which the
     * WebView decodes back to 50%.
     */
    public void dispatchMessage(HXMessage m) {
        // The JSON goes into a '...' literal of a javascript: URL, whose text the WebView
        // percent-decodes before it runs.
        String json = m.toJson().replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        String js = String.format(HXBridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, json);
        // loadUrl has to run on the main thread, so calls from other threads, such as handler
        // replies, are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }

    public void flushMessageQueue() {
        // A second flush before the page answers replaces the pending entry, so only one fetch
        // callback is live at a time.
        responseCallbacks.put(HXBridgeUtil.FETCH_QUEUE, data -> {
            for (HXMessage m : HXMessage.toArrayList(data)) {
                handleMessage(m);
            }
        });
        loadUrl(HXBridgeUtil.JS_FETCH_QUEUE_FROM_JAVA);
    }

    public void handlerReturnData(String url) {
        String[] functionAndData = HXBridgeUtil.parseReturnUrl(url);
        // Unknown or already used names find nothing, and their data is dropped.
        HXCallBackFunction function = responseCallbacks.remove(functionAndData[0]);
        if (function != null) {
            function.onCallBack(functionAndData[1]);
        }
    }

    private void handleMessage(HXMessage m) {
        if (!TextUtils.isEmpty(m.responseId)) {
            // The page answers an earlier send(data, function).
            HXCallBackFunction function = responseCallbacks.remove(m.responseId);
            if (function != null) {
                function.onCallBack(m.responseData);
            }
            return;
        }
        String callbackId = m.callbackId;
        // A call without a callbackId gets a reply that does nothing; other replies go through
        // queueMessage, so they are also buffered if sent before the page finished.
        HXCallBackFunction reply = data -> {
            if (!TextUtils.isEmpty(callbackId)) {
                HXMessage response = new HXMessage();
                response.responseId = callbackId;
                response.responseData = data;
                queueMessage(response);
            }
        };
        HXBridgeHandler handler = messageHandlers.get(m.handlerName);
        (handler != null ? handler : defaultHandler).handler(m.data, reply);
    }
}
