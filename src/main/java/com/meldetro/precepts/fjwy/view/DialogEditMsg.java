/*
 * Shows a full-screen dialog with an optional title and description, a single-line edit box capped
 * at a length limit with a remaining-character counter, and cancel and OK buttons. The constructor
 * sets the layout, binds the views, and installs the input filter and text watcher. The setters
 * then fill in the texts and the limit. OK hands the current text to the registered callback and
 * then dismisses; cancel only dismisses. Set the limit before the initial text, because truncation
 * happens only when the text changes.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogEditMsg extends BasicDialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.edit_msg)
    EditText mEditMsg;
    @BindView(R.id.tv_remain_num)
    TextView mTvRemain;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;

    // 编辑的内容比限定长度长就截掉
    private int mMaxMsgLength = 200;
    private Context mContext;
    /**
     * Optional receiver of the OK result; if it is left null, OK still dismisses the dialog
     * without reporting anything.
     */
    private OnClickOkCallback mCallback;

    public interface OnClickOkCallback {
        void onClickOk(String msg);
    }

    public DialogEditMsg(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_edit_msg);
        // Binding looks views up in the dialog's own content, so setContentView must run first or
        // the required views cannot be found.
        ButterKnife.bind(this, this);
        initUI();
    }

    private void initUI() {
        setCancelable(true);
        // If the inserted text is a single space at the start of the current text, or a single
        // newline at the start or end, it is dropped. Any other single newline becomes a space, so
        // typed text stays on one line.
        mEditMsg.setFilters(new InputFilter[]{(charSequence, start, end, spanned, dstart, dend) -> {
            String strDest = spanned.toString();
            if ((TextUtils.equals(charSequence, " ") && dstart == 0)
                    || (TextUtils.equals(charSequence, "\n") && (dstart == 0 || dstart == strDest.length()))) {
                return "";
            }
            if (TextUtils.equals(charSequence, "\n")) {
                return " ";
            }
            return null;
        }});
        mEditMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Replacing the text inside afterTextChanged fires this watcher again; on that
                // pass the length is within the limit, so only the counter updates. Example: with
                // limit 200, pasting up to 205 characters keeps the first 200, moves the cursor to
                // the end and shows 0.
                if (str.length() > mMaxMsgLength) {
                    str = str.substring(0, mMaxMsgLength);
                    mEditMsg.setText(str);
                    mEditMsg.setSelection(str.length());
                }
                int remain = mMaxMsgLength - str.length();
                // The counter is written only here, so it reflects the limit only after the first
                // text change.
                mTvRemain.setText("" + remain);
            }
        });
    }

    // 设置dialog标题
    public void setTitle(String title) {
        // An empty or null title hides the view so it takes no space; setMsg below follows the
        // same rule.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setText("");
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    // 设置dialog描述
    public void setMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTvMsg.setText("");
            mTvMsg.setVisibility(View.GONE);
        } else {
            mTvMsg.setVisibility(View.VISIBLE);
            mTvMsg.setText(msg);
        }
    }

    // 设置编辑框提示文字
    public void setEditMsgHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            mEditMsg.setHint("");
        } else {
            mEditMsg.setHint(hint);
        }
    }

    // 设置编辑框文字最大长度
    public void setMexMsgLength(int length) {
        // Zero or negative lengths are ignored and the previous limit stays; text already in the
        // box is not re-truncated until it next changes.
        if (length <= 0) {
            return;
        }
        mMaxMsgLength = length;
    }

    // 设置编辑框内容
    public void setEditText(String text) {
        // Setting text runs the watcher, so text longer than the current limit is cut and the
        // counter is refreshed.
        if (TextUtils.isEmpty(text)) {
            mEditMsg.setText("");
        } else {
            mEditMsg.setText(text);
        }
    }

    public void setCallback(OnClickOkCallback callback) {
        mCallback = callback;
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        // The text is read before dismiss, and the callback runs even when the text is empty.
        String edit = mEditMsg.getText().toString();
        if (mCallback != null) {
            mCallback.onClickOk(edit);
        }
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    public void setBtnCancelText(String text) {
        if (mBtnCancel == null) {
            return;
        }
        mBtnCancel.setText(text);
    }

    public void setBtnCancelText(int strId) {
        if (mBtnCancel == null) {
            return;
        }
        mBtnCancel.setText(strId);
    }

    public void setBtnOKText(String text) {
        if (mBtnOk == null) {
            return;
        }
        mBtnOk.setText(text);
    }

    public void setBtnOKText(int strId) {
        if (mBtnOk == null) {
            return;
        }
        mBtnOk.setText(strId);
    }

}
