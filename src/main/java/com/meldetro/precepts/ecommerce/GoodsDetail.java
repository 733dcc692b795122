/*
 * Plain data record for one goods item, with nested coupon and shop records. DiscountCoupon reads
 * its coupon_info and to_app fields.
 */
package com.meldetro.precepts.ecommerce;

import java.util.List;

public class GoodsDetail {
    public int gid;
    public int cid;
    public String name;
    public String desc;
    public String recommend;
    public int price;
    public int original_price;
    public String cover_image;
    public List<String> main_images;
    public List<String> content;
    public String is_show;
    /**
     * May be null, in which case DiscountCoupon hides itself and ignores get-coupon clicks.
     */
    public CouponInfo coupon_info;
    public String valid_time;
    public String goods_url;
    public String to_app;
    public String created_at;
    public String updated_at;
    public ShopInfo shop_info;
    public int sort;

    public static class CouponInfo {
        public String name;
        public String desc;
        /**
         * Amount in hundredths: DiscountCoupon divides it by 100 and prints two decimals, so 500
         * shows as 5.00.
         */
        public int num;
        public String unit;
        public String url;
    }

    public static class ShopInfo {
        public String name;
        public String image;
        public String url;
    }

}
