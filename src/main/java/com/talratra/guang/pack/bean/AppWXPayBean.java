package com.talratra.guang.pack.bean;

import androidx.annotation.Keep;

/** The WeChat Pay order the server hands out (parsed from the pay info of an order). */
@Keep
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    /** the request's "package" value */
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
