/*
 * Shows one ad card in either a large-image or a small-image layout, and sends taps to a shop
 * page, an external app, a browser or the app store, depending on the ad's action. The constructor
 * inflates the layout, binds the views and records the big image's layout ratio. update() then
 * stores the ad, passes it to the report helper and switches between the two view groups.
 * reportShowed() and taps send their reports through that same helper. Taps act on the ad stored
 * by the latest update(), and a remote config flag decides whether a confirmation dialog comes
 * first.
 */
package com.meldetro.precepts.advert.zq;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.JDApi;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.report.ReportZqAdvert;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class ZqAdView extends ConstraintLayout {

    private final Context mContext;
    @BindView(R.id.root) ConstraintLayout rootView;
    @BindView(R.id.card) CardView cardView;
    @BindView(R.id.layout_content) ConstraintLayout layoutContent;
    @BindView(R.id.group_big) Group groupBig;
    @BindView(R.id.group_small) Group groupSmall;
    @BindView(R.id.img_big_thumb) ZqDraweeView imgBigThumb;
    @BindView(R.id.tv_big_title) TextView tvBigTitle;
    @BindView(R.id.tv_big_desc) TextView tvBigDesc;
    @BindView(R.id.img_small_thumb) ZqDraweeView imgSmallThumb;
    @BindView(R.id.tv_small_title) TextView tvSmallTitle;
    @BindView(R.id.tv_small_desc) TextView tvSmallDesc;
    @BindView(R.id.bottom_line) View bottomLine;

    /**
     * Latest ad passed to update(). When it is null the card is hidden and clickContent() returns
     * at once.
     */
    private ZqAdInfo adInfo;
    /**
     * One reporter handles both show and click events. update() refreshes its ad context even for
     * a null ad, so reports always follow the latest call.
     */
    private final ReportZqAdvert clickReporter;
    /**
     * Ratio declared in the inflated layout. It is read once, before any updateImgRatio() call
     * overwrites the constraint, so it can be restored when a URL carries no size.
     */
    private final String defaultImgRatio;

    public ZqAdView(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.layout_zq_ad_view, this);
        // Binding must come before the next statement, which reads imgBigThumb's layout params and
        // would otherwise hit a null field.
        ButterKnife.bind(this);
        defaultImgRatio = ((ConstraintLayout.LayoutParams) imgBigThumb.getLayoutParams()).dimensionRatio;
        clickReporter = new ReportZqAdvert("click");
    }

    /**
     * Nothing in this class hides the divider again, so a reused view keeps it once it has been
     * shown.
     */
    public void showBottomLine() {
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Shows either the big group or the small group, based on isBigImg(). Each title and
     * description view is hidden when its text is null or empty, so text from an earlier ad never
     * stays visible. sourceType and sourceId are only forwarded to the reporter.
     */
    public void update(ZqAdInfo adInfo, String sourceType, String sourceId) {
        this.adInfo = adInfo;
        clickReporter.updateAdInfo(adInfo, sourceType, sourceId);
        if (adInfo == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        if (adInfo.isBigImg()) {
            groupSmall.setVisibility(View.GONE);
            groupBig.setVisibility(View.VISIBLE);
            imgBigThumb.displayImg(adInfo.thumb, GetPicHelper.PIC_TYPE_THEME_DETAIL);
            // The ratio is recomputed for every big ad because a ratio applied for a previous ad
            // stays in layoutContent's constraints.
            updateImgRatio(adInfo.thumb);
            if (TextUtils.isEmpty(adInfo.title)) {
                tvBigTitle.setVisibility(View.GONE);
            } else {
                tvBigTitle.setText(adInfo.title);
                tvBigTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(adInfo.desc)) {
                tvBigDesc.setVisibility(View.GONE);
            } else {
                tvBigDesc.setText(adInfo.desc);
                tvBigDesc.setVisibility(View.VISIBLE);
            }
        } else {
            groupBig.setVisibility(View.GONE);
            groupSmall.setVisibility(View.VISIBLE);
            imgSmallThumb.displayImg(adInfo.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
            if (TextUtils.isEmpty(adInfo.title)) {
                tvSmallTitle.setVisibility(View.GONE);
            } else {
                tvSmallTitle.setText(adInfo.title);
                tvSmallTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(adInfo.desc)) {
                tvSmallDesc.setVisibility(View.GONE);
            } else {
                tvSmallDesc.setText(adInfo.desc);
                tvSmallDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callers decide when the ad counts as shown; this only forwards to the reporter with the
     * context from the last update().
     */
    public void reportShowed() {
        clickReporter.reportShow();
    }

    /**
     * Sizes the big image from dimensions read from the URL. A result of 750 and 300 gives the
     * ratio "750:300". If none can be read, the ratio from the inflated layout is restored.
     */
    private void updateImgRatio(String imgUrl) {
        int[] imgWH = ForumImageUtil.getImageWHFromPostfix(imgUrl);
        // A null result or an array with fewer than two entries falls back to defaultImgRatio;
        // only the first two entries are used.
        String ratio = (imgWH == null || imgWH.length < 2)
                ? defaultImgRatio : imgWH[0] + ":" + imgWH[1];
        // Cloning the current constraints and applying them back changes only the image ratio and
        // leaves the rest of layoutContent unchanged.
        ConstraintSet set = new ConstraintSet();
        set.clone(layoutContent);
        set.setDimensionRatio(R.id.img_big_thumb, ratio);
        set.applyTo(layoutContent);
    }

    @OnClick(R.id.card)
    void clickContent() {
        if (adInfo == null) {
            return;
        }
        // A tap does nothing unless both action and action_param are non-empty.
        if (!(TextUtils.isEmpty(adInfo.action) || TextUtils.isEmpty(adInfo.action_param))) {
            // The in-app shop ignores the confirmation flag and reports the click here. Every
            // other action reports inside openApp().
            if ("zqshop".equals(adInfo.action)) {
                ShopAppUtil.openZqShop(getContext(), adInfo.action_param);
                clickReporter.reportClick();
            } else if (ServCfg.getBool("zq_ad_open_app_confirm_dlg", false)) {
                showOpenAppDlg(adInfo.action, adInfo.action_param);
            } else {
                openApp(adInfo.action, adInfo.action_param);
            }
        }
    }

    private void showOpenAppDlg(String action, String url) {

        // The dialog message names the target through getAppName(), so an unknown action still
        // gets the generic label.
        String msg = String.format("是否打开\"%s\"", getAppName(action));
        DialogTwoButton dlg = new DialogTwoButton(mContext);
        dlg.setMsg(msg);
        dlg.setOkListener(v -> openApp(action, url));
        dlg.show();
    }

    private void openApp(String action, String url) {
        if ("jd".equals(action)) {
            JDApi.open(url);
        } else if ("tb".equals(action)) {
            ShopAppUtil.openTaoBaoApp(getContext(), url);
        } else if ("pdd".equals(action)) {
            ShopAppUtil.openPinDuoDuoApp(getContext(), url);
        } else if ("web".equals(action)) {
            ShopAppUtil.openSystemWeb(getContext(), url);
        } else if ("appstore".equals(action)) {
            AppUtil.toAppStore(getContext(), url);
        }
        // An unknown action opens nothing but still reports a click, because the report sits
        // outside the if-chain.
        clickReporter.reportClick();
    }

    /**
     * Maps the same action keys that openApp() handles to display names, and falls back to a
     * generic label for any other key.
     */
    private String getAppName(String action) {
        return "jd".equals(action) ? "京东" :
                "tb".equals(action) ? "淘宝" :
                        "pdd".equals(action) ? "拼多多" :
                                "web".equals(action) ? "浏览器" :
                                        "appstore".equals(action) ? "应用商店" : "第三方App";
    }
}
