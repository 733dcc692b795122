/*
 * Renders one bill row by inflating its layout into itself and caching the child views. update
 * fills those views from a BillInfo and keeps it in mBillInfo. onClick reads mBillInfo to open the
 * receiver's home page by usid, so a click always acts on the bill bound last, which matters when
 * rows are recycled.
 */
package com.meldetro.precepts.bill;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class BillItemView extends RelativeLayout implements View.OnClickListener {


    private Context mContext;
    private ZqDraweeView mBillThumb;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvMoney;
    private TextView mTvMessage;
    private UserAvatarDecorationView mReceiverPortrait;
    private TextView mReceiverName;
    private View mLayoutReceiver;
    private BillInfo mBillInfo;

    public BillItemView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // lookups below find them.
        View.inflate(context, R.layout.layout_bill_item, this);
        mBillThumb = findViewById(R.id.img_bill_thumb);
        mTvName = findViewById(R.id.tv_bill_name);
        mTvMessage = findViewById(R.id.tv_message);
        mTvTime = findViewById(R.id.tv_bill_time);
        mTvMoney = findViewById(R.id.tv_bill_money);
        mLayoutReceiver = findViewById(R.id.layout_receiver);
        mReceiverPortrait = findViewById(R.id.img_receiver_portrait);
        mReceiverName = findViewById(R.id.tv_receiver_name);
        // Only the receiver area responds to clicks.
        mLayoutReceiver.setOnClickListener(this);
    }

    public void update(BillInfo billInfo) {
        // A null bill leaves both the shown content and mBillInfo unchanged.
        if(billInfo == null) {
            return;
        }
        mBillInfo = billInfo;
        // billInfo.goods must be non-null because its fields are read without a check.
        mBillThumb.setImageURI(billInfo.goods.thumb);
        mTvName.setText(billInfo.goods.fullName);
        mTvMoney.setText(billInfo.price);
        String color = billInfo.getPriceColor();
        // The stored hex lacks '#', so one is added before parsing, e.g. "ff0000" becomes
        // "#ff0000". Color.parseColor throws IllegalArgumentException on bad input.
        if (!TextUtils.isEmpty(color)) {
            color = "#" + color;
            mTvMoney.setTextColor(Color.parseColor(color));
        } else {
            // Resetting to the default color keeps a recycled row from keeping the previous bill's
            // price color.
            mTvMoney.setTextColor(Commons.getColor(R.color.text_black_color));
        }
        mTvTime.setText(billInfo.createdAt);
        // Visibility is set in both branches so a recycled row never shows a stale receiver.
        if (billInfo.receiver != null) {
            mLayoutReceiver.setVisibility(VISIBLE);
            mReceiverPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(billInfo.receiver));
            mReceiverName.setText(billInfo.receiver.nickname);
        } else {
            mLayoutReceiver.setVisibility(GONE);
        }
        // The message line is hidden when empty and otherwise shown with a prefix, again set both
        // ways for recycled rows.
        if (TextUtils.isEmpty(billInfo.message)) {
            mTvMessage.setVisibility(GONE);
        } else {
            mTvMessage.setText("附言：" + billInfo.message);
            mTvMessage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_receiver:
                // Guards against a click before any bill has been bound, or a bill with no
                // receiver.
                if (mBillInfo != null && mBillInfo.receiver != null) {
                    ActivityUserHomePage.startActivityByUid(mContext, mBillInfo.receiver.usid);
                }
                break;
            default:
                break;
        }
    }
}
