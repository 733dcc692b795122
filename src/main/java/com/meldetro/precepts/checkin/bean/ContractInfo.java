/*
 * Deposit state for a goal, parsed from JSON. status is compared with the five string constants,
 * and Apply and Refund hold the withdrawal application and the payout details. DepositPayManager
 * asks for a refund only when status equals OVER and apply.applyable is true.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

public class ContractInfo {
    public static final String EFFECT = "effect"; //有效期内
    public static final String OVER = "over"; //已过期
    public static final String APPLY_REFUND = "apply_refund"; //申请提现
    public static final String REFUNDED = "refunded"; //已提现
    public static final String REFUNDING = "refunding"; //提现处理中
    public String status;//保证金状态
    public String overAt;//过期时间
    public float amount;//当前保证金数额
    public Apply apply;//保证金申请提现信息
    public Refund refund;//保证金提现信息

    /**
     * type is compared with ALL or PART; rate and amount give the share of the deposit actually
     * returned.
     */
    public static class Apply {
        public static String ALL = "all";
        public static String PART = "part";
        public String type;//返还金额类型(ALL-返还全部, PART-返还部分)
        public float rate;//实际返还保证金比率
        public float amount;//实际返还保证金金额
        public boolean applyable;//是否可以申请提现
        public boolean expire;//是否申请过期(提现申请过期)
        public boolean limitless;
        public String endAt;//申请过期时间

        /**
         * Returns "" for a null or empty endAt. Otherwise each "00:00:00" is replaced, so a time
         * ending " 00:00:00" ends " 0点" instead. Any other time is returned unchanged.
         */
        public String getEndTime() {
            if (TextUtils.isEmpty(this.endAt)) {
                return "";
            }
            return this.endAt.replace("00:00:00", "0点");
        }
    }

    /**
     * Same type, rate and amount fields as Apply, without the applyable, expire, limitless and
     * endAt flags.
     */
    public static class Refund { //提现信息
        public static String ALL = "all";
        public static String PART = "part";
        public String type;//返还金额类型(ALL-返还全部, PART-返还部分)
        public float rate;//实际返还保证金比率
        public float amount;//实际返还保证金金额
    }
}
