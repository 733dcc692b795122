/*
 * Shows the logged-in user's own volunteer action counts and opens detail screens when parts of
 * the view are tapped. Construction inflates the layout, binds the views, fills avatar and
 * nickname from LoginManager, draws any counts already cached, then starts a network fetch. The
 * fetch parses the reply into VolunteerActionCount, stores it in a static field shared by every
 * instance, redraws the counters and reports success or failure through the optional CallBack.
 * Three of the four detail taps wait until counts have been loaded; the handle tap checks the
 * user's role instead.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.ActivityViolationUserHandles;
import com.meldetro.precepts.fjwy.ActivityVolunteerScoreSort;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViewMyVolunteerActionCount extends LinearLayout {
    private Context mContext;
    @BindView(R.id.layout_user_info) View mLayoutUserInfo;
    @BindView(R.id.img_head) UserAvatarDecorationView mImgHead;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_punish_count) TextView mTvPunishCount;
    @BindView(R.id.tv_handle_title) TextView mTvHandleTitle;
    @BindView(R.id.tv_handle_count) TextView mTvHandleCount;
    @BindView(R.id.tv_vote_count) TextView mTvVoteCount;
    @BindView(R.id.tv_comment_count) TextView mTvCommentCount;
    @BindView(R.id.tv_error_handle_title) TextView mTvErrorHandleTitle;
    @BindView(R.id.tv_error_handle_count) TextView mTvErrorHandleCount;
    @BindView(R.id.tv_error_vote_count) TextView mTvErrorVoteCount;
    @BindView(R.id.tv_find_error_count) TextView mTvFindErrorCount;

    /**
     * Static, so it outlives any one view: a newly built instance shows the last fetched counts at
     * once, before its own request returns. Null until the first successful fetch.
     */
    private static VolunteerActionCount mCountInfo = null;

    /**
     * Optional listener; null is allowed and every report checks for it before calling.
     */
    private CallBack mCallBack;
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Receives true after counts were parsed and drawn, and false on a failed request or a reply
     * that could not be parsed.
     */
    public interface CallBack {
        void onUpdateResult(boolean res);
    }


    public ViewMyVolunteerActionCount(Context context) {
        super(context);
        init(context);
    }

    public ViewMyVolunteerActionCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewMyVolunteerActionCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here, so the view behaves the same whether built in code or
     * inflated from XML.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.view_my_volunteer_action_count, this);
        // Binding must follow inflation because the bound views live in the inflated layout; the
        // two lines below rely on those fields already being set.
        ButterKnife.bind(this);

        mImgHead.setAdapter(UserAvatarDecorationView.Adapter.wrapper(LoginManager.getInstance().getLoginInfo()));
        mTvName.setText(LoginManager.getInstance().getNickname());

        // updateUI first shows cached counts (it does nothing while none exist), then update
        // replaces them with fresh ones when the request finishes.
        updateUI();
        update();
    }

    @OnClick(R.id.layout_user_info)
    void onClickUser() {
        ActivityVolunteerScoreSort.startActivity(mContext);
    }

    @OnClick({R.id.tv_handle_title, R.id.tv_handle_count})
    void onClickHandle() {
        // Only admins or volunteers may open this list; for anyone else the tap is ignored. This
        // tap does not wait for counts to load.
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }

        // The trailing integer is a per-tap code handed to the activity; the four tap handlers
        // here use 1, 2, 4 and 5.
        ActivityViolationUserHandles.startActivity(
                mContext,
                LoginManager.getInstance().getUid(),
                LoginManager.getInstance().getNickname(),
                1
        );
    }

    @OnClick({R.id.tv_find_error_title, R.id.tv_find_error_count})
    void onFindClickErrorHandle() {
        // Ignored until some fetch has succeeded, since mCountInfo is static and starts as null.
        if (mCountInfo == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                LoginManager.getInstance().getUid(),
                LoginManager.getInstance().getNickname(),
                2
        );
    }

    @OnClick({R.id.tv_error_handle_count, R.id.tv_error_handle_title})
    void onClickErrorHandle() {
        if (mCountInfo == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                LoginManager.getInstance().getUid(),
                LoginManager.getInstance().getNickname(),
                4
        );
    }

    @OnClick({R.id.tv_error_vote_title, R.id.tv_error_vote_count})
    void onClickErrorVote() {
        if (mCountInfo == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                LoginManager.getInstance().getUid(),
                LoginManager.getInstance().getNickname(),
                5
        );
    }

    public void update() {
         // Asynchronous: the lambda runs when the request finishes and leaves by one of three
         // exits, request failed, parse failed or success.
         Http.url(UrlConstants.getViolationMyActionCountUrl()).enqueue((ReqResult result) -> {
                if (!result.isSuccess()) {
                    // Only a failed request shows the network toast; a reply that fails to parse
                    // reports false without a toast.
                    ToastHelper.showNetErrToast();
                    if (mCallBack != null) {
                        mCallBack.onUpdateResult(false);
                    }
                    return;
                }

                 VolunteerActionCount info = null;
                 // A malformed body makes fastjson throw; catching it leaves info null so it takes
                 // the same failure path as a null parse result.
                 try {
                     info = JSON.parseObject(result.data, VolunteerActionCount.class);
                 } catch (Exception e) {
                     e.printStackTrace();
                 }

                 if (info == null) {
                     if (mCallBack != null) {
                         mCallBack.onUpdateResult(false);
                     }
                     return;
                 }

                 // Stored before redrawing because updateUI reads only the static field; on any
                 // failure the previous counts stay on screen.
                 mCountInfo = info;
                 updateUI();

                 if (mCallBack != null) {
                     mCallBack.onUpdateResult(true);
                 }
             }
         );
    }

    /**
     * Reads the shared cache rather than a parameter and returns early while nothing has been
     * fetched, leaving the layout's default text.
     */
    private void updateUI() {
        if (mCountInfo == null) {
            return;
        }

        // Concatenating with an empty string turns the int into text, e.g. 12 becomes "12";
        // passing the int alone would pick setText(int), which looks it up as a resource id.
        mTvPunishCount.setText("" + mCountInfo.yes_punish_count);
        mTvHandleCount.setText("" + mCountInfo.yes_handle_count);
        mTvVoteCount.setText("" + mCountInfo.valid_vote_count);
        mTvCommentCount.setText("" + mCountInfo.comment_count);
        mTvErrorHandleCount.setText("" + mCountInfo.error_handle_count);
        mTvErrorVoteCount.setText("" + mCountInfo.error_vote_count);
        mTvFindErrorCount.setText("" + mCountInfo.error_found_count);
    }

    /**
     * Target type for fastjson: public fields are filled from JSON keys of the same name, and a
     * key missing from the reply leaves its int at 0.
     */
    public static class VolunteerActionCount {
        public int unid;
        public int yes_punish_count;
        public int yes_handle_count;
        public int valid_vote_count;
        public int comment_count;
        public int error_found_count;
        public int error_handle_count;
        public int error_vote_count;
    }
}
