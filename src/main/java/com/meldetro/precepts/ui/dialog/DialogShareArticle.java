/*
 * Imports a WeChat public-account article. The link is typed in or prefilled from the clipboard,
 * confirm checks it, and a background thread fetches and parses the page with Jsoup into a
 * WxParseResult. On success the result goes to the CallBack and the dialog closes. update drives
 * three UI states: 1 is editable input, 2 is parsing, and 3 is loading images with the parsed
 * title shown. Failures return to state 1 with a toast. parseResult is written by the worker
 * thread and read by update's main-thread runnable.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ShareArticle2Zq.WxParseResult;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;

import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/** 导入微信公众号文章 */

public class DialogShareArticle extends BasicDialog {

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.edit_url)
    EditText editLink;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line_v)
    View lineV;

    /**
     * Controls only whether the warning text is visible in state 1.
     */
    private final boolean haveEditContent;

    private final CallBack callBack;
    /**
     * Latest parse result, reset to null at the start of each parse; update reads it to show the
     * title in state 3.
     */
    private WxParseResult parseResult = null;

    public DialogShareArticle(Context context, boolean haveEditContent, CallBack callBack) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dlg_share_article);
        ButterKnife.bind(this);
        this.haveEditContent = haveEditContent;
        this.callBack = callBack;
        // Starts in the input state, then tries to prefill the link from the clipboard.
        update(1);
        getUrlFromClipboard();
    }

    /**
     * Prefills the field only when the clipboard text mentions mp.weixin.qq.com and also parses as
     * a URL; otherwise the field is left as it is.
     */
    private void getUrlFromClipboard() {
        String str = Commons.getClipboardText();
        if (!TextUtils.isEmpty(str) && str.contains("mp.weixin.qq.com")) {
            URL url = null;
            try {
                url = new URL(str);
            } catch (Exception e) {
            }
            if (url == null) {
                return;
            }
            editLink.setText(str);
        }
    }

    /**
     * Posts to the main looper so the worker thread can call it; changes apply later, not on
     * return. State 1 enables input and shows confirm and the divider, plus the warning if
     * haveEditContent; state 2 disables input; state 3 shows the result and hides confirm and the
     * divider.
     */
    private void update(int state) {
        new Handler(Looper.getMainLooper()).post(() -> {
            editLink.setEnabled(state == 1);

            tvResult.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
            tvWarn.setVisibility(state == 1 && haveEditContent ? View.VISIBLE : View.GONE);

            tvConfirm.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            lineV.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            if (state == 1) {
                tvTips.setText("暂时只支持转载微信文章");
            } else if (state == 2) {
                tvTips.setText("解析中...");
            } else if (state == 3) {
                tvTips.setText("正在加载图片...");
                // The result line only gets the title when a parse produced a non-empty one.
                if (parseResult != null && !TextUtils.isEmpty(parseResult.title)) {
                    tvResult.setText(parseResult.title);
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick({R.id.tv_confirm})
    void clickConfirm() {
        // Checks run in order: empty, then not a WeChat article host, then not a parsable URL;
        // each failure toasts and stays in state 1.
        String link = editLink.getText().toString();
        if (TextUtils.isEmpty(link)) {
            ToastHelper.showToast("请输入微信文章的分享链接");
            return;
        }
        if (!link.contains("mp.weixin.qq.com")) {
            ToastHelper.showToast("暂不支持解析非微信文章");
            return;
        }
        URL url = null;
        try {
            url = new URL(link);
        } catch (Exception e) {
        }
        if (url == null) {
            ToastHelper.showToast("输入的链接无法访问");
            return;
        }
        // Switches to the parsing state before starting the worker, so input is disabled during
        // the fetch.
        update(2);
        parseWxArticle(link);
    }

    /** 当不成功时恢复输入内容和相关的UI状态 */
    private void parseWxArticle(String url) {
        parseResult = null;
        // Fetch and parse run off the main thread with a 5-second Jsoup timeout.
        Thread thread = new Thread(() -> {
            WxParseResult result = new WxParseResult(url);
            try {
                Document document = Jsoup.connect(url).timeout(5000).get();

                // An h2 title is preferred, with an h1 title used when no h2 is found.
                Element title = document.selectFirst("h2.rich_media_title");
                if (title == null) {
                    title = document.selectFirst("h1.rich_media_title");
                }
                Element gzhName = document.selectFirst("strong.profile_nickname");
                if (gzhName != null) {
                    result.gzhName = gzhName.text();
                }
                Element gzhID = document.selectFirst("span.profile_meta_value");
                if (gzhID != null) {
                    result.gzhID = gzhID.text();
                }
                if (title != null) {
                    result.title = title.text();
                }
                // Without the content div, nothing is stored in parseResult and control falls to
                // the failure check below.
                Element content = document.selectFirst("div.rich_media_content");
                if (content != null) {
                    parseElements(result, content.childNodes());
                    // Order matters: nodes are collected first, then the account info is appended
                    // to the last text, then text pieces are merged.
                    result.addFromGZHInfo2LastText();
                    result.mergeText();
                    parseResult = result;
                    if (result.isSuccess()) {
                        update(3);
                        // The two lambdas report download progress and the final outcome; the
                        // return value says whether downloads are pending, in which case the
                        // outcome lambda delivers the result or reverts to state 1.
                        boolean needDownImages = result.check2DownloadImages(
                                (index, total) -> tvTips.setText(String.format("正在加载图片（%d/%d）...", index, total)),
                                (isAllSuccess) -> {
                                    if (isAllSuccess) {
                                        callBack.onResult(result);
                                        dismiss();
                                    } else {
                                        update(1);
                                        ToastHelper.showToast("解析失败");
                                    }
                                });
                        if (needDownImages) {
                            return;
                        } else {
                            // With no images to download, the result is delivered right away on
                            // the worker thread.
                            callBack.onResult(result);
                            dismiss();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Reached when the content div is missing, the result is not successful, or the fetch
            // or parse threw, since the catch above is empty.
            if (!result.isSuccess()) {
                update(1);
                ToastHelper.showToast("解析失败");
            }
        });
        thread.start();
    }
    /**
     * Walks the nodes in depth-first order. Non-empty text nodes are added; a centered element
     * first adds a non-repeating newline; an element whose style contains "overflow: hidden" is
     * skipped with its subtree; other elements with children are walked recursively. A leaf img
     * adds its data-src, a leaf br adds a newline, and any other leaf adds its own text.
     */
    private void parseElements(WxParseResult result, List<Node> nodes) {
        for (Node node : nodes) {
            if (node instanceof TextNode) {
                String text = ((TextNode) node).text();
                if (!TextUtils.isEmpty(text)) {
                    result.addText(text);
                }
            } else if (node instanceof Element) {
                Element element = (Element) node;
                String style = element.attr("style");
                if (!TextUtils.isEmpty(style) && style.contains("text-align: center")) {
                    // 可能是图，可能是文字分割线
                    result.addNoRepeatNewLine();
                }
                // attr returns an empty string when the style is absent, so this check is reached
                // without a null.
                if (style.contains("overflow: hidden")) {
                    // 一串隐藏文字
                    continue;
                }
                List<Node> children = element.childNodes();
                if (children.size() > 0) {
                    parseElements(result, children);
                } else {
                    String tagName = element.tagName();
                    if (TextUtils.equals(tagName, "img")) {
                        // The image URL is read from data-src, not src.
                        result.addImg(element.attr("data-src"));
                    } else if (TextUtils.equals(tagName, "br")) {
                        result.addText("\n");
                    } else {
                        String text = element.ownText();
                        if (!TextUtils.isEmpty(text)) {
                            result.addText(text);
                        }
                    }
                }
            }
        }
    }

    /**
     * onResult may be called off the main thread; on the no-download path it runs on the parse
     * worker thread.
     */
    public interface CallBack {
        void onResult(WxParseResult result);
    }

}
