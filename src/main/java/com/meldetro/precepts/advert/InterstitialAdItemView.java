/*
 * Shows one ReportAdInfo record as a card and lets the user act on it through network requests.
 * update() fills every child view from the record and keeps it in adInfo, and the click handlers
 * wired by the generated binding read that field. A tap on a text view opens an editable dialog
 * that adds the text as a blocked word, and a long press offers to remove it. The showable icon
 * switches the ad between blocked and shown, going through a selector dialog when the state is
 * "wait". After a successful audit the record itself is changed and the card is redrawn.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.audit.AuditAdUtil;
import com.meldetro.precepts.advert.audit.DialogAdAuditSelector;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.DialogEditMsg;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class InterstitialAdItemView extends ConstraintLayout {

    @BindView(R.id.img_content)
    ZqDraweeView imgContent;
    @BindView(R.id.img_icon)
    ZqDraweeView imgIcon;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.img_showable)
    ImageView imgShowable;

    /**
     * Set only by update(). Until the first bind it is null, so showChangeBanAdDlg and
     * requestAuditAd return early and checkAutoVerify does nothing.
     */
    ReportAdInfo adInfo;
    /**
     * When true, detaching this view from its window may send a verify call for the bound record
     * (see checkAutoVerify).
     */
    private boolean autoVerify = false;

    public InterstitialAdItemView(Context context) {
        this(context, null);
    }

    public InterstitialAdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the card layout with this view as parent, so the ids bound next are found among
        // its children. ButterKnife.bind must come after inflation, or its required-view lookups
        // throw.
        View.inflate(context, R.layout.layout_interstitial_ads_item, this);
        ButterKnife.bind(this);
    }

    public void setAutoVerify(boolean autoVerify) {
        this.autoVerify = autoVerify;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        checkAutoVerify();
    }

    /**
     * Verifies only when auto-verify is on, a record with a non-empty adid is bound, and the
     * view's bottom edge (pixels, relative to its parent) is under 50 at detach time. For example,
     * a card whose bottom is at 30 qualifies and one at 400 does not.
     */
    private void checkAutoVerify() {
        if (!autoVerify) { return; }
        if (adInfo != null && !TextUtils.isEmpty(adInfo.adid)) {
            if (getBottom() < 50) {
                AuditAdUtil.verify(adInfo);
            }
        }
    }

    /**
     * Every optional field hides its view when empty, so a recycled card never keeps the previous
     * ad's value. The record must be non-null because its fields are read directly.
     */
    public void update(ReportAdInfo adInfo) {
        this.adInfo = adInfo;

        // 照片
        imgContent.displayImgFitWidth(adInfo.img_url, (UIutil.getScreen_width() - UIutil.dip2px(32)) / 2);

        // 广告标题
        if(TextUtils.isEmpty(adInfo.title)){
            tvTitle.setVisibility(GONE);
        }else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(adInfo.title);
        }


        // 广告描述
        tvDesc.setVisibility(VISIBLE);
        // The description view is always shown. It holds the optional describe text on its own
        // line, then "id|source pull:N show:M", an optional reason line and a cls line. For
        // example, with no describe, id 7, an unrecognised URL, pull 3, show 1 and no reason, the
        // result is two lines: "7|" plus the unknown label plus " pull:3 show:1", then "cls:" plus
        // the classification.
        String desc = "";
        if (!TextUtils.isEmpty(adInfo.describe)) {
            desc += adInfo.describe + '\n';
        }
        // The source label comes from getAdFrom on the image URL, which requires img_url to be
        // non-null.
        desc += adInfo.id + "|" + getAdFrom(adInfo.img_url)
                + " pull:" + adInfo.pull_num
                + " show:" + adInfo.show_num;
        if (!TextUtils.isEmpty(adInfo.reason)) {
            desc += "\nreason:" + adInfo.reason;
        }
        desc += "\ncls:" + adInfo.classification;
        tvDesc.setText(desc);

        // 广告按钮
        if(TextUtils.isEmpty(adInfo.btn_text)){
            tvBtn.setVisibility(GONE);
        }else {
            tvBtn.setVisibility(VISIBLE);
            tvBtn.setText(adInfo.btn_text);
        }

        // 广告图标
        if (TextUtils.isEmpty(adInfo.icon_url)) {
            imgIcon.setVisibility(GONE);
        } else {
            imgIcon.setVisibility(VISIBLE);
            imgIcon.displayUrlImgMathParent(adInfo.icon_url, 25, 25);
        }
        // Calling equals on the literal keeps a null state safe. "on" and "off" each have their
        // own drawable, and any other value, including null or "wait", gets the tip icon.
        if ("on".equals(adInfo.showable)) {
            // 显示
            imgShowable.setImageResource(R.drawable.icon_theme_like_p);
        } else if ("off".equals(adInfo.showable)) {
            // 屏蔽
            imgShowable.setImageResource(R.drawable.icon_theme_diss_p);
        } else {
            // 其他状态
            imgShowable.setImageResource(R.drawable.icon_tip);
        }
    }

    /**
     * Checks the URL for two host substrings in order, and the first match picks the label;
     * anything else returns the unknown label. It calls contains on the argument, so the URL must
     * not be null.
     */
    private String getAdFrom(String adUrl) {
        if (adUrl.contains("pgdt.ugdtimg.com")) {
            return "优量汇";
        } else if (adUrl.contains("toutiao.com")) {
            return "穿山甲";
        }
        return "未知";
    }

    @OnClick(R.id.img_showable)
    public void OnClickShowable() {
        showChangeBanAdDlg();
    }

    @OnClick({R.id.img_content})
    public void OnClickImgContent() {
        ImagePagerActivity.startActivity(getContext(), adInfo.img_url);
    }

    /**
     * Only TextView sources act. img_icon is bound here too, but it fails the instanceof check and
     * a tap on it does nothing. For tv_desc, the whole composed description becomes the prefilled
     * text.
     */
    @OnClick({R.id.img_icon, R.id.tv_btn, R.id.tv_title, R.id.tv_desc})
    public void OnClick(View view) {
        if (view instanceof TextView) {
            String clickText = ((TextView)view).getText().toString();
            showBanKeywordDlg(clickText);
        }
    }

    /**
     * Both image views fail the TextView check, so a long press on them is consumed without any
     * action.
     */
    @OnLongClick({R.id.img_content, R.id.img_icon, R.id.tv_btn, R.id.tv_title, R.id.tv_desc})
    public void OnLongClick(View view) {
        if (view instanceof TextView) {
            String clickText = ((TextView)view).getText().toString();
            showDelBanKeywordDlg(clickText);
        }
    }

    /**
     * The user may edit the prefilled text, and the edited value, not the original, is posted as
     * word. Empty input is refused with a toast. The dialog closes only on success, so a failed
     * request leaves it open for another try.
     */
    private void showBanKeywordDlg(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final DialogEditMsg dlg = new DialogEditMsg(getContext());
        dlg.setMsg("是否屏蔽以下关键词？");
        dlg.setEditText(text);
        dlg.setCallback(new DialogEditMsg.OnClickOkCallback() {
            @Override
            public void onClickOk(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastHelper.showToast("请输入关键词");
                    return;
                }
                Http.url("https://api.example-service.example/admin/ad/black-word/add?")
                        .setMethod(Http.POST)
                        .add("word", msg)
                        .enqueue(result -> {
                            if (result.isSuccess()) {
                                ToastHelper.showToast("提交成功");
                                dlg.dismiss();
                            } else {
                                ToastHelper.showToast("提交失败");
                            }
                        });
            }
        });
        dlg.show();
    }

    /**
     * Same flow as showBanKeywordDlg, but the confirmed word is posted to the removal endpoint.
     */
    private void showDelBanKeywordDlg(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final DialogEditMsg dlg = new DialogEditMsg(getContext());
        dlg.setMsg("是否删除以下黑词？");
        dlg.setEditText(text);
        dlg.setCallback(new DialogEditMsg.OnClickOkCallback() {
            @Override
            public void onClickOk(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastHelper.showToast("请输入关键词");
                    return;
                }
                Http.url("https://api.example-service.example/admin/ad/v2/black-word/del?")
                        .setMethod(Http.POST)
                        .add("word", msg)
                        .enqueue(result -> {
                            if (result.isSuccess()) {
                                ToastHelper.showToast("提交成功");
                                dlg.dismiss();
                            } else {
                                ToastHelper.showToast("提交失败");
                            }
                        });
            }
        });
        dlg.show();
    }

    /**
     * In state "wait", a selector dialog lets the user choose: on clears the ban and off sets it.
     * Any other state toggles directly with no dialog. "off" is unbanned (setBan false), while
     * "on", null or any other value is banned.
     */
    private void showChangeBanAdDlg() {
        if (adInfo == null) {
            return;
        }
        if (TextUtils.equals(adInfo.showable, "wait")) {
            final DialogAdAuditSelector dlg = new DialogAdAuditSelector(getContext());
            dlg.setListener(new DialogAdAuditSelector.OnAuditSelectListener() {
                @Override
                public void onSelectedOn() {
                    requestAuditAd(dlg, false);
                }

                @Override
                public void onSelectedOff() {
                    requestAuditAd(dlg, true);
                }
            });
            dlg.show();
            return;
        }
        requestAuditAd(null, !TextUtils.equals(adInfo.showable, "off"));
    }

    /**
     * Posts the ad id under key "black" when banning or "white" when allowing, always with verify
     * set to on. The record is captured in info first, because a recycled card may be rebound to
     * another ad while the request is in flight.
     */
    private void requestAuditAd(final BasicDialog dialog, final boolean setBan) {
        if (adInfo == null) {
            return;
        }
        final ReportAdInfo info = adInfo;
        Http.url("https://api.example-service.example/admin/ad/v2/audit")
                .setMethod(Http.POST)
                .add(setBan ? "black" : "white", info.adid)
                .add("verify", "on")
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        // Changes the same ReportAdInfo object that the list holds, so later
                        // rebinds keep the new state. update() then re-renders this row if it still shows that ad.
                        info.showable = setBan ? "off" : "on";
                        if (adInfo == info) {
                            update(info);
                        }
                        ToastHelper.showToast("提交成功");
                        // The dialog is null for direct toggles from showChangeBanAdDlg, so it is
                        // dismissed only when a selector opened the request.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        ToastHelper.showToast("提交失败");
                    }
                });
    }
}
