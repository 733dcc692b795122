/*
 * Represents one @-mentioned contact as a clickable, colored run of text. spannedText wraps the
 * nickname as " @name " with this span over the whole string, and bindingData lets callers recover
 * the contact from the text. A tap opens that user's home page by uid.
 */
package com.meldetro.precepts.notice;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

public class NickNameClickSpan extends ClickableSpan implements DataBindingSpan<ContactInfo> {
    private ContactInfo mContact;

    public NickNameClickSpan(ContactInfo contact) {
        this.mContact = contact;
    }

    @Override
    public CharSequence spannedText() {
        // The span is set EXCLUSIVE_EXCLUSIVE, so characters typed right next to the mention do
        // not join it. Each call builds a new string.
        CharSequence spanned = new SpannableString(" @" + mContact.nickName + " ");
        ((Spannable) spanned).setSpan(this, 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    @Override
    public ContactInfo bindingData() {
        return mContact;
    }

    @Override
    public void onClick(View view) {
        // The NoticeTextView's linkHit flag is set before the page opens.
        if (view instanceof NoticeTextView) {
            ((NoticeTextView) view).linkHit = true;
        }
        ActivityUserHomePage.startActivityByUid(view.getContext(), mContact.uid);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xff517fae);
        ds.setUnderlineText(false);
    }
}
