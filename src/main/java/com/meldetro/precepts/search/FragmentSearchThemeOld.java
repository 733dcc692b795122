/*
 * Searches forum topics by keyword and pages by the tid of the last loaded topic. Each parsed
 * topic goes into ThemeManager, and rows are then drawn from its tid alone, with a ban button on
 * every row.
 */
package com.meldetro.precepts.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;

import java.util.List;

public class FragmentSearchThemeOld extends FragmentSearchBase<ThemeListInfo.ThemeInfo> {

    @Override
    protected String checkKeyword(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return "";
        }
        // 连续空格替换为+
        keyWord = keyWord.replaceAll("\\+", " ");
        String[] keyWordArray = keyWord.split(" ");
        StringBuffer buffer = new StringBuffer();
        for (String ka : keyWordArray) {
            ka = ka.trim();
            if (TextUtils.isEmpty(ka) || ka.length() <= 1) {
                continue;
            }
            if (buffer.length() > 0) {
                buffer.append("+");
            }
            buffer.append(ka);
        }
        return buffer.toString();
    }

    @Override
    protected Http.Request getQueryRequest(ThemeListInfo.ThemeInfo lastItem, int page) {
        String url = UrlConstants.getForumThreadSearchUrl();
        // Paging uses a cursor: the tid of the last loaded item, or "0" for the first page. The
        // page number is not sent.
        String lastid = lastItem == null ? "0" : (lastItem.tid + "");
        Http.Request request = Http.url(url)
                .setMethod(Http.POST);
        if (!TextUtils.isEmpty(mKeyword)) {
            request.add("keyword", mKeyword);
        }
        request.add("lastid", lastid);
        return request;
    }

    @Override
    protected List parseResult(String result) {
        List<ThemeListInfo.ThemeInfo> list = null;
        try {
            list = JSON.parseArray(result, ThemeListInfo.ThemeInfo.class);
        } catch (Exception e) {
        }
        // A parse failure returns null before any theme reaches ThemeManager.
        if (list == null) {
            return null;
        }
        for (ThemeListInfo.ThemeInfo themeInfo : list) {
            // Each parsed theme is stored in ThemeManager before it is returned, since getItemView
            // gives the row only the tid.
            ThemeManager.getInstance().updateThemeInfo(themeInfo);
        }
        return list;
    }

    @Override
    protected View getItemView(ThemeListInfo.ThemeInfo info, View v) {
        ThemeItemViewWithAvator themeItem = null;
        if (v == null) {
            themeItem = new ThemeItemViewWithAvator(mActivity);
            // Only new rows get the ban button; a reused row already got it when it was created
            // here.
            themeItem.showBtnBan();
        } else {
            themeItem = (ThemeItemViewWithAvator) v;
        }
        themeItem.update(info.tid);
        return themeItem;
    }
}
