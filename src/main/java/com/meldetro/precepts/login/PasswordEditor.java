/*
 * Compound view made of a password field and a clear button; it inflates its own layout into
 * itself. The focus handler and the text-change handler set the clear button's visibility. The
 * button is hidden whenever the field loses focus and otherwise follows whether the field holds
 * text. getPassword always returns a non-null string.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.meldetro.precepts.R;

/**
 * 密码编辑器
 */
public class PasswordEditor extends ConstraintLayout {

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;

    public PasswordEditor(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and style
        // 0.
        this(context, null);
    }

    public PasswordEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view makes the child ids findable by bind, which must come after it.
        inflate(context, R.layout.layout_password_editor, this);
        ButterKnife.bind(this);
    }

    public void setHint(String hint) {
        // Null becomes an empty hint instead of being passed to the field.
        editPassword.setHint(hint == null ? "" : hint);
    }

    public void setPassword(String password) {
        editPassword.setText(password == null ? "" : password);
    }

    public String getPassword() {
        // Guarded so that a call before binding, or with null text, returns "" instead of
        // throwing.
        if (editPassword == null || editPassword.getText() == null) {
            return "";
        }
        String password = editPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        return password;
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        // setText fires onPasswordChanged, which then hides the clear button because the text is
        // empty.
        editPassword.setText("");
    }

    @OnFocusChange(R.id.edit_password)
    void onFocusChange() {
        // Losing focus hides the button whatever the text; gaining focus shows it only if the
        // field holds text.
        if (!editPassword.hasFocus()) {
            btnClear.setVisibility(GONE);
        } else {
            updateClearBtn();
        }
    }

    @OnTextChanged(value = R.id.edit_password,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        // Runs on every text change, focused or not; for example, setPassword("") from
        // DialogPasswordSetting.show hides the button.
        updateClearBtn();
    }

    /**
     * Shows the button only for non-empty text; null text is treated the same as empty.
     */
    private void updateClearBtn() {
        Editable s = editPassword.getText();
        if (s == null) {
            btnClear.setVisibility(GONE);
            return;
        }
        String pwd = s.toString();
        if (TextUtils.isEmpty(pwd)) {
            btnClear.setVisibility(GONE);
        } else {
            btnClear.setVisibility(VISIBLE);
        }
    }
}
