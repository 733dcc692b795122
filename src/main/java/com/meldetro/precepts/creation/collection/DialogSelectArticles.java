/*
 * Full-screen dialog that shows threads in a paged list, lets the user tick any number of them,
 * and passes the ticked ones to a listener when done is pressed. Typing in the input field
 * switches the list between a keyword search (POST) and a plain listing (GET), and each switch
 * reloads from the first page. Threads whose tid appears in the list given to the constructor are
 * removed from every loaded page. Showing and dismissing play animations, and the isDismissing
 * flag lets the 200 ms exit run once and blocks the show animation while it runs.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DialogSelectArticles extends BasicDialog {

    /**
     * Receives the threads ticked when done is pressed, in list order; the list may be empty but
     * is never null.
     */
    public interface OnArticleSelectListener {
        void onArticlesSelected(List<ThemeInfo> articleInfos);
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.layout_list)
    FrameLayout layoutList;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;

    /**
     * True from the start of the exit animation until the delayed real dismiss runs; it stops
     * repeated dismisses and a show animation during exit.
     */
    private boolean isDismissing = false;
    /**
     * Ids to hide from the list; filterList calls contains on it for every non-empty page, so it
     * needs to be non-null.
     */
    private List<Integer> tids = null;
    private OnArticleSelectListener listener = null;
    private String keyword = null;
    private ArticleList articleList = null;

    public DialogSelectArticles(Context context, List<Integer> tids, OnArticleSelectListener listener) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_select_articles_menu);
        // Binding must come before anything below, since layoutList, menuView and rootView are
        // used here and in the listeners.
        ButterKnife.bind(this);

        this.tids = tids;
        this.listener = listener;

        setCancelable(true);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A show that arrives while the exit animation is still running skips the enter
                // animation.
                if (isDismissing) {
                    return;
                }
                menuView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                menuView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
                rootView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
            }
        });
        // The key listener sees both key down and key up for back; the second dismiss call is a
        // no-op because of isDismissing, and returning true keeps the default cancel from also
        // running.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // The list fills layoutList, and its first page is requested right away, before the dialog
        // is shown.
        articleList = new ArticleList(context);
        layoutList.addView(articleList,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        articleList.queryNewList();
    }

    @OnTextChanged(value = R.id.edit_input,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editKeywordChanged(Editable editable) {
        // A null Editable is treated as no keyword, which updateKeyword handles like an empty
        // string.
        if (editable != null) {
            keyword = editable.toString();
        } else {
            keyword = null;
        }
        articleList.updateKeyword(keyword);
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * This handler only consumes clicks on the panel so they don't fall through to the root and
     * dismiss the dialog.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {
        // consume
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_done)
    void clickDone() {
        // The selection is read before dismiss starts, while the list still holds its loaded
        // items.
        if (listener != null) {
            listener.onArticlesSelected(articleList.getSelectedArticles());
        }
        dismiss();
    }

    /**
     * The real dismiss is delayed 200 ms so the exit animations can play, and the views are hidden
     * afterwards so nothing flashes before the next show makes them visible again.
     */
    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        menuView.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // A Handler with no arguments uses the calling thread's looper, so this needs to run on
        // the UI thread, as click and key callbacks do.
        new Handler().postDelayed(() -> {
            DialogSelectArticles.super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    /**
     * Paged thread list whose tick state is kept in selectedIds, keyed by tid, so the state
     * survives item views being reused for other rows.
     */
    private class ArticleList extends ZqPageRefreshListEx<ThemeInfo> {
        private Context context;
        private String keyword = null;
        private Set<Integer> selectedIds;

        public ArticleList(Context context) {
            super(context);
            this.context = context;
            selectedIds = new HashSet<>();
        }

        /**
         * Walks the loaded items instead of selectedIds, so the result follows list order and only
         * contains threads that are still loaded.
         */
        public List<ThemeInfo> getSelectedArticles() {
            List<ThemeInfo> infos = new ArrayList<>();
            List<ThemeInfo> list = getInfoList();
            if (list == null) {
                return infos;
            }
            for (ThemeInfo info : list) {
                if (selectedIds.contains(info.tid)) {
                    infos.add(info);
                }
            }
            return infos;
        }

        /**
         * An equal keyword does nothing. From "" to "ab" the emptiness differs (true ^ false), so
         * the list is cleared before reloading; from "ab" to "abc" both are non-empty, so the old
         * rows stay until the new query replaces them.
         */
        public void updateKeyword(String keyword) {
            if (TextUtils.equals(keyword, this.keyword)) {
                return;
            }
            if (TextUtils.isEmpty(keyword) ^ TextUtils.isEmpty(this.keyword)) {
                clear();
            }

            this.keyword = keyword;
            queryNewList();
        }

        @Override
        protected Http.Request getQueryRequest(int page, ThemeInfo lastInfo) {
            // A null lastInfo means the first page is being requested, so earlier ticks are
            // dropped and can't refer to threads from the previous query.
            if (lastInfo == null) {
                selectedIds.clear();
            }
            if (!TextUtils.isEmpty(keyword)) {
                return getRequestWithKeyword(keyword, lastInfo);
            } else {
                return getRequestWithoutKeyword(lastInfo);
            }
        }

        private Http.Request getRequestWithKeyword(String keyword, ThemeInfo lastInfo) {
            String url = UrlConstants.getForumThreadSearchUrl();
            // The server pages by the last shown thread: the first page sends "0", and a later
            // page after a thread with tid 1234 sends "1234".
            String lastId = lastInfo == null ? "0" : ("" + lastInfo.tid);
            return Http.url(url).setMethod(Http.POST)
                    .add("lastid", lastId)
                    .add("keyword", keyword);
        }

        private Http.Request getRequestWithoutKeyword(ThemeInfo lastInfo) {
            String lastId = lastInfo == null ? "0" : ("" + lastInfo.tid);
            String url = UrlConstants.getForumListsMythreadUrl();

            HashMap<String, String> token = new HashMap<>();
            token.put("limit", "20");
            token.put("lastid", lastId);
            token.put("delete", "0");
            token.put("thread_type", "thread");
            token.put("support_level", "4");
            url += getUrlParams(token);

            return Http.url(url).setMethod(Http.GET);
        }

        /**
         * Joins the entries as key=value separated by '&'; the order follows HashMap iteration, so
         * for example {limit=20, lastid=0} can come out as "limit=20&lastid=0" or the reverse.
         */
        private String getUrlParams(HashMap<String, String> map) {
            StringBuffer params = new StringBuffer();
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                if (params.length() > 0) {
                    params.append("&");
                }
                String key = keys.next();
                params.append(key + "=" + map.get(key));
            }
            return params.toString();
        }

        @Override
        protected List<ThemeInfo> parseResult(String result) {
            List<ThemeInfo> list = null;
            try {
                list = JSON.parseArray(result, ThemeInfo.class);
            } catch (Exception e) {
            }
            if (list == null) {
                return null;
            }
            for (ThemeInfo info : list) {
                ThemeManager.getInstance().updateThemeInfo(info);
            }
            return list;
        }

        @Override
        protected void filterList(List<ThemeInfo> infos) {
            if (infos == null || infos.isEmpty()) {
                return;
            }
            // Removal goes through the iterator so the page list can be changed in place while it
            // is being walked.
            for (Iterator<ThemeInfo> iterator = infos.iterator(); iterator.hasNext();) {
                ThemeInfo info = iterator.next();
                if (tids.contains(info.tid)) {
                    iterator.remove();
                }
            }
        }

        @Override
        protected View getItemView(ThemeInfo info, View view) {
            final CollectionArticleSelectItem clickedItem;
            if (view instanceof CollectionArticleSelectItem) {
                clickedItem = (CollectionArticleSelectItem) view;
            } else {
                clickedItem = new CollectionArticleSelectItem(context);
                view = clickedItem;
            }

            clickedItem.update(info, selectedIds);
            clickedItem.setOnClickListener((v) -> {
               if (selectedIds.contains(info.tid)) {
                   selectedIds.remove(info.tid);
               } else {
                   selectedIds.add(info.tid);
               }
               clickedItem.update(info, selectedIds);
            });
            return view;
        }
    }
}
