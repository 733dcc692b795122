/*
 * A card showing the user's ad-free membership state. Construction inflates and binds the layout,
 * makes the exchange button visible and immediately requests the status. Each request first sets
 * the state text to loading. updateVipUI then writes an expiry message, a not-subscribed message,
 * or the retry text when the request or parsing failed. Tapping the state text requests again, and
 * the caller supplies the exchange button's action through setOnExchangeClickListener.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ZqVipInfo;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

public class AdFreeStateCard extends ConstraintLayout {

    @BindView(R.id.layout_content) ConstraintLayout layoutContent;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_state) TextView tvState;
    @BindView(R.id.tv_exchange) TextView tvExchange;

    public AdFreeStateCard(Context context) {
        this(context, null);
    }

    public AdFreeStateCard(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public AdFreeStateCard(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_ad_free_state_card, this);
        ButterKnife.bind(this);

        layoutContent.setBackgroundColor(getResources().getColor(R.color.color_support_bg));

        tvExchange.setVisibility(View.VISIBLE);
        updateVipStatus();

        // Unlike the selector's retry, a tap here reloads whatever the current text is, even while
        // a request is still pending.
        tvState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVipStatus();
            }
        });
    }

    public void setOnExchangeClickListener(OnClickListener onClickListener) {
        tvExchange.setOnClickListener(onClickListener);
    }

    public void updateVipStatus() {
        tvState.setText("加载中...");
        String url = "https://api.vendor.example/app/vip/status";
        // The key parameter asks for the ad-blocking membership rather than any other membership.
        Http.url(url).add("key", "adblock").enqueue((ReqResult result) -> {
            if (!result.isSuccess()) {
                updateVipUI(null);
                ToastHelper.showToast(R.string.net_error);
                return;
            }

            ZqVipInfo vipInfo = null;
            // Parse errors are only logged, which leaves vipInfo null so the card falls into the
            // retry state.
            try {
                vipInfo = JSON.parseObject(result.data, ZqVipInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result still goes on to updateVipUI, which shows the retry text; the toast is
            // the only extra step.
            if (vipInfo == null) {
                ToastHelper.showToast(R.string.net_error);
            }

            updateVipUI(vipInfo);
        });
    }

    private void updateVipUI(ZqVipInfo vipInfo) {
        // Both a failed request and a failed parse arrive here as null.
        if (vipInfo == null) {
            tvState.setText("点击重试");
            return;
        }

        // Only the exact string "on" counts as active; any other value shows not subscribed. The
        // expiry value is displayed as received, followed by the due suffix.
        if (vipInfo.isVip.equals("on")) {
            tvState.setText(vipInfo.expire + "到期");
        } else {
            tvState.setText("未开通");
        }
    }
}
