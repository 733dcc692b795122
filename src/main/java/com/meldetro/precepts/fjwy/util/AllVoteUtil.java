/*
 * Casts the same yes or no vote on a whole list of violation handles in one action. voteAll checks
 * the user's role and the list, then starts a VoteTask on a new thread, which sends one
 * asynchronous vote request per handle. Each response updates its handle from the parsed result,
 * may send broadcasts, and counts toward a finished total. When that total reaches the list size,
 * the listener gets the success count and total on the main looper. showTipDialog is the
 * confirmation the caller shows first; its OK listener is where voteAll would be called.
 */
package com.meldetro.precepts.fjwy.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.bean.VolunteerVoteResult;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.ArrayList;
import java.util.List;

public class AllVoteUtil {

    public static final int MIN_ALL_VOTE_NUMBER = 5;

    // 全部投票提示弹窗
    public static void showTipDialog(Activity context, boolean agree, View.OnClickListener lis) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("投票提示");
        dialog.setMsg("确认全部" + (agree ? "赞成" : "反对") + "?");
        dialog.setBtnOKText("确认");
        dialog.setBtnCancelText("取消");
        dialog.setOkListener(lis);
        dialog.show();
    }

    // 执行一键投票
    public static void voteAll(List<ViolationHandle> handleList, boolean agree, ViolationHandleVoteListener listener) {
        // Users without the admin or volunteer role, a null list and an empty list all report (0,
        // 0) right away, synchronously on the caller's thread rather than through the main
        // handler.
        if (!LoginManager.getInstance().isAdminOrVolunteer() || handleList == null || handleList.isEmpty()) {
            if (listener != null) {
                listener.onVoteFinish(0,0);
            }
            return;
        }

        // Each call gets its own task and thread, so counters from overlapping calls are kept
        // apart.
        VoteTask task = new VoteTask(handleList, agree, listener);
        new Thread(task).start();
    }

    // 投票监听器
    public interface ViolationHandleVoteListener {
        void onVoteFinish(int successNum, int totalNum);
    }

    // 投票线程
    private static class VoteTask implements Runnable {

        private List<ViolationHandle> mHandleList = new ArrayList<>();
        private boolean isAgree;
        private int mVoteNum;
        private int mSuccessNum;
        private int mFinishNum;
        private ViolationHandleVoteListener mListener;

        private VoteTask(List<ViolationHandle> handleList, boolean agree, ViolationHandleVoteListener listener) {
            // Copies the references into a private list, so adding to or removing from the
            // caller's list later does not change which handles are voted on; the handle objects
            // themselves are shared and get updated.
            mHandleList.addAll(handleList);
            isAgree = agree;
            mListener = listener;

            // The total used for the finish check and the listener; for example, 3 handles where 2
            // succeed and 1 fails give onVoteFinish(2, 3).
            mVoteNum = handleList.size();
            mSuccessNum = 0;
            mFinishNum = 0;
        }

        @Override
        public void run() {
            for (ViolationHandle handle: mHandleList) {
                vote(handle);
                Log.e("zzs", "vote handle:" + handle.id);

                try {
                    // Spaces the requests about 20 ms apart; an interrupt is only printed, and the
                    // loop carries on with the next handle.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void vote(ViolationHandle handle) {
            Http.url(UrlConstants.getViolationAddVoteUrl())
                    .add("id", handle.getId())
                    .add("vid", handle.getVid())
                    .add("id_type", handle.getType())
                    .add("vote", isAgree ? "yes" : "no")
                    .enqueue((ReqResult result) -> {
                        if (result.isSuccess()) {
                            // Captured before updateVoteResult so that a change of adopted state
                            // caused by this vote can be detected below.
                            boolean isReslutBeforeVote = handle.isAdopted();

                            VolunteerVoteResult voteResult = null;
                            try {
                                voteResult = JSON.parseObject(result.data, VolunteerVoteResult.class);
                            } catch (Exception ignored) {
                            }

                            // An unparseable response counts as finished but not as a success, so
                            // the listener still fires once every request is done.
                            if (voteResult == null) {
                                mFinishNum ++;
                                checkFinish();
                                return;
                            }

                            handle.updateVoteResult(voteResult);

                            if (voteResult.isFinish()) {
                                Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
                                PreceptsApplication.getInstance().sendBroadcast(intent);
                            } else {
                                // When voting is not finished, only handles of type "handle"
                                // announce a change of vote count.
                                if (handle.getType().equals("handle")) {
                                    Intent intent = new Intent("com.meldetro.precepts.action_violation_handle_change_vote");
                                    PreceptsApplication.getInstance().sendBroadcast(intent);
                                }

                                // Other types announce a result only when this vote moved the
                                // handle from not adopted to adopted.
                                if (voteResult.isFinish() || !isReslutBeforeVote && handle.isAdopted()
                                        && !handle.getType().equals("handle")) {
                                    Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
                                    PreceptsApplication.getInstance().sendBroadcast(intent);
                                }
                            }
                            mSuccessNum ++;
                        }

                        // Reached for failed requests too, so an error never keeps the listener
                        // from being called.
                        mFinishNum ++;
                        checkFinish();
                    });
        }

        private void checkFinish() {
            // Returns until every enqueued request has answered, whether it succeeded or failed.
            if (mFinishNum < mVoteNum) { return; }

            if (mListener != null) {
                // Posting to the main looper runs the listener on the UI thread, whatever thread
                // delivered the last response.
                new Handler(Looper.getMainLooper()).post(() -> mListener.onVoteFinish(mSuccessNum, mVoteNum));
            }
        }
    }

}
