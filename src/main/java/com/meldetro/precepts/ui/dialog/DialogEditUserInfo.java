/*
 * Shows a full-screen dialog for editing either a nickname or a signature, chosen by the infoType
 * passed in, and sends the result through RequestEditUserInfo. The constructor builds the views
 * with initUI and findView before it applies the default text. That order means the input filter
 * and the TextWatcher are already attached, so the default text is capped and counted the same way
 * as typed input. For nicknames, an InputFilter and StringUtil.formatNickName deal with blanks at
 * the ends of the text. On OK the text is checked and sent; only a successful request notifies the
 * caller's CallBack and dismisses the dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.helper.request.RequestEditUserInfo;

public class DialogEditUserInfo extends BasicDialog implements View.OnClickListener {

    private TextView mTvTitle = null;
    /**
     * Values for infoType; findView and onOk branch on these to pick the title, length cap, input
     * filter and request field.
     */
    public static final int TYPE_NICK_NAME = 1;
    public static final int TYPE_SIGN = 2;
    private int mInfoType = TYPE_NICK_NAME;
    private EditText mEditText = null;
    private TextView mTvRemainNum = null;
    private static final int MAX_NUM_NICK_NAME = 12;
    private static final int MAX_NUM_SIGN = 100;
    /**
     * Length cap used by the TextWatcher and by the remaining-count label; findView replaces it
     * for each known type.
     */
    private int mMaxNum = MAX_NUM_NICK_NAME;
    private Context mContext = null;
    private CallBack mCB = null;

    public interface CallBack {

        void onEditSucced();
    }

    public DialogEditUserInfo(Context context, String defaultStr,
                              int infoType, CallBack cb) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        mInfoType = infoType;
        initUI();
        // Setting text here passes through the filter and watcher installed by findView, so a long
        // default is cut to mMaxNum and the remaining count is updated.
        if (!TextUtils.isEmpty(defaultStr)) {
            mEditText.setText(defaultStr);
            mEditText.setSelection(mEditText.getText().length());    // 光标移动到最后
        }
        mCB = cb;
    }

    public void initUI() {
        setContentView(R.layout.dlg_edit_user_info);
        setCancelable(true);
        findView();
    }

    public void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEditText = (EditText) findViewById(R.id.edit);
        if (mInfoType == TYPE_NICK_NAME) {
            // The filter only matches when the inserted source is exactly one space or newline, so
            // single typed characters are handled while longer pasted or set text passes
            // unchanged; returning "" drops the input, " " replaces it and null keeps it.
            mEditText.setFilters(new InputFilter[] {
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
                            String str = dest.toString();
                            // A blank inserted at the very start (dstart 0) or the very end
                            // (dstart equal to the current length) is dropped; for example, typing
                            // a space into "ab" at position 2 returns "", while at position 1 it
                            // is kept.
                            if ((TextUtils.equals(source, " ") || TextUtils.equals(source, "\n"))
                                    && (dstart == 0 || dstart == str.length())) {
                                return "";
                            } else if (TextUtils.equals(source, "\n")){
                                return " ";
                            }
                            return null;
                        }
                    }});
        }
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Title and cap are set before the watcher is attached below, so the first
        // afterTextChanged already sees the right mMaxNum.
        if (mInfoType == TYPE_NICK_NAME) {
            mTvTitle.setText(R.string.user_name);
            mMaxNum = MAX_NUM_NICK_NAME;
        } else if (mInfoType == TYPE_SIGN) {
            mTvTitle.setText(R.string.user_sign);
            mMaxNum = MAX_NUM_SIGN;
        }
        mEditText.addTextChangedListener(mTextWatcher);
    }

    public void setTitle(String title) {
        if (mTvTitle == null) return;
        mTvTitle.setText(title);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable editable) {
            // The cursor is read before any setText below, because setText resets the selection;
            // it is restored at the end only if the text was rewritten.
            int sel = mEditText.getSelectionStart();
            boolean isChanged = false;
            String curStr = editable.toString();
            // Each setText in this method re-enters the watcher with the new text, so later checks
            // run again on the rewritten string.
            if (mInfoType == TYPE_NICK_NAME) {
                if (curStr.startsWith(" ")) {
                    curStr = StringUtil.formatNickName(curStr);
                    mEditText.setText(curStr);
                    isChanged = true;
                } else if (curStr.endsWith(" ")) {
                    curStr = StringUtil.formatNickName(curStr);
                    mEditText.setText(curStr);
                    isChanged = true;
                }
            }
            // Example: a 105-character signature is cut to its first 100 characters; for nicknames
            // the cut text is passed to formatNickName again, since truncation can leave a
            // trailing space.
            if (curStr.length() > mMaxNum) {
                curStr = curStr.substring(0, mMaxNum);
                if (mInfoType == TYPE_NICK_NAME) {
                    curStr = StringUtil.formatNickName(curStr);
                }
                mEditText.setText(curStr);
                isChanged = true;
            }
            // Example: a nickname of 9 characters shows 12 - 9 = 3.
            int remainNum = mMaxNum - curStr.length();
            mTvRemainNum.setText("" + remainNum);

            if (isChanged) {
                // The saved cursor can lie past the shortened text, for example at 14 after a cut
                // to 12, and setSelection throws for an out-of-range index, so it is clamped.
                if (sel > curStr.length()) {
                    sel = curStr.length();
                }
                mEditText.setSelection(sel);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Cancel only dismisses; OK leaves the dialog open when validation fails or the request
        // does not succeed.
        switch (view.getId()) {
            case R.id.btn_ok:
                onOk();
                break;
            case R.id.btn_cancel:
                dismiss();
        }
    }

    private void onOk() {
        String s = mEditText.getText().toString();
        RequestEditUserInfo.EditUserInfo editUserInfo = new RequestEditUserInfo.EditUserInfo();
        // Only the nickname must be non-empty; an empty signature is sent as it is.
        if (mInfoType == TYPE_NICK_NAME) {
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(getContext(), "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            editUserInfo.editNickname(s);
        } else if (mInfoType == TYPE_SIGN) {
            editUserInfo.editSign(s);
        }
        // The dialog stays open while the request runs and is dismissed only from onEditSucced.
        RequestEditUserInfo.sendRequest(editUserInfo, new RequestEditUserInfo.CallBack() {
            @Override
            public void onSucced() {
                onEditSucced();
            }
            @Override
            public void onFailed() {
                onEditFailed();
            }
        });
    }

    /**
     * The caller is notified before the toast and the dismissal.
     */
    private void onEditSucced() {
        if (mCB != null) {
            mCB.onEditSucced();
        }
        Toast.makeText(mContext, R.string.edit_info_succed, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private void onEditFailed() {

    }
}
