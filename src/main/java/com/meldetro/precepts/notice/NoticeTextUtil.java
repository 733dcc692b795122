/*
 * Converts between plain notice text and text carrying mention spans. Incoming "@uid " or "@name "
 * runs are matched against a de-duplicated, longest-nickname-first contact list using one quoted
 * regex alternation. Each match is replaced with span text chosen by the TYPE_* constant. Going
 * the other way, NickNameClickSpan runs are read back as contacts, uid lists or "@uid " text.
 * AtUserInfo and ContactInfo are copied field by field in both directions, and the AtUserInfo path
 * filters users by the logged-in user's sex and by mute time.
 */
package com.meldetro.precepts.notice;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeTextUtil {
    public static final int TYPE_UID_EDIT = 1001;
    public static final int TYPE_UID_CLICK = 1002;
    public static final int TYPE_NAME_EDIT = 1003;
    public static final int TYPE_NAME_CLICK = 1004;
    public static final int TYPE_UID_MARK = 1005;

    public static Editable text2Mark(String srcText, List<AtUserInfo> atUsers) {
        return text2Editable(srcText, getContactList(atUsers), TYPE_UID_MARK);
    }

    public static Editable text2Editable(String srcText, List<AtUserInfo> atUsers) {
        return text2Editable(srcText, getContactList(atUsers), TYPE_UID_EDIT);
    }

    public static Editable text2Editable(String srcText, List<ContactInfo> contacts, int type) {
        // Empty source gives an empty Editable. No contacts gives the text without spans, and an
        // unknown type also returns it unchanged.
        if (TextUtils.isEmpty(srcText)) {
            return Editable.Factory.getInstance().newEditable("");
        }
        Editable editable = Editable.Factory.getInstance().newEditable(srcText);
        if (contacts == null || contacts.isEmpty())
            return editable;
        // distinctContacts also drops contacts with a null nickname or an empty uid, so the
        // lookups below can call equals on both fields.
        List<ContactInfo> contactList = distinctContacts(contacts);
        switch (type) {
            case TYPE_UID_MARK:
            case TYPE_UID_EDIT:
            case TYPE_UID_CLICK:
                return uidText2Editable(editable, contactList, type);
            case TYPE_NAME_EDIT:
            case TYPE_NAME_CLICK:
                return nameText2Editable(editable, contactList, type);
            default:
                return editable;
        }
    }

    public static List<ContactInfo> getContactList(List<AtUserInfo> atUsers) {
        if (null == atUsers || atUsers.isEmpty())
            return new ArrayList<>();
        List<ContactInfo> contacts = new ArrayList<>();
        String selfSex = LoginManager.getInstance().getSex();
        // An empty sex for the logged-in user is treated as "man".
        if (TextUtils.isEmpty(selfSex))
            selfSex = "man";
        // A user with a null sex is kept. mute_time is compared with System.currentTimeMillis, so
        // a zero or expired mute does not skip the user.
        for (AtUserInfo userInfo : atUsers) {
            if (null == userInfo) continue;
            // 跳过与自己性别不同的用户
            if (userInfo.sex != null && !selfSex.equals(userInfo.sex))
                continue;
            // 被禁言用户不加@链接
            if (userInfo.mute_time != 0 && userInfo.mute_time > System.currentTimeMillis())
                continue;
            ContactInfo contact = new ContactInfo();
            contact.uid = userInfo.uid;
            contact.nickName = userInfo.nickname;
            contact.avatar = userInfo.avatar;
            // Duplicates, judged by ContactInfo.equals, are added only once.
            if (contacts.contains(contact))
                continue;
            contacts.add(contact);
        }
        return contacts;
    }

    // 将昵称 span 替换为 "@uid " 文本
    public static String getUidText(Spannable src) {
        if (src == null || TextUtils.isEmpty(src))
            return "";

        // Spans are replaced on a new Editable built from src. The whole " @nickname " run, spaces
        // included, becomes "@uid ". Other DataBindingSpan kinds, such as mark spans, stay as
        // display text.
        Editable dst = Editable.Factory.getInstance().newEditable(src);
        DataBindingSpan[] spans = dst.getSpans(0, src.length(), DataBindingSpan.class);
        int length = spans.length;
        if (length < 0)
            return dst.toString();
        for (DataBindingSpan span : spans) {
            if (span instanceof NickNameClickSpan) {
                ContactInfo contact = (ContactInfo) span.bindingData();
                int spanStart = dst.getSpanStart(span);
                int spanEnd = dst.getSpanEnd(span);
                dst.replace(spanStart, spanEnd, "@" + contact.uid + " ");
            }
        }
        return dst.toString();
    }

    public static List<String> getUidList(Spannable src) {
        List<ContactInfo> contacts = getContactList(src);
        List<String> uids = new ArrayList<>();
        if (contacts.isEmpty())
            return uids;
        for (ContactInfo contact : contacts) {
            uids.add(contact.uid);
        }
        return uids;
    }

    public static List<ContactInfo> getContactList(Spannable src) {
        if (null == src || TextUtils.isEmpty(src))
            return new ArrayList<>();
        List<ContactInfo> contacts = new ArrayList<>();
        int length = src.length();
        DataBindingSpan[] spans = src.getSpans(0, length, DataBindingSpan.class);
        for (DataBindingSpan span : spans) {
            if (span instanceof NickNameClickSpan) {
                ContactInfo contact = (ContactInfo) span.bindingData();
                if (!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
        // Only NickNameClickSpan contacts are collected, once each. The result is ordered longest
        // nickname first, not by position in the text.
        sortContactList(contacts);
        return contacts;
    }

    public static List<AtUserInfo> getUserInfoList(List<ContactInfo> contacts) {
        if (null == contacts || contacts.isEmpty())
            return new ArrayList<>();
        List<AtUserInfo> atUsers = new ArrayList<>();
        for (ContactInfo contact : contacts) {
            AtUserInfo atInfo = new AtUserInfo();
            atInfo.uid = contact.uid;
            atInfo.nickname = contact.nickName;
            atInfo.avatar = contact.avatar;
            atUsers.add(atInfo);
        }
        return atUsers;
    }

    public static String[] getUidArray(List<ContactInfo> contacts) {
        // Returns null rather than an empty array when there are no contacts. Uids pass through a
        // HashSet, so duplicates collapse and order is not kept.
        if (null == contacts || contacts.isEmpty())
            return null;

        Set<String> uidSet = new HashSet<>();
        for (ContactInfo atUser : contacts) {
            uidSet.add(atUser.uid);
        }
        return uidSet.toArray(new String[]{});
    }

    public static List<ContactInfo> distinctContacts(List<ContactInfo> contacts) {
        if (null == contacts || contacts.isEmpty())
            return new ArrayList<>();
        // Sorts the caller's list in place, so the kept list also runs longest nickname first, the
        // order the regex alternation relies on.
        sortContactList(contacts);
        List<ContactInfo> distinctContacts = new ArrayList<>();
        for (ContactInfo contact : contacts) {
            if (contact.nickName == null || TextUtils.isEmpty(contact.uid) || distinctContacts.contains(contact))
                continue;
            distinctContacts.add(contact);
        }
        return distinctContacts;
    }

    private static void sortContactList(List<ContactInfo> contacts) {
        if (null == contacts || contacts.isEmpty())
            return;
        // 昵称长的排在前面
        Collections.sort(contacts, new Comparator<ContactInfo>() {
            @Override
            public int compare(ContactInfo o1, ContactInfo o2) {
                if (o1.nickName == null || o2.nickName == null)
                    return (o1.nickName == null ? 1 : 0) - (o2.nickName == null ? 1 : 0);
                return Integer.compare(o2.nickName.length(), o1.nickName.length());
            }
        });
    }

    private static Editable nameText2Editable(Editable editable, List<ContactInfo> contacts, int type) {
        Pattern pattern = getNamePattern(contacts);
        Matcher matcher = pattern.matcher(editable);
        int from = 0;
        // Each match "@name " (trailing space, no leading one) is replaced by span text " @name ",
        // which is one character longer. from moves by that growth so the search resumes past the
        // insertion. Example: in "@Ann hi", 0..5 is replaced by 6 characters and from becomes 5 +
        // 1 = 6.
        while (matcher.find(from)) {
            String src = matcher.group();
            from = matcher.end();
            // Dropping the leading @ and the trailing space leaves the nickname.
            String nickName = src.substring(1, src.length() - 1);
            DataBindingSpan<ContactInfo> span = getSpan(nickName, contacts, type);
            if (span == null)
                continue;
            int before = editable.length();
            editable.replace(matcher.start(), matcher.end(), span.spannedText());
            from += editable.length() - before;
        }
        return editable;
    }

    private static Editable uidText2Editable(Editable editable, List<ContactInfo> contacts, int type) {
        Pattern pattern = getUidPattern(contacts);
        Matcher matcher = pattern.matcher(editable);
        // 先标记所有匹配的 "@uid "，再逐个替换
        while (matcher.find()) {
            String src = matcher.group();
            MarkSpan markSpan = new MarkSpan(src);
            // Positions are kept as spans because each replacement changes the text length; a span
            // moves with the text, while a stored index would not.
            editable.setSpan(markSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int length = editable.length();
        MarkSpan[] markSpans = editable.getSpans(0, length, MarkSpan.class);
        for (MarkSpan markSpan : markSpans) {
            String src = markSpan.bindingData();
            // Stripping the first and last characters, the @ and the trailing space, leaves the
            // uid.
            String uid = src.substring(1, src.length() - 1);
            DataBindingSpan<ContactInfo> clickSpan = getSpan(uid, contacts, type);
            int spanStart = editable.getSpanStart(markSpan);
            int spanEnd = editable.getSpanEnd(markSpan);
            // The mark is removed even when no span is built, so text that does not match a
            // contact stays as typed.
            editable.removeSpan(markSpan);
            if (clickSpan == null)
                continue;
            editable.replace(spanStart, spanEnd, clickSpan.spannedText());
        }

        return editable;
    }

    private static DataBindingSpan<ContactInfo> getSpan(String str, final List<ContactInfo> contacts, int type) {
        switch (type) {
            case TYPE_NAME_EDIT:
                return getEditSpanByName(str, contacts);
            case TYPE_NAME_CLICK:
                return getClickSpanByName(str, contacts);
            case TYPE_UID_MARK:
                return getMarkSpanByUid(str, contacts);
            case TYPE_UID_EDIT:
                return getEditSpanByUid(str, contacts);
            case TYPE_UID_CLICK:
                return getClickSpanByUid(str, contacts);
            default:
                return null;
        }
    }

    private static NickNameClickSpan getEditSpanByName(String nickName, List<ContactInfo> contacts) {
        for (ContactInfo contact : contacts) {
            if (contact.nickName.equals(nickName)) {
                return new NickNameClickSpan(contact);
            }
        }
        return null;
    }

    private static NickNameClickSpan getClickSpanByName(String nickName, List<ContactInfo> contacts) {
        for (ContactInfo contact : contacts) {
            if (contact.nickName.equals(nickName)) {
                return new NickNameClickSpan(contact);
            }
        }
        return null;
    }

    /**
     * The only lookup that returns the color-only NickNameMarkSpan; the other lookups build
     * NickNameClickSpan.
     */
    private static NickNameMarkSpan getMarkSpanByUid(String uid, List<ContactInfo> contacts) {
        for (ContactInfo contact : contacts) {
            if (contact.uid.equals(uid)) {
                return new NickNameMarkSpan(contact);
            }
        }
        return null;
    }

    private static NickNameClickSpan getEditSpanByUid(String uid, List<ContactInfo> contacts) {
        for (ContactInfo contact : contacts) {
            if (contact.uid.equals(uid)) {
                return new NickNameClickSpan(contact);
            }
        }
        return null;
    }

    private static NickNameClickSpan getClickSpanByUid(String uid, List<ContactInfo> contacts) {
        for (ContactInfo contact : contacts) {
            if (contact.uid.equals(uid)) {
                return new NickNameClickSpan(contact);
            }
        }
        return null;
    }

    private static Pattern getNamePattern(List<ContactInfo> contacts) {
        StringBuffer sb = new StringBuffer();
        for (ContactInfo contact : contacts) {
            if (sb.length() > 0)
                sb.append("|");
            // Pattern.quote makes nicknames containing characters such as . or ( match literally.
            // The alternatives follow the list order, longest nickname first.
            sb.append(Pattern.quote("@" + contact.nickName + " "));
        }
        return Pattern.compile(sb.toString());
    }

    private static Pattern getUidPattern(final List<ContactInfo> contacts) {
        StringBuffer sb = new StringBuffer();
        for (ContactInfo contact : contacts) {
            if (sb.length() > 0)
                sb.append("|");
            // Same as the name pattern but built on "@uid ". Contacts here come from
            // distinctContacts, so every uid is non-empty.
            sb.append(Pattern.quote("@" + contact.uid + " "));
        }
        return Pattern.compile(sb.toString());
    }


}
