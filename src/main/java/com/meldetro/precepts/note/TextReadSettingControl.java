/*
 * Reading-settings panel that keeps its own copy of a text size and a line spacing, shown in a
 * size label and a three-option radio group. update copies values in from a caller's setting and
 * refreshes the views. The minus and plus buttons step the size by one, within 15 to 30. The radio
 * group maps its options to spacings of 1, 1.3 and 1.6, and each change is reported to the
 * optional callback.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.helper.ToastHelper;

public class TextReadSettingControl extends ConstraintLayout implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tv_text_size_dec) TextView tvDecSize;
    @BindView(R.id.tv_text_size) TextView tvTextSize;
    @BindView(R.id.tv_text_size_inc) TextView tvIncSize;
    @BindView(R.id.radio_group_space) RadioGroup groupSpace;
    /**
     * This object is owned by the control: update copies fields into it instead of keeping the
     * caller's object, so clicks here never change the caller's setting.
     */
    private final ThemeReadSettingInfo setting;
    private CallBack callBack = null;

    public interface CallBack {
        void onTextSizeChanged(float textSize);
        void onTextLineSpaceChanged(float textLineSpace);
    }

    public TextReadSettingControl(Context context) {
        this(context, null);
    }

    public TextReadSettingControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextReadSettingControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_text_read_setting_control, this);
        ButterKnife.bind(this);
        setting = new ThemeReadSettingInfo();

        // The listener is attached before updateUI. When updateUI selects a different option,
        // onCheckedChanged fires and reports the spacing to any callback that is set.
        groupSpace.setOnCheckedChangeListener(this);
        updateUI();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void update(ThemeReadSettingInfo setting) {
        if (setting == null) {
            return;
        }
        this.setting.textSize = setting.textSize;
        this.setting.lineSpace = setting.lineSpace;
        updateUI();
    }

    private void updateUI() {
        // The label shows the size truncated to an int; for example, 17.6 shows as 17.
        tvTextSize.setText("" + (int) setting.textSize);

        if (setting.lineSpace == 1) {
            groupSpace.check(R.id.rb_space_small);
        } else if (setting.lineSpace == (float)1.3) {
            groupSpace.check(R.id.rb_space_middle);
        } else if (setting.lineSpace == (float)1.6) {
            groupSpace.check(R.id.rb_space_large);
        } else {
            groupSpace.check(R.id.rb_space_small);
        }
    }

    @OnClick(R.id.tv_text_size_dec)
    void clickDecSize() {
        setting.textSize--;
        // Example: at 15, a tap drops the size to 14, which is reset to 15 with a toast. The
        // callback is not called and the label is left as it was.
        if (setting.textSize < 15.0F) {
            setting.textSize = 15.0F;
            ToastHelper.showToast("已是最小字体");
            return;
        }
        tvTextSize.setText("" + (int) setting.textSize);
        if (callBack != null) {
            callBack.onTextSizeChanged(setting.textSize);
        }
    }

    @OnClick(R.id.tv_text_size_inc)
    void clickIncSize() {
        setting.textSize++;
        // The top end works the same way: 30 becomes 31, is clamped back to 30, and only the toast
        // is shown.
        if (setting.textSize > 30.0F) {
            setting.textSize = 30.0F;
            ToastHelper.showToast("已是最大字体");
            return;
        }
        tvTextSize.setText("" + (int) setting.textSize);
        if (callBack != null) {
            callBack.onTextSizeChanged(setting.textSize);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Any other id, including -1 when the group is cleared, leaves lineSpace unchanged but
        // still reports it.
        switch (id) {
            case R.id.rb_space_small:
                setting.lineSpace = 1;
                break;
            case R.id.rb_space_middle:
                setting.lineSpace = (float) 1.3;
                break;
            case R.id.rb_space_large:
                setting.lineSpace = (float) 1.6;
                break;
        }
        if (callBack != null) {
            callBack.onTextLineSpaceChanged(setting.lineSpace);
        }
    }
}
