/*
 * Tracks, for each challenge goal keyed by cicid, whether the current user follows (marks) it, and
 * sends mark and unmark requests. One shared instance caches these states in mMarkStateMap. update
 * reads a state from the server. mark and unmark post changes and adjust the goal's count in
 * CheckInDataManager. All three results go through updateAndNotify, which caches the new state and
 * tells every registered listener. A single mRequesting flag allows only one mark or unmark
 * request at a time.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;

import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChallengeGoalMarkManager {
    /**
     * Shared by mark and unmark. It is set before the request is queued and cleared in the
     * callback, so a second tap is dropped while a request is pending.
     */
    private boolean mRequesting;
    /**
     * Maps cicid to the last known mark state; a missing key means unknown, and update fills it
     * in.
     */
    private ConcurrentHashMap<Integer, Boolean> mMarkStateMap;
    /**
     * Copy-on-write list, so a listener can register or unregister inside a callback without
     * disturbing the loop in updateAndNotify.
     */
    private CopyOnWriteArrayList<ChallengeGoalMarkListener> mListenerList;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that one-time construction thread-safe.
     */
    private static class Holder {
        private static final ChallengeGoalMarkManager mInstance =
                new ChallengeGoalMarkManager();
    }

    public static ChallengeGoalMarkManager getInstance() {
        return Holder.mInstance;
    }

    private ChallengeGoalMarkManager() {
        mRequesting = false;
        mMarkStateMap = new ConcurrentHashMap<>();
        mListenerList = new CopyOnWriteArrayList<>();
    }

    /* -------------------------------------------------- */
    /* ---------------------- API ----------------------- */
    /* -------------------------------------------------- */
    public void registerListener(ChallengeGoalMarkListener listener) {
        // The contains check keeps a listener from being added, and so notified, twice.
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void unregisterListener(ChallengeGoalMarkListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    /**
     * forceUpdate skips the cache; without it, a cicid already known costs no request. A failed
     * response leaves the cache untouched, so the state stays unknown and the next isMarked call
     * tries again.
     */
    public void update(int cicid, boolean forceUpdate) {
        if (!forceUpdate && mMarkStateMap.containsKey(cicid)) {
            return;
        }
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        String url = "https://api.app.example/checkin/mark/cu-is-case-mark" + "?";
        Http.url(url).add("cicid", cicid).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            // Any data other than the exact string "true" counts as not marked.
            boolean isMarked = "true".equals(result.data);
            updateAndNotify(cicid, isMarked, false);
        });
    }

    /**
     * For an unknown cicid this returns false while a forced update runs, and the real value
     * arrives later through onMarkStateChanged. Example: the first call for cicid 7 returns false
     * and queues a request; if the server answers "true", listeners get (7, true) and later calls
     * return true.
     */
    public boolean isMarked(int cicid) {
        boolean marked = false;
        if (mMarkStateMap.containsKey(cicid)) {
            marked = mMarkStateMap.get(cicid);
        } else {
            // update mark state.
            update(cicid, true);
        }
        return marked;
    }

    public void mark(int cicid) {
        ChallengeGoal challengeGoal = CheckInDataManager.getInstance().getChallengeGoal(cicid);
        // Own goals are refused before the request guard, using the goal CheckInDataManager
        // returns; if it returns null, the request goes ahead.
        if (challengeGoal != null && challengeGoal.isMyGoal()) {
            ToastHelper.showToast("不能关注自己的目标");
            return;
        }
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        String url = "https://api.app.example/checkin/mark/domark" + "?";
        Http.url(url)
                .setMethod(Http.POST)
                .add("cicid", cicid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已关注目标");
                        CheckInDataManager.getInstance().incMark(cicid);
                        updateAndNotify(cicid, true, true);
                    } else {
                        // On failure the server is asked for the actual state, so the cache and
                        // the views follow the server rather than the attempted change.
                        update(cicid, true);
                    }
                    // Cleared only after the outcome is handled, in both branches.
                    mRequesting = false;
                });
    }

    /**
     * Unmarking needs confirmation: only the OK button reaches unmark, and cancelling changes
     * nothing.
     */
    public void showUnMarkDlg(Context context, int cicid) {
        DialogTwoButton unMarkDlg = new DialogTwoButton(context);
        unMarkDlg.setMsg("确定取消关注？");
        unMarkDlg.setBtnCancelText("取消");
        unMarkDlg.setBtnOKText("确定");
        unMarkDlg.setOkListener(view -> {
            unmark(cicid);
        });
        unMarkDlg.show();
    }

    private void unmark(int cicid) {
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        String url = "https://api.app.example/checkin/mark/unmark" + "?";
        Http.url(url).setMethod(Http.POST).add("cicid", cicid).enqueue(result -> {
            if (result.isSuccess()) {
                ToastHelper.showToast("已取消关注");
                CheckInDataManager.getInstance().decMark(cicid);
                updateAndNotify(cicid, false, true);
            } else {
                update(cicid, true);
            }
            mRequesting = false;
        });
    }

    /**
     * The cache is written before listeners run, so an isMarked call made from a callback sees the
     * new value. opreated is true only after a successful mark or unmark, so onMarkOpreateSuccess
     * fires only for those, while onMarkStateChanged also fires for server refreshes.
     */
    private void updateAndNotify(int cicid, boolean isMarked, boolean opreated) {
        mMarkStateMap.put(cicid, isMarked);
        for (ChallengeGoalMarkListener listener : mListenerList) {
            listener.onMarkStateChanged(cicid, isMarked);
            if (opreated) {
                listener.onMarkOpreateSuccess(cicid, isMarked);
            }
        }
    }

    /* --------------------------------------- */
    /* ------------ Interface ---------------- */
    /* --------------------------------------- */
    public interface ChallengeGoalMarkListener {
        void onMarkStateChanged(int cicid, boolean isMarked);

        void onMarkOpreateSuccess(int cicid, boolean isMark);
    }
}
