/*
 * Holds one bill entry with nested display, goods, receiver and status objects.
 */
package com.meldetro.precepts.bill;

import android.text.TextUtils;

public class BillInfo {

    public String createdAt;
    public Display display;
    public Goods goods;
    public String message;
    public String price;
    public Receiver receiver;
    public Status status;

    /**
     * Returns null both when display is missing and when its color is empty, so callers need a
     * single emptiness check.
     */
    public String getPriceColor() {
        if (display == null || TextUtils.isEmpty(display.priceColor)) {
            return null;
        }
        return display.priceColor;
    }

    public static class Display {
        // 十六进制颜色值，不带 '#'
        public String priceColor;
    }

    public static class Receiver {
        public String nickname;
        public String avatar;
        public String usid;
    }

    public static class Status {
        public String desc;
        public String status;
    }

    public static class Goods {
        public String name;
        public String thumb;
        public String category;
        public String fullName;
        public String money;
    }
}
