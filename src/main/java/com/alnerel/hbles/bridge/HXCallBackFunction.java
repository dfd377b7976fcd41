/*
 * Single-method callback that delivers a handler's string reply back.
 */
package com.alnerel.hbles.bridge;

public interface HXCallBackFunction {

    void onCallBack(String data);
}
