/*
 * Fetches e-commerce goods ads for a page scene, and credits ad-tree score after a goods ad click.
 * request posts the scene, plus optional params as a JSON string, and hands the parsed
 * CategoryGoods to the callback. check2AddTreeScore posts the score. When the server reports a
 * positive awarded score, it shows the tree toast through AdvertTreeUtil.
 */
package com.meldetro.precepts.advert;

import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.helper.request.Http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 电商部分广告工具类
 */
public class GoodsAdUtil {
    /**
     * StringDef with source retention lets lint limit the scene argument to the three constants
     * below; nothing is checked at run time.
     */
    @StringDef({MAIN, TREE, THEME_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

    public static final String MAIN = "main"; // 主页
    public static final String TREE = "tree"; // 成长之树
    public static final String THEME_DETAIL = "thread_detail"; // 帖子详情页

    public interface CallBack {
        void onResult(CategoryGoods goods);
    }

    public static void request(@Scene String page, Map<String, Object> params, CallBack callBack) {
        Http.Request request = Http.url("https://api.app.example/store/store/goodsAd");
        request.setMethod(Http.POST);

        request.add("page", page);
        // Params are left out when null or empty. If serialising them fails, they are dropped and
        // the request still goes out with only the page.
        if (params != null && !params.isEmpty()) {
            try {
                String param = JSON.toJSONString(params);
                request.add("params", param);
            } catch (Exception ignored) {
            }
        }

        // The callback is skipped when the request fails. On success it can still get null if
        // parsing fails, and GoodsCouponSubsidy.update hides itself on null.
        request.enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }

            CategoryGoods goods = null;
            try {
                goods = JSON.parseObject(result.data, CategoryGoods.class);
            } catch (Exception ignored) {
            }
            callBack.onResult(goods);
        });
    }

    public static void check2AddTreeScore(int add_score) {
        // A zero or negative score sends no request.
        if (add_score <= 0) {
            return;
        }

        String url = "https://api.app.example/adTree/onGoodsAdClick?";
        Http.url(url).setMethod(Http.POST)
                .add("add_score", add_score).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }

            JSONObject object = null;
            try {
                object = JSON.parseObject(result.data);
            } catch (Exception ignored) {
            }
            if (object == null) {
                return;
            }

            // getIntValue returns 0 for a missing key, so a reply without add_score shows no
            // toast. The toast uses the server's score and level, which may differ from the
            // requested amount.
            int score = object.getIntValue("add_score");
            int level = object.getIntValue("adtree_level");
            if (score > 0) {
                AdvertTreeUtil.showAddScoreToast(level, score);
            }
        });
    }
}
