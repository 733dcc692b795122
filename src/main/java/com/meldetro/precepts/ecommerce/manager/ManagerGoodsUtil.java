/*
 * Static admin actions on store goods, each sending one request to the store API and showing a
 * toast only when the result reports success. Failures produce no message and no callback to the
 * caller. recommend and removeRecommend differ only in the on/off flag; soldOut reuses the
 * category-move endpoint with a fixed target category.
 */
package com.meldetro.precepts.ecommerce.manager;

import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.List;

public class ManagerGoodsUtil {

    //推荐商品
    public static void recommend(int gid) {
        Http.url("https://api.example/store/store/setRecommend")
                .add("gid", gid)
                .add("recommend", "on")
                .enqueue(reqResult -> {
                    if (reqResult.isSuccess()) {
                        ToastHelper.showToast("商品推荐成功");
                    }
                });
    }

    //取消推荐商品
    public static void removeRecommend(int gid) {
        Http.url("https://api.example/store/store/setRecommend")
                .add("gid", gid)
                .add("recommend", "off")
                .enqueue(reqResult -> {
                    if (reqResult.isSuccess()) {
                        ToastHelper.showToast("已取消推荐");
                    }
                });
    }

    //转移到其他分类
    public static void moveCategory(int gid, int toCid) {
        Http.url("https://api.example/store/store/moveCategory")
                .add("gid", gid)
                .add("to_cid", toCid)
                .enqueue(reqResult -> {
                    if (reqResult.isSuccess()) {
                        ToastHelper.showToast("转移分类成功");
                    }
                });
    }

    //下架商品
    public static void soldOut(int gid) {
        Http.url("https://api.example/store/store/moveCategory")
                .add("gid", gid)
                .add("to_cid", 1000)
                .enqueue(reqResult -> {
                    if (reqResult.isSuccess()) {
                        ToastHelper.showToast("商品已下架");
                    }
                });
    }

    //删除商品
    public static void delete(int gid) {
        Http.url("https://api.example/store/store/delete")
                .setMethod(Http.POST)
                .add("gid", gid)
                .enqueue(reqResult -> {
                    if (reqResult.isSuccess()) {
                        ToastHelper.showToast("删除成功");
                    }
                });
    }

    //商品排序
    public static void sort(int cid, List<CategoryGoods> categoryGoodsList) {
        if (categoryGoodsList == null || categoryGoodsList.isEmpty()) {
            return;
        }
        List<Integer> gids = new ArrayList<>();
        for(CategoryGoods categoryGoods : categoryGoodsList) {
            // Inserting at index 0 reverses the list, so goods shown as [a, b, c] are sent as [c,
            // b, a].
            gids.add(0, categoryGoods.gid);
        }
        Http.Request request = Http.url("https://api.example/store/store/updateGoodsSort")
                .setMethod(Http.POST);
        request.add("cid", cid);
        //数组参数
        for(int gid : gids) {
            request.add("gids[]", gid);
        }
        request.enqueue(reqResult -> {
            if (reqResult.isSuccess()) {
                ToastHelper.showToast("商品排序成功");
            }
        });
    }
}
