/*
 * Extracts the canonical URL, title and thumbnail from a parsed jsoup Document of a bilibili.com
 * page, using ordered lists of CSS selectors. The lists come from server configuration when that
 * JSON yields a Parser with all three lists non-empty; otherwise built-in selectors are used. For
 * each field the selectors are tried in order, and the first non-empty result wins, taken from a
 * named attribute or from the element text. The URL is then normalised by getSafeUrl, and the
 * title has the site suffix removed.
 */
package com.meldetro.precepts.video;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.manager.ServCfg;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Bilibili视频元素解析控制
 */
public class VideoParser {
    /**
     * The constructor always assigns a non-null Parser here.
     */
    private Parser parser;

    private static class Holder {
        private static final VideoParser instance = new VideoParser();
    }

    public static VideoParser getInstance() {
        return Holder.instance;
    }

    private VideoParser() {
        Parser parser = parseFromServ();
        this.parser = parser;
        //服务器加载为空或解析器无效，采用本地写入的解析器
        if (parser == null || !parser.isValid()) {
            this.parser = new Parser();
            this.parser.url = new ArrayList<>();
            this.parser.title = new ArrayList<>();
            this.parser.thumb = new ArrayList<>();
            // A selector with an attr reads that attribute; a null attr, as for the h1 title
            // below, reads the element text.
            append2Selectors(this.parser.url, "link[rel=canonical][href]", "href");
            append2Selectors(this.parser.url, "meta[data-vue-meta=true][itemprop=url][content]", "content");

            append2Selectors(this.parser.title, "h1[title].video-title.tit", null);
            append2Selectors(this.parser.title, "meta[property=og:title][content]", "content");

            append2Selectors(this.parser.thumb, "meta[data-vue-meta=true][itemprop=thumbnailUrl][content]", "content");
            append2Selectors(this.parser.thumb, "meta[property=og:image][content]", "content");
        }
    }

    private Parser parseFromServ() {
        String jsonText = ServCfg.getText("b_video_info_parse", null);
        Parser serParser = null;
        // Empty or missing configuration returns null without attempting to parse.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        try {
            serParser = JSONObject.parseObject(jsonText, Parser.class);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return serParser;
    }


    public String parseUrl(Document document) {
        if (document == null || parser == null) {
            return null;
        }
        String text = parse(document, parser.url);
        // Only text containing "bilibili.com" survives normalisation; anything else yields null.
        return getSafeUrl(text);
    }

    public String parseTitle(Document document) {
        if (document == null || parser == null) {
            return null;
        }
        String text = parse(document, parser.title);
        if (text != null) {
            // Removes every occurrence of the site suffix, not just a trailing one.
            text = text.replace("-哔哩哔哩", "");
        }
        return text;
    }

    public String parseThumb(Document document) {
        if (document == null || parser == null) {
            return null;
        }
        return parse(document, parser.thumb);
    }

    private void append2Selectors(List<Parser.Selector> selectors, String query, String attr) {
        Parser.Selector selector = new Parser.Selector();
        selector.query = query;
        selector.attr = attr;
        selectors.add(selector);
    }

    private String parse(Document document, List<Parser.Selector> selectors) {
        // A null or empty selector list, or no selector producing text, gives null.
        if (selectors == null) {
            return null;
        }
        String text;
        // 依次尝试每个选择器，返回第一个非空结果
        for (Parser.Selector selector : selectors) {
            text = parse(document, selector);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    private String parse(Document document, Parser.Selector selector) {
        // Selectors without a query are skipped, so the caller moves on to the next one.
        if (selector == null || TextUtils.isEmpty(selector.query)) {
            return null;
        }
        // selectFirst returns the first match in document order. A match that lacks the attribute
        // gives an empty string from jsoup, which makes the caller try the next selector.
        Element element = document.selectFirst(selector.query);
        if (element != null) {
            if (!TextUtils.isEmpty(selector.attr)) {
                return element.attr(selector.attr);
            }
            return element.text();
        }
        return null;
    }

    // 清理多余的参数
    private String getSafeUrl(String url) {
        String text = url;
        if (text == null || !text.contains("bilibili.com")) {
            return null;
        }
        if (text.startsWith("//")) {
            text = "https:" + text;
        }
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            text = "https://" + text;
        }
        text = text.replace("m.bilibili.com", "www.bilibili.com");
        if (text.contains("?")) {
            text = text.substring(0, text.indexOf("?"));
        }
        // Removes only one trailing character; a URL ending in "//" keeps one slash.
        if (text.endsWith("/") || text.endsWith("?") || text.endsWith("&")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * JSON shape of the server configuration: three ordered selector lists, one for each extracted
     * field.
     */
    public static class Parser {
        public List<Selector> url;
        public List<Selector> title;
        public List<Selector> thumb;

        public static class Selector {
            public String query;
            public String attr;

            @Override
            public String toString() {
                return "Selector{" + "query='" + query + '\'' + ", attr='" + attr + '\'' + '}';
            }
        }

        /**
         * All three lists must be present and non-empty for a server parser to be used.
         */
        public boolean isValid() {
            return url != null && !url.isEmpty() && title != null && !title.isEmpty() && thumb != null && !thumb.isEmpty();
        }
    }
}
