/*
 * Fallback handler that ignores the incoming data and answers with a fixed string.
 */
package com.alnerel.hbles.bridge;

public class HXDefaultHandler  implements HXBridgeHandler {
    String TAG = "DefaultHandler";
    @Override
    public void handler(String data, HXCallBackFunction function) {
        // A null callback gets no reply and causes no error.
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }

    }
}
