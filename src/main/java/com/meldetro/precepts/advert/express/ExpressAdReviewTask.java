/*
 * Polls one ad's audit request in a loop on whatever thread calls run(). Each round executes the
 * request and parses adid and showable from a successful JSON body. It passes both values to
 * ExpressAdManager.update and broadcasts an Intent when showable equals "on", then sleeps one
 * second.
 */
package com.meldetro.precepts.advert.express;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.ReqResult;

/**
 * 审核广告
 */
class ExpressAdReviewTask implements Runnable {
    private final ExpressAdInfo ad;
    private final ExpressAdManager manager;

    ExpressAdReviewTask(ExpressAdInfo ad) {
        this.ad = ad;
        this.manager = ExpressAdManager.getInstance();
    }

    @Override
    public void run() {
        while (true) {
            int id = ad.id;
            ReqResult result = ad.getAuditRequest().execute();

            String adId = null;
            String showable = null;
            if (result.isSuccess()) {
                try {
                    JSONObject json = JSONObject.parseObject(result.data);
                    adId = json.getString("adid");
                    showable = json.getString("showable");
                } catch (Exception ignored) {
                }
            }

            // Runs on every round, so when the request fails or the body does not parse, the
            // manager receives null for both adId and showable.
            manager.update(id, adId, showable);

            if ("on".equals(showable)) {
                Intent intent = new Intent("com.zhengqi.slimver.action_ad_review_showable");
                PreceptsApplication.getInstance().sendBroadcast(intent);
            }

            try {
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }

            // The exit test comes after the request and the sleep, so each task makes at least one
            // audit request. The loop ends once the ad is invalid, is out of review, or has an
            // audit count of 10 or more.
            if (ad.isInvalid() || !ad.inReview() || ad.getAuditTimes() >= 10) {
                break;
            }
        }
    }
}
