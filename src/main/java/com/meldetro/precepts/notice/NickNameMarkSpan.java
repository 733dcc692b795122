/*
 * Color-only version of the " @name " mention span. It carries the contact for bindingData lookups
 * but has no click behavior, so mentions shown with it are not tappable.
 */
package com.meldetro.precepts.notice;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class NickNameMarkSpan extends ForegroundColorSpan implements DataBindingSpan<ContactInfo> {
    private ContactInfo mContact;

    public NickNameMarkSpan(ContactInfo contact) {
        super(0xff517fae);
        this.mContact = contact;
    }

    @Override
    public CharSequence spannedText() {
        CharSequence spanned = new SpannableString(" @" + mContact.nickName + " ");
        ((Spannable) spanned).setSpan(this, 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    @Override
    public ContactInfo bindingData() {
        return mContact;
    }
}
