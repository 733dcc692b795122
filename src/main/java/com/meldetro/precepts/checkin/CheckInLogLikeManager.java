/*
 * Tracks which check-in logs the user has liked and sends like and unlike requests. updateData
 * fetches the full list of liked cilids once, guarded by mUpdate, and only after the user has set
 * a sex; reset clears the guard and fetches again. like and unLike need login and sex, start the
 * fetch if it has not loaded yet, and post the request. On success they update mLikeIds and the
 * cached like count in CheckInDataManager, then call the callback.
 */
package com.meldetro.precepts.checkin;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡case点赞、取消点赞
 */
public class CheckInLogLikeManager {

    /**
     * isLike answers from this list, so it returns false until a fetch or a successful like adds
     * the id.
     */
    private List<Integer> mLikeIds;
    /**
     * Becomes true only after a response is parsed; a failed or unparsable response leaves it
     * false, so the next call fetches again.
     */
    private boolean mUpdate;

    private CheckInLogLikeManager() {
        mLikeIds = new ArrayList<>();
    }

    private static CheckInLogLikeManager mInstance;
    /**
     * Created lazily on the first call.
     */
    public static CheckInLogLikeManager getInstance(){
        if(null == mInstance){
            mInstance = new CheckInLogLikeManager();
        }
        return mInstance;
    }

    public void reset(){
        if (LoginManager.getInstance().hasSetSex()) {
            mUpdate = false;
            updateData();
        }
    }

    public void updateData(){
        if (mUpdate){
            return;
        }
        if (!LoginManager.getInstance().hasSetSex()) {
            return;
        }
        String url = "https://api.app.example/checkin/case-log/like-ids-list?";
        Http.url(url).enqueue(res -> {
            if (!res.isSuccess()){
                return;
            }
            List<Integer> data = null;
            try {
                data = JSON.parseArray(res.data, Integer.class);
            }
            catch (Exception e){
            }
            // A parse exception leaves data null, and that is handled the same as a failed
            // request.
            if (null == data){
                return;
            }
            // The list is replaced as a whole by the server's copy.
            mLikeIds.clear();
            mLikeIds.addAll(data);
            mUpdate = true;
        });
    }

    public boolean isLike(int cilid){
        return mLikeIds.contains(cilid);
    }

    public void like(int cilid, CallBack callBack){
        if(!LoginManager.getInstance().checkLoginAndSex(PreceptsApplication.getInstance())){
            return;
        }

        // Returns at once when the list is already loaded; otherwise the fetch starts alongside
        // the like request.
        updateData();
        String url = "https://api.app.example/checkin/case-log/like";
        Http.url(url).setMethod(Http.POST).add("cilid", cilid).enqueue(res -> {
            if (!res.isSuccess()){
                return;
            }
            if (null != callBack){
                // The contains check keeps each id in the list once, even if likes repeat.
                if (!mLikeIds.contains(cilid)){
                    mLikeIds.add(cilid);
                }
                CheckInDataManager.getInstance().incLike(cilid);
                callBack.onSuccess();
            }
        });
    }

    public void unLike(int cilid, CallBack callBack){
        if(!LoginManager.getInstance().checkLoginAndSex(PreceptsApplication.getInstance())){
            return;
        }

        updateData();
        String url = "https://api.app.example/checkin/case-log/unlike";
        Http.url(url).setMethod(Http.POST).add("cilid", cilid).enqueue(res -> {
            if (!res.isSuccess()){
                return;
            }
            if (null != callBack){
                if (mLikeIds.contains(cilid)){
                    // The Integer cast makes remove take the value, not the element at index
                    // cilid.
                    mLikeIds.remove((Integer) cilid);
                }
                // decLike keeps the cached count from going below zero.
                CheckInDataManager.getInstance().decLike(cilid);
                callBack.onSuccess();
            }
        });
    }

    public interface CallBack{
        void onSuccess();
    }
}
