/*
 * Loads the package list from a server, lays out up to four packages in one horizontal row and
 * tracks which one is selected. Construction shows a loading text and starts the request at once.
 * On success the loading text is removed and replaced by one equal-width item per package, and the
 * first is selected. A tap on an item flows through mVipTaoCanItemViewCB into setSelect, which
 * restyles every item and notifies the external CallBack. On failure the loading text becomes a
 * retry prompt, which setRetryClick makes tappable.
 */
package com.meldetro.precepts.ui.widget;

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

public class VipTaoCanView extends LinearLayout {

    private Context mContext;
    private TextView mTvLoading; // “加载中/点击重试”
    private List<VipTaoCanItemView> mItemList;

    private List<GoodsInfo> mGoodsInfoList;
    private CallBack mCB;
    /**
     * Null until the first successful load selects the first package.
     */
    private GoodsInfo mSelGoodsInfo = null;

    public VipTaoCanView(Context context) {
        super(context);
        mContext = null;
        init(context);
    }

    public VipTaoCanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = null;
        init(context);
    }

    public VipTaoCanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = null;
        init(context);
    }

    public void setCallBack(CallBack cb) {
        mCB = cb;
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = UIutil.dip2px(10);
        setPadding(padding, padding, padding, padding);

        mItemList = new ArrayList<>();

        initLoadingView();

        // Loading starts as soon as the view is built, so no other call is needed to fill it.
        updateGoods();
    }

    private void initLoadingView() {

        mTvLoading = new TextView(mContext);
        mTvLoading.setText("加载中…");
        mTvLoading.setTextSize(16);
        mTvLoading.setTextColor(Commons.getColor(R.color.text_gray_color));

        mTvLoading.setGravity(Gravity.CENTER);
        int height = UIutil.dip2px(60);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(mTvLoading, lp);
    }

    public void setRetryClick(OnClickListener onClickListener) {
        mTvLoading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only while the text is the retry prompt, so taps during loading are
                // ignored; it restarts the request and then runs the caller's listener.
                if (!mTvLoading.getText().toString().equals("点击重试"))
                    return;
                updateGoods();
                onClickListener.onClick(v);
            }
        });
    }

    private void showLoadFail() {
        mTvLoading.setText("点击重试");
    }

    private void updateGoodsUI() {
        // An empty or missing list leaves the loading text in place.
        if (mGoodsInfoList == null || mGoodsInfoList.isEmpty())
            return;

        // This also removes the loading text, so it leaves the row after a success.
        removeAllViews();

        for (GoodsInfo goodsInfo : mGoodsInfoList) {
            addItem(goodsInfo);
        }
        // The first package becomes selected by default, which also fires onSelectChange.
        setSelect(mGoodsInfoList.get(0));
    }

    // 请求商品列表
    public void updateGoods() {

        // Turns a retry prompt back into the loading text while the request runs.
        mTvLoading.setText("加载中…");

        String url = "https://api.app.example/app/vip/goods";

        Http.url(url).enqueue((ReqResult result) -> {
            if (!result.isSuccess()) {
                ToastHelper.showToast("数据获取失败");
                showLoadFail();
                return;
            }

            // The payload is parsed as a JSON array of GoodsInfo; a null result is handled like a
            // failed request.
            mGoodsInfoList = JSON.parseArray(result.data, GoodsInfo.class);
            if (mGoodsInfoList == null) {
                ToastHelper.showToast("数据获取失败");
                showLoadFail();
                return;
            }
            // Keeps at most the first four packages, so six returned become the first four,
            // matching the four equal-weight slots in one row.
            while (mGoodsInfoList.size() > 4) {
                mGoodsInfoList.remove(mGoodsInfoList.size() - 1);
            }
            updateGoodsUI();
        });
    }

    private void addItem(GoodsInfo goodsInfo) {
        VipTaoCanItemView itemView =
                new VipTaoCanItemView(mContext, goodsInfo, mVipTaoCanItemViewCB);
        // 权重为 1，一行4个
        LayoutParams lp = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        addView(itemView, lp);
        mItemList.add(itemView);
    }

    private VipTaoCanItemView.CallBack mVipTaoCanItemViewCB = new VipTaoCanItemView.CallBack() {
        @Override
        public void onClick(GoodsInfo goodsInfo) {
            setSelect(goodsInfo);
        }
    };

    private void setSelect(GoodsInfo goodsInfo) {

        mSelGoodsInfo = goodsInfo;

        for (VipTaoCanItemView itemView : mItemList) {
            // Matching is by gid, not by object identity, so every item whose gid equals the
            // chosen one is highlighted and all others are cleared.
            if (itemView.getGoodsID() == goodsInfo.gid) {
                itemView.setSelect(true);
            }
            else {
                itemView.setSelect(false);
            }
        }

        if (mCB != null) {
            mCB.onSelectChange(goodsInfo);
        }
    }

    public GoodsInfo getSelGoodsInfo() {
        return mSelGoodsInfo;
    }

    public interface CallBack {
        void onSelectChange(GoodsInfo goodsInfo);
    }

}
