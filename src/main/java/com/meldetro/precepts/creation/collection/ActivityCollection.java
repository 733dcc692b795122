/*
 * Shows a three-tab screen of collection articles, articles from subscribed collections, and
 * recommended collections. Each tab is a refreshable list view built once in onCreate and handed
 * to a ViewPager. The adapter returns those same three view instances every time, so rows already
 * loaded survive tab changes. All three lists begin loading as soon as the screen is created. The
 * activity then listens to CollectionManager and reloads only the subscribed-articles tab when a
 * subscription changes, unregistering in onDestroy.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.ArticleItem;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.search.ActivitySearch;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a subscribe listener at the end of onCreate and removed in onDestroy, so callbacks
 * only arrive while the page views exist.
 */
public class ActivityCollection extends BasicActivity implements CollectionManager.CollectionSubscribeListener {
    /**
     * The three page views must be created before setAdapter, because instantiateItem returns
     * these fields directly rather than building views.
     */
    private ArticleList hotArticleList;
    private ArticleList subscribedArticleList;
    private CollectionList collectionList;
    private ContentAdapter adapter;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tl_tab)
    TabLayout tabLayout;
    @BindView(R.id.tv_subscribed)
    TextView tvSubscribed;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityCollection.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        // Float.parseFloat throws NumberFormatException if the control_alpha resource is not
        // numeric. The light status-bar flag needs API 23, hence the version check in day mode.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvSubscribed.setAlpha(alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }

        // The same ArticleList class serves two tabs. false selects page-numbered recommended
        // articles, and true selects the subscribed feed paged by last id.
        hotArticleList = new ArticleList(this, false);
        subscribedArticleList = new ArticleList(this, true);
        collectionList = new CollectionList(this);
        ViewCompat.setElevation(tabLayout, UIutil.dip2px(5.0F));
        // Linking the TabLayout lets it build its tabs from the adapter's getPageTitle once the
        // adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps every page alive while swiping, so destroyItem does not detach the
        // shared views during normal paging.
        viewPager.setOffscreenPageLimit(3); // 始终缓存3个页面
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);

        // All three loads start here, whichever tab is visible first.
        hotArticleList.queryNewList();
        subscribedArticleList.queryNewList();
        collectionList.queryNewList();
        CollectionManager.getInstance().registerSubscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectionManager.getInstance().unregisterSubscribe(this);
    }

    @OnClick(R.id.btn_search)
    void clickSearch() {
        ActivitySearch.startActSearchCollection(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.ll_subscribed)
    void clickSubscribed() {
        ActivityMySubscribedCollections.start(this);
    }

    /**
     * Ignores cid and direction: any subscribe or unsubscribe reloads the subscribed feed from its
     * first page. The other two tabs are left as they are.
     */
    @Override
    public void onCollectionSubscribeChanged(int cid, boolean subscribed) {
        if (subscribedArticleList != null) {
            subscribedArticleList.queryNewList();
        }
    }

    /**
     * Maps position 0 to the hot articles, 1 to the subscribed articles, and any other position to
     * collections. Because each page is a single view instance, instantiateItem must not run for a
     * position whose view still has a parent; otherwise addView throws IllegalStateException.
     */
    private class ContentAdapter extends PagerAdapter {

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            RelativeLayout rLayout;
            if (position == 0) {
                rLayout = hotArticleList;
            } else if (position == 1) {
                rLayout = subscribedArticleList;
            } else {
                rLayout = collectionList;
            }
            container.addView(rLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return rLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the shared view, so its loaded rows remain for the next
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "合集文章";
            } else if (position == 1) {
                return "订阅文章";
            }
            return "热门合集";
        }
    }

    /**
     * Lists recommended collections, paging by a page number appended to the URL; the dataInfo
     * argument is not used.
     */
    private class CollectionList extends ZqPageRefreshListEx<CollectionInfo> {
        public CollectionList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, CollectionInfo dataInfo) {
            return Http.url(UrlUtil.addParams(UrlConstants.getCollectionListRecommend(), "page", page + ""))
                    .setMethod(Http.GET);
        }

        @Override
        protected List<CollectionInfo> parseResult(String content) {
            // A parse exception is swallowed and null is returned, leaving the base list to handle
            // a failed page.
            List<CollectionInfo> list = null;
            try {
                list = JSON.parseArray(content, CollectionInfo.class);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected View getItemView(final CollectionInfo info, View convertView) {
            CollectionItem collectionItem;
            if (convertView instanceof CollectionItem) {
                collectionItem = (CollectionItem) convertView;
            } else {
                collectionItem = new CollectionItem(ActivityCollection.this);
            }
            collectionItem.update(info);
            // The listener is reassigned on every bind, so a recycled row opens the collection
            // currently bound to it, not the one it was first created for.
            collectionItem.setOnClickListener(v -> ActivityCollectionArticles.start(ActivityCollection.this, info.cid, info.title));
            return collectionItem;
        }
    }

    private class ArticleList extends ZqAdRefreshList<ThemeListInfo.ThemeInfo> {
        private boolean subscribed = false;

        public ArticleList(Context context, boolean subscribed) {
            super(context);
            this.subscribed = subscribed;
        }

        @Override
        protected boolean isAdEnabled() {
            return true;
        }

        @Override
        protected Http.Request getQueryRequest(int page, ThemeListInfo.ThemeInfo dataInfo) {
            // The subscribed feed pages by cursor: lastid is dataInfo's tid, or 0 when dataInfo is
            // null. For example, dataInfo with tid 1234 sends lastid=1234. The page argument is
            // ignored here.
            if (subscribed) {
                return Http.url(UrlConstants.getListSubscribedArticles())
                        .add("limit", 20)
                        .add("support_level", 4)
                        .add("lastid", dataInfo == null ? 0 : dataInfo.tid)
                        .setMethod(Http.GET);
            }
            // The recommended feed pages by number instead, 20 items per request.
            return Http.url(UrlConstants.getCollectionListRecommendThread())
                    .add("limit", 20)
                    .add("support_level", 4)
                    .add("page", page)
                    .setMethod(Http.GET);
        }

        @Override
        protected void filterList(List<ThemeListInfo.ThemeInfo> list) {
            BanManager.getInstance().banedList(list);
        }

        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String content) {
            List<ThemeListInfo.ThemeInfo> list = null;
            try {
                list = JSON.parseArray(content, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
            }
            // Null is returned both on a parse exception and when the content parses to null.
            if (list == null) return null;

            List<ThemeListInfo.ThemeInfo> list2 = new ArrayList<>();
            ThemeManager themeManager = ThemeManager.getInstance();
            // Each parsed item is replaced by ThemeManager's result, keeping order and count.
            // Three parsed items yield three entries in list2 in the same order.
            for (ThemeListInfo.ThemeInfo themeInfo : list) {
                themeInfo = themeManager.updateThemeInfo(themeInfo);
                list2.add(themeInfo);
            }
            return list2;
        }

        @Override
        protected View getItemView(ThemeListInfo.ThemeInfo info, View convertView) {
            ArticleItem articleItem;
            if (convertView instanceof ArticleItem) {
                articleItem = (ArticleItem) convertView;
            } else {
                // These display flags are set only when the view is created; recycled ArticleItems
                // keep them because this list creates all of them the same way.
                articleItem = new ArticleItem(ActivityCollection.this);
                articleItem.setShowCollection(true);
                articleItem.setShowDate(false);
            }
            // Rows are bound by tid alone; ArticleItem is handed only the id, not the parsed info.
            articleItem.update(info.tid);
            return articleItem;
        }
    }
}
