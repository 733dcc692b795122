/*
 * Singleton that owns the user's ban state. It sends ban and unban requests, keeps local sets of
 * banned user ids and thread ids, and tells registered listeners when an operation succeeds.
 * updateData replaces both sets with full server lists. Single ban or unban calls patch one id
 * after a successful response. Lookups and the filter helpers read only these cached sets or the
 * items themselves and make no request.
 */
package com.meldetro.precepts.ban;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BanManager {
    public final static int OPERATE_TYPE_BAN_USER = 1;//屏蔽用户
    public final static int OPERATE_TYPE_UNBAN_USER = 2;//取消屏蔽用户
    public final static int OPERATE_TYPE_BAN_THREAD = 3;//屏蔽帖子
    public final static int OPERATE_TYPE_UNBAN_THREAD = 4;//取消屏蔽帖子
    
    /**
     * Listeners are added and removed by the ban-list screens in their lifecycle. The two id sets
     * are copy-on-write, so readers can iterate them while request callbacks change them.
     */
    private Set<OnBanOperateListener> mListenerList = new HashSet<>();
    private Set<String> mMyBanedUserSet = new CopyOnWriteArraySet<>();
    private Set<Integer> mBanedThreadSet = new CopyOnWriteArraySet<>();

    /**
     * User events pass tid 0 and thread events pass an empty uid, so a listener must pick the
     * field by operateType.
     */
    public interface OnBanOperateListener{
        void onBanOperateResult(int operateType, String uid, int tid);
    }
    
    private static class Holder{
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        private static BanManager mInstance = new BanManager();
    }
    
    private BanManager(){}
    
    public static BanManager getInstance(){
        return Holder.mInstance;
    }
    
    //已登录时，更新数据
    public void updateData(){
        // Without a login nothing is fetched, and both sets keep whatever they held.
        if(!LoginManager.getInstance().isLogined())
            return;
        updateMyBanedUserList();
        updateMyBanedThreadList();
    }
    
    public void registerListener(OnBanOperateListener l){
        mListenerList.add(l);
    }
    
    public void unRegisterListener(OnBanOperateListener l){
        mListenerList.remove(l);
    }
    
    //当前用户的全部屏蔽用户列表
    private void updateMyBanedUserList(){
        String url = "https://api.community.example/user-custom-ban/current-user-baned-all-list";
        Http.url(url).
        enqueue(result -> {
            if(result.isSuccess()){
                List<String> array = null;
                try {
                    array = JSONArray.parseArray(result.data, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a failed request or unparsable data the cached set is left unchanged. A
                // successful empty array clears it.
                if(array==null)
                    return;
                mMyBanedUserSet.clear();
                mMyBanedUserSet.addAll(array);
            }
        });
    }
    
    //当前用户的全部屏蔽主题列表
    private void updateMyBanedThreadList(){
        String url = "https://api.community.example/user-custom-ban/all-baned-thread-list";
        Http.url(url)
        .enqueue(result -> {
            if(result.isSuccess()){
                List<Integer> array = null;
                try {
                    array = JSONArray.parseArray(result.data, Integer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(array==null)
                    return;
                mBanedThreadSet.clear();
                mBanedThreadSet.addAll(array);
            }
        });
    }
    
    //当前用户主动屏蔽的用户列表
    public String getMyBanedUserListUrl(int page){
        return "https://api.community.example/user-custom-ban/baned-user-list?page=" + page;
    }
    
    //当前用户主动屏蔽主题列表
    public String getMyBanedThreadListUrl(int page){
        return "https://api.community.example/user-custom-ban/baned-thread-list?page=" + page;
    }
    
    public boolean isMyBanedUser(String uid){
        return mMyBanedUserSet.contains(uid);
    }
    
    public boolean isMyBanedThread(int tid){
        return mBanedThreadSet.contains(tid);
    }
    
    //屏蔽一个用户
    public void banUser(String uid){
        String url = "https://api.community.example/user-custom-ban/ban-user";
        Http.url(url)
        .setMethod(Http.POST)
        .add("usid", uid)
        .enqueue(result -> {
            if(result.isSuccess()){
                // Cache, toast and listeners change only on success; a failed request leaves no
                // trace here.
                mMyBanedUserSet.add(uid);
                ToastHelper.showToast("屏蔽成功");
                notifyListener(OPERATE_TYPE_BAN_USER, uid, 0);
            }
        });
    }
    
    //取消屏蔽一个用户
    public void unBanUser(String uid){
        String url = "https://api.community.example/user-custom-ban/unban-user";
        Http.url(url)
        .setMethod(Http.POST)
        .add("usid", uid)
        .enqueue(result -> {
            if(result.isSuccess()){
                mMyBanedUserSet.remove(uid);
                ToastHelper.showToast("已解除屏蔽");
                notifyListener(OPERATE_TYPE_UNBAN_USER, uid, 0);
            }
        });
    }
    
    //屏蔽一个帖子
    public void banThread(int tid){
        String url = "https://api.community.example/user-custom-ban/ban-thread";
        Http.url(url)
        .setMethod(Http.POST)
        .add("tid", tid)
        .enqueue(result -> {
            if(result.isSuccess()){
                mBanedThreadSet.add(tid);
                ToastHelper.showToast("屏蔽成功");
                // The cached thread set is updated before listeners run, so isMyBanedThread
                // already reflects the change inside their callbacks.
                notifyListener(OPERATE_TYPE_BAN_THREAD, "", tid);
            }
        });
    }
    
    //取消屏蔽一个帖子
    public void unBanThread(int tid){
        String url = "https://api.community.example/user-custom-ban/unban-thread";
        Http.url(url)
        .setMethod(Http.POST)
        .add("tid", tid)
        .enqueue(result -> {
            if(result.isSuccess()){
                mBanedThreadSet.remove(tid);
                ToastHelper.showToast("已解除屏蔽");
                notifyListener(OPERATE_TYPE_UNBAN_THREAD, "", tid);
            }
        });
    }
    
    private void notifyListener(int operateType, String uid, int tid){
        // With no listener registered, the operation still updates the cache and shows the toast.
        if(mListenerList == null || mListenerList.isEmpty())
            return;
        for(OnBanOperateListener l : mListenerList){
            l.onBanOperateResult(operateType, uid, tid);
        }
    }
    
    //从列表中删除被"我"屏蔽的
    public <I> void banedList(List<I> infoList){
        // Works in place, so the list must support Iterator.remove. Null or empty lists are left
        // alone.
        if(infoList == null || infoList.isEmpty())
            return;
        Iterator<I> it = infoList.iterator();
        for(;it.hasNext();){
            Object o = it.next();
            // Only items implementing IBanedable whose isBand is true are removed. For example,
            // [banned A, unbanned B, "x"] becomes [B, "x"]. The cached id sets are not consulted
            // here.
            if(o instanceof IBanedable && ((IBanedable)o).isBand()){
                it.remove();
            }
        }
    }
    
    //根据黑名单，过滤掉被屏蔽用户的评论
    public List<CommentListInfo.CCommentInfo> getUnBanedCCommentList(List<CommentListInfo.CCommentInfo> listOrg){
        // Always returns a new list, empty for null input, and leaves listOrg unchanged. Comments
        // whose uid is in the cached banned-user set are skipped.
        List<CommentListInfo.CCommentInfo> listNew = new ArrayList<>();
        if(listOrg != null && !listOrg.isEmpty()){
            for(CommentListInfo.CCommentInfo cci : listOrg){
                if(isMyBanedUser(cci.uid))
                    continue;
                listNew.add(cci);
            }
        }
        return listNew;
    }
    
    //是否是操作话题
    public static boolean isOpearteThread(int operateType){
        // True only for types 3 and 4.
        return operateType == OPERATE_TYPE_BAN_THREAD || 
                operateType == OPERATE_TYPE_UNBAN_THREAD;
    }
    
    //是否是操作用户
    public static boolean isOperateUser(int operateType){
        return operateType == OPERATE_TYPE_BAN_USER || 
                operateType == OPERATE_TYPE_UNBAN_USER;
    }
}
