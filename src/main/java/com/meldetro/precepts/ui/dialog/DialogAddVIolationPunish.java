/*
 * A two-page dialog that adds a punishment to violation mVid. On the first page the user picks a
 * type (warn, mute or disable), a mute length in days or hours, and a reason. OK checks these and
 * switches to a summary page, and OK there posts the punishment. On success the dialog calls
 * CallBack.onOK, dismisses itself and sends a broadcast. The current page is known only from the
 * button texts. A volunteer-only user who picks disable instead types a free-text reason and sends
 * a ban request, skipping the summary page.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.view.ViolationPunishReasonsView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;

public class DialogAddVIolationPunish extends BasicDialog {
    @BindView(R.id.ll_next_page) View mNextPage;
    @BindView(R.id.ll_pre_page) View mPrePage;
    @BindView(R.id.btn_cancel) TextView mBtnCancel;
    @BindView(R.id.btn_ok) TextView mBtnOk;
    @BindView(R.id.rg_type) RadioGroup mRgType;
    @BindView(R.id.ll_mute_time) LinearLayout mLayoutMuteTime;
    @BindView(R.id.rg_time) RadioGroup mRgTime;
    @BindView(R.id.et_time) EditText mEtTime;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.reason_list) ViolationPunishReasonsView mReasonListView;
    @BindView(R.id.edit_ban_reason) EditText mEditBanReason;
    @BindView(R.id.tv_reason) TextView mTvReason;
    @BindView(R.id.tv_punish) TextView mTvPunish;
    private List<String> mDefaultReasonList;
    private List<String> mCustomReasonList;
    private Context mContext;
    private CallBack mCB;
    private int mVid;

    /**
     * Fields are set before initUI because it passes both reason lists to the reason view.
     */
    public DialogAddVIolationPunish(Context context, int vid, List<String> defaultReasons, List<String> customReasons, CallBack cB) {
        super(context, R.style.dialog_fullscreen);
        mCB = cB;
        mVid = vid;
        mDefaultReasonList = defaultReasons;
        mCustomReasonList = customReasons;
        mContext = context;
        initUI();
    }

    public void initUI() {
        setContentView(R.layout.dlg_violation_add_punish);
        ButterKnife.bind(this);
        // Not cancelable, so the cancel button is the only way to close the dialog.
        setCancelable(false);
        mReasonListView.setCustomReasons(mCustomReasonList);
        mReasonListView.setSelReasons(mDefaultReasonList);

        // The free-text ban reason stays hidden until a volunteer-only user selects disable.
        mEditBanReason.setVisibility(View.GONE);

        // Apart from that volunteer case, any type change shows the reason list and resets OK to
        // "下一步". The mute-length row is shown only for mute.
        mRgType.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.radio_disable && LoginManager.getInstance().isVolunteerOnly()) {
                mReasonListView.setVisibility(View.GONE);
                mEditBanReason.setVisibility(View.VISIBLE);
                mBtnOk.setText("申请封号");
            } else {
                mEditBanReason.setVisibility(View.GONE);
                mReasonListView.setVisibility(View.VISIBLE);
                mBtnOk.setText("下一步");
            }
            if (checkedId == R.id.radio_mute) {
                mLayoutMuteTime.setVisibility(View.VISIBLE);
            } else {
                mLayoutMuteTime.setVisibility(View.GONE);
            }
        });

        // Switching units clears the typed count, so a value typed for one unit is not carried
        // over to the other; only the label changes.
        mRgTime.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.rb_day) {
                mTvTime.setText("天　");
            } else {
                mTvTime.setText("小时");
            }
            mEtTime.setText("");
        });
        // Every edit passes through checkTime. When checkTime writes the capped value this fires
        // again, but that value is not above the cap, so the recursion stops after one round.
        mEtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkTime();
            }
        });
    }

    /**
     * Caps the typed count for the checked unit: days at 9000 for admins and 3 for others, hours
     * at 24. For example, a non-admin typing 5 days gets "3" and a toast. Text that does not parse
     * goes through with 0 as the fallback, and with neither unit checked nothing is capped.
     */
    private void checkTime() {
        int time = Commons.parseInt(mEtTime.getText().toString(), 0);
        if (mRgTime.getCheckedRadioButtonId() == R.id.rb_day) {
            int maxTime = LoginManager.getInstance().isAdmin() ? 9000 : 3;
            if (time > maxTime) {
                mEtTime.setText(maxTime + "");
                // setText moves the cursor, so it is put back at the end of the capped number.
                mEtTime.setSelection((maxTime +"").length());
                ToastHelper.showToast(String.format("最多设置%d天", maxTime));
            }
        } else if (mRgTime.getCheckedRadioButtonId() == R.id.rb_hour) {
            if (time > 24) {
                mEtTime.setText("24");
                mEtTime.setSelection("24".length());
                ToastHelper.showToast("最多设置24小时");
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    void onCancel() {
        // The button text tells which page is showing: "上一步" means the summary page, and pressing
        // it returns to the first page instead of closing.
        if (mBtnCancel.getText().equals("上一步")) {
            mNextPage.setVisibility(View.GONE);
            mPrePage.setVisibility(View.VISIBLE);
            mBtnCancel.setText("取消");
            mBtnCancel.setTextColor(Commons.getColor(R.color.color_popup_btn_text));
            mBtnOk.setText("下一步");
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btn_ok)
    void onOK() {
        post();
    }

    /**
     * Needs a non-empty typed reason. On a failed request it returns quietly and the dialog stays
     * open.
     */
    private void requestBanAccount() {
        if (mEditBanReason == null || mEditBanReason.getText() == null) {
            ToastHelper.showToast("请输入理由");
            return;
        }
        String reason = mEditBanReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请输入理由");
            return;
        }
        Http.url(UrlConstants.getViolationBanUserCreateCaseUrl())
            .setMethod(Http.POST)
            .add("vid", mVid)
            .add("reason", reason)
            .enqueue((ReqResult result) -> {
                if (!result.isSuccess()) {
                    return;
                }
                ToastHelper.showToast("申请成功，等待管理员审核");
                dismiss();
            });
    }

    private void post() {
        // Volunteer-only users cannot disable directly, so this path bypasses the reason list and
        // the summary page.
        if (mRgType.getCheckedRadioButtonId() == R.id.radio_disable && LoginManager.getInstance().isVolunteerOnly()) {
            requestBanAccount();
            return;
        }
        String reason = mReasonListView.getSelReason();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请选择理由");
            return;
        }
        String punishShow;
        String type;
        // Stays 0 for warn and disable. For mute it becomes PTimeUtil.d2s or h2s of the count,
        // cast to int, and is sent as value.
        int hours = 0;
        if (mRgType.getCheckedRadioButtonId() == R.id.radio_warn) {
            punishShow = "警告，不禁言";
            type = "warn";
        } else if (mRgType.getCheckedRadioButtonId() == R.id.radio_disable) {
            punishShow = "永久封禁";
            type = "disable";
        } else {
            type = "mute";
            int muteTime = Commons.parseInt(mEtTime.getText().toString(), 0);
            // An empty or non-positive mute count stops here with a toast.
            if (muteTime <= 0) {
                ToastHelper.showToast("请输入禁言时长");
                return;
            }
            if (mRgTime.getCheckedRadioButtonId() == R.id.rb_day) {
                punishShow = "禁言" + muteTime + "天";
                hours = (int) PTimeUtil.d2s(muteTime);
            } else {
                punishShow = "禁言" + muteTime + "小时";
                hours = (int) PTimeUtil.h2s(muteTime);
            }
        }
        // Validation runs on both presses. The first press only fills the summary and flips the
        // button texts, and the second press, with OK reading "确定", sends the request.
        if (mBtnOk.getText().equals("下一步")) {
            mPrePage.setVisibility(View.GONE);
            mNextPage.setVisibility(View.VISIBLE);
            mTvReason.setText(reason);
            mTvPunish.setText(punishShow);
            mBtnCancel.setText("上一步");
            mBtnCancel.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnOk.setText("确定");
        } else {
            // The request carries the violation id, the type string, the selected reason and the
            // computed value.
            Http.url(UrlConstants.getViolationAddPunishUrl())
                .setMethod(Http.POST)
                .add("vid", mVid)
                .add("type", type)
                .add("reason", reason)
                .add("value", hours)
                .enqueue((ReqResult result) -> {
                    // On success the callback runs before dismissal and the broadcast goes out
                    // last. On failure a network-error toast is shown and the dialog stays on the
                    // summary page.
                    if (result.isSuccess()) {
                        ToastHelper.showToast("添加成功");
                        mCB.onOK();
                        dismiss();
                        Intent intent = new Intent("com.meldetro.precepts.action_add_violation_punish_success");
                        mContext.sendBroadcast(intent);
                    } else {
                        ToastHelper.showNetErrToast();
                    }
                });
        }
    }

    /**
     * Notified once, after the server confirms the punishment was added.
     */
    public interface CallBack {
        void onOK();
    }
}
