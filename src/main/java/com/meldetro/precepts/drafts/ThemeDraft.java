/*
 * Forum-thread draft payload holding a title, content lines, links and contacts. It is valid when
 * it has a title or any content line.
 */
package com.meldetro.precepts.drafts;

import android.text.TextUtils;

import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.notice.ContactInfo;

import java.util.List;

public class ThemeDraft implements IDraftInfo {

    public String title;
    public List<String> content;
    public List<LinksData> links;
    public List<ContactInfo> contacts;

    @Override
    public boolean isDraftValid() {
        return !TextUtils.isEmpty(title) || !content.isEmpty();
    }

    @Override
    public String getDraftContent() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
            builder.append("  ");
        }
        // Only lines that ForumThreadContentHelp marks as text add to the summary, each followed
        // by a space, and trim drops the final space. For example, title T and one text line whose
        // content is a give "T  a".
        for (String line : content) {
            if (ForumThreadContentHelp.isText(line)) {
                builder.append(ForumThreadContentHelp.getContent(line));
                builder.append(" ");
            }
        }
        return builder.toString().trim();
    }
}
