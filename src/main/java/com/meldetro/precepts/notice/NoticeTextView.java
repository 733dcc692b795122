/*
 * Turns notice text into clickable text with user mentions and topic links. Callers first store
 * the mention and link lists with setSpanDataList. setText then builds the clickable text through
 * SpanTextUtil.text2Clickable and hands it to the inherited setUrlText.
 */
package com.meldetro.precepts.notice;

import android.content.Context;
import android.util.AttributeSet;

import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.ui.widget.UrlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示通知的at用户信息和话题链接
 */
public class NoticeTextView extends UrlTextView {

    private List<AtUserInfo> mAtUsers;
    private List<LinksData> mLinks;

    public boolean linkHit = false;

    public NoticeTextView(Context context) {
        this(context, null);
    }

    public NoticeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAtUsers = new ArrayList<>();
        mLinks = new ArrayList<>();
    }

    /**
     * A null or empty list leaves the stored list unchanged, so earlier data carries over to the
     * next setText; a non-empty list replaces the stored one completely.
     */
    public void setSpanDataList(List<AtUserInfo> atUsers, List<LinksData> links) {
        if (atUsers!=null && !atUsers.isEmpty()) {
            mAtUsers.clear();
            mAtUsers.addAll(atUsers);
        }
        if (links!=null && !links.isEmpty()) {
            mLinks.clear();
            mLinks.addAll(links);
        }
    }

    /**
     * This overload takes String, so Java sends String arguments here and other CharSequence
     * arguments to the inherited TextView.setText, which skips the span building.
     */
    public void setText(String string) {
        setUrlText(SpanTextUtil.text2Clickable(string, mAtUsers, mLinks));
    }
}
