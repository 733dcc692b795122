/*
 * An EditText that enforces an optional character limit and optional newline stripping by
 * rewriting its own text from a TextWatcher added in every constructor. Both options are off by
 * default and are switched on through the two setters, taking effect on the next edit.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meldetro.precepts.helper.ToastHelper;

public class EditTextEx extends AppCompatEditText {

    /**
     * 0 or less means no limit; it is compared against String length, so it counts UTF-16 chars.
     */
    private int mMaxLength = 0;
    private boolean mbAutoRemoveEnter = false;

    public EditTextEx(Context context) {
        super(context);
        init();
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(mTextWatcher);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setAutoRemoveEnter(boolean autoRemoveEnter) {
        mbAutoRemoveEnter = autoRemoveEnter;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mMaxLength > 0) {
                String text = s.toString();
                if (text.length() > mMaxLength) {
                    // Keeps the first mMaxLength chars: with a limit of 10 and 12 chars pasted,
                    // chars 0 to 9 stay and the last two are dropped wherever the cursor was.
                    text = text.substring(0, mMaxLength);
                    setText(text);
                    // setText resets the cursor, so it is moved to the end of the shortened text.
                    setSelection(getText().length());
                    ToastHelper.showToast("不得超过" + mMaxLength + "字");
                }
            }

            if(mbAutoRemoveEnter) {
                String text = s.toString();
                if(text.contains("\n")) {
                    // Removes every newline in the text, including pasted ones in the middle, not
                    // just a trailing Enter.
                    text = text.replaceAll("\n", "");
                    setText(text);
                    setSelection(getText().length());
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
