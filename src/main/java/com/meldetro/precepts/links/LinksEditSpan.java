/*
 * A clickable span for links inside an editable NoticeEditText. Its text is the link name padded
 * with spaces, and a tap opens DialogEditLinks filled with the current LinksData. On confirm, the
 * span stores the returned data and replaces its own range in the editor with new text that
 * carries this same span.
 */
package com.meldetro.precepts.links;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldetro.precepts.notice.DataBindingSpan;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.dialog.DialogEditLinks;

public class LinksEditSpan extends ClickableSpan implements DataBindingSpan<LinksData> {

    private LinksData mLinks;

    @Override
    public void onClick(View widget) {
        // A tap in any other view is ignored.
        if (!(widget instanceof NoticeEditText)) {
            return;
        }

        final NoticeEditText editText = (NoticeEditText) widget;

        new DialogEditLinks(widget.getContext()).setLinksData(mLinks)
                .setCallback(new DialogEditLinks.Callback() {
                    @Override
                    public void onEditResult(LinksData links, int pos) {
                        mLinks = links;

                        Editable et = editText.getText();
                        // The range is looked up when the callback runs, so it reflects the text
                        // as it stands after the dialog.
                        int start = et.getSpanStart(LinksEditSpan.this);
                        int end = et.getSpanEnd(LinksEditSpan.this);
                        // spannedText attaches this span to the new text again, so another tap can
                        // edit the link once more.
                        et.replace(start, end, spannedText());
                    }
                }).show();
    }

    public LinksEditSpan(LinksData links) {
        mLinks = links;
    }

    @Override
    public CharSequence spannedText() {
        SpannableString spanText;

        spanText = new SpannableString(" " + mLinks.name + " ");
        spanText.setSpan(this, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(81, 127, 174));// 链接显示为蓝色
        ds.setUnderlineText(false);
    }

    @Override
    public LinksData bindingData() {
        return mLinks;
    }

}
