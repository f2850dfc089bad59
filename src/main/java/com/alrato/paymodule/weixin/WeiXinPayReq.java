package com.alrato.paymodule.weixin;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat app-pay parameters from the order server, handed on to the SDK's PayReq.
 */
public class WeiXinPayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    /**
     * The JSON key may be "package" or "packageValue". "package" is a Java keyword, so the field
     * cannot be named that.
     */
    @JSONField(name = "package", alternateNames = {"packageValue"})
    public String packageValue;
    public String sign;
}
