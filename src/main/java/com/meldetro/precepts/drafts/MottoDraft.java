/*
 * Motto draft payload, valid when content is non-empty; its summary is content plus, when set, a
 * space and from, with every newline turned into a space.
 */
package com.meldetro.precepts.drafts;

import android.text.TextUtils;

public class MottoDraft implements IDraftInfo {

    public String content = "";
    public String from;
    public String image;

    @Override
    public boolean isDraftValid() {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public String getDraftContent() {
        StringBuilder aim = new StringBuilder();
        aim.append(content);
        if (!TextUtils.isEmpty(from)){
            aim.append(" ");
            aim.append(from);
        }
        return aim.toString().replaceAll("\n"," ");
    }
}
