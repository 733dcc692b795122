/*
 * Custom layout that shows one native express ad. update() takes a cached or newly fetched ad from
 * ExpressAdManager. bind() fills the description and buttons, registers the container and its
 * clickable, image and CTA views with the ad, and subscribes to status callbacks.
 * onAdStatusChanged refreshes the download button for the bound ad, and the close button destroys
 * the ad and keeps the view hidden from then on.
 */
package com.meldetro.precepts.advert.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.vip.ActivityVIP;

import java.util.ArrayList;
import java.util.List;

/**
 * 优量汇广告
 */
public class ExpressAdView extends ConstraintLayout implements ExpressAdListener {

    @BindView(R.id.native_ad_container)
    NativeAdContainer container;
    @BindView(R.id.img_poster)
    ImageView poster;
    @BindView(R.id.text_desc)
    TextView desc;
    @BindView(R.id.btn_download)
    Button download;
    @BindView(R.id.btn_cta)
    Button ctaButton;
    @BindView(R.id.btn_remove)
    Button remove;
    @BindView(R.id.btn_report)
    View report;
    @BindView(R.id.btn_close)
    ImageView close;

    private ExpressAdInfo ad = null;    // 广告全部数据
    /**
     * Once clickClose sets this it is never cleared, so every later update() call hides the view.
     */
    private boolean closed = false;
    private int explainTid = -1;

    private final List<View> clickableViews;
    private final List<ImageView> imageViews;
    private final List<View> CTAViews;

    @SuppressLint("ClickableViewAccessibility")
    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_express_ad_view, this);
        ButterKnife.bind(this);
        // The lists are filled after ButterKnife.bind because they hold the bound view fields.
        // Download and poster are clickable, poster is the image view, and ctaButton is the CTA
        // view.
        clickableViews = new ArrayList<>();
        imageViews = new ArrayList<>();
        CTAViews = new ArrayList<>();
        clickableViews.add(download);
        clickableViews.add(poster);
        imageViews.add(poster);
        CTAViews.add(ctaButton);
        // Stays hidden until update() or bind() supplies an ad.
        hide();
    }

    public ExpressAdView(Context context) {
        this(context, null);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 更新
     */
    public void update(boolean showAd) {
        // A closed view, or showAd false, drops the current ad reference, so the next update
        // allowed to show an ad asks the manager for one again.
        if (closed || !showAd) {
            ad = null;
            hide();
            return;
        }
        // An ad already held is reused instead of asking the manager again, so repeated updates
        // keep showing the same ad.
        if (ad == null) {
            ad = ExpressAdManager.getInstance().get();
        }
        if (ad == null) {
            hide();
        } else {
            bind(ad);
        }
    }

    void bind(ExpressAdInfo ad) {
        setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);

        this.ad = ad;
        if (TextUtils.isEmpty(ad.getDesc())) {
            desc.setVisibility(GONE);
        } else {
            desc.setVisibility(VISIBLE);
            desc.setText(ad.getDesc());
        }

        ad.bindContainer(container, clickableViews, imageViews, CTAViews);
        ad.bindListener(this);
        updateAdAction(ad);
        // The CTA button overrides what updateAdAction set. With CTA text present, download
        // becomes INVISIBLE, which keeps its layout space; otherwise the CTA button is INVISIBLE
        // and download is GONE when it has no text.
        String ctaText = ad.getCTAText();
        if (!TextUtils.isEmpty(ctaText)) {
            ctaButton.setText(ctaText);
            ctaButton.setVisibility(VISIBLE);
            download.setVisibility(INVISIBLE);
        } else {
            ctaButton.setVisibility(INVISIBLE);
            download.setVisibility(TextUtils.isEmpty(ad.getButtonText()) ? GONE : VISIBLE);
        }
    }

    private void hide() {
        container.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void updateAdAction(ExpressAdInfo ad) {
        String text = ad.getButtonText();
        if (TextUtils.isEmpty(text)) {
            download.setVisibility(GONE);
            return;
        }
        download.setVisibility(VISIBLE);
        download.setText(text);
    }

    @OnClick(R.id.btn_remove)
    void clickRemove() {
        ActivityVIP.startActivity(getContext());
    }

    @OnClick(R.id.btn_report)
    void clickReport() {
        if (ad == null) {
            return;
        }
        AdvertManager.getInstance().report(ad.getAdId(), getContext());
    }
    @OnClick(R.id.btn_close)
    void clickClose() {
        if (ad == null) {
            return;
        }
        closed = true;
        ad.destroy();
        ad = null;
        hide();
    }

    @Override
    public void onAdStatusChanged(int id) {
        // Callbacks for other ad ids are ignored. updateAdAction shows download whenever there is
        // button text, so download is hidden again while a CTA text is shown, matching bind().
        if (ad != null && ad.id == id) {
            updateAdAction(ad);
            if (!TextUtils.isEmpty(ad.getCTAText())) {
                download.setVisibility(INVISIBLE);
            }
        }
    }
}
