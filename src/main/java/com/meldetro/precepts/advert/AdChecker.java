/*
 * Asks the server whether a loaded interstitial ad may be shown and reports the answer through a
 * callback. check first runs the local AdFilter, then posts the ad's parameters to the touch
 * endpoint. Each reply goes through QueryCallBack: "on" answers true, "wait" schedules another
 * query one second later through a main-looper handler, and anything else or a failed request
 * answers false. A CheckTask carries the ad, the callback and the retry counter through these
 * steps, and after eight repeat queries the handler destroys the ad and answers false.
 */
package com.meldetro.precepts.advert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.advert.filter.AdFilter;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

public class AdChecker{
    private static final int MSG_QUERY_AD = 1001;
    private static final int MSG_LOAD_AD = 1002;


    /**
     * Returns the single shared instance, which the holder class creates on first use.
     */
    public static AdChecker getInstance(){
        return Holder.mInstance;
    }

    /**
     * Ads rejected by the filter get false immediately with no request; otherwise the first
     * request goes to touch, and later polls go through queryAd.
     */
    public void check(AdInfoBase adInfo, CallBack cb){
        if (!AdFilter.getInstance().isValid(adInfo)){
            cb.onCheckResult(false);
            return;
        }
        CheckTask task = new CheckTask(adInfo, cb);
        Http.Request request = Http
                .url("https://api.service.example/charity/v2/touch?")
                .setMethod(Http.POST);
        AdvertManager.addAdRequestParams(request, adInfo);
        request.enqueue(new QueryCallBack(task));
    }

    /**
     * Sends a follow-up query for the same task; an exception while building or enqueueing the
     * request is only posted to the crash reporter.
     */
    private synchronized void queryAd(CheckTask task){
        try{
            Http.Request request = Http
                    .url("https://api.service.example/charity/v2/query?")
                    .setMethod(Http.POST);
            AdvertManager.addAdRequestParams(request, task.adInfo);
            request.enqueue(new QueryCallBack(task));
        } catch (Exception e){
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Only one delayed query is pending per check at a time. Scheduling one removes any other
     * query message still queued on this handler for the same check.
     */
    private void queryDelay(CheckTask task){
        try{
            queryHandler.removeMessages(MSG_QUERY_AD, task);
            Message msg = Message.obtain();
            msg.obj = task;
            msg.what = MSG_QUERY_AD;
            queryHandler.sendMessageDelayed(msg, 1000);
        } catch (Exception e){
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Runs on the main thread and ignores any message that is not MSG_QUERY_AD or does not carry a
     * CheckTask.
     */
    private Handler queryHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what != MSG_QUERY_AD) return;
            if (!(msg.obj instanceof CheckTask)) return;

            CheckTask task = (CheckTask)msg.obj;
            // needNextQuery counts this run: runs 1 through 8 send a query, and the ninth "wait"
            // reply ends the check here with false after destroying the ad.
            if (task.needNextQuery()){
                queryAd(task);
            } else{
                task.adInfo.destroy();
                task.callBack.onCheckResult(false);
            }
        }
    };

    private class QueryCallBack implements Http.CallBack{
        private CheckTask checkTask;

        public QueryCallBack(CheckTask checkTask){
            this.checkTask = checkTask;
        }

        @Override
        public void onResult(ReqResult result){
            if (result.isSuccess()){
                try{
                    // The body is parsed once per field; a missing or malformed body throws into
                    // the catch and ends with false below.
                    String showable = JSONObject.parseObject(result.data).getString("showable");
                    String adid = JSONObject.parseObject(result.data).getString("adid");
                    // The adid is stored on the ad before showable is examined, so it is set even
                    // when the answer turns out false.
                    checkTask.setAdid(adid);

                    if (TextUtils.equals(showable, "on")){
                        checkTask.callBack.onCheckResult(true);
                        return;
                    } else if (TextUtils.equals(showable, "wait")){
                        // still under review: ask again after a delay
                        AdChecker.this.queryDelay(checkTask);
                        return;
                    }
                } catch (Exception e){
                }
            }
            // Reached for a failed request, a parse error, or any showable value other than "on"
            // or "wait".
            checkTask.callBack.onCheckResult(false);
        }
    }

    /**
     * Per-check state; one instance lives through the whole touch-and-poll sequence and also
     * serves as the message object that removeMessages matches.
     */
    private class CheckTask{
        AdInfoBase adInfo;
        CallBack callBack;
        int queryTimes = 0;

        public CheckTask(AdInfoBase adInfo, CallBack cb){
            this.adInfo = adInfo;
            this.callBack = cb;
        }

        public boolean needNextQuery(){
            queryTimes++;
            return queryTimes <= 8;
        }

        public void setAdid(String adid){
            adInfo.setAdid(adid);
        }
    }

    public interface CallBack{
        void onCheckResult(boolean showable);
    }

    private static class Holder{
        private static final AdChecker mInstance = new AdChecker();
    }
}
