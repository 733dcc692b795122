/*
 * Carries one deposit payment through DepositPayManager's request chain. cicid is set at
 * construction, and the callbacks fill in oid, data and paymentMark on this same object as each
 * response arrives.
 */
package com.meldetro.precepts.checkin.pay;

public class DepositOrderInfo {
    /**
     * 预支付返回的数据
     */
    public String data;
    /**
     * 契约id
     */
    public int cicid;

    /**
     * 支付金额
     */
    public int moneyNum;

    /**
     * 订单id
     */
    public String oid;

    /**
     * alipay:支付宝 wechat:微信
     */
    public String payMethod;

    /**
     * 若微信支付，则为预支付交易会话ID
     * 若支付宝支付，则为交易号 out_trade_no
     */
    public String paymentMark;

    public DepositOrderInfo(int cicid) {
        this.cicid = cicid;
    }
}
