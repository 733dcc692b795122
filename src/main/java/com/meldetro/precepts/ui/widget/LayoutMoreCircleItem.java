/*
 * One circle entry in a list. It binds its views with ButterKnife, fills them from the CircleInfo
 * given at construction, and opens that circle's theme list when tapped. The circle is fixed for
 * the life of the view, and nothing here binds a different one.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;

public class LayoutMoreCircleItem extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.img_avatar)
    ZqDraweeView mImgAvatar;
    @BindView(R.id.tv_circle_name)
    TextView mTvCircleName;
    @BindView(R.id.tv_thread_num)
    TextView mTvThreadNum;
    @BindView(R.id.tv_circle_introduction)
    TextView mTvCircleIntroduction;
    @BindView(R.id.btn_follow)
    ButtonFollowGroup mButtonFollow;

    private Context mContext;
    private CircleListInfo.CircleInfo mCircle;

    public LayoutMoreCircleItem(Context context, CircleListInfo.CircleInfo circle) {
        super(context);
        mContext = context;
        mCircle = circle;
        inflate(context, R.layout.layout_more_circle_item, this);

        // Binding must come before update, which reads the bound fields.
        ButterKnife.bind(this);
        setOnClickListener(this);
        update();
    }

    private void update() {
        // With a null circle, the inflated layout keeps its default content and taps do nothing.
        if (mCircle == null) {
            return;
        }

        mImgAvatar.displayImg(mCircle.avatar, GetPicHelper.PIC_TYPE_AVATAR);
        mTvCircleName.setText(mCircle.name);
        // The count is turned into a String first, because TextView.setText(int) would treat an
        // int as a resource id.
        mTvThreadNum.setText(mCircle.getThreadCommentNum() + "");
        mTvCircleIntroduction.setText(mCircle.sample_desc);
        // The follow button is set up from the circle id alone.
        mButtonFollow.init(mCircle.gid);
    }

    @Override
    public void onClick(View v) {
        if (mCircle == null) {
            return;
        }
        ActivityCircleThemeList.startActivity(mContext, mCircle.gid);
    }
}
