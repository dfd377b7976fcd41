/*
 * Handlers take an incoming data string and answer through the given callback.
 */
package com.alnerel.hbles.bridge;

public interface HXBridgeHandler {
	void handler(String data, HXCallBackFunction function);

}
