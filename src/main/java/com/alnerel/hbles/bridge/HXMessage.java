package com.alnerel.hbles.bridge;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One bridge message. A call carries handlerName and data, with callbackId when it wants a reply;
 * a reply carries responseId (the callbackId it answers) and responseData.
 */
public class HXMessage {
    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;
    public String handlerName;

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static List<HXMessage> toArrayList(String json) {
        return JSON.parseArray(json, HXMessage.class);
    }
}
