/*
 * Loads a product page in a web view and, when the user taps the parse control, pulls the shop
 * name, cover, type, shop link, and preview and detail image URLs out of the rendered HTML. The
 * bridge object ParseHtmlObject receives the page markup and parses it with Jsoup on a worker
 * thread using three layout-specific rule sets. It then downloads every image into
 * IMAGE_CACHE_DIR. When every download of the latest pass has finished, it returns local file
 * paths to the caller and closes the screen. The screen must be opened through start() so the
 * result reaches the calling activity. Remote-to-local path mappings live in cachedMap for the
 * life of the activity.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.ZqWebView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 自动解析商品信息
 */
public class ActivityParseGoods extends BasicActivity {

    /**
     * Request code that start() passes to startActivityForResult; the result comes back with
     * RESULT_CODE rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_CODE = 1002;

    /**
     * Keys of the result intent. The two image keys carry JSON array strings of local file paths,
     * and the cover key carries a local path once a cover was downloaded.
     */
    public static final String EXTRA_SHOP_NAME = "extra_shop_name";
    public static final String EXTRA_SHOP_COVER = "extra_shop_cover";
    public static final String EXTRA_SHOP_URL = "extra_shop_url";
    public static final String EXTRA_SHOP_TYPE = "extra_shop_type";
    public static final String EXTRA_PREVIEW_IMAGES = "extra_preview_images";
    public static final String EXTRA_DETAIL_IMAGES = "extra_image_list";

    /**
     * Key for the page URL that start() puts in the launching intent and onCreate loads.
     */
    private static final String EXTRA_URL = "extra_url";

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_parse) TextView tvParse;
    @BindView(R.id.webView) ZqWebView webView;

    /**
     * Maps a remote image URL to the absolute path of its downloaded file, so a URL fetched in an
     * earlier parse pass is counted as done without downloading again.
     */
    private Map<String, String> cachedMap;

    /**
     * The url is loaded exactly as given; the result arrives in the caller's onActivityResult with
     * REQUEST_CODE.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, ActivityParseGoods.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_goods);
        ButterKnife.bind(this);

        // In night mode the three controls are dimmed by the float in the control_alpha string
        // resource; a non-numeric value there makes parseFloat throw and onCreate fail.
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float fAlpha = Float.parseFloat(alpha);
            btnBack.setAlpha(fAlpha);
            tvTitle.setAlpha(fAlpha);
            tvParse.setAlpha(fAlpha);
        }

        cachedMap = new HashMap<>();
        // Empties the image cache directory before any download, so on disk it matches the empty
        // cachedMap created just above.
        FileUtil.deleteDir(IMAGE_CACHE_DIR);

        // The bridge is registered before loadUrl because a JavaScript interface becomes visible
        // to the page only on the next load; the name must match the one the script in clickParse
        // calls.
        webView.addJavascriptInterface(new ParseHtmlObject(), "parse_html_object");

        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url);
    }

    /**
     * Lifecycle calls are forwarded so the web view pauses, resumes and is torn down together with
     * the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        this.finish();
    }

    /**
     * Runs a script in the loaded page that hands the inner markup of the html element (head and
     * body) to the bridge; each tap starts a fresh parse pass.
     */
    @OnClick(R.id.tv_parse)
    void clickParse() {
        String js = "javascript:" + "window.parse_html_object.parseHtml(" +
                "document.getElementsByTagName('html')[0].innerHTML);";
        webView.loadUrl(js);
    }

    /**
     * Downloaded images are written here as timestamp_index.jpg.
     */
    private static final String IMAGE_CACHE_DIR = PathUtil.getDiskCachePath() + "/goods/img";

    /**
     * Shared by every parse pass and download callback. Its fields are read and written while
     * holding this object's monitor, and they describe only the most recent pass.
     */
    public class ParseHtmlObject {

        private String shopName = "";
        private String shopCover = "";
        /**
         * Stays "other" when none of the parsers recognise the page.
         */
        private String shopType = "other";
        private String shopUrl = "";
        private List<String> previewImages = new ArrayList<>();
        private List<String> detailImages = new ArrayList<>();
        /**
         * imageCount is the number of URLs queued by the current pass, and finishCount is how many
         * of them have completed. generation is incremented once per pass so callbacks can tell
         * which pass they belong to.
         */
        private int imageCount = 0;
        private int finishCount = 0;
        private int generation = 0;

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void parseHtml(final String html) {

            // parseHtml is invoked on the WebView's JavaScript bridge thread, not the UI thread.
            // Parsing and downloading move to a new thread. Each click of tv_parse starts another
            // such thread. The threads take turns on the fields of this object, and only the
            // latest pass counts its downloads.
            new Thread(() -> {
                // The generation is bumped before cacheImages, so the gen captured for each
                // download equals the new value and callbacks from older passes fail the
                // comparison in onFinished.
                synchronized (ParseHtmlObject.this) {
                    ++generation;
                    Document document = Jsoup.parse(html);
                    parseShopInfo(document);
                    parsePreviewImages(document);
                    parseDetailImages(document);
                    cacheImages();
                }
            }).start();
        }

        /**
         * Resets every shop field first so values from a previous pass never leak through. The
         * parsers then run in a fixed order, and a later one overwrites a field only when its own
         * selectors match.
         */
        private void parseShopInfo(Document document) {
            shopName = "";
            shopCover = "";
            shopType = "other";
            shopUrl = "";
            parseTaoBaoShopInfo(document);
            parseJingDongShopInfo(document);
            parsePinDuoDuoShopInfo(document);
        }

        /**
         * The three parsers' lists are appended in order without removing duplicates; detailImages
         * is built the same way below.
         */
        private void parsePreviewImages(Document document) {
            previewImages.clear();
            previewImages.addAll(parseTaoBaoPreviewImages(document));
            previewImages.addAll(parseJingDongPreviewImages(document));
            previewImages.addAll(parsePinDuoDuoPreviewImages(document));
        }

        private void parseDetailImages(Document document) {
            detailImages.clear();
            detailImages.addAll(parseTaoBaoDetailImages(document));
            detailImages.addAll(parseJingDongDetailImages(document));
            detailImages.addAll(parsePinDuoDuoDetailImages(document));
        }

        /**
         * The meta check comes first and can set "tmall" even when the store card is missing.
         * "taobao" is set only when the card exists and the page was not already marked "tmall".
         */
        private void parseTaoBaoShopInfo(Document document) {
            String detail = document.html();
            if (detail.contains("<meta name=\"apple-mobile-web-app-title\" content=\"TMALL\">"))
                shopType = "tmall";

            Element div = document.selectFirst("div#storeCardSection");
            if (div == null)
                return;

            if (!shopType.equals("tmall"))
                shopType = "taobao";

            Element e = div.selectFirst("div[view-name=TextView]");
            if (e != null) {
                String name = e.text();
                if (!TextUtils.isEmpty(name))
                    shopName = name;
            }

            e = div.selectFirst("div[view-name=ImageView] img[src$=\"_100x100q90_.webp\"]");
            if (e != null) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*.alicdn.com/imgextra/.*_100x100q90_.webp$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    shopCover = url;
                }
            }

            // The shop id is taken from the first 640x640 head image. In a source ending
            // "…_!!2200123456789.jpg_640x640q80_.webp", the group captures 2200123456789, which
            // becomes the user_id query value of the shop link.
            e = document.selectFirst("div#头图区块 div.img-wrapper img[src$=\"_640x640q80_.webp\"]");
            if (e != null) {
                Pattern pattern = Pattern.compile("^.*.alicdn.com/imgextra/.*_!!(\\d{6,15}).*$");
                Matcher matcher = pattern.matcher(e.attr("src"));
                if (matcher.find())
                    shopUrl = "https://shop.m.taobao.com/shop/shop_index.htm?user_id=" + matcher.group(1);
            }
        }

        /**
         * The fixed invoice sentence marks the page "ziying" whether or not a shop block is found.
         * "jingdong" is assigned only when a name element exists and the type is not already
         * "ziying".
         */
        private void parseJingDongShopInfo(Document document) {
            String detail = document.html();
            if (detail.contains("京东自营商品开具机打发票或电子发票。"))
                shopType = "ziying";

            Element e = document.selectFirst("div#shopInfo div.name");
            if (e == null) {
                e = document.selectFirst("div#fShop div.name");
            }
            if (e != null) {
                if (!shopType.equals("ziying"))
                    shopType = "jingdong";
                String name = e.text();
                if (!TextUtils.isEmpty(name))
                    shopName = name;
            }

            // Each lookup tries the first layout's selector and then the #fShop layout; the logo
            // is kept only when its source is on the image host the pattern names.
            e = document.selectFirst("div#shopLogoInfo img#shopLogo");
            if (e == null) {
                e = document.selectFirst("div#fShop div.shop-logo img[src]");
            }
            if (e != null) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*.360buyimg.com/.*$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    shopCover = url;
                }
            }

            // The link comes from tourl, falling back to data-url. shopId is preferred over
            // venderId, and both patterns need an "&" after the digits, so "…?shopId=1000&x=1"
            // yields 1000 while "…?shopId=1000" at the very end matches neither.
            e = document.selectFirst("div#gotoShop");
            if (e == null) {
                e = document.selectFirst("div#fShop div[data-url]");
            }
            if (e != null) {
                String url = e.attr("tourl");
                if (TextUtils.isEmpty(url)) {
                    url = e.attr("data-url");
                }
                if (!TextUtils.isEmpty(url)) {
                    Pattern pattern = Pattern.compile("^.*shopId=(\\d+)&.*$");
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find())
                        shopUrl = "https://shop.m.jd.com/?shopId=" + matcher.group(1);
                    else {
                        pattern = Pattern.compile("^.*venderId=(\\d+)&.*$");
                        matcher = pattern.matcher(url);
                        if (matcher.find())
                            shopUrl = "https://shop.m.jd.com/?venderId=" + matcher.group(1);
                    }
                }
            }
        }

        /**
         * Keeps only head images whose source ends in the 640x640q80 webp suffix; other img tags
         * in the block are ignored.
         */
        private List<String> parseTaoBaoPreviewImages(Document document) {
            List<String> list = new ArrayList<>();

            Elements elements = document.select("div#头图区块 div.img-wrapper img");
            if (elements == null || elements.isEmpty())
                return list;

            for (Element e : elements) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*.alicdn.com/imgextra/.*_640x640q80_.webp$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    list.add(url);
                }
            }
            return list;
        }

        /**
         * Accepts only sources whose path is imgextra, then "i" plus digits, then a 6 to 15 digit
         * folder.
         */
        private List<String> parseTaoBaoDetailImages(Document document) {
            List<String> list = new ArrayList<>();

            Elements elements = document.select("div#图文详情 div.detail-desc " +
                    "div.descV8-singleImage img.descV8-singleImage-image");

            if (elements == null || elements.isEmpty())
                return list;

            for (Element e : elements) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*.alicdn.com/imgextra/i\\d+/\\d{6,15}/.*$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    list.add(url);
                }
            }
            return list;
        }

        /**
         * Only carousel images under the mobilecms path ending in ".dpg.webp" are kept.
         */
        private List<String> parseJingDongPreviewImages(Document document) {
            List<String> list = new ArrayList<>();

            Elements elements = document.select("div#part_main div#loopImgDiv img");
            if (elements == null || elements.isEmpty())
                return list;

            for (Element e : elements) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*m.360buyimg.com/mobilecms/.*.dpg.webp$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    list.add(url);
                }
            }

            return list;
        }

        /**
         * Detail images come from two places inside #commDesc: img tags first, then URLs written
         * inside text/css style blocks. Their results are appended in that order.
         */
        private List<String> parseJingDongDetailImages(Document document) {
            List<String> list = new ArrayList<>();

            Element descElement = document.getElementById("commDesc");
            if (descElement == null)
                return list;

            Elements elements = descElement.getElementsByTag("img");
            if (elements != null && !elements.isEmpty()) {
                for (Element e : elements) {
                    String url = e.attr("src");
                    if (url != null && url.matches(".*.360buyimg.com/.*")) {
                        if (!url.contains("http"))
                            url = "https:" + url;
                        list.add(url);
                    }
                }
            }

            elements = descElement.getElementsByAttributeValue("type", "text/css");
            if (elements == null || elements.isEmpty())
                return list;

            // The lazy ".*?" ends each match at the first "jpg" after the prefix, so a stylesheet
            // holding several image URLs yields one match per URL instead of one long span.
            Pattern pattern = Pattern.compile("//img30.360buyimg.com/sku/jfs/.*?.jpg");
            for (Element e : elements) {
                List<DataNode> dataNodes = e.dataNodes();
                if (dataNodes == null)
                    continue;

                for (DataNode dataNode : dataNodes) {
                    String data = dataNode.getWholeData();
                    if (TextUtils.isEmpty(data))
                        continue;
                    Matcher matcher = pattern.matcher(data);
                    while (matcher.find()) {
                        String url = matcher.group();
                        if (!url.contains("http"))
                            url = "https:" + url;
                        list.add(url);
                    }
                }
            }

            return list;
        }

        private void parsePinDuoDuoShopInfo(Document document) {

        }

        /**
         * Scans every img under #main and keeps src values ending "/1300/q/80/format/webp".
         */
        private List<String> parsePinDuoDuoPreviewImages(Document document) {
            List<String> list = new ArrayList<>();

            Element mainElement = document.getElementById("main");
            if (mainElement == null)
                return list;

            Elements elements = mainElement.getElementsByTag("img");
            if (elements == null || elements.isEmpty())
                return list;

            for (Element e : elements) {
                String url = e.attr("src");
                if (url != null && url.matches("^.*.pddpic.com/mms-material-img/.*?/1300/q/80/format/webp$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    list.add(url);
                }
            }
            return list;
        }

        /**
         * Uses the same img elements as the preview parser but reads data-src and requires the
         * path to end at "/1300/q/80", so the two lists come from different attributes.
         */
        private List<String> parsePinDuoDuoDetailImages(Document document) {
            List<String> list = new ArrayList<>();

            Element mainElement = document.getElementById("main");
            if (mainElement == null)
                return list;

            Elements elements = mainElement.getElementsByTag("img");
            if (elements == null || elements.isEmpty())
                return list;

            for (Element e : elements) {
                String url = e.attr("data-src");
                if (url != null && url.matches("^.*.pddpic.com/mms-material-img/.*?/1300/q/80$")) {
                    if (!url.contains("http"))
                        url = "https:" + url;
                    list.add(url);
                }
            }

            return list;
        }

        /**
         * Queues the cover first, then previews, then details, and the list index goes into each
         * cache file name. With no images at all, a toast is shown and the pass ends with the
         * activity left open.
         */
        private void cacheImages() {
            List<String> images = new ArrayList<>();

            if (!TextUtils.isEmpty(shopCover))
                images.add(shopCover);

            images.addAll(previewImages);
            images.addAll(detailImages);

            if (images.isEmpty()) {
                ToastHelper.showToast("未获取到图片");
                return;
            }

            // Counters are set before the loop because an already-cached URL increments
            // finishCount synchronously inside cacheImage. For example, a cover with 3 previews
            // and 5 details gives imageCount 9, and checkFinish proceeds only once 9 completions
            // are counted.
            imageCount = images.size();
            finishCount = 0;

            for (int i = 0; i < images.size(); ++i) {
                cacheImage(images.get(i), i);
            }
        }

        /**
         * A URL already in cachedMap counts as finished at once. Otherwise it is downloaded to a
         * new timestamped path, and completion is reported later from the callback.
         */
        private void cacheImage(String url, int index) {
            if (cachedMap.containsKey(url)) {
                ++finishCount;
                checkFinish();
                return;
            }

            String cachePath = IMAGE_CACHE_DIR + "/"
                    + System.currentTimeMillis() + "_" + index + ".jpg";
            // Captured so onFinished can recognise a download started by an earlier pass.
            final int gen = generation;

            Http.url(url).download(cachePath, new Http.DownloadCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (file.exists()) {
                        synchronized (ParseHtmlObject.this) {
                            cachedMap.put(url, file.getAbsolutePath());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }

                @Override
                public void onProgress(long total, long current) {

                }

                @Override
                public void onFinished() {
                    synchronized (ParseHtmlObject.this) {
                        if (gen != generation)
                            return;
                        ++finishCount;
                        checkFinish();
                    }
                }
            });
        }

        /**
         * Runs only when finishCount reaches imageCount. It then swaps every remote URL for its
         * cached path, and if any URL has no mapping it shows a toast and returns without a
         * result, leaving the screen open for another tap.
         */
        private void checkFinish() {
            if (finishCount < imageCount)
                return;

            if (!TextUtils.isEmpty(shopCover)) {
                // shopCover is replaced in place by the local path; the next pass resets it in
                // parseShopInfo.
                if (cachedMap.containsKey(shopCover))
                    shopCover = cachedMap.get(shopCover);
                else {
                    ToastHelper.showToast("图片缓存失败，请重试");
                    return;
                }
            }

            List<String> previewList = new ArrayList<>();
            List<String> detailList = new ArrayList<>();

            for (String url : previewImages) {
                if (cachedMap.containsKey(url))
                    previewList.add(cachedMap.get(url));
                else {
                    ToastHelper.showToast("图片缓存失败，请重试");
                    return;
                }
            }

            for (String url : detailImages) {
                if (cachedMap.containsKey(url))
                    detailList.add(cachedMap.get(url));
                else {
                    ToastHelper.showToast("图片缓存失败，请重试");
                    return;
                }
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_SHOP_NAME, shopName);
            intent.putExtra(EXTRA_SHOP_COVER, shopCover);
            intent.putExtra(EXTRA_SHOP_URL, shopUrl);
            intent.putExtra(EXTRA_SHOP_TYPE, shopType);
            // Each list becomes a JSON array string such as ["/cache/goods/img/1700_1.jpg"], which
            // the caller must parse back.
            intent.putExtra(EXTRA_PREVIEW_IMAGES, JSON.toJSONString(previewList));
            intent.putExtra(EXTRA_DETAIL_IMAGES, JSON.toJSONString(detailList));
            ActivityParseGoods.this.setResult(RESULT_CODE, intent);
            ActivityParseGoods.this.finish();
        }
    }
}
