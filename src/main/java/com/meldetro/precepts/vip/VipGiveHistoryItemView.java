/*
 * Shows one given-away membership record as a list row, and opens the receiver's home page when
 * the receiver area is tapped. The constructor inflates the layout and caches the child views.
 * update fills those views from a VipGiveHistoryInfo and keeps the record, which onClick later
 * reads for the receiver id. A record with no receiver hides the receiver area, and an empty
 * message hides the message line.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class VipGiveHistoryItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvMessage;
    private View mLayoutReceiver;
    private UserAvatarDecorationView mReceiverPortrait;
    private TextView mReceiverName;
    /**
     * Kept so onClick can start the user home page.
     */
    private Context mContext;
    private ZqDraweeView mBillThumb;

    /**
     * Last non-null record passed to update; it stays null until then, so a tap before the first
     * update does nothing.
     */
    private VipGiveHistoryInfo mVipGiveHistoryInfo;

    public VipGiveHistoryItemView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_vip_give_history_item, this);
        mBillThumb = findViewById(R.id.img_bill_thumb);
        mTvName = findViewById(R.id.tv_bill_name);
        mTvMessage = findViewById(R.id.tv_message);
        mTvTime = findViewById(R.id.tv_bill_time);
        mLayoutReceiver = findViewById(R.id.layout_receiver);
        mReceiverPortrait = findViewById(R.id.img_receiver_portrait);
        mReceiverName = findViewById(R.id.tv_receiver_name);
        // Only the receiver area is wired to onClick here.
        mLayoutReceiver.setOnClickListener(this);
    }

    public void update(VipGiveHistoryInfo historyInfo) {
        // A null record leaves both the shown content and the stored record as they were.
        if (historyInfo == null) {
            return;
        }
        mVipGiveHistoryInfo = historyInfo;
        mBillThumb.setImageURI(historyInfo.goods.thumb);
        // Goods names containing 月 are wrapped as 会员(name), so a name 3个月 shows as 会员(3个月); any
        // other name is shown unchanged.
        if (historyInfo.goods.name.contains("月"))
            mTvName.setText("会员(" + historyInfo.goods.name + ")");
        else
            mTvName.setText(historyInfo.goods.name);
        mTvTime.setText(historyInfo.createdAt);
        if (historyInfo.receiver != null) {
            mLayoutReceiver.setVisibility(VISIBLE);
            mReceiverPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(historyInfo.receiver));
            mReceiverName.setText(historyInfo.receiver.nickname);
        } else {
            mLayoutReceiver.setVisibility(GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so both hide the line; any other message is
        // shown with the 附言： prefix.
        if (TextUtils.isEmpty(historyInfo.message)) {
            mTvMessage.setVisibility(GONE);
        } else {
            mTvMessage.setText("附言：" + mVipGiveHistoryInfo.message);
            mTvMessage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_receiver:
                // Guards against a tap before any update and against a record without a receiver.
                if (mVipGiveHistoryInfo != null && mVipGiveHistoryInfo.receiver != null) {
                    ActivityUserHomePage.startActivityByUid(mContext, mVipGiveHistoryInfo.receiver.usid);
                }
                break;
        }
    }
}
