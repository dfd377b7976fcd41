/*
 * Sending side: passes a data string, optionally with a callback for replies.
 */
package com.alnerel.hbles.bridge;

public interface HXWebViewJavascriptBridge {

	void send(String data);

	void send(String data, HXCallBackFunction function);

}
