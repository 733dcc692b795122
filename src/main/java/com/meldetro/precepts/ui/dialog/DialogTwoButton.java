/*
 * Shows a modal dialog with a title, a message and a cancel and OK button, using the layout
 * inflated in the constructor. initUI inflates the layout, findView caches the four views, and
 * then both buttons get click handlers. Cancel runs the optional cancel listener and then always
 * dismisses. OK runs the optional OK listener and dismisses unless setOkListenerNotDismiss was
 * called. The views are looked up during construction, so the text setters work both before and
 * after show().
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.LinkMovementClickMethod;

public class DialogTwoButton extends BasicDialog {

    private TextView mTvTitle = null;
    private TextView mTvMsg = null;
    private TextView mBtnCancel = null;
    /**
     * Protected so subclasses can change the OK button directly, as the countdown dialog does.
     */
    protected TextView mBtnOK = null;
    protected View.OnClickListener mOKClickListener = null;
    private View.OnClickListener mCancelClickListener = null;
    /**
     * Starts true and is only ever set to false, by setOkListenerNotDismiss; setOkListener does
     * not set it back to true.
     */
    private boolean mClickOkDimiss = true;

    public DialogTwoButton(Context context) {
        super(context, R.style.dialog_fullscreen);
        initUI();
    }

    public void initUI() {
        setContentView(R.layout.dlg_two_button);
        setCancelable(true);
        findView();

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCancelClickListener != null){
                    mCancelClickListener.onClick(v);
                }
                // Dismiss runs after the callback, so the listener still sees the dialog's views
                // in their shown state.
                dismiss();
            }
        });
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOKClickListener != null){
                    mOKClickListener.onClick(v);
                }
                if(mClickOkDimiss){
                    dismiss();
                }
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the layout already
     * installed in the window.
     */
    public void findView(){
        mTvTitle = ((TextView)findViewById(R.id.tv_title));
        mTvMsg = ((TextView)findViewById(R.id.tv_msg));
        mBtnCancel = ((TextView)findViewById(R.id.btn_cancel));
        mBtnOK = ((TextView)findViewById(R.id.btn_ok));
    }

    public void setTitle(String title){
        // TextUtils.isEmpty is true for both null and "", and either one removes the title row
        // entirely (GONE) instead of leaving a blank line.
        if(TextUtils.isEmpty(title)){
            mTvTitle.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setMsg(String msg){
        if(mTvMsg == null) return;
        mTvMsg.setText(msg);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved color int such as
     * 0xFF333333, not a color resource id.
     */
    public void setMsgColor(int colorId){
        if(mTvMsg == null) return;
        mTvMsg.setTextColor(colorId);
    }

    public void setMsg(Spanned msg){
        if(mTvMsg == null) return;
        // Only this overload installs a movement method, so the spans in the text can respond to
        // clicks; the plain-text overloads leave whatever movement method was set before.
        mTvMsg.setMovementMethod(LinkMovementClickMethod.getInstance());
        mTvMsg.setText(msg);
    }

    public void setMsg(int resId){
        if(mTvMsg == null) return;
        mTvMsg.setText(resId);
    }

    public void setBtnCancelText(String txt){
        if(mBtnCancel == null) return;
        mBtnCancel.setText(txt);
    }

    public void setBtnCancelText(int resId){
        if(mBtnCancel == null) return;
        mBtnCancel.setText(resId);
    }

    public void setBtnOKText(String txt){
        if(mBtnOK == null) return;
        mBtnOK.setText(txt);
    }

    public void setBtnOKText(int resId){
        if(mBtnOK == null) return;
        mBtnOK.setText(resId);
    }

    public void setCancelListener(View.OnClickListener l){
        mCancelClickListener = l;
    }

    public void setOkListener(View.OnClickListener l){
        mOKClickListener = l;
    }

    /**
     * This also turns off auto-dismiss for the rest of this dialog's life, so the listener must
     * call dismiss itself when it is done.
     */
    public void setOkListenerNotDismiss(View.OnClickListener l){
        mClickOkDimiss = false;
        mOKClickListener = l;
    }

}
