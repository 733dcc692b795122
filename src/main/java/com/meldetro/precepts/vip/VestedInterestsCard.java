/*
 * A membership card that is shown or hidden according to the user's ad state and, when shown,
 * reflects whether the ad-free membership is active. The constructor starts a status request
 * through update, then immediately calls updateUI with null, so the card first renders in its
 * inactive look. When a response succeeds, updateUI runs again with the parsed result. updateUI
 * rereads LoginManager and AdvertManager on every call, so visibility follows their current
 * values. A tap anywhere on the card opens ActivityAdFree.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.bean.ZqVipInfo;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;

public class VestedInterestsCard extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.view_card_bg) View cardBg;
    @BindView(R.id.group_off) Group groupOff;
    @BindView(R.id.group_on) Group groupOn;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_state) TextView tvState;
    @BindView(R.id.tv_invite_no_ad_tip) TextView tvInviteNoAdTip;

    public VestedInterestsCard(Context context) {
        this(context, null);
    }

    public VestedInterestsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VestedInterestsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_vested_interests_card, this);
        ButterKnife.bind(this);

        // The card is its own click listener, so taps on any part without its own handler open the
        // ad-free screen.
        setOnClickListener(this);

        // The request is only enqueued here; the null render on the next line happens first, and a
        // response later replaces it.
        update();
        updateUI(null);
    }

    public void update() {
        boolean isAdBlock = LoginManager.getInstance().isAdBlock();
        boolean isShowAd = AdvertManager.getInstance().isShowAd();
        // When the user has no ad blocking and no ads are shown, updateUI would hide the card
        // anyway, so no request is made.
        if (!isAdBlock && !isShowAd) {
            return;
        }
        String url = "https://api.vendor.example/app/vip/status";
        Http.url(url).add("key", "adblock").enqueue(result -> {
            // A failed request leaves the card as last rendered, with no message or retry.
            if (!result.isSuccess()) {
                return;
            }

            ZqVipInfo vipInfo = null;
            try {
                vipInfo = JSON.parseObject(result.data, ZqVipInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A parse failure passes null, which shows the inactive look rather than hiding the
            // card.
            updateUI(vipInfo);
        });
    }

    private void updateUI(ZqVipInfo vipInfo) {
        boolean isAdBlock = LoginManager.getInstance().isAdBlock();
        boolean isShowAd = AdvertManager.getInstance().isShowAd();
        // 什么广告都不显示，且非去广告用户
        if (!isAdBlock && !isShowAd) {
            // Visibility rules in order: no ad blocking and no ads means hidden; platform VIP
            // without ad blocking means hidden; anything else means visible. For example,
            // isAdBlock false, isShowAd true and isVip true gives hidden.
            setVisibility(GONE);
            return;
        }

        boolean isVip = LoginManager.getInstance().isVIP();
        // 平台 VIP，且非去广告用户
        if (isVip && !isAdBlock) {
            setVisibility(GONE);
            return;
        }

        // 显示广告 或 已购买会员
        setVisibility(VISIBLE);

        // Only the exact string "on" selects the active look; the expiry value is shown as
        // received, followed by the due suffix.
        if (vipInfo != null && vipInfo.isVip.equals("on")) {
            cardBg.setBackgroundResource(R.drawable.vested_interests_card_1);
            groupOff.setVisibility(GONE);
            groupOn.setVisibility(VISIBLE);
            tvState.setText(vipInfo.expire + "到期");
        } else {
            cardBg.setBackgroundResource(R.drawable.vested_interests_card_0);
            // Each Group toggles all the views it references, so only one set of active or
            // inactive views is visible at a time.
            groupOn.setVisibility(GONE);
            groupOff.setVisibility(VISIBLE);
        }

        // The tip is read from ServCfg on every render rather than cached.
        String tip = ServCfg.getString(R.string.no_ad_invite_tip);
        tvInviteNoAdTip.setText(tip);
    }

    @Override
    public void onClick(View v) {
        ActivityAdFree.start(getContext());
    }
}
