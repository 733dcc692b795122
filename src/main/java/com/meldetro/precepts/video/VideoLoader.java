/*
 * Builds a list of JavaScript snippets and injects those whose key occurs in a page URL into a
 * ZqWebView, to hide elements and adjust bilibili.com video and bangumi pages. The list comes from
 * server configuration when that parses to a non-empty list; otherwise the constructor builds a
 * fixed set. Each JsCode carries either a CSS selector to hide or raw script. getJs wraps either
 * one in a "javascript:" self-invoking function, and load passes that string to loadUrl. As a
 * singleton, the server configuration is read only on the first getInstance call.
 */
package com.meldetro.precepts.video;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.creation.ZqWebView;
import com.meldetro.precepts.manager.ServCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * Bilibili视频页面加载控制
 */
public class VideoLoader {
    /**
     * Snippets are injected in list order, so later entries run after earlier ones on the same
     * page.
     */
    private List<JsCode> jsCodes;

    private static class Holder {
        private static final VideoLoader instance = new VideoLoader();
    }

    public static VideoLoader getInstance() {
        return Holder.instance;
    }

    private VideoLoader() {
        List<JsCode> serverCodes = loadFromServ();
        jsCodes = serverCodes;
        // The built-in list is used only when the server result is null, which covers both a
        // missing value and a failed parse, or empty. Server entries are not checked here; load
        // skips invalid ones through isValid.
        if (serverCodes == null || serverCodes.isEmpty()){
            jsCodes = new ArrayList<>();

            //番剧部分
            jsCodes.add(newBangumiHideElement("div#app header.b-top-nav div.left a.bili-icon.icon-a i.logo"));
            // 隐藏顶部导航栏返回，收藏，设置按键
            jsCodes.add(newBangumiHideElement("div#app header.b-top-nav div.landing-tool-bars"));
            // 隐藏悬浮在顶部的手机App引流按钮部分
            jsCodes.add(newBangumiHideElement("div#app div.fe-ui-open-app-btn"));
            // 隐藏视频剧集（不是播完变灰的哪个）
            jsCodes.add(newBangumiHideElement("div#app div.section-preview-wrapper"));
            // 隐藏推荐
            jsCodes.add(newBangumiHideElement("div#app div.recom-wrapper"));
            // 隐藏评论
            jsCodes.add(newBangumiHideElement("div#app div.b-comm-wrap"));
            // 隐藏视频标题上面的搜索和下载栏
            jsCodes.add(newBangumiHideElement("div#app div.m-top"));

            // 隐藏顶部的搜索栏
            jsCodes.add(newVideoHideElement("div#app div.m-navbar"));
            // 隐藏左上角的 bilibili logo
            jsCodes.add(newVideoHideElement("div#app div.m-navbar a.logo.router-link-active"));
            // 隐藏上传、直播、登录
            jsCodes.add(newVideoHideElement("div#app div.m-navbar div.right"));
            // 隐藏ad
            jsCodes.add(newVideoHideElement("div#app div#bilibiliPlayer div.mplayer-widescreen-callapp"));
            // 隐藏推荐
            jsCodes.add(newVideoHideElement("div#app div.mplayer-end div.mplayer-ending-panel-recommend"));
            // 隐藏 APP 内播放
            jsCodes.add(newVideoHideElement("div#app div.m-video2-awaken-btn"));
            // 隐藏分享字样
            jsCodes.add(newVideoHideElement("div#app div.share-video-info div.title-wrapper div.title a.label[href]"));
            // 隐藏 APP 内查看详情按钮
            jsCodes.add(newVideoHideElement("div#app div.share-video-info div.title-wrapper div.launch-app-btn.icon-spread"));
            // 隐藏 交互部分
            jsCodes.add(newVideoHideElement("div#app div.share-video-info div.up div.interact-wrapper"));
            // 隐藏 视频系列
            jsCodes.add(newVideoHideElement("div#app div.m-video-season-new"));
            // 隐藏 视频系列推荐
            jsCodes.add(newVideoHideElement("div#app div.m-video-season-panel"));
            // 隐藏 更多
            jsCodes.add(newVideoHideElement("div#app div.bottom-tab"));
            // 隐藏 轮播 ad
            jsCodes.add(newVideoHideElement("div#app div.m-float-openapp"));
            // 隐藏 浮动 ad
            jsCodes.add(newVideoHideElement("div#app div.m-video2-float-openapp"));
            jsCodes.add(newVideoHideElement("div#app div.play-page-gotop"));
            // 隐藏 ad
            jsCodes.add(newVideoHideElement("div#app div.openapp-dialog.large"));
            jsCodes.add(newVideoHideElement("#bilibiliPlayer > div > div.mplayer-display.mplayer-control-bar-hide > div.mplayer-load-layer > i"));
            jsCodes.add(newVideoHideElement("#bilibiliPlayer > div > div.mplayer-display.mplayer-control-bar-hide > div.mplayer-load-layer > div.mplayer-video-tips"));

            // 隐藏页面的ad，视频播放完成时看到的推荐
            JsCode hideScript = new JsCode();
            // Keys are matched with contains, so this key also matches mobile URLs such as
            // m.bilibili.com/video/….
            hideScript.key = "bilibili.com/video";
            // The observer re-hides the same three elements whenever nodes are added or removed
            // anywhere under body. This covers elements the page renders after the one-shot hide
            // scripts have already run.
            String text = "var target = document.querySelector('body');" +
                    "var observer = new MutationObserver(function(mutations) {" +
                    "var endRecommend = document.querySelector('div#app div.mplayer-end div.mplayer-ending-panel-recommend');" +
                    "if (endRecommend) {" +
                    "endRecommend.style='visibility:hidden';" +
                    "endRecommend.style.display='none';" +
                    "}" +
                    "var bottomTab = document.querySelector('div#app div.bottom-tab');" +
                    "if (bottomTab) {" +
                    "bottomTab.style='visibility:hidden';" +
                    "bottomTab.style.display='none';" +
                    "}" +
                    "var callAppBtn = document.querySelector('div#app div#bilibiliPlayer div.mplayer-widescreen-callapp');" +
                    "if (callAppBtn) {" +
                    "callAppBtn.style='visibility:hidden';" +
                    "callAppBtn.style.display='none';" +
                    "}" +
                    "});" +
                    "var config = { attributes: false, childList: true, characterData: false, subtree: true };" +
                    "observer.observe(target, config);";
            hideScript.code = text;
            jsCodes.add(hideScript);

            // 移除 natural-module 并显示播放器
            JsCode naturalScript = new JsCode();
            naturalScript.key = "bilibili.com/video";
            // Acts only when both nodes exist at injection time; otherwise the page is left as is.
            text = "var natural = document.querySelector('div#app div.video div.m-video-new.sticky div.natural-module');" +
                    "var player = document.querySelector('div#app div.video div.m-video-new.sticky div.m-video-player');" +
                    "if (natural && player) {" +
                    "natural.parentNode.removeChild(natural);" +
                    "player.parentNode.style.display='block';" +
                    "}";
            naturalScript.code = text;
            jsCodes.add(naturalScript);

            // 自动播放
            JsCode playScript = new JsCode();
            playScript.key = "bilibili.com/video";
            // Clicks the preview play icon once, and only if it is already rendered when the
            // script runs.
            text = "var playBtn = document.querySelector('div#app div#bilibiliPlayer div.mplayer-load-layer > i.player-icon.icon-preview');" +
                    "if (playBtn) {" +
                    "playBtn.click();" +
                    "}";
            playScript.code = text;
            jsCodes.add(playScript);

            // 番剧自动播放
            JsCode bangumiPlayScript = new JsCode();
            bangumiPlayScript.key = "bilibili.com/bangumi/play";
            text = "var playBtn = document.querySelector('div#app div.player-container div.load-layer > i.player-icon.icon-preview');" +
                    "if (playBtn) {" +
                    "playBtn.click();" +
                    "}";
            bangumiPlayScript.code = text;
            jsCodes.add(bangumiPlayScript);

            // 调整视频播放器位置
            JsCode playerScript = new JsCode();
            playerScript.key = "bilibili.com/video";
            text = "var player = document.querySelector('div#app div.video div.m-video-player');" +
                    "if (player) {" +
                    "player.style.top='0';" +
                    "}";
            playerScript.code = text;
            jsCodes.add(playerScript);

        }
    }

    private List<JsCode> loadFromServ() {
        List<JsCode> jsCodes = null;
        // Missing configuration or any parse exception leads to a null return, which makes the
        // constructor fall back to the built-in list. Exceptions are also reported to crash
        // reporting.
        String jsonText = ServCfg.getText("b_video_js_code", null);
        try {
            jsCodes = JSONObject.parseArray(jsonText, JsCode.class);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return jsCodes;
    }

    public void load(ZqWebView zqWebView, String url) {
        // url must be non-null, since contains is called on it. Entries with an empty key never
        // match. Every matching entry triggers its own loadUrl call.
        for (JsCode code : jsCodes) {
            if (!TextUtils.isEmpty(code.key)) {
                if (url.contains(code.key) && code.isValid()) {
                    zqWebView.loadUrl(code.getJs());
                }
            }
        }
    }

    /**
     * Binds a selector to the video-page key, so it only runs on URLs containing
     * "bilibili.com/video".
     */
    private JsCode newVideoHideElement(String hideElement) {
        return new JsCode("bilibili.com/video", hideElement);
    }

    /**
     * Same as newVideoHideElement, but for bangumi play pages.
     */
    private JsCode newBangumiHideElement(String hideElement) {
        return new JsCode("bilibili.com/bangumi/play", hideElement);
    }

    /**
     * Public fields map directly to the server JSON, so the hide_element name must match the
     * configuration keys.
     */
    public static class JsCode {
        public String key;
        public String hide_element;
        public String code;

        public JsCode() {

        }

        public JsCode(String key, String hide_element) {
            this.key = key;
            this.hide_element = hide_element;
        }

        /**
         * Excluded from serialisation, so a "valid" property never appears in JSON written from a
         * JsCode.
         */
        @JSONField(serialize = false)
        public boolean isValid() {
            return !TextUtils.isEmpty(hide_element) || !TextUtils.isEmpty(code);
        }

        /**
         * Raw code takes precedence; hide_element is used only when code is empty.
         */
        private String getJs() {
            if (!TextUtils.isEmpty(code)) {
                return generateJsFunction(code);
            } else {
                return generateJsFunction(generateCode(hide_element));
            }
        }

        /**
         * The selector is placed verbatim between single quotes in the script, so it must not
         * itself contain a single quote.
         */
        private String generateCode(String hide_element) {
            // Hides every match, not only the first, by clearing the inline style and then setting
            // display to none.
            return "var elements = document.querySelectorAll('" + hide_element + "');" +
                    "for(var i = 0; i < elements.length; i ++) {" +
                    "elements[i].style='visibility:hidden';" +
                    "elements[i].style.display='none';" +
                    "}";
        }

        /**
         * The try/catch keeps a script error inside this one snippet, so it does not surface in
         * the page. Other snippets are injected by separate calls and are unaffected.
         */
        private String generateJsFunction(String code) {
            return "javascript:(function() {" +
                    "try {" +
                    code +
                    "} catch (error) {}" +
                    "})()";
        }
    }
}
