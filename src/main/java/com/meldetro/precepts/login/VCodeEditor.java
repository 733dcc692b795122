/*
 * Compound input view for an SMS verification code, made up of the code field, a clear button and
 * a "get code" button. It has two modes: linked to a PhoneEditor, where a tap reads and checks
 * that editor's number and asks the server to send a code to it, or bound-account mode, where the
 * request goes to a separate endpoint with no phone number. After a successful send, a Handler
 * ticks once a second, keeping the button disabled and showing the seconds left, then restores it
 * after sixty ticks. Both bindPhoneEditor and useBoundAccount cancel any countdown and clear the
 * field. The scene from setScene is sent with every request.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.lang.ref.WeakReference;

public class VCodeEditor extends ConstraintLayout {

    @BindView(R.id.edit_vcode)
    EditText editVCode;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.tv_get_vcode)
    TextView tvGetVCode;
    /**
     * The only message the handler acts on; each one is one countdown tick.
     */
    private static final int MSG_COUNTDOWN = 1;

    private @PhoneVerifyParam.Scene String scene;
    private WeakReference<PhoneEditor> phoneEditorWeakReference;
    /**
     * Seconds left before the button is enabled again; it is set back to 60 whenever a countdown
     * ends or the mode is reset.
     */
    private int countDownNumber = 60;
    private boolean useBoundAccount = false;
    /**
     * The no-argument Handler runs on the looper of the thread that creates the view, so ticks
     * update the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                // Trace: the first tick is sent right after a successful send and takes the count
                // from 60 to 59, showing 59s and scheduling the next tick. The tick that reaches 0
                // resets everything, so the button returns about sixty seconds later.
                countDownNumber--;
                if (countDownNumber > 0) { // 60秒之后才能再次点击
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    if (tvGetVCode != null)
                        tvGetVCode.setText(String.format("倒计时 %ds", countDownNumber));
                } else { // 计时器结束
                    countDownNumber = 60;
                    if (tvGetVCode != null) {
                        tvGetVCode.setEnabled(true);
                        tvGetVCode.setTextColor(getContext().getResources().getColor(R.color.top_bar_bg));
                        tvGetVCode.setText("获取验证码");
                    }
                }
            }
        }
    };

    public VCodeEditor(Context context) {
        this(context, null);
    }

    public VCodeEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCodeEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before ButterKnife.bind, because the bound fields
        // are looked up among the inflated children.
        inflate(context, R.layout.layout_vcode_editor, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped so nothing touches the views after detach. The count is not
        // reset, so a countdown that is cut off leaves the button as it was.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public void setScene(@PhoneVerifyParam.Scene String scene) {
        this.scene = scene;
    }

    /**
     * Switches to phone-editor mode and resets the countdown and input. A null editor keeps any
     * reference set earlier.
     */
    public void bindPhoneEditor(PhoneEditor phoneEditor) {
        this.useBoundAccount = false;
        if (phoneEditor != null) {
            // Held weakly, so this view does not keep the editor alive; clickGetVCode returns
            // quietly once it is gone.
            this.phoneEditorWeakReference = new WeakReference<>(phoneEditor);
        }
        handler.removeMessages(MSG_COUNTDOWN);
        countDownNumber = 60;
        editVCode.setText("");
        tvGetVCode.setTextColor(getContext().getResources().getColor(R.color.top_bar_bg));
        tvGetVCode.setText("获取验证码");
        tvGetVCode.setEnabled(true);
    }

    public void useBoundAccount() {
        // Dropping the editor reference makes clickGetVCode take only the bound-account branch
        // until bindPhoneEditor is called again.
        this.phoneEditorWeakReference = null;
        this.useBoundAccount = true;
        handler.removeMessages(MSG_COUNTDOWN);
        countDownNumber = 60;
        editVCode.setText("");
        tvGetVCode.setTextColor(getContext().getResources().getColor(R.color.top_bar_bg));
        tvGetVCode.setText("获取验证码");
        tvGetVCode.setEnabled(true);
    }

    /**
     * Returns an empty string, never null, when the field is missing or empty.
     */
    public String getVCode() {
        String vCode = "";
        if (editVCode != null && editVCode.getText() != null) {
            String text = editVCode.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                vCode = text;
            }
        }
        return vCode;
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        editVCode.setText("");
    }

    @OnClick(R.id.tv_get_vcode)
    void clickGetVCode() {
        if (useBoundAccount) {
            // The button is disabled before the request so repeated taps cannot send while one is
            // in flight; only a failure enables it again.
            tvGetVCode.setEnabled(false);
            Http.url("https://api.app-server.example/phoneid/vcode/send/bound-sms").setMethod(Http.POST)
                    .params(PhoneVerifyParam.getRequestVcodeParams(null, scene)).enqueue(result -> {
                if (!result.isSuccess()) {
                    if (tvGetVCode != null) tvGetVCode.setEnabled(true);
                    ToastHelper.showToast("获取验证码失败，请重试");
                    return;
                }
                ToastHelper.showToast("已发送短信验证码");
                // The views may have been cleared by unbind before the response arrives, hence the
                // null checks.
                if (tvGetVCode != null && handler != null) {
                    tvGetVCode.setEnabled(false);
                    tvGetVCode.setTextColor(getContext().getResources().getColor(R.color.text_gray_color));
                    // Any queued tick is removed first so a second success cannot start two tick
                    // chains that would count down twice as fast.
                    handler.removeMessages(MSG_COUNTDOWN);
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            });
        } else {
            // With no linked editor, or one already collected, the tap does nothing.
            if (phoneEditorWeakReference == null) return;
            PhoneEditor phoneEditor = phoneEditorWeakReference.get();
            if (phoneEditor == null) return;
            String phoneNumber = phoneEditor.getPhone();
            // The number is checked by PhoneVerifyManager before any network call; an invalid
            // number only shows a toast and leaves the button enabled.
            if (!PhoneVerifyManager.getInstance().checkPhoneNumberAvailable(phoneNumber)) {
                ToastHelper.showToast("请输入正确的手机号码");
                return;
            }
            tvGetVCode.setEnabled(false);
            Http.url("https://api.app-server.example/phoneid/vcode/send/sms").setMethod(Http.POST)
                    .params(PhoneVerifyParam.getRequestVcodeParams(phoneNumber, scene)).enqueue(result -> {
                if (!result.isSuccess()) {
                    if (tvGetVCode != null) tvGetVCode.setEnabled(true);
                    ToastHelper.showToast("获取验证码失败，请重试");
                    return;
                }
                ToastHelper.showToast("已发送短信验证码");
                if (tvGetVCode != null && handler != null) {
                    tvGetVCode.setEnabled(false);
                    tvGetVCode.setTextColor(getContext().getResources().getColor(R.color.text_gray_color));
                    handler.removeMessages(MSG_COUNTDOWN);
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            });
        }
    }

    @OnFocusChange(R.id.edit_vcode)
    void onFocusChange() {
        // The clear button shows only while the field has focus and holds text.
        if (!editVCode.hasFocus()) {
            btnClear.setVisibility(View.GONE);
        } else {
            updateClearBtn();
        }
    }

    @OnTextChanged(value = R.id.edit_vcode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        updateClearBtn();
    }

    private void updateClearBtn() {
        // The button is visible only when the text is non-empty; a null Editable counts as empty.
        Editable e = editVCode.getText();
        if (e == null) {
            btnClear.setVisibility(View.GONE);
            return;
        }
        String s = e.toString();
        if (TextUtils.isEmpty(s)) {
            btnClear.setVisibility(View.GONE);
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

}
