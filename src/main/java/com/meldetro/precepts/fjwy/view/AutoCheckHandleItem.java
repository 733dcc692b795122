/*
 * Row view for one AutoCheckHandle record, showing title, author avatar and nickname, time,
 * content, pictures, the handling note and the reason. update stores the record and fills the
 * views. A tap on the root opens the thread if thread_info is set, otherwise the comment from
 * comment_info, otherwise from ccomment_info. It does nothing when none of these is set or no
 * record is stored.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.bean.AutoCheckHandle;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class AutoCheckHandleItem extends FrameLayout {

    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.three_pic)
    ThreePicView mThreePicView;
    @BindView(R.id.tv_handle)
    TextView mTvHandle;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    /**
     * Context used to start the detail activities on tap.
     */
    private Context mContext;
    private AutoCheckHandle mHandle;

    public AutoCheckHandleItem(Context context) {
        this(context, null);
    }

    public AutoCheckHandleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, inflating the row layout into this frame and binding the views
     * before update can fill them.
     */
    public AutoCheckHandleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.layout_auto_check_handle_item, this);
        ButterKnife.bind(this);
    }

    public void update(AutoCheckHandle handle) {
        mHandle = handle;
        // A null record is stored but leaves the previous texts on screen, and taps then do
        // nothing.
        if (mHandle == null) {
            return;
        }

        mTvTitle.setText(handle.getTitle());
        mTvNickname.setText(handle.getNickname());
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(handle));
        mTvTime.setText(handle.getTime());
        mTvContent.setText(handle.getContent());
        mThreePicView.showPic(handle.getImages(), false);

        // The handling line is hidden when the record has no handling text.
        if (!TextUtils.isEmpty(handle.getHandle())) {
            mTvHandle.setText("处理：" + handle.getHandle());
            mTvHandle.setVisibility(VISIBLE);
        } else {
            mTvHandle.setVisibility(GONE);
        }

        String reason;
        // The reason gets key_type and a full-width comma in front when key_type is present, e.g.
        // key_type A and reason B give "理由：A，B". One specific key_type also gets a note that it is
        // not necessarily a violation and needs manual review.
        if (!TextUtils.isEmpty(handle.key_type)) {
            reason = "理由：" + handle.key_type + "，" + handle.reason;
        } else {
            reason = "理由：" + handle.reason;
        }
        if ("涉政".equals(handle.key_type)) {
            reason += "(不一定违规，请人工审核)";
        }
        mTvReason.setText(reason);
    }

    @OnClick(R.id.root)
    void onClick() {
        if (mHandle == null) {
            return;
        }
        if (mHandle.thread_info != null) {
            ActivityThemeDetail.startActivity(mContext, mHandle.thread_info.tid);
        } else if (mHandle.comment_info != null) {
            ActivityComment.startActivity(mContext, mHandle.comment_info.cid, true);
        } else if (mHandle.ccomment_info != null) {
            ActivityComment.startActivity(mContext, mHandle.ccomment_info.cid, true);
        }
    }
}
