/*
 * Keeps an in-memory set of favorited thread ids, split into a thread list and a saying list,
 * loaded once from the server and then changed locally as favorite and unfavorite requests
 * succeed. updateFavoriteList fills both lists and sets mDataLoaded; the two request methods
 * refuse to send until that flag is set and trigger a load instead. Each confirmed change edits
 * the matching list using the tid and is_saying from the server reply, then notifies every
 * registered CallBack. reset clears the state and immediately starts a new load.
 */
package com.meldetro.precepts.manager.community;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeFavoriteManager {
    private static final String TAG = "ThemeFavoriteManager";

    /**
     * Keys read from server replies, plus the tid form field sent with favorite requests.
     */
    private static final String JSON_DATA = "data";
    private static final String JSON_TID = "tid";
    private static final String JSON_THREAD = "thread";
    private static final String JSON_SAYING = "saying";
    private static final String JSON_IS_SAYING = "is_saying";

    public interface CallBack{
        void onFavorite(int tid);
        void onUnfavorite(int tid);
    }
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ThemeFavoriteManager mInstance;

    /**
     * Stays false until a reply is parsed without an exception; both request methods check it and
     * bail out while it is false.
     */
    private boolean mDataLoaded = false;
    /**
     * Ids from the thread array of the loaded reply, plus threads favorited since.
     */
    private List<Integer> mThemeList = new ArrayList<>();
    private List<Integer> mSayingThemeList = new ArrayList<>();
    /**
     * Listeners are kept in registration order; registering the same one twice makes it fire
     * twice, and one unregister removes only one of those entries.
     */
    private List<CallBack> mCbList = new ArrayList<>();

    private ThemeFavoriteManager() {

    }

    public void registerCallBack(CallBack cb){
        mCbList.add(cb);
    }

    public void unregisterCallBack(CallBack cb){
        mCbList.remove(cb);
    }

    private void onFavorite(int tid){
        for(CallBack cb : mCbList){
            cb.onFavorite(tid);
        }
    }

    private void onUnfavorite(int tid){
        for(CallBack cb : mCbList){
            cb.onUnfavorite(tid);
        }
    }

    public static ThemeFavoriteManager getInstance(){
        if(mInstance == null){
            mInstance = new ThemeFavoriteManager();
        }
        return mInstance;
    }

    public boolean isDataLoaded(){ return mDataLoaded; }

    /**
     * Because mDataLoaded is cleared first, the updateFavoriteList call here is not skipped by its
     * loaded check and sends a fresh request, provided the user has set a sex.
     */
    public void reset(){
        mThemeList.clear();
        mSayingThemeList.clear();
        mDataLoaded = false;
        updateFavoriteList();
    }

    /**
     * Does nothing once data is loaded or while the user has no sex set. On failure the flag stays
     * false, so a later call tries again.
     */
    public void updateFavoriteList(){
        if(mDataLoaded || !LoginManager.getInstance().hasSetSex()) return;
        Http.url(UrlConstants.getCommunityFavoriteTIDs())
                .enqueue(new Http.CallBack() {
                    @Override
                    public void onResult(ReqResult httpResult) {
                        if(!httpResult.isSuccess()) return;

                        try {
                            JSONObject root = JSON.parseObject(httpResult.data);

                            // Both lists are cleared before parsing, so an exception below leaves
                            // them empty but still marked as not loaded.
                            mThemeList.clear();
                            mSayingThemeList.clear();

                            String threadTids = root.getString(JSON_THREAD);
                            String sayingTidsStr = root.getString(JSON_SAYING);

                            // Each field is read as a string and then parsed as an integer array;
                            // a missing field gives null, which leaves that list empty rather than
                            // failing.
                            List<Integer> themeTids = JSONArray.parseArray(threadTids, Integer.class);
                            List<Integer> sayingTids = JSONArray.parseArray(sayingTidsStr, Integer.class);

                            if(themeTids!=null){
                                mThemeList.addAll(themeTids);
                            }
                            if(sayingTids!=null){
                                mSayingThemeList.addAll(sayingTids);
                            }
                            mDataLoaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The tid argument is only sent; the list edit and the callback use the tid echoed in the
     * reply.
     */
    public void sendUnFavoriteRequest(Context context, int tid){
        if(!LoginManager.getInstance().checkLoginAndSex(context)) return;

        // The guard also starts the load, so the user can simply retry once it completes.
        if(!ThemeFavoriteManager.getInstance().isDataLoaded()){
            ToastHelper.showToast("数据未加载完成，请检查网络或者重试");
            ThemeFavoriteManager.getInstance().updateFavoriteList();
            return;
        }

        Http.url(UrlConstants.getCommunityThreadUnfavorite())
                .setMethod(Http.POST)
                .add(JSON_TID, tid).enqueue((httpResult)-> {
            // Unlike the initial load, this does not check isSuccess; any reply with a non-null
            // body is parsed.
            String jo = httpResult.data;
            if(jo==null) return;

            int replyTid=0;
            boolean isSaying=false;

            try {
                JSONObject root = JSON.parseObject(jo);

                replyTid = root.getInteger(JSON_TID);
                isSaying = root.getBoolean(JSON_IS_SAYING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // replyTid stays 0 when the reply lacks tid or fails to parse, so nothing changes and no
            // callback fires. The next removal passes an Integer, so List.remove matches the
            // value, not an index. If is_saying is missing, isSaying stays false and the thread
            // list is used.
            if(replyTid==0) return;

            (isSaying?mSayingThemeList:mThemeList).remove(new Integer(replyTid));

            ToastHelper.showToast("已取消收藏");

            onUnfavorite(replyTid);
        });
    }

    /**
     * Mirrors sendUnFavoriteRequest but adds the echoed tid to the list chosen by is_saying, then
     * fires onFavorite.
     */
    public void sendFavoriteRequest(Context context, int tid){
        if(!LoginManager.getInstance().checkLoginAndSex(context)) return;

        if(!ThemeFavoriteManager.getInstance().isDataLoaded()){
            ToastHelper.showToast("数据未加载完成，请检查网络或者重试");
            ThemeFavoriteManager.getInstance().updateFavoriteList();
            return;
        }

        Http.url(UrlConstants.getCommunityThreadFavorite())
                .setMethod(Http.POST)
                .add(JSON_TID, tid).enqueue((httpResult) -> {
            // A reply with no tid leaves replyTid at 0 and ends the handler silently; a missing
            // is_saying puts the id in the thread list.
            String jo = httpResult.data;
            if(jo==null) return;

            int replyTid=0;
            boolean isSaying=false;
            try {
                JSONObject root = JSON.parseObject(jo);

                replyTid = root.getInteger(JSON_TID);
                isSaying = root.getBoolean(JSON_IS_SAYING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(replyTid==0) return;

            (isSaying?mSayingThemeList:mThemeList).add(replyTid);
            ToastHelper.showToast("收藏成功");

            onFavorite(replyTid);
        });
    }

    /**
     * The int is boxed, so contains compares values; a tid found in either list counts as
     * favorited.
     */
    public boolean isFavorited(int tid){
        return mSayingThemeList.contains(tid) || mThemeList.contains(tid);
    }

    /**
     * Returns the live internal list, so changes made by callers change this manager's state.
     */
    public List<Integer> getThemeTIDList() {return mThemeList;}

    public List<Integer> getSayingTIDList() {return mSayingThemeList;}

}
