/*
 * Color-only mention span holding a contact. spannedText returns " @nickname " covered by this
 * span, with its edges excluded, and bindingData returns the stored contact.
 */
package com.meldetro.precepts.notice;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class NickNameSpan extends ForegroundColorSpan implements DataBindingSpan<ContactInfo> {
    private ContactInfo mContactInfo;

    public NickNameSpan(ContactInfo contactInfo) {
        super(0xff517fae);
        this.mContactInfo = contactInfo;
    }

    @Override
    public CharSequence spannedText() {
        CharSequence spanned = new SpannableString(" @" + mContactInfo.nickName + " ");
        ((Spannable) spanned).setSpan(this, 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    @Override
    public ContactInfo bindingData() {
        return mContactInfo;
    }
}
