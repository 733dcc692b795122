/*
 * Renders one marketing activity as a card with an image, an optional title and an optional link
 * button, and reacts to taps. update stores the info that both click handlers read later, so a
 * click acts on the item shown last. The link button copies the short link and shows a notice
 * dialog. Tapping the content opens the item's target through an app-specific opener or the system
 * browser, or else shows a details dialog.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.JDApi;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class MarketActivityCard extends CardView {

    /**
     * Kept to build the notice dialog in clickLink.
     */
    private Context mContext;
    @BindView(R.id.card)
    CardView cardView;
    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    @BindView(R.id.img_big_thumb)
    ZqDraweeView imgBigThumb;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.btn_link)
    ImageView btnLink;

    private MarketActivityInfo activityInfo;

    public MarketActivityCard(Context context) {
        super(context);
        mContext = context;
        View.inflate(context, R.layout.layout_market_activity_card, this);
        ButterKnife.bind(this);
    }

    public void update(MarketActivityInfo info) {
        activityInfo = info;

        // A null info hides the card and also leaves the stored item null, so later clicks do
        // nothing.
        if (activityInfo == null) {
            cardView.setVisibility(GONE);
            return;
        }

        cardView.setVisibility(VISIBLE);
        imgBigThumb.displayImg(activityInfo.thumb,GetPicHelper.PIC_TYPE_THEME_LIST_1_PIC);
        if (TextUtils.isEmpty(activityInfo.title)) {
            tvBigTitle.setVisibility(GONE);
        } else {
            tvBigTitle.setText(activityInfo.title);
            tvBigTitle.setVisibility(VISIBLE);
        }
        // The link button shows only when a short link exists, the same rule clickLink checks.
        btnLink.setVisibility(TextUtils.isEmpty(activityInfo.short_url) ? GONE : VISIBLE);
    }

    @OnClick(R.id.btn_link)
    void clickLink() {
        // Repeats the visibility rule, so a tap without a short link does nothing.
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.short_url)) {
            return;
        }
        Commons.copy2clipboard(activityInfo.short_url);

        DialogOneButton dialog = new DialogOneButton(mContext);
        dialog.setTitle(activityInfo.title);
        dialog.setMsg("链接已复制，可以粘贴分享给他人。");
        dialog.show();
    }

    @OnClick(R.id.layout_content)
    void clickContent() {
        if (activityInfo == null) {
            return;
        }

        // Opening needs a URL-type item with non-empty content_text. The to_app code picks the
        // opener, and "web" or any unrecognized code falls back to the system browser.
        if (activityInfo.isUrl() && !TextUtils.isEmpty(activityInfo.content_text)) {
            if ("jd".equals(activityInfo.to_app)) {
                JDApi.open(activityInfo.content_text);
            } else if ("tb".equals(activityInfo.to_app)) {
                ShopAppUtil.openTaoBaoApp(getContext(), activityInfo.content_text);
            } else if ("pdd".equals(activityInfo.to_app)) {
                ShopAppUtil.openPinDuoDuoApp(getContext(), activityInfo.content_text);
            } else if ("web".equals(activityInfo.to_app)) {
                ShopAppUtil.openSystemWeb(getContext(), activityInfo.content_text);
            } else {
                ShopAppUtil.openSystemWeb(getContext(), activityInfo.content_text);
            }
        } else if (activityInfo.isShowDialog()) {
            DialogMarketActivity dialog = new DialogMarketActivity(getContext(), activityInfo);
            dialog.show();
        }
    }
}
