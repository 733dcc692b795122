/*
 * Shows a modal two-button dialog with a title, a message, and a check box that is filled in on
 * demand and read back through isChecked. The constructor inflates the layout and findView caches
 * the five views. Cancel runs its optional listener and then always dismisses. OK runs its
 * listener and dismisses unless setOkListenerNotDismiss switched that off. The check box only has
 * text, a starting state and forced visibility once setCheckBox is given non-empty text. Callers
 * usually read isChecked inside the OK or cancel listener, because both run before dismiss.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.LinkMovementClickMethod;

public class DialogTwoButtonWithCheck extends BasicDialog {

    private TextView mTvTitle = null;
    private TextView mTvMsg = null;
    private TextView mBtnCancel = null;
    private TextView mBtnOK = null;
    private View.OnClickListener mOKClickListener = null;
    private View.OnClickListener mCancelClickListener = null;
    private CheckBox mCheckBox = null;
    /**
     * Only setOkListenerNotDismiss changes this flag, and only to false; nothing sets it back to
     * true.
     */
    private boolean mClickOkDimiss = true;

    public DialogTwoButtonWithCheck(Context context) {
        super(context, R.style.dialog_fullscreen);
        initUI();
    }

    public void initUI() {
        setContentView(R.layout.dlg_two_button_with_check);
        setCancelable(true);
        findView();

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCancelClickListener != null){
                    mCancelClickListener.onClick(v);
                }
                // The cancel listener runs first, so it can still call isChecked while the dialog
                // is on screen.
                dismiss();
            }
        });
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOKClickListener != null){
                    mOKClickListener.onClick(v);
                }
                // When auto-dismiss is off, the dialog stays open after OK, and the listener
                // decides when to close it.
                if(mClickOkDimiss){
                    dismiss();
                }
            }
        });
    }

    public void findView(){
        mTvTitle = ((TextView)findViewById(R.id.tv_title));
        mTvMsg = ((TextView)findViewById(R.id.tv_msg));
        mBtnCancel = ((TextView)findViewById(R.id.btn_cancel));
        mBtnOK = ((TextView)findViewById(R.id.btn_ok));
        // This cast requires the layout's check_box view to be a CheckBox; all the setters below
        // rely on findView having run in the constructor.
        mCheckBox = ((CheckBox)findViewById(R.id.check_box));
    }

    public void setCheckBox(String text, boolean initialCheck){
        // With null or "" text the check box is not touched, so its text, state and visibility
        // stay as the layout defined them.
        if(TextUtils.isEmpty(text)) return;
        mCheckBox.setText(text);
        mCheckBox.setChecked(initialCheck);
        // Visibility is forced to VISIBLE here, so a layout that hides the box by default shows it
        // only once a label is supplied.
        mCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the box's live state, including when setCheckBox was never called, and can be called
     * even after the dialog is dismissed.
     */
    public boolean isChecked(){
        return mCheckBox.isChecked();
    }

    public void setTitle(String title){
        // A null or empty title hides the title view (GONE), so no empty space is left for it.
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

    public void setMsg(Spanned msg){
        if(mTvMsg == null) return;
        // Only the Spanned overload sets this movement method; the String and resource overloads
        // leave the current one in place.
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

    public void setOkListenerNotDismiss(View.OnClickListener l){
        // Setting a listener this way keeps OK from closing the dialog for the rest of its life,
        // so the listener must dismiss it itself.
        mClickOkDimiss = false;
        mOKClickListener = l;
    }

}
