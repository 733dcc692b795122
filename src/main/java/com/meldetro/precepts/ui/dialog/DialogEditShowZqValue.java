/*
 * Lets the logged-in user choose which parts of a value-info card are shown: the card as a whole,
 * its value, and its days count. The choice is previewed live on a ViewZqValueInfo next to the
 * user's name and avatar. Three boolean flags hold the state: checkbox changes update them under
 * linked rules, then updateCheckUI pushes them back to the boxes and updateFlowerUI redraws the
 * preview. OK works only for VIP users; it sends the flags through CustomReqUtil and reports them
 * to the CallBack only after the request succeeds.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.CustomReqUtil;
import com.meldetro.precepts.ui.widget.CheckBoxEx;
import com.meldetro.precepts.ui.widget.ViewZqValueInfo;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.vip.ActivityVIP;

public class DialogEditShowZqValue extends BasicDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ViewZqValueInfo mViewZqValueInfo;

    private CheckBoxEx mCheckShow;
    private CheckBoxEx mCheckShowValue;
    private CheckBoxEx mCheckShowDays;

    /**
     * mShowInfo is the master flag: whenever value or days is true, info is also true.
     */
    private boolean mShowInfo;
    private boolean mShowValue;
    private boolean mShowDays;

    private CallBack mCB;

    public interface CallBack {
        void onEditSuccess(boolean show_info, boolean show_value, boolean show_days);
    }

    /**
     * initUI must run first to find the views; updateCheckUI then replaces the all-checked state
     * set there with the caller's flags.
     */
    public DialogEditShowZqValue(Context context, boolean showInfo, boolean showValue, boolean showDays, CallBack cb) {
        super(context, R.style.dialog_fullscreen);
        mShowInfo = showInfo;
        mShowValue = showValue;
        mShowDays = showDays;
        mCB = cb;
        initUI();
        updateCheckUI();
        updateFlowerUI();
    }

    /**
     * onCheckedChanged returns early when a flag already equals the new state, so any listener
     * call caused by these updates changes nothing.
     */
    private void updateCheckUI() {
        mCheckShow.setCheckedUI(mShowInfo);
        mCheckShowValue.setCheckedUI(mShowValue);
        mCheckShowDays.setCheckedUI(mShowDays);
    }

    private void updateFlowerUI() {
        ZhengqiValueManager value = ZhengqiValueManager.getInstance();
        mViewZqValueInfo.setData(value.getValue(), value.getCurrentZwChijieDays());
        mViewZqValueInfo.setShow(mShowInfo, mShowValue, mShowDays);
    }

    private void initUI() {
        setContentView(R.layout.dlg_edit_show_zq_value);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        TextView tvUserName = findViewById(R.id.tv_user_name);
        tvUserName.setText(LoginManager.getInstance().getNickname());

        UserAvatarDecorationView imgUserHead = findViewById(R.id.img_user_head);
        imgUserHead.setAdapter(UserAvatarDecorationView.Adapter.wrapper(LoginManager.getInstance().getLoginInfo()));

        mViewZqValueInfo = findViewById(R.id.view_zq_value_info);

        mCheckShowValue = findViewById(R.id.check_show_value);
        mCheckShowDays = findViewById(R.id.check_show_days);
        mCheckShow = findViewById(R.id.check_show);

        // These initial checks are overwritten straight away by updateCheckUI in the constructor.
        mCheckShow.setChecked(true);
        mCheckShowValue.setChecked(true);
        mCheckShowDays.setChecked(true);

        mCheckShow.setOnCheckedChangeListener(this);
        mCheckShowDays.setOnCheckedChangeListener(this);
        mCheckShowValue.setOnCheckedChangeListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Touching outside is disabled above, but a click on the root view still closes the
        // dialog, just like cancel.
        findViewById(R.id.root).setOnClickListener(this);

        // Back dismisses the dialog directly and consumes the key event.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.root:
                dismiss();
                break;
            case R.id.btn_ok:
                onClickOK();
        }
    }

    /**
     * A non-VIP user gets a toast and the VIP page, and the dialog stays open. On request failure
     * nothing happens, so the dialog also stays open without a message.
     */
    private void onClickOK() {
        if (!LoginManager.getInstance().isVIP()) {
            ToastHelper.showToast("开通会员可设置展示");
            ActivityVIP.startActivity(getContext());
            return;
        }
        CustomReqUtil.setSetZqFlower(mShowInfo, mShowValue, mShowDays, new CustomReqUtil.IUpdateCB() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast("设置成功");
                if (mCB != null) mCB.onEditSuccess(mShowInfo, mShowValue, mShowDays);
                dismiss();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_show:
                if (isChecked == mShowInfo) return;
                mShowInfo = isChecked;
                if (!mShowInfo) {
                    mShowDays = false;
                    mShowValue = false;
                }
                break;
            case R.id.check_show_value:
                if (isChecked == mShowValue) return;
                mShowValue = isChecked;
                if (mShowValue) mShowInfo = true;
                break;
            case R.id.check_show_days:
                if (isChecked == mShowDays) return;
                mShowDays = isChecked;
                if (mShowDays) mShowInfo = true;
                break;
        }
        updateCheckUI();
        updateFlowerUI();
    }
}
