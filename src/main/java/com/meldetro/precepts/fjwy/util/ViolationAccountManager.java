/*
 * Singleton cache of the accounts found on the same device as a given uid. check2Update fetches
 * them, stores the parsed list under that uid and passes it to every registered listener.
 * Listeners are called straight from the response callback, without posting to the main thread.
 * getAccounts reads the cache and returns an empty list for uids not yet fetched.
 */
package com.meldetro.precepts.fjwy.util;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ViolationAccountManager {

    public interface OnViolationAccountsUpdatedListener {
        void onViolationAccountsUpdated(int uid, List<ViolationAccount> accountList);
    }

    public static ViolationAccountManager getInstance() {
        return Holder.mIntance;
    }

    private static class Holder {
        private static final ViolationAccountManager mIntance = new ViolationAccountManager();
    }

    // 同设备账号信息结构体
    public static class ViolationAccount {
        public String avatar;
        public String create_time;
        public int id;
        public String mute_reason;
        public long mute_time;
        public String nickname;
        public String sign;
        public String uid;
    }

    private ConcurrentHashMap<Integer, List<ViolationAccount>> mAccountsMap;
    private List<OnViolationAccountsUpdatedListener> mListenerList;

    private ViolationAccountManager() {
        mAccountsMap =  new ConcurrentHashMap<>();
        mListenerList = new ArrayList<>();
    }

    public void registerListener(OnViolationAccountsUpdatedListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void unregisterListener(OnViolationAccountsUpdatedListener listener) {
        mListenerList.remove(listener);
    }

    public void check2Update(int uid) {
        Http.url(UrlConstants.getViolationSameDeviceUsersUrl())
                .add("unid", uid)
                .enqueue((ReqResult result) -> {
                    // A failed request leaves the cached list as it was, and no listener is
                    // called.
                    if (!result.isSuccess()) { return; }

                    List<ViolationAccount> list = null;
                    try {
                        list = JSON.parseArray(result.data, ViolationAccount.class);
                    } catch (Exception ignored) {
                    }

                    // An unparseable response is treated the same as a failed one.
                    if (list != null) {
                        updateAndNotify(uid, list);
                    }
                });
    }

    public List<ViolationAccount> getAccounts(int uid) {
        // An uncached uid gets a new empty list each time, so changes the caller makes to it are
        // not stored.
        if (mAccountsMap.containsKey(uid)) {
            return mAccountsMap.get(uid);
        }

        return new ArrayList<>();
    }

    private void updateAndNotify(int uid, List<ViolationAccount> accounts) {
        // Replaces any earlier list for this uid instead of merging with it.
        mAccountsMap.put(uid, accounts);
        for (OnViolationAccountsUpdatedListener listener : mListenerList) {
            listener.onViolationAccountsUpdated(uid, accounts);
        }
    }
}
