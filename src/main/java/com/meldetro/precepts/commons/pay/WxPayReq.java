/*
 * Holds the WeChat prepay JSON returned by the server; fastjson maps the JSON key "package" onto
 * packageValue, because package is a Java keyword.
 */
package com.meldetro.precepts.commons.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class WxPayReq {
    public String appid;
    public String partnerid;
    public String prepayid;
    @JSONField(name = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
