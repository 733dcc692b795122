/*
 * A horizontal row that fetches the ad-blocking goods list and lays out up to four
 * AdFreePackageItem tiles of equal width. While loading, a single text view fills the row. On
 * failure that text switches to the retry message, and setRetryClick makes taps on it reload, but
 * only in that state. Once the list arrives, updateUI replaces the loading view with tiles and
 * selects the first one. Every selection, whether from a tile tap or that default, goes through
 * selectPackage, which highlights the matching tile, records the choice and notifies the
 * registered CallBack.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.ArrayList;
import java.util.List;

public class AdFreePackageSelector extends LinearLayout {

    public interface CallBack {
        void onPackageSelected(GoodsInfo goods);
    }

    private CallBack mCallback;

    private Context mContext = null;
    private List<GoodsInfo> mPackageList;
    private GoodsInfo mSelectedPackage = null;
    private TextView mTvLoading;

    public AdFreePackageSelector(Context context) {
        super(context);
        init(context);
    }

    public AdFreePackageSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdFreePackageSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallBack(CallBack callBack) {
        mCallback = callBack;
    }

    /**
     * Holds the tiles in the order they were added; selectPackage walks this list to set
     * highlights.
     */
    private List<AdFreePackageItem> mPackageItemList;

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        int padding = UIutil.dip2px(10);
        setPadding(padding, padding, padding, padding);

        mPackageItemList = new ArrayList<>();

        initLoadingView();
        // The request starts during construction. A CallBack set afterwards therefore sees the
        // default selection only if the response arrives after setCallBack.
        updatePackages();
    }

    private void initLoadingView() {
        mTvLoading = new TextView(mContext);
        mTvLoading.setText("加载中…");
        mTvLoading.setTextSize(16);
        mTvLoading.setTextColor(Commons.getColor(R.color.text_gray_color));
        mTvLoading.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, UIutil.dip2px(60));
        addView(mTvLoading, lp);
    }

    public void setRetryClick(OnClickListener retryClick) {
        mTvLoading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the text shows the retry message set by showLoadFail.
                // During loading they are ignored.
                if (!mTvLoading.getText().toString().equals("点击重试")) {
                    return;
                }
                // The reload starts before the caller's listener runs, so the listener already
                // sees the loading text restored.
                updatePackages();
                retryClick.onClick(v);
            }
        });
    }

    private void showLoadFail() {
        mTvLoading.setText("点击重试");
    }

    private void updateUI() {
        // A null or empty list leaves the loading text as it is, without switching to the retry
        // state.
        if (mPackageList == null || mPackageList.isEmpty()) return;

        // This also removes the loading view, so it is no longer shown once tiles appear.
        removeAllViews();
        for (GoodsInfo goods : mPackageList) {
            addItem(goods);
        }
        // Selecting the first package also fires the CallBack, so a listener is told about the
        // default choice.
        selectPackage(mPackageList.get(0));
    }

    public void updatePackages() {
        mTvLoading.setText("加载中…");
        String url = "https://api.vendor.example/app/vip/goods?cate=adblock";
        Http.url(url).enqueue((ReqResult result) -> {
            if (!result.isSuccess()) {
                ToastHelper.showToast("数据获取失败");
                showLoadFail();
                return;
            }

            // fastjson maps result.data onto GoodsInfo objects. A null result takes the same
            // failure path as a failed request.
            mPackageList = JSON.parseArray(result.data, GoodsInfo.class);
            if (mPackageList == null) {
                ToastHelper.showToast("数据获取失败");
                showLoadFail();
                return;
            }

            // 最多只显示 4 个套餐
            while (mPackageList.size() > 4) {
                // Drops entries from the end. With six packages, for example, the first four are
                // kept in server order.
                mPackageList.remove(mPackageList.size() - 1);
            }

            updateUI();
        });
    }

    private void addItem(GoodsInfo goods) {
        AdFreePackageItem view = new AdFreePackageItem(mContext, goods, mPackageItemCallback);
        // Zero width with weight 1 splits the row evenly, so four tiles each take a quarter of the
        // width left after padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        addView(view, lp);

        mPackageItemList.add(view);
    }

    /**
     * Tile taps call selectPackage directly, the same path the default selection takes.
     */
    private AdFreePackageItem.CallBack mPackageItemCallback = this::selectPackage;

    private void selectPackage(GoodsInfo goods) {
        mSelectedPackage = goods;
        for (AdFreePackageItem item : mPackageItemList) {
            // Matching is by gid, so if two goods share an id, both tiles are highlighted.
            if (item.getGoodsID() == goods.gid) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }

        if (mCallback != null) {
            mCallback.onPackageSelected(goods);
        }
    }

    /**
     * Stays null until the first successful load selects a package.
     */
    public GoodsInfo getSelectedPackage() {
        return mSelectedPackage;
    }
}
