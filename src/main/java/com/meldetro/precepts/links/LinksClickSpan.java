/*
 * A clickable span that shows a LinksData name padded with spaces, in blue with no underline, and
 * opens its url when tapped. onClick first marks a NoticeTextView as hit. It then tries the in-app
 * theme and book pages, startByActionUrl and the AppUtil url check, stopping at the first that
 * handles the url. After that, the to_app code picks one of four shop-app openers, and any other
 * code leads to a confirmation dialog that opens the url with a view intent.
 */
package com.meldetro.precepts.links;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.JDApi;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.notice.DataBindingSpan;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class LinksClickSpan extends ClickableSpan implements DataBindingSpan<LinksData> {

    private LinksData mLinks;

    public LinksClickSpan(LinksData links) {
        mLinks = links;
    }

    @Override
    public CharSequence spannedText() {
        SpannableString spanText;
        // The span also covers the padding spaces, so a 3-character name gives a 5-character span.
        spanText = new SpannableString(" " + mLinks.name + " ");
        spanText.setSpan(this, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The same rgb(81, 127, 174) colour is used by LinksEditSpan and LinksMarkSpan.
        ds.setColor(Color.rgb(81, 127, 174));// 链接显示为蓝色
        ds.setUnderlineText(false);
    }

    @Override
    public LinksData bindingData() {
        return mLinks;
    }

    @Override
    public void onClick(final View widget) {
        // Marks the hit on a NoticeTextView before any handler runs.
        if (widget instanceof NoticeTextView) {
            ((NoticeTextView) widget).linkHit = true;
        }
        // Each handler returns true when it takes the url, which ends the chain; these first two
        // get a null context.
        if (ActivityThemeDetail.startByUrl(null, mLinks.url)) {
            return;
        }
        if (ActivityBookInfo.startByUrl(null, mLinks.url)) {
            return;
        }

        if (startByActionUrl()) {
            return;
        }
        final Context context = widget.getContext();

        if (AppUtil.checkOpenBilibili(mLinks.url)) {
            return;
        }

        // TextUtils.equals lets a null to_app match none of the codes, so it falls through to the
        // dialog.
        if (TextUtils.equals(mLinks.to_app, "jd")) {
            JDApi.open(mLinks.url);
        } else if (TextUtils.equals(mLinks.to_app, "tb")) {
            ShopAppUtil.openTaoBaoApp(context, mLinks.url);
        } else if (TextUtils.equals(mLinks.to_app, "tm")) {
            ShopAppUtil.openTianMaoApp(context, mLinks.url);
        } else if (TextUtils.equals(mLinks.to_app, "pdd")) {
            ShopAppUtil.openPinDuoDuoApp(context, mLinks.url);
        } else {
            showDialog(context);
        }
    }

    private boolean startByActionUrl() {
        return false;
    }

    private void showDialog(Context context) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        // The dialog body shows the raw url followed by a report hint.
        String msg = mLinks.url + "\n(如果是违规内容，请立即举报)";
        dialog.setTitle("确认访问以下链接？");
        dialog.setMsg(msg);
        dialog.setBtnOKText("访问链接");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mLinks.url;
                if (!url.contains("//")) {
                    url = "http://" + url;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) { }
            }
        });
        dialog.show();
    }

}
