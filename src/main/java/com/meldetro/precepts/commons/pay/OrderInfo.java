/*
 * Mutable order state passed along the payment chain; PayManager fills in oid, data and
 * paymentMark as each step succeeds.
 */
package com.meldetro.precepts.commons.pay;

import com.meldetro.precepts.bean.GoodsInfo;

public class OrderInfo {
    public String message = "";
    public GoodsInfo goodsInfo;
    public int num;
    public String payMethod;
    public String oid;
    public String data;
    public String paymentMark;
}
