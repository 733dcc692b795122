/*
 * Holds one process-wide list of goods categories. It is first filled from the copy saved in
 * CommonPreferences, then refreshed by a request started as soon as the single instance is built.
 * A successful reply refills the same list object and saves it back.
 */
package com.meldetro.precepts.ecommerce;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class GoodsManager {

    //商品分类
    private List<GoodsCategory> categoryList;

    private GoodsManager() {
        categoryList = CommonPreferences.getInstance().getGoodsCategorylist();
        updateGoodsCategory();
    }

    /**
     * The Holder class builds the instance on the first call, so the first call also starts the
     * first category refresh.
     */
    public static GoodsManager getInstance() {
        return Holder.mInstance;
    }

    public void updateGoodsCategory() {
        String uri = "https://api.example/store/store/listGoodsCategory?";
        Http.url(uri).add("fortest", "on").enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            // A parse error is swallowed and leaves list null, so the categories already held stay
            // in place.
            List<GoodsCategory> list = null;
            try {
                list = JSON.parseArray(result.data, GoodsCategory.class);
            } catch (Exception e) {
            }
            if (list == null) {
                return;
            }
            // Refilling the same list object, rather than replacing it, keeps lists already
            // returned by getCategoryList current.
            categoryList.clear();
            categoryList.addAll(list);
            CommonPreferences.getInstance().setGoodsCategoryList(categoryList);
        });
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * Returns the cid of the first category whose name equals name (two nulls count as equal), or
     * -1 when none matches.
     */
    public int getCategoryIdByName(String name) {
        for (GoodsCategory category : categoryList) {
            if (TextUtils.equals(name, category.name)) {
                return category.cid;
            }
        }
        return -1;
    }

    public List<String> getCategoryNameList() {
        List<String> list = new ArrayList<>();
        for (GoodsCategory category : categoryList) {
            list.add(category.name);
        }
        return list;
    }

    private static class Holder {

        private static final GoodsManager mInstance = new GoodsManager();
    }

}
