/*
 * Goods category record whose isShow returns true only when is_show is exactly "on", and false
 * when it is null.
 */
package com.meldetro.precepts.ecommerce;

public class GoodsCategory {
    public int cid;
    public String name;
    public int sort;
    public String is_show;

    public boolean isShow() {
        return is_show != null && is_show.equals("on");
    }
}
