/*
 * Shows a closable prompt whose text comes from the server config key system_posting_prompt2, and
 * hides itself whenever that text is empty. ButterKnife binds the title and close button and
 * routes their clicks to clickContent and clickClose. check2Show re-reads the config on each call.
 * A close click sets hasClickedClose, so later check2Show calls keep the prompt hidden.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;

/**
 * 系统发帖提示，可关闭
 */
public class SystemPostingPrompt extends ConstraintLayout {
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Only ever set to true, never cleared, so a close lasts for the life of this view instance.
     */
    private boolean hasClickedClose = false;

    public SystemPostingPrompt(Context context) {
        this(context, null);
    }

    public SystemPostingPrompt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemPostingPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_system_posting_prompt, this);
        ButterKnife.bind(this);

        // The same empty-text rule as check2Show is applied here, so a prompt with no configured
        // text starts hidden.
        String prompt = ServCfg.getText("system_posting_prompt2", "");
        if (!TextUtils.isEmpty(prompt)) {
            tvTitle.setText(prompt);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void check2Show() {
        if (hasClickedClose) {
            this.setVisibility(GONE);
        } else {
            String prompt = ServCfg.getText("system_posting_prompt2", "");
            if (TextUtils.isEmpty(prompt)) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE); // 重新显示
                tvTitle.setText(prompt); // 以防prompt改变
            }
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    @OnClick(R.id.tv_title)
    void clickContent() {
        // A tap on the title opens a fixed theme detail page.
        ActivityThemeDetail.startActivity(getContext(), 52418);
    }

    @OnClick(R.id.btn_close)
    void clickClose() {
        hasClickedClose = true;
        hide();
    }
}
