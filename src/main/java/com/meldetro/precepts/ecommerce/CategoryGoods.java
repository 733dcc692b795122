/*
 * Plain data holder for one goods entry in a category listing, filled by fastjson from the
 * listGoods response, with admin-only details in the nested AdminExtraInfo.
 */
package com.meldetro.precepts.ecommerce;

public class CategoryGoods {
    /**
     * CategoryGoodsList sends the last item's sort as the paging cursor.
     */
    public int sort;
    public int cid;
    public int gid;
    public String name;
    public String cover_image;
    public String desc;
    public String to_app;
    public String goods_url;
    public int coupon_money;
    public int price;
    public int original_price;
    public int recommend_rank;
    public String pre_price;
    public int adtree_add_score;
    public AdminExtraInfo extInfo;
    public int zq_coupon_money;

    public boolean isRecommend() {
        // A rank above zero counts as recommended; for example 3 is true, while 0 or -1 is false.
        return recommend_rank > 0;
    }

    public static class AdminExtraInfo {
        public String commission;
        public String commission_rate;
        public String coupon_start_time;
        public String coupon_end_time;
        public String goods_url;
    }
}
