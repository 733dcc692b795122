/*
 * Shows one product's detail page: the goods id from the launching Intent is sent to the store
 * detail endpoint, and the parsed GoodsDetail fills a ListView. Header views sit above a body of
 * text and image rows: an image preview and an info card, plus a shop card and a detail title that
 * are added only when needed. Loading runs on create and again on each pull-to-refresh, and every
 * successful response goes through update, which also keeps the latest detail for the buy button.
 * A scroll listener swaps the floating back button for the toolbar once the preview scrolls away.
 * The nested adapter turns the content strings into rows and, when an image view asks, swaps an
 * image row for its replacement images.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.detail.GoodsDetailTitle;
import com.meldetro.precepts.ecommerce.detail.GoodsInfoCard;
import com.meldetro.precepts.ecommerce.detail.ShopInfoCard;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.manager.BigImageManager;
import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.ui.widget.ThemeContentImageView;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品 - 商品详情页面
 */
public class ActivityGoodsDetail extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent key for the goods id; start writes it and onCreate reads it, falling back to 0 when
     * it is absent.
     */
    private static final String EXTRA_GOODS_ID = "extra_goods_id";

    @BindView(R.id.btn_back_1)
    ImageButton btnBack1;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    /**
     * Goods id read once in onCreate and sent as the gid query parameter on every load.
     */
    private int gid;
    /**
     * Most recent successfully parsed detail; it stays null until the first load succeeds, which
     * keeps clickBuy inert until then.
     */
    private GoodsDetail goodsDetail;
    GoodsPreview goodsPreview;
    GoodsInfoCard goodsInfoCard;
    ShopInfoCard shopInfoCard;
    GoodsDetailTitle goodsDetailTitle;
    private DetailAdapter adapter;

    public static void start(Context context, int id) {
        Intent i = new Intent(context, ActivityGoodsDetail.class);
        i.putExtra(EXTRA_GOODS_ID, id);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the layout can extend underneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);


        gid = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
        goodsPreview = new GoodsPreview(this);
        goodsInfoCard = new GoodsInfoCard(this);

        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first visible row is past the first header, the toolbar is shown; while
                // the first header is visible, the choice depends on the preview's visible rect as
                // filled by getChildVisibleRect.
                if (firstVisibleItem >= 1) {
                    btnBack1.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    Rect rect = new Rect();
                    view.getChildVisibleRect(goodsPreview, rect, new Point());
                    if (rect.top < -200) {
                        btnBack1.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                    } else {
                        toolbar.setVisibility(View.GONE);
                        btnBack1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Preview and info card are added as the first two headers before any data arrives; the
        // shop card and detail title are appended later in update, so they come after these two.
        listView.addHeaderView(goodsPreview);
        listView.addHeaderView(goodsInfoCard);
        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);

        // First load; the same call runs on each pull-to-refresh.
        updateGoodsDetail();
    }

    @Override
    public void onRefresh() {
        updateGoodsDetail();
        // The refresh indicator is cleared right after the request is queued, so it does not wait
        // for the response.
        refreshLayout.setRefreshing(false);
    }

    @OnClick( {R.id.btn_back, R.id.btn_back_1} )
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_buy)
    void clickBuy() {
        // Ignores taps until a detail has loaded; after that, opens the item through ShopAppUtil
        // with the to_app and goods_url of the latest detail.
        if (goodsDetail == null) {
            return;
        }
        ShopAppUtil.open(this, goodsDetail.to_app, goodsDetail.goods_url);
    }

    /**
     * Queries the detail endpoint for gid. A failed result, a parse exception or a null parse all
     * return without touching the screen, so the previously shown detail stays.
     */
    private void updateGoodsDetail() {
        String url = "https://api.store.example/store/store/detail?";
        Http.url(url)
                .add("gid", gid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        GoodsDetail data = null;
                        try {
                            data = JSON.parseObject(result.data, GoodsDetail.class);
                        } catch (Exception ignored) {
                        }
                        if (data == null) {
                            return;
                        }
                        update(data);
                    }
                });
    }

    /**
     * Stores the detail and pushes it into each part of the page. The shop card and detail title
     * are each created and added as a header at most once, on the first response that has
     * shop_info or non-empty content. Later responses reuse those views.
     */
    private void update(GoodsDetail data) {
        this.goodsDetail = data;
        goodsPreview.update(data.main_images);
        goodsInfoCard.update(data);
        adapter.update(data.content);
        if (data.shop_info != null) {
            if (shopInfoCard == null) {
                shopInfoCard = new ShopInfoCard(this);
                listView.addHeaderView(shopInfoCard);
            }
            shopInfoCard.update(data);
        }
        if (data.content != null && !data.content.isEmpty() && goodsDetailTitle == null) {
            goodsDetailTitle = new GoodsDetailTitle(this);
            listView.addHeaderView(goodsDetailTitle);
        }
    }

    /**
     * Backs the body rows with detailList, the single list that both update and replaceBigImage
     * edit; each row is a text item or an image item.
     */
    private static class DetailAdapter extends BaseAdapter {
        private Context context;
        private List<IThemeListItem> detailList;
        /**
         * Handed to every image view in getView so that view can call replaceBigImage with its own
         * item.
         */
        private ThemeContentImageView.CallBack loadImageCallBack = this::replaceBigImage;

        private DetailAdapter(Context context) {
            this.context = context;
            detailList = new ArrayList<>();
        }

        /**
         * Replaces all rows with a fresh parse of contents; null or empty content leaves the list
         * empty.
         */
        private void update(List<String> contents) {
            detailList.clear();
            detailList.addAll(parseContentList(contents));
            notifyDataSetChanged();
        }

        /**
         * Walks the strings in order, turning text entries into text items and image entries into
         * image items; strings classified as neither are dropped. Every image item shares the one
         * imgUrls list and carries imgIndex, its position among the images. An image already in
         * BigImageManager's replace map expands into one item per replacement URL, all with the
         * same index. Example: for [text, img A, img B] where A maps to [A1, A2], the rows are
         * text, A1(0), A2(0), B(1), and imgUrls ends as [A, B].
         */
        private List<IThemeListItem> parseContentList(List<String> contents) {
            List<IThemeListItem> result = new ArrayList<>();
            if (contents == null || contents.isEmpty()) {
                return result;
            }

            List<String> imgUrls = new ArrayList<>();
            int imgIndex = 0;
            for (int i = 0; i < contents.size(); i++) {
                String content = contents.get(i);
                String newContent = ForumThreadContentHelp.getContent(content);
                if (ForumThreadContentHelp.isText(content)) {
                    result.add(new ThemeUITextInfo(newContent));
                } else if (ForumThreadContentHelp.isImg(content)) {
                    // imgUrls records the original URL even when replacements are shown, so the
                    // shared list holds one entry per source image.
                    imgUrls.add(newContent);
                    Map<String, List<String>> replaceMap = BigImageManager.getInstance().getReplaceUrisMap();
                    if (replaceMap != null && replaceMap.containsKey(newContent)) {
                        // 该图已被加入大图替换库，直接添加替换图
                        List<String> replaceImgUrls = replaceMap.get(newContent);
                        for (String replaceImgUrl : replaceImgUrls) {
                            result.add(new ThemeUIImageInfo(replaceImgUrl, imgIndex, imgUrls));
                        }
                    } else {
                        result.add(new ThemeUIImageInfo(newContent, imgIndex, imgUrls));
                    }
                    imgIndex += 1;
                }
            }
            return result;
        }

        /**
         * Called by an image view. It fetches replacement URLs for the item's image and puts one
         * image item per URL in the item's place, keeping the original index and image list.
         * Example: rows [text, A, B] with replacements [A1, A2] for A become [text, A1, A2, B]. A
         * null result, an empty adapter, or an item that indexOf no longer finds leaves the rows
         * unchanged.
         */
        synchronized public void replaceBigImage(ThemeUIImageInfo imageInfo) {
            if (detailList.isEmpty() || imageInfo == null) {
                return;
            }
            BigImageManager.getInstance().getReplaceUris(imageInfo.getImageUrl(), replaceImgUrls -> {
                if (replaceImgUrls == null) {
                    return;
                }
                int index = detailList.indexOf(imageInfo);
                if (index == -1) {
                    return;
                }
                detailList.remove(index);
                for (int i = 0; i < replaceImgUrls.size(); i++) {
                    ThemeUIImageInfo info = new ThemeUIImageInfo(replaceImgUrls.get(i), imageInfo.getIndex(), imageInfo.getImgList());
                    detailList.add(index + i, info);
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getCount() {
            return detailList.size();
        }

        @Override
        public IThemeListItem getItem(int position) {
            return detailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift whenever replaceBigImage inserts rows.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Tells ListView how many recycle pools to keep; getItemViewType reports each item's
            // theme type, which picks the pool.
            return IThemeListItem.TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            IThemeListItem item = getItem(position);
            return item.getThemeType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView recycles views per view type, so a convertView passed here matches the
            // item's type and the casts below hold.
            int type = getItemViewType(position);
            // 1: text item, 2: image item
            if (type == IThemeListItem.TYPE_THEME_TEXT) {
                ThemeUITextInfo info = (ThemeUITextInfo) getItem(position);
                ThemeContentTextView v;
                if (convertView == null) {
                    v = new ThemeContentTextView(context);
                    // The background is set only when a view is created; recycled views keep it.
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
                    convertView = v;
                } else {
                    v = (ThemeContentTextView) convertView;
                }
                v.setText(info.getText());
            } else if (type == IThemeListItem.TYPE_THEME_IMAGE) {
                ThemeUIImageInfo info = (ThemeUIImageInfo) getItem(position);
                ThemeContentImageView v;
                if (convertView == null) {
                    v = new ThemeContentImageView(context);
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_night_foreground_bg));
                    convertView = v;
                } else {
                    v = (ThemeContentImageView) convertView;
                }
                // The callback is attached before the image info, on new and recycled views alike.
                v.setCallBack(loadImageCallBack);
                v.setImageInfo(info);
            }
            return convertView;
        }

    }

}
