/*
 * A non-cancelable confirmation dialog whose OK ("发布") button stays locked for a three-second
 * countdown before it will call the caller's CallBack. show resets the counter to 3, paints the
 * button and posts a delayed message. The handler lowers the counter once per second and posts
 * again until it reaches zero. dismiss drops any pending countdown message, and onClick only
 * passes OK on to the callback once the counter is zero, dismissing first.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;

public class DialogRepeatPublishPrompt extends BasicDialog implements View.OnClickListener { 

    private Context mContext;

    public interface CallBack {
        void onOK();
    }

    private TextView mBtnOK = null;
    /**
     * Seconds left before OK is accepted; onClick refuses OK while this is above zero, and show
     * resets it to 3 so reopening restarts the wait.
     */
    private int mCountDownNum = 3;

    private CallBack mCB = null;

    public DialogRepeatPublishPrompt(Context context, CallBack cb) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        mCB = cb;
        initUI();
    }

    /**************************** start UI  ******************************/

    private void initUI() {
        setContentView(R.layout.dlg_repeat_publish_prompt);
        setCancelable(false);
        mBtnOK = (TextView)findViewById(R.id.btn_ok);
        mBtnOK.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * At zero the button gets the theme color and a plain label; otherwise it shows the seconds
     * left in the popup color, e.g. 2 gives "发布(2s)".
     */
    private void updateCountDownBtn() {
        String text;
        if (mCountDownNum == 0) {
            int color = Commons.getColor(R.color.color_text_color_theme);
            mBtnOK.setTextColor(color);
            text = "发布";

        } else {
            text = "发布(" + mCountDownNum + "s)";
            int color = Commons.getColor(R.color.color_popup_btn_text);
            mBtnOK.setTextColor(color);
        }
        mBtnOK.setText(text);
    }

    private static final int MSG_COUNTDOWN = 1;
	/**
	 * Handler built without an explicit looper, so it runs on the thread that constructs the
	 * dialog. Trace: show sets 3; after 1s the counter drops to 2 and is posted again; after 2s to
	 * 1; after 3s to 0, which takes the else branch and stops posting.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
            switch(msg.what) {
            case MSG_COUNTDOWN:
                if (--mCountDownNum > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    updateCountDownBtn();
                } else {
                    // At zero this sets the same theme color that updateCountDownBtn applies, then
                    // the label loses its seconds suffix.
                    mBtnOK.setTextColor(getContext().getResources().getColor(R.color.color_text_color_theme));
                    updateCountDownBtn();
                }
                break;
            }
		}
	};

    @Override
    public void show() {
        // If super.show throws, the exception is caught and dropped, and the countdown below is
        // not started.
        try {
            super.show();
            mCountDownNum = 3;
            updateCountDownBtn();
            // First tick fires one second after showing; each later tick is posted by the handler
            // itself.
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Removing the pending message stops the countdown after the dialog closes; a later
            // show starts again from 3.
            mHandler.removeMessages(MSG_COUNTDOWN);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (mCountDownNum > 0) {
                ToastHelper.showToast("请等待倒计时结束");
                return;
            }
            onOk();

        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }
    /**************************** end UI  ******************************/

    /******************************* Logic ********************************/

    private void onOk() {
        // Dismisses before calling back, so the dialog is already closing when onOK runs; a null
        // callback just closes.
        this.dismiss();
        if (mCB != null) {
            mCB.onOK();
        }
    }
}
