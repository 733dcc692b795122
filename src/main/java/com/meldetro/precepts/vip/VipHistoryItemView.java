/*
 * Shows one membership history record as a list row, with its views bound by ButterKnife after the
 * layout is inflated. update fills the row from a VipHistoryInfo and stores the record. When the
 * record has a giver, the source line shows the giver's nickname in the theme color next to an
 * avatar. Otherwise it shows the plain source text in gray. Tapping the avatar or the source line
 * runs onClickFrom, which opens the giver's home page.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class VipHistoryItemView extends RelativeLayout {

    @BindView(R.id.img_goods_thumb)
    ZqDraweeView mImgGoodsThumb;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_goods_type)
    TextView mTvGoodsType;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.img_giver_portrait)
    UserAvatarDecorationView mImgGiverPortrait;
    @BindView(R.id.tv_message)
    TextView mTvMessage;

    private Context mContext;
    private VipHistoryInfo mVipHistoryInfo;

    public VipHistoryItemView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_vip_history_item, this);
        // Binding must come after inflate, because the annotated fields are looked up among the
        // children that inflate adds; a required view that is missing makes bind fail.
        ButterKnife.bind(this);
    }

    public void update(VipHistoryInfo vipbillInfo) {
        // Records without goods are skipped entirely, because the thumbnail and the type text are
        // read from goods.
        if (vipbillInfo == null || vipbillInfo.goods == null) {
            return;
        }
        mVipHistoryInfo = vipbillInfo;
        mImgGoodsThumb.setImageURI(vipbillInfo.goods.thumb);
        mTvCreateTime.setText(vipbillInfo.createdAt);
        mTvFrom.setText(vipbillInfo.from);
        mTvDuration.setText(vipbillInfo.duration);
        mTvGoodsType.setText(vipbillInfo.goods.typeDesc);

        if (TextUtils.isEmpty(vipbillInfo.message)) {
            mTvMessage.setVisibility(GONE);
        } else {
            mTvMessage.setText("附言：" + vipbillInfo.message);
            mTvMessage.setVisibility(VISIBLE);
        }

        // The giver decides the source line: either the nickname plus （赠送） in theme color with the
        // avatar shown, or the from text in gray with the avatar hidden. Both branches set the
        // color and the visibility, so nothing carries over from an earlier record.
        if (vipbillInfo.giver == null) {
            mTvFrom.setText(vipbillInfo.from);
            mTvFrom.setTextColor(Commons.getColor(R.color.text_gray_color));
            mImgGiverPortrait.setVisibility(GONE);
        } else {
            mTvFrom.setText(vipbillInfo.giver.nickname + "（赠送）");
            mTvFrom.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mImgGiverPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(vipbillInfo.giver));
            mImgGiverPortrait.setVisibility(VISIBLE);
        }
    }

    /**
     * Both views share this handler. With no giver the tap does nothing, so the gray source text
     * does not respond.
     */
    @OnClick({R.id.img_giver_portrait, R.id.tv_from})
    void onClickFrom() {
        if (mVipHistoryInfo != null && mVipHistoryInfo.giver != null) {
            ActivityUserHomePage.startActivityByUid(mContext, mVipHistoryInfo.giver.usid);
        }
    }
}
