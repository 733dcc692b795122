/*
 * Shows one of two texts from the server config, chosen by the int type in the launching intent: 2
 * picks the privacy-policy key and any other value picks the user-agreement key. The text is
 * rendered as HTML. While the text is empty, the content is hidden and a retry line is shown;
 * tapping it calls ServCfg.update. A receiver for the config-update broadcast re-runs
 * updateContent, so the text appears once the refresh lands. The receiver stays registered from
 * onCreate until onDestroy.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 2). The text is the server
 * config's "user_agreement" / "privacy_policy" text; while it is missing, a retry line refreshes
 * the config.
 */
public class NoticeActivity extends BasicActivity {
    private static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_retry) TextView tvRetry;

    /**
     * Read once in onCreate: 2 means the privacy policy, and anything else means the user
     * agreement.
     */
    private int mType;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);

        // A missing extra defaults to 1; any value other than 2, such as 3, also shows the
        // agreement.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        tvTitle.setText(mType == 2 ? "隐私政策" : "用户协议");
        // Runs before the receiver is registered, so text the config already holds shows at once.
        updateContent();

        // Registered as not exported, so other apps cannot deliver this broadcast to it.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(Constants.ACTION_SERVER_CONFIG_UPDATE),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }

    private void updateContent() {
        String key = mType == 2 ? ServCfg.KEY_PRIVACY_POLICY : ServCfg.KEY_USER_AGREEMENT;
        // A null default makes a missing key behave the same as an empty text.
        String text = ServCfg.getText(key, null);
        if (TextUtils.isEmpty(text)) {
            tvContent.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText("加载失败，点击重试");
            return;
        }
        tvRetry.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
        // Config text values may hold tags.
        tvContent.setText(Html.fromHtml(text));
    }

    /**
     * A field initializer, so the receiver already exists when onCreate registers it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-runs on every config update, so if the key is still empty, the retry line's
            // loading text is replaced by the failure text again.
            updateContent();
        }
    };

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        // Shows the loading text until the update broadcast re-runs updateContent.
        tvRetry.setText("加载中...");
        ServCfg.update();
    }
}
