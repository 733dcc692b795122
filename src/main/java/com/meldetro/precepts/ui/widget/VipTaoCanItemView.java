/*
 * Renders one purchasable package from a GoodsInfo: its price, an optional struck-through original
 * price and its name, with a selected or unselected look. The item is filled once during
 * construction, so goodsInfo must be non-null. Taps are forwarded to the CallBack with the same
 * GoodsInfo, and the owning view decides the selection and calls setSelect.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;

public class VipTaoCanItemView extends RelativeLayout {

    private TextView mTvMoney;
    private TextView mTvMonthNum;
    private TextView mTvOriMoney;
    private View mvBkg;
    private View mvSplite;
    private Context mContext = null;
    private GoodsInfo mGoodsInfo;
    private CallBack mCB ;

    public VipTaoCanItemView(Context context, GoodsInfo goodsInfo, CallBack cb) {
        super(context);
        // mGoodsInfo and mCB are stored before init, which reads the goods to fill the texts and
        // wires the tap to the callback.
        mGoodsInfo = goodsInfo;
        mCB = cb;
        init(context);
        setGravity(Gravity.CENTER);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.view_vip_taocan_item, this);
        mTvMoney = findViewById(R.id.tv_money);
        mTvMonthNum = findViewById(R.id.tv_month_num);
        mvBkg = findViewById(R.id.bkg);
        mvSplite = findViewById(R.id.splite);
        mTvOriMoney = findViewById(R.id.tv_ori_money);
        mTvOriMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCB.onClick(mGoodsInfo);
            }
        });

        mTvMoney.setText("¥" + mGoodsInfo.money);
        // The original price is shown only when it is present and differs from the price;
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (TextUtils.isEmpty(mGoodsInfo.original_money) ||
                mGoodsInfo.original_money.equals(mGoodsInfo.money)) {
            mTvOriMoney.setVisibility(INVISIBLE);
        }
        else {
            mTvOriMoney.setVisibility(VISIBLE);
            mTvOriMoney.setText("¥" + mGoodsInfo.original_money);
        }
        mTvMonthNum.setText(mGoodsInfo.name);
    }

    /**
     * Only the background, the divider and the price and name colors change; the original-price
     * text keeps the same look in both states.
     */
    public void setSelect(boolean bSelect) {

        // bkg
        mvBkg.setBackgroundResource((bSelect) ?
                R.drawable.shape_vip_taocan_bkg_sel :
                R.drawable.shape_vip_taocan_bkg_unsel);

        // splite
        mvSplite.setBackgroundColor(bSelect?0xff7BBBB5:0xffD4D4D4);
        mTvMoney.setTextColor(bSelect?0xff7BBBB5:0xffB0B0B0);
        mTvMonthNum.setTextColor(bSelect?0xff7BBBB5:0xffB0B0B0);
    }

    /**
     * The parent uses this to match items to the selected GoodsInfo by gid, so two goods sharing a
     * gid would both be highlighted.
     */
    public int getGoodsID() {
        return mGoodsInfo.gid;
    }

    public interface CallBack {
        void onClick(GoodsInfo goodsInfo);
    }
}
