/*
 * Compound input view for a phone number. It inflates its layout into itself and binds the area
 * label, text field and clear button. It keeps the clear button visible only while the field has
 * focus and holds text. Focus and text events both drive the same visibility check. The clear
 * button empties the field, which re-runs that check and hides it. Tapping the area label only
 * shows a one-button notice.
 */
package com.meldetro.precepts.login;

import android.content.Context;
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
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.DialogOneButton;

public class PhoneEditor extends ConstraintLayout {
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;

    public PhoneEditor(Context context) {
        this(context, null);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before bind, since binding looks up the child ids inside this view
        // and throws if they are absent.
        View.inflate(context, R.layout.layout_phone_editor, this);
        ButterKnife.bind(this);
    }

    /**
     * Never returns null: a missing field, null text or empty text all yield an empty string, and
     * the text is returned untrimmed.
     */
    public String getPhone() {
        if (editPhone == null || editPhone.getText() == null) {
            return "";
        }

        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        return phone;
    }

    @OnClick(R.id.tv_area)
    void clickArea() {
        DialogOneButton dialog = new DialogOneButton(getContext());
        dialog.setMsg(ServCfg.getString(R.string.bind_phone_overseas_tips));
        dialog.setBtnText("确定");
        dialog.show();
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        // Setting empty text fires onPhoneChanged through the binding's watcher, which hides the
        // clear button.
        editPhone.setText("");
    }

    @OnFocusChange({ R.id.edit_phone })
    void onFocusChange() {
        // Example: a focused field holding "138" shows the button, and once focus leaves it is
        // hidden even though the text remains.
        if (!editPhone.hasFocus()) {
            btnClear.setVisibility(GONE);
        } else {
            updateClearBtn();
        }
    }

    @OnTextChanged(value = R.id.edit_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable s) {
        // Runs on every edit without checking focus, so text set while the field is unfocused can
        // still make the button visible.
        updateClearBtn();
    }

    private void updateClearBtn() {
        Editable e = editPhone.getText();
        if (e == null) {
            btnClear.setVisibility(GONE);
            return;
        }

        String s = e.toString();
        if (TextUtils.isEmpty(s)) {
            btnClear.setVisibility(GONE);
        } else {
            btnClear.setVisibility(VISIBLE);
        }
    }
}
