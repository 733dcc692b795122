/*
 * Presents a dialog for entering a link and its title. After the user types or pastes a URL, it
 * waits one second and then looks up a title. When the URL matches a theme share page, the title
 * comes from the theme detail service; otherwise the page is fetched with Jsoup on a background
 * task. Edits to the link field reach afterTextChanged, which cancels any pending lookup and posts
 * a delayed MSG_SEARCH message; the handler tries queryThemeUrl and falls back to parseLinks.
 * Every async reply is ignored unless the link field still holds the exact text that was queried.
 * A found title appears as a clickable hint, and OK hands a LinksData plus the stored cursor
 * position to the Callback.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class DialogEditLinks extends BasicDialog implements View.OnClickListener, TextWatcher {

    /**
     * Status codes passed to setSearchText, plus MSG_SEARCH, the only message what value the
     * handler acts on.
     */
    private static final int SEARCHING = 1002;
    private static final int NOT_SEARCH = 1004;
    private static final int SERACH_RESULT = 1003;
    private static final int NORMAL = 1001;
    private static final int MSG_SEARCH = 1000;
    private static final int ZQ_THEME_TITLE = 1005;

    private EditText mEditLinks;
    private EditText mEditTitle;

    private EditText mEditToApp;
    private TextView mTvSearchTitle;
    /**
     * Last title found by a lookup, shared by the lookup callbacks, setSearchText and the click
     * span; it can be cut in place to 30 characters plus "...".
     */
    private String mTitle = "";
    private Callback mCB = null;
    /**
     * Not used by the dialog itself; it is passed back unchanged to the callback, and defaults to
     * 0.
     */
    private int mCursorPos = 0;

    private Context mContext;

    public DialogEditLinks(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        initUI();
        getUrlFromClipboard();
    }

    /**
     * Prefills the link only when the clipboard text has a dot that is neither its first nor its
     * last character, the same shape rule as clickOk: "example.com" is taken, while ".com" or
     * "abc" is not. The text watcher is already registered, so setText here schedules a title
     * lookup.
     */
    private void getUrlFromClipboard() {
        String s = Commons.getClipboardText();
        if (TextUtils.isEmpty(s)) return;
        if (s.contains(".") && !s.startsWith(".") && !s.endsWith("."))
            mEditLinks.setText(s);
    }

    public interface Callback {
        void onEditResult(LinksData data, int pos);
    }

    public DialogEditLinks setCallback(Callback cb) {
        mCB = cb;
        return this;
    }

    public DialogEditLinks setCursorPos(int pos) {
        mCursorPos = pos;
        return this;
    }

    /**
     * The watcher is removed and any pending search is dropped so that loading existing data
     * starts no lookup; the watcher is re-added at the end. data.url must be non-null because its
     * length is read.
     */
    public DialogEditLinks setLinksData(LinksData data) {
        mEditLinks.removeTextChangedListener(DialogEditLinks.this);
        mHandler.removeMessages(MSG_SEARCH);
        mEditTitle.setText(data.name);
        mEditLinks.setText(data.url);
        // to_app is filled only for super admins, matching the field visibility set in initUI.
        if ((LoginManager.getInstance().isSuperAdmin()) && (!TextUtils.isEmpty(data.to_app))) {
            mEditToApp.setText(data.to_app);
        }
        mEditLinks.requestFocus();
        mEditLinks.setSelection(data.url.length());
        mEditLinks.addTextChangedListener(DialogEditLinks.this);
        return this;
    }

    private void initUI() {
        setContentView(R.layout.dlg_edit_links);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        mEditLinks = findViewById(R.id.edit_links);
        mEditTitle = findViewById(R.id.edit_title);
        mEditToApp = findViewById(R.id.edit_to_app);
        if (LoginManager.getInstance().isSuperAdmin()) {
            mEditToApp.setVisibility(View.VISIBLE);
        } else {
            mEditToApp.setVisibility(View.GONE);
        }
        mTvSearchTitle = findViewById(R.id.tv_search_title);
        mTvSearchTitle.setMovementMethod(LinkMovementClickMethod.getInstance());

        setSearchText(NORMAL);

        mEditLinks.addTextChangedListener(this);
    }

    /**
     * For SERACH_RESULT with an empty mTitle, the method returns without touching the hint, so the
     * previous text stays. A 40-character title becomes its first 30 characters plus "..." (33 in
     * total), and mTitle itself is changed, so the span copies the shortened text.
     */
    private void setSearchText(int status) {
        switch (status) {
            case NORMAL:
                mTvSearchTitle.setText("");
                break;
            case SEARCHING:
                mTvSearchTitle.setText("正在查询标题...");
                break;
            case SERACH_RESULT:
                if (TextUtils.isEmpty(mTitle)) return;
                if (mTitle.length() > 30) mTitle = mTitle.substring(0, 30) + "...";
                String s = "查到标题：\"" + mTitle + "\", ";
                Editable et = Editable.Factory.getInstance().newEditable(s);
                et.append(new MyClickSpan().spannedText());
                mTvSearchTitle.setText(et);
                break;
            case NOT_SEARCH:
                mTvSearchTitle.setText("未查到标题，请手动输入");
                break;
            // Writes the title straight into the title field instead of offering it as a hint.
            case ZQ_THEME_TITLE:
                mTvSearchTitle.setText("");
                if (TextUtils.isEmpty(mTitle)) return;
                setTitle();
                break;
            default:
                mTvSearchTitle.setText("");
                break;
        }
    }

    private class MyClickSpan extends ClickableSpan {
        /**
         * Attaches this span over the whole fixed label so that any tap on it is delivered through
         * the movement method set on mTvSearchTitle.
         */
        public CharSequence spannedText() {
            CharSequence ss = "点此自动输入";
            SpannableString spannableString = new SpannableString(ss);
            spannableString.setSpan(this, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setColor(Commons.getColor(R.color.top_bar_bg));
            tp.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            mEditTitle.setText(mTitle);
            setSearchText(NORMAL);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending search so the handler cannot start a lookup after the dialog has left
        // the window.
        mHandler.removeMessages(MSG_SEARCH);
        super.onDetachedFromWindow();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit restarts the 1000 ms delay, so typing "a.co" quickly leaves a single message,
        // sent one second after the last keystroke. Text without a dot clears the hint and starts
        // no lookup.
        mHandler.removeMessages(MSG_SEARCH);
        String url = mEditLinks.getText().toString();
        if (!url.contains(".")) {
            setSearchText(NORMAL);
            return;
        }
        // checkAndDealThemeUrl may call setText, which re-enters this method with the extracted
        // link; returning here lets only that inner pass schedule the search.
        if (checkAndDealThemeUrl(url)) return;
        if (TextUtils.isEmpty(url)) {
            setSearchText(NORMAL);
            return;
        }
        Message msg = mHandler.obtainMessage(MSG_SEARCH);
        msg.obj = url;
        mHandler.sendMessageDelayed(msg, 1000);

    }

    /**
     * Matches the whole string against the two share-page forms; the a parameter must be 2 for
     * women and 1 otherwise.
     */
    private boolean isZQThemeUrl(String url) {
        boolean is_woman = LoginManager.getInstance().isWoman();
        String zq_url = "^http://zqjiese.com/share.html\\?tid=\\d+&a=" + (is_woman ? 2 : 1) +
                "$|^https://www.zhengqi100.com/share.html\\?tid=\\d+&a=" + (is_woman ? 2 : 1) + "$";
        Pattern pattern = Pattern.compile(zq_url);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) return true;
        return false;
    }

    // If the text contains a theme share link among other text, keep only the link
    private boolean checkAndDealThemeUrl(String url) {
        // Returns false when the whole text already is exactly a share link, so the caller goes
        // on. Otherwise the first embedded share link replaces the text and the cursor moves to
        // its end: text like "see <share link>?tid=12&a=1 now" becomes just the link, and true is
        // returned.
        boolean is_woman = LoginManager.getInstance().isWoman();
        String zq_url = "^http://zqjiese.com/share.html\\?tid=\\d+&a=" + (is_woman ? 2 : 1) +
                "$|^https://www.zhengqi100.com/share.html\\?tid=(\\d+)&a=" + (is_woman ? 2 : 1) + "$";
        Pattern pattern = Pattern.compile(zq_url);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) return false;
        String zqThemeUrl = "http://zqjiese.com/share.html\\?tid=(\\d+)&a=" + (is_woman ? 2 : 1) +
                "|https://www.zhengqi100.com/share.html\\?tid=(\\d+)&a=" + (is_woman ? 2 : 1);
        Pattern pattern2 = Pattern.compile(zqThemeUrl);
        matcher.reset();
        matcher = pattern2.matcher(url);
        if (matcher.find()) {
            String m = matcher.group();
            mEditLinks.setText(m);
            mEditLinks.setSelection(m.length());
            return true;
        }
        return false;
    }

    /**
     * getCompleteUrl adds a scheme before the fetch, which has a 5 s timeout. For one specific
     * host, the h2.rich_media_title element is preferred over the page title. Any exception yields
     * null, which onSuccess reports as no title found.
     */
    private void parseLinks(String links) {
        x.task().start(new AbsTask<String>() {
            @Override
            protected String doBackground() {
                String url = getCompleteUrl(links);
                Document doc = null;
                try {

                    doc = Jsoup.connect(url).timeout(5000).get();
                    if (url.contains("mp.weixin.qq.com")) {
                        Element el = doc.selectFirst("h2.rich_media_title");
                        if (el != null)
                            return el.text();
                    }
                    return doc.title();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                // Discards the reply if the link was edited while the fetch ran.
                if (!TextUtils.equals(links, mEditLinks.getText().toString())) return;
                if (TextUtils.isEmpty(result)) {
                    setSearchText(NOT_SEARCH);
                } else {
                    mTitle = result;
                    setSearchText(SERACH_RESULT);
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                if (!TextUtils.equals(links, mEditLinks.getText().toString())) return;
                setSearchText(NOT_SEARCH);
            }
        });
    }

    /**
     * Rewrites the http share host to the https form, then requires a whole-string match for the
     * user's a value; for a non-woman user, "...tid=345&a=1" gives tid 345. A failed parse, such
     * as a tid longer than int can hold, leaves tid at 0 and returns false, so the caller falls
     * back to fetching the page. True means the async query has started and the result arrives in
     * the callbacks.
     */
    private boolean queryThemeUrl(String links) {
        if (TextUtils.isEmpty(links)) return false;
        String zq_url = links.replace("http://zqjiese.com/share.html", "https://www.zhengqi100.com/share.html");
        String zqThemeUrl = "^https://www.zhengqi100.com/share.html\\?tid=(\\d+)&a="
                + (LoginManager.getInstance().isWoman() ? 2 : 1) + "$";
        Pattern pattern = Pattern.compile(zqThemeUrl);
        Matcher matcher = pattern.matcher(zq_url);
        if (!matcher.find()) return false;
        String m = matcher.group(1);
        int tid = 0;
        try {
            tid = Integer.parseInt(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tid == 0) return false;
        final int finalTid = tid;
        //取数据
        ThemeManager.getInstance().queryThemeDetail(tid, new ThemeManager.updateThemeCallBack() {
            @Override
            public void onSuccess() {
                if (!TextUtils.equals(links, mEditLinks.getText().toString())) return;
                ThemeListInfo.ThemeInfo themeinfo = ThemeManager.getInstance().getThemeDetails(finalTid);
                if (TextUtils.isEmpty(themeinfo.title)) {
                    setSearchText(NOT_SEARCH);
                    return;
                }
                mTitle = themeinfo.title;
                setSearchText(SERACH_RESULT);
            }

            @Override
            public void onFail() {
                if (!TextUtils.equals(links, mEditLinks.getText().toString())) return;
                setSearchText(NOT_SEARCH);
            }
        });
        return true;
    }

    /**
     * Applies the same 30-character cut as the result hint, also mutating mTitle.
     */
    private void setTitle() {
        if (mTitle.length() > 30) mTitle = mTitle.substring(0, 30) + "...";
        mEditTitle.setText(mTitle);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the dialog. It shows the searching state first, then tries the theme lookup and
     * falls back to a page fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH) {
                final String text = (String) msg.obj;
                setSearchText(SEARCHING);
                if (queryThemeUrl(text)) return;
                parseLinks(text);
            }
        }
    };

    private String getCompleteUrl(String url) {
        if (!url.contains("//") && !url.contains("www.") && !url.contains("wap."))
            url = "www." + url;
        if (!url.contains("//")) url = "http://" + url;
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                clickOk();
                break;
        }
    }

    /**
     * Applies the same dot-shape rule as the clipboard prefill and gives an empty name a fixed
     * default label. The callback runs before the dialog is dismissed.
     */
    private void clickOk() {
        String url = mEditLinks.getText().toString();
        String name = mEditTitle.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast("请输入链接");
            return;
        }
        if (!url.contains(".") || url.startsWith(".") || url.endsWith(".")) {
            ToastHelper.showToast("输入链接格式有误");
            return;
        }
        LinksData data = new LinksData();
        data.url = url;
        if (TextUtils.isEmpty(name)) data.name = "链接";
        else data.name = name;

        if (LoginManager.getInstance().isSuperAdmin())
            data.to_app = mEditToApp.getText().toString();

        if (mCB != null) mCB.onEditResult(data, mCursorPos);
        dismiss();
    }
}
