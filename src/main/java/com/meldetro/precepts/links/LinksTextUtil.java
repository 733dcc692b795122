/*
 * Finds link URLs in spanned text and swaps each match for a span that carries its LinksData, in
 * marked, clickable or editable form. It can also turn editable spans back into their URLs, or
 * collect the LinksData the spans hold. The three marking methods share the same steps.
 * distinctLinks filters and sorts the list, and getPattern builds one alternation regex from it.
 * Every match is first tagged with a temporary MarkSpan, and each tagged range is then replaced by
 * the spanned text of the span that the matching lookup builds.
 */
package com.meldetro.precepts.links;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.notice.DataBindingSpan;
import com.meldetro.precepts.notice.MarkSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题链接什么的相关处理
 */
public class LinksTextUtil {

    /**
     * 将正则表达式不能识别的特殊字符添加转义字符
     */
    public static String escapeExprSpecialWord(String keyword) {
        // Null and empty strings come back unchanged. The backslash is listed first so that the
        // backslashes inserted for later characters are not escaped a second time. For example,
        // a.b? becomes a\.b\?.
        if (!TextUtils.isEmpty(keyword)) {
            String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    /**
     * 根据指定的话题列表，标记指定文本中的相应内容
     */
    public static Editable markLinks(Spannable content, List<LinksData> linkList) {
        // On empty input an Editable is returned unchanged, and other text as a new Editable of
        // it; on the normal path a new Editable is built, so the caller's text is never modified.
        if (TextUtils.isEmpty(content) || linkList == null || linkList.isEmpty()) {
            return content == null || content instanceof Editable ? (Editable) content
                    : Editable.Factory.getInstance().newEditable(content);
        }
        // distinctLinks sorts linkList itself in place, so the caller sees its own list reordered.
        List<LinksData> list = distinctLinks(linkList);
        // 转换为可编辑文本
        Editable editable = Editable.Factory.getInstance().newEditable(content);
        Pattern pattern = getPattern(list);
        Matcher matcher = pattern.matcher(editable);
        // Matches are only tagged in this loop rather than replaced at once, because replacing
        // text while the Matcher scans the same Editable would change the text under it.
        while (matcher.find()) {
            String url = matcher.group();
            editable.setSpan(new MarkSpan(url), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int end = editable.length();
        MarkSpan[] spanArray = editable.getSpans(0, end, MarkSpan.class);
        for (MarkSpan ds : spanArray) {
            // 根据话题链接地址，创建对应名称的LinksMarkSpan替换原有的MarkSpan
            LinksMarkSpan cs = getMarkSpan(ds.bindingData(), list);
            int spanStart = editable.getSpanStart(ds);
            int spanEnd = editable.getSpanEnd(ds);
            editable.removeSpan(ds);
            if (cs != null) {
                // The whole matched range is swapped for whatever spannedText() of the new span
                // returns.
                editable.replace(spanStart, spanEnd, cs.spannedText());
            }
        }

        return editable;
    }

    /**
     * 给指定文本中的话题添加Links点击事件
     */
    public static Editable replaceLinks(Spannable content, List<LinksData> linkList) {
        // Same steps as markLinks; only the span built for each match differs, here a
        // LinksClickSpan.
        if (TextUtils.isEmpty(content) || linkList == null || linkList.isEmpty()) {
            return content == null || content instanceof Editable ? (Editable) content
                    : Editable.Factory.getInstance().newEditable(content);
        }
        List<LinksData> list = distinctLinks(linkList);
        // 转换为可编辑文本
        Editable editable = Editable.Factory.getInstance().newEditable(content);
        Pattern pattern = getPattern(list);
        Matcher matcher = pattern.matcher(editable);
        while (matcher.find()) {
            String url = matcher.group();
            editable.setSpan(new MarkSpan(url), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int end = editable.length();
        MarkSpan[] spanArray = editable.getSpans(0, end, MarkSpan.class);
        for (MarkSpan ds : spanArray) {
            // 根据话题链接地址，创建对应名称的LinksClickSpan替换原有的MarkSpan
            LinksClickSpan cs = getClickSpan(ds.bindingData(), list);
            int spanStart = editable.getSpanStart(ds);
            int spanEnd = editable.getSpanEnd(ds);
            editable.removeSpan(ds);
            if (cs != null) {
                editable.replace(spanStart, spanEnd, cs.spannedText());
            }
        }

        return editable;
    }

    /**
     * 给指定文本中的话题添加可编辑点击事件
     */
    public static Editable replaceEditLinks(Spannable content, List<LinksData> linkList) {
        // Same steps as markLinks, building a LinksEditSpan for each match.
        if (TextUtils.isEmpty(content) || linkList == null || linkList.isEmpty()) {
            return content == null || content instanceof Editable ? (Editable) content
                    : Editable.Factory.getInstance().newEditable(content);
        }
        List<LinksData> list = distinctLinks(linkList);
        // 转换为可编辑文本
        Editable editable = Editable.Factory.getInstance().newEditable(content);
        Pattern pattern = getPattern(list);
        Matcher matcher = pattern.matcher(editable);
        while (matcher.find()) {
            String url = matcher.group();
            editable.setSpan(new MarkSpan(url), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int end = editable.length();
        MarkSpan[] spanArray = editable.getSpans(0, end, MarkSpan.class);
        for (MarkSpan ds : spanArray) {
            // 根据话题链接地址，创建对应名称的LinksEditSpan替换原有的MarkSpan
            LinksEditSpan cs = getEditSpan(ds.bindingData(), list);
            int spanStart = editable.getSpanStart(ds);
            int spanEnd = editable.getSpanEnd(ds);
            editable.removeSpan(ds);
            if (cs != null) {
                editable.replace(spanStart, spanEnd, cs.spannedText());
            }
        }

        return editable;
    }


    /**
     * 将指定的内容中的话题替换成url
     */
    public static Editable replace2LinksUrl(Spannable content) {
        // Unlike the marking methods, null or empty input yields a fresh empty Editable rather
        // than the input itself.
        if (TextUtils.isEmpty(content)) {
            return Editable.Factory.getInstance().newEditable("");
        }
        // 转换为可编辑文本
        Editable editable = Editable.Factory.getInstance().newEditable(content);
        int end = editable.length();
        LinksEditSpan[] spanArray = editable.getSpans(0, end, LinksEditSpan.class);
        // Reverses replaceEditLinks for LinksEditSpan ranges: each one becomes its plain url. A
        // span with null data is dropped and its text is kept.
        for (LinksEditSpan ds : spanArray) {
            LinksData links = ds.bindingData();

            int spanStart = editable.getSpanStart(ds);
            int spanEnd = editable.getSpanEnd(ds);
            editable.removeSpan(ds);

            if (links != null) {
                editable.replace(spanStart, spanEnd, links.url);
            }
        }
        return editable;
    }


    /**
     * 获取指定文本中的话题列表
     */
    public static List<LinksData> getLinksList(Spannable spKey) {
        if (spKey == null || TextUtils.isEmpty(spKey)) {
            return new ArrayList<>();
        }
        List<LinksData> list = new ArrayList<>();
        int end = spKey.length();
        DataBindingSpan[] spans = spKey.getSpans(0, end, DataBindingSpan.class);
        for (DataBindingSpan dbs : spans) {
            // Only clickable and editable link spans count, so LinksMarkSpan and other
            // DataBindingSpans are skipped. A LinksData found twice is kept once, as judged by
            // contains and so by LinksData.equals.
            if (dbs instanceof LinksClickSpan || dbs instanceof LinksEditSpan) {
                LinksData links = (LinksData) dbs.bindingData();
                if (!list.contains(links)) {
                    list.add(links);
                }
            }
        }
        // The result follows the sortLinkList order, longest url first.
        LinksTextUtil.sortLinkList(list);
        return list;
    }

    /**
     * Serialises the list with fastjson. On any exception the stack trace is printed and null is
     * returned.
     */
    public static String getLinksJson(List<LinksData> linkList) {
        String json = null;
        try {
            json = JSONArray.toJSONString(linkList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns a new list holding the entries with non-null name and url, each equal entry kept
     * once, in sorted order. Null or empty input gives an empty list.
     */
    public static List<LinksData> distinctLinks(List<LinksData> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        sortLinkList(list);
        List<LinksData> newList = new ArrayList<>();
        for (LinksData links : list) {
            if (links.name != null && links.url != null && !newList.contains(links)) {
                newList.add(links);
            }
        }
        return newList;
    }

    private static void sortLinkList(List<LinksData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Longer urls sort first, because regex alternation takes the first alternative that
        // matches at a position. With urls a/1 and a/12, a/12 comes first, so the text a/12 is
        // matched whole instead of only a/1. Ties on url length put the longer name first.
        Collections.sort(list, new Comparator<LinksData>() {
            @Override
            public int compare(LinksData o1, LinksData o2) {
                // An entry with a null url sorts after all others, and among equal url lengths one
                // with a null name sorts after those with names.
                if (o1.url == null || o2.url == null) {
                    return Boolean.compare(o1.url == null, o2.url == null);
                }
                if (o1.url.length() > o2.url.length()) {
                    return -1;
                }
                if (o1.url.length() < o2.url.length()) {
                    return 1;
                }
                if (o1.name != null && o2.name != null) {
                    return Integer.compare(o2.name.length(), o1.name.length());
                } else {
                    return Boolean.compare(o1.name == null, o2.name == null);
                }
            }
        });
    }

    private static Pattern getPattern(List<LinksData> list) {
        StringBuffer sb = new StringBuffer();
        // The two share-page forms always lead the pattern, ahead of every list url, so their
        // matches are tagged even when the list lacks them.
        String urlShare1 = "http://share.example/share.html\\?tid=(\\d+)&a=\\d";
        String urlShare2 = "https://www.share-site.example/share.html\\?tid=(\\d+)&a=\\d";
        sb.append(urlShare1);
        sb.append("|");
        sb.append(urlShare2);
        for (LinksData links : list) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            // Each url is escaped so that its characters match literally.
            sb.append(escapeExprSpecialWord(links.url));
        }
        return Pattern.compile(sb.toString());
    }

    /**
     * Returns a span for the first entry whose url equals the matched text, or null. If several
     * entries share that url, the sort has put the one with the longest name first, so that one is
     * used.
     */
    private static LinksMarkSpan getMarkSpan(String url, List<LinksData> list) {
        for (LinksData links : list) {
            if (url.equals(links.url)) {
                return new LinksMarkSpan(links);
            }
        }
        return null;
    }

    /**
     * Same lookup as getMarkSpan, building a LinksClickSpan.
     */
    private static LinksClickSpan getClickSpan(String url, List<LinksData> list) {
        for (LinksData links : list) {
            if (url.equals(links.url)) {
                return new LinksClickSpan(links);
            }
        }
        return null;
    }

    /**
     * Same lookup as getMarkSpan, building a LinksEditSpan.
     */
    private static LinksEditSpan getEditSpan(String url, List<LinksData> list) {
        for (LinksData links : list) {
            if (url.equals(links.url)) {
                return new LinksEditSpan(links);
            }
        }
        return null;
    }
}
