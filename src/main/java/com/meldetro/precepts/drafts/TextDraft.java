/*
 * Plain-text draft payload: valid only when content is non-empty; a null content summarises as an
 * empty string.
 */
package com.meldetro.precepts.drafts;

import android.text.TextUtils;

public class TextDraft implements IDraftInfo {

    public String content;

    @Override
    public boolean isDraftValid() {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public String getDraftContent() {
        return (content == null) ? "" : content;
    }
}
