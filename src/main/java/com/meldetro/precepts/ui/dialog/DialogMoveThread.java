/*
 * Runs a two-page dialog that moves a topic to another circle by POSTing to the violation-move
 * URL. The constructor inflates the layout and binds views with ButterKnife. It then loads the
 * topic details and fills a RadioGroup with one RadioButton per allowed circle, each tagged with
 * its CircleInfo; checking a button stores that tag as mToCircle. OK first switches to a
 * confirmation page built by updateTips, then sends tid, target gid and reason. A result with
 * status 18019 opens DialogMoveThreadWithRecord with the same gid and reason. Which page is shown
 * is tracked only through the button labels, which clickOk and clickCancel both read and set.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class DialogMoveThread extends BasicDialog implements RadioGroup.OnCheckedChangeListener {

    private ThemeListInfo.ThemeInfo mTheme;
    private Context mContext;
    private int mTid;
    private String mReason;
    private CircleListInfo.CircleInfo mToCircle;
    /**
     * Gid of the last move request sent from any instance; 0 means none, and then autoCheckLast
     * does nothing.
     */
    private static int LAST_SEL_GID;
    /**
     * These fields are filled by DialogMoveThread_ViewBinding when ButterKnife.bind runs, and are
     * set back to null by its unbind.
     */
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.layout_pre_page)
    LinearLayout mPrePage;
    @BindView(R.id.layout_next_page)
    LinearLayout mNextPage;
    @BindView(R.id.tv_to_circle)
    TextView mTvToCircle;
    @BindView(R.id.group_circle)
    RadioGroup mGroupCircle;
    @BindView(R.id.edit_reason)
    EditText mEditReason;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_reason)
    TextView mTvReason;

    public DialogMoveThread(Context context, int tid) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_violation_move_thread);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        mTid = tid;
        // The theme details must be non-null here, since their gid feeds both the title and the
        // filter in updateCircles.
        mTheme = ThemeManager.getInstance().getThemeDetails(tid);
        String circleName = CircleManager.getInstance().getCircleName(mTheme.gid);
        mTvTitle.setText("从 " + circleName + " 转移至：");
        updateCircles();
        // The listener is attached after the buttons exist but before autoCheckLast. That way the
        // programmatic check in autoCheckLast fires onCheckedChanged and sets mToCircle.
        mGroupCircle.setOnCheckedChangeListener(this);

        autoCheckLast();
    }

    /**
     * Checks the button whose tagged gid equals LAST_SEL_GID. If that gid is the topic's current
     * circle, updateCircles skipped it, so nothing gets checked and mToCircle stays null.
     */
    private void autoCheckLast() {
        if (LAST_SEL_GID == 0) {
            return;
        }
        for (int i = 0; i < mGroupCircle.getChildCount(); i++) {
            View child = mGroupCircle.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof CircleListInfo.CircleInfo && ((CircleListInfo.CircleInfo) tag).gid == LAST_SEL_GID) {
                // RadioGroup gives each added child without an id a fresh id, so child.getId() is
                // usable here even though addCircleItem never sets one.
                mGroupCircle.check(child.getId());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When the group is cleared checkedId is -1, findViewById returns null, and the instanceof
        // test makes the method return.
        View child = group.findViewById(checkedId);
        if (!(child instanceof RadioButton)) {
            return;
        }
        Object tag = child.getTag();
        if (!(tag instanceof CircleListInfo.CircleInfo)) {
            return;
        }
        // mToCircle is set even when the name is empty; only the label update is skipped then.
        mToCircle = (CircleListInfo.CircleInfo) tag;
        if (TextUtils.isEmpty(mToCircle.name)) {
            return;
        }
        mTvToCircle.setText(mToCircle.name);
    }

    /**
     * Builds the confirmation-page text. The title form is used when the topic has a title, and
     * the shorter form otherwise.
     */
    private void updateTips() {
        if (mToCircle == null) {
            return;
        }
        if (mTheme != null && !TextUtils.isEmpty(mTheme.title)) {
            mTvDesc.setText(String.format("确定要将 \"%s\" 转移至 \"%s\"", mTheme.title, mToCircle.name));
        } else {
            mTvDesc.setText(String.format("确定要将该话题转移至 \"%s\"", mToCircle.name));
        }
        // TextUtils.isEmpty only checks length, so a reason made only of spaces is shown as typed.
        if (mEditReason.getText() == null || TextUtils.isEmpty(mEditReason.getText().toString())) {
            mTvReason.setText("理由：无");
        } else {
            mTvReason.setText(String.format("理由：%s", mEditReason.getText().toString()));
        }
    }

    @OnClick({R.id.btn_cancel})
    void clickCancel() {
        // This label is the one clickOk sets when it opens the confirmation page. So on that page,
        // cancel goes back to the selection page and restores the first-page labels; on the
        // selection page it closes the dialog.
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

    @OnClick({R.id.btn_ok})
    void clickOk() {
        // On the selection page the OK label is the one set in the layout or by clickCancel, so
        // this branch advances rather than submits.
        if (mBtnOk.getText().equals("下一步")) {
            if (mToCircle == null) {
                ToastHelper.showToast("请先选择圈子");
                return;
            }
            updateTips();
            mPrePage.setVisibility(View.GONE);
            mNextPage.setVisibility(View.VISIBLE);
            mBtnCancel.setText("上一步");
            mBtnCancel.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnOk.setText("确定");
        } else {
            if (mToCircle != null) {
                int gid = mToCircle.gid;
                // Stored before the response arrives, so the next dialog preselects this circle
                // even if the request fails.
                LAST_SEL_GID = gid;
                // A null or empty editor is sent as an empty string, matching the fallback shown
                // in updateTips.
                String reason = (mEditReason.getText() == null || TextUtils.isEmpty(mEditReason.getText().toString())) ?
                        "" : mEditReason.getText().toString();
                Http.url(UrlConstants.getViolationMoveThreadUrl())
                        .setMethod(Http.POST)
                        .add("tid", mTid)
                        .add("to_gid", gid)
                        .add("reason", reason)
                        .enqueue(result -> {
                            // On success the cached theme's gid is updated and a broadcast
                            // carrying the tid is sent with mContext.
                            if (result.isSuccess()) {
                                mTheme.gid = gid;
                                ToastHelper.showToast("转移圈子成功");
                                Intent intent = new Intent("com.meldetro.precepts.action_move_circle_theme_success");
                                intent.putExtra("tid", mTid);
                                mContext.sendBroadcast(intent);
                            } else if (result.status == 18019) {
                                showDlg(gid, reason);
                            }
                        });
            }
            // Runs right after enqueue, so the callback above runs after the dialog is closed and
            // uses only mContext, mTheme and captured values.
            dismiss();
        }
    }

    private void showDlg(int gid, String reason) {
        if (mContext == null) {
            return;
        }
        DialogMoveThreadWithRecord dlg = new DialogMoveThreadWithRecord(mContext, mTid, gid, reason);
        dlg.show();
    }

    /**
     * Admins get every circle, volunteers the free circle list, and anyone else an empty group. In
     * every case the topic's current circle is left out, so a topic cannot be moved to where it
     * already is.
     */
    private void updateCircles() {
        mGroupCircle.removeAllViews();
        List<CircleListInfo.CircleInfo> circles = new ArrayList<>();
        if (LoginManager.getInstance().isAdmin()) {
            circles.addAll(CircleManager.getInstance().getAllCircleInfoList());
        } else if (LoginManager.getInstance().isVolunteer()) {
            circles.addAll(CircleManager.getInstance().getFreeCircleInfoList());
        }
        for (CircleListInfo.CircleInfo circleInfo : circles) {
            if (circleInfo.gid == mTheme.gid) {
                continue;
            }
            addCircleItem(circleInfo);
        }
    }

    /**
     * Each button carries its CircleInfo as its tag, which onCheckedChanged and autoCheckLast read
     * back. The text color follows the night-mode flag when the button is created.
     */
    private void addCircleItem(CircleListInfo.CircleInfo circleInfo) {
        RadioButton radioButton = new RadioButton(mContext);
        RadioGroup.LayoutParams paras = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        int padding = UIutil.dip2px(8);
        radioButton.setPadding(0, padding, 0, padding);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextSize(14);
        if (PreceptsApplication.getNightMode()) {
            radioButton.setTextColor(Commons.getColor(R.color.color_night_text));
        } else {
            radioButton.setTextColor(Commons.getColor(R.color.color_text_black));
        }
        radioButton.setText(circleInfo.name);
        radioButton.setTag(circleInfo);
        mGroupCircle.addView(radioButton, paras);
    }
}
