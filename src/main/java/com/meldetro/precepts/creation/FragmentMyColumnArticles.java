/*
 * Shows column articles filtered by review status in a pull-to-refresh list, and reloads the list
 * when a theme is deleted, published or edited. The type set by newFragment picks both the tab
 * title and the review_status query value. onCreateView builds the inner ArticleList, starts its
 * first query and registers the broadcast receiver, which onDestroy unregisters. Each page of JSON
 * is parsed, keyword-filtered, passed through ThemeManager and appended to MatchDeleteManager slot
 * 0.
 */
package com.meldetro.precepts.creation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyColumnArticles extends BasicFragment {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_REVIEW = 1;
    public static final int TYPE_PASS = 2;
    public static final int TYPE_REJECT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    private @Type int type;
    private Activity activity;
    private ArticleList articleList;

    /**
     * The field defaults to 0, so a fragment built without this factory behaves as TYPE_ALL.
     */
    public static FragmentMyColumnArticles newFragment(@Type int type) {
        FragmentMyColumnArticles f = new FragmentMyColumnArticles();
        f.type = type;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        articleList = new ArticleList(getContext());
        articleList.queryNewList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        filter.addAction("com.meldetro.precepts.action_publish_theme_success");
        filter.addAction("com.meldetro.precepts.action_edit_theme_success");
        // The receiver is registered on the hosting activity, so onDestroy must unregister it
        // through the same activity reference.
        activity.registerReceiver(mReceiver, filter);

        return articleList;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null && mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
        }
    }

    public void enableRefresh(boolean enable) {
        if (articleList != null) {
            articleList.setEnableRefresh(enable);
        }
    }

    public void refreshList() {
        if (articleList != null) {
            articleList.queryNewList();
        }
    }

    /**
     * Types 1 to 3 each get their own label, and TYPE_ALL or any other value falls through to the
     * last branch.
     */
    public String getPageTitle() {
        if (type == TYPE_REJECT) {
            return "已拒绝";
        } else if (type == TYPE_REVIEW) {
            return "审核中";
        } else if (type == TYPE_PASS) {
            return "已通过";
        } else {
            return "全部";
        }
    }

    private String getStatusKey() {
        if (type == TYPE_REJECT) {
            return "reject";
        } else if (type == TYPE_REVIEW) {
            return "in_review";
        } else if (type == TYPE_PASS) {
            return "pass";
        } else {
            // TYPE_ALL and unknown types send review_status with an empty value.
            return "";
        }
    }

    private class ArticleList extends ZqRefreshList<ThemeInfo> {

        public ArticleList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // The status pair is appended directly to the base URL, with no separator added here.
            return UrlConstants.getListsMyColumn()
                    + "review_status" + "=" + getStatusKey();
        }

        @Override
        protected String getQueryOldUrl(ThemeInfo oldest) {
            // For an older page, for example oldest.tid 1234 with TYPE_REVIEW, the result is the
            // base URL followed by lastid=1234&review_status=in_review.
            StringBuilder url = new StringBuilder();
            url.append(UrlConstants.getListsMyColumn());
            url.append("lastid").append("=").append(oldest.tid)
                    .append("&")
                    .append("review_status").append("=").append(getStatusKey());
            return url.toString();
        }

        @Override
        protected int getInfoID(ThemeInfo themeInfo) {
            return themeInfo.tid;
        }

        @Override
        protected List<ThemeInfo> parseResult(String result) {
            // Any parse exception is swallowed, so malformed JSON returns null just as a null
            // parse result does.
            List<ThemeInfo> infoList = null;
            try {
                infoList = JSON.parseArray(result, ThemeInfo.class);
            } catch (Exception e) {
            }
            if (infoList == null) {
                return null;
            }

            // 检测屏蔽词
            KeyWordFilter.getInstance().replaceThemeKeyword(infoList);

            // The list holds whatever updateThemeInfo returns for each parsed item, in the same
            // order.
            final List<ThemeInfo> list = new ArrayList<>();
            ThemeManager themeManager = ThemeManager.getInstance();
            for (ThemeInfo info : infoList) {
                list.add(themeManager.updateThemeInfo(info));
            }

            // The page is also appended to MatchDeleteManager slot 0, so that shared list grows
            // with every parsed page.
            MatchDeleteManager.getInstance().appendForumList(0, list);
            return list;
        }

        @Override
        protected View getItemView(int position, ThemeInfo info, View convertView) {
            ArticleItem item;
            // Recycled rows are reused as ArticleItem, and the label and delete-button flags are
            // set on every bind, so a reused row never keeps another position's settings.
            if (convertView == null) {
                item = new ArticleItem(getContext(), ArticleItem.FROM_CREATION_CENTER);
                convertView = item;
            } else {
                item = (ArticleItem) convertView;
            }
            item.setShowStatusLabel(true);
            item.setShowDeleteButton(false);
            item.update(info.tid);
            return convertView;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an empty action is ignored; the tid extra is not read, so any of the three
            // actions reloads the whole list from the first page.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            refreshList();
        }
    };
}
