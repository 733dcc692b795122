/*
 * Displays the header of one violation comment: author avatar and name, comment text, time, up to
 * three images, and an upgrade tip for comments this client cannot show. update stores the
 * ViolationCommentInfo and redraws through updateView, which a one-time pre-draw listener also
 * calls before the first display. Image views are created on demand and reused across updates.
 * Clicks on the avatar, name and tip go to this class's onClick, while clicks on the content text
 * go to whatever listener is set on the header.
 */
package com.meldetro.precepts.fjwy.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViolationCommentHeader extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ViolationCommentInfo mCommentInfo;
    private NoticeTextView mtvCommentContent;
    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUserName;
    private TextView mTvUpDateTime;
    private LinearLayout llImageList;
    private List<ZqDraweeView> mImageViewList = null;
    private TextView mTvUnSupportTip;

    public ViolationCommentHeader(Context context) {
        super(context);
        init(context);
    }


    /**
     * The same listener also goes to the content text, so tapping the text acts like tapping the
     * header. This relies on findView having already run, which the constructor ensures.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mtvCommentContent.setOnClickListener(l);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_violation_comment_header, this);

        mImageViewList = new ArrayList<>();

        findView();
        // Runs updateView once just before the first draw and then removes itself; returning true
        // lets that draw go ahead. If update was already called, the view is simply refreshed
        // again.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView();
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }


    public void update(ViolationCommentInfo violationCommentInfo) {
        mCommentInfo = violationCommentInfo;
        updateView();
    }

    private void updateView() {
        // Nothing is shown until update supplies data.
        if (mCommentInfo == null) return;

        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCommentInfo));

        String content = mCommentInfo.getContent();
        String showContent;
        // Admins see the deletion reason after a blank line when the delete flag is positive; all
        // other users see only the content.
        if (LoginManager.getInstance().isAdmin()
                && mCommentInfo.delete > 0) {
            showContent = content + "\n\n" + mCommentInfo.del_reason;
        } else {
            showContent = content;
        }
        mtvCommentContent.setText(showContent);

        // Deleted comments are drawn smaller (15) in gray with a delete icon added; the others use
        // 18 in black.
        if (mCommentInfo.isDelete()) {
            mtvCommentContent.setTextSize(15);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mtvCommentContent, true, R.drawable.forum_icon_delete);
        } else {
            mtvCommentContent.setTextSize(18);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));

        }

        mTvUserName.setText(mCommentInfo.author_nickname);
        ForumLabelsHelper.addUserLabel(mTvUserName, false, mCommentInfo.author_is_admin);

        mTvUpDateTime.setText(mCommentInfo.getTimeAgo());

        /**
         * 图片相关
         */
        hideAllImage();
        // Every pooled image view was hidden just before this, so views left over from a comment
        // with more images do not stay visible. At most three images are shown: with five URLs,
        // imageNum is 3.
        if (mCommentInfo.images != null) {
            int imageNum;
            if (mCommentInfo.images.length > 3) {
                imageNum = 3;
            } else {
                imageNum = mCommentInfo.images.length;
            }
            confirmImageCount(imageNum);
            // The viewer gets the full URL list, not only the shown ones, so with five images a
            // tap on the second opens index 1 of all five.
            List<String> imageUrlList = new ArrayList<>(Arrays.asList(mCommentInfo.getImages()));
            for (int i = 0; i < imageNum; i++) {
                String url = mCommentInfo.images[i];
                ZqDraweeView imageView = mImageViewList.get(i);
                imageView.setVisibility(VISIBLE);
                imageView.displayImgMathParent(url);

                // Copied into a final local because the lambda needs this pass's index.
                final int finalI = i;
                imageView.setOnClickListener(v -> {
                    // Taps on an image that failed to load are ignored.
                    if (((ZqDraweeView) v).checkErr()) return;
                    ImagePagerActivity.startActivity(mContext, finalI, imageUrlList);
                });

                imageView.setOnLongClickListener(v -> {
                    showSavePic(url);
                    return true;
                });
            }
        }


        // For a comment this client cannot show, the tip text fills the resource's format
        // placeholder with a fixed label, and tapping the tip opens the update screen.
        if(!mCommentInfo.isSupported()){
            String tipText=getResources().getString(R.string.upgrade_to_support);
            tipText=String.format(tipText,"评论");
            mTvUnSupportTip.setText(tipText);
            mTvUnSupportTip.setVisibility(VISIBLE);
            mTvUnSupportTip.setOnClickListener(this);
        }else{
            mTvUnSupportTip.setVisibility(GONE);
        }
    }


    private void showSavePic(String imageUrl) {
        new DialogSavePic((Activity) mContext, imageUrl).show();
    }

    private void findView() {
        mImgAvater = findViewById(R.id.img_user_head);
        mImgAvater.setOnClickListener(this);
        mtvCommentContent = findViewById(R.id.tv_comment_content);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserName.setOnClickListener(this);
        llImageList = (LinearLayout) findViewById(R.id.ll_img_list);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mTvUnSupportTip =findViewById(R.id.tv_unsupport_tip);
    }

    /**
     * Grows the pool up to count views and never shrinks it: with two views and count 3, one new
     * view is added with an 8dp top margin. Views beyond the shown count stay hidden by
     * hideAllImage.
     */
    private void confirmImageCount(int count) {
        if (mImageViewList.size() >= count) return;
        for (int i = mImageViewList.size(); i < count; i++) {
            ZqDraweeView imageView = new ZqDraweeView(mContext);
            llImageList.addView(imageView);
            mImageViewList.add(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, UIutil.dip2px(8), 0, 0);
            imageView.setLayoutParams(lp);
        }

    }

    private void hideAllImage() {
        for (ZqDraweeView imgView : mImageViewList) {
            imgView.setVisibility(GONE);
        }
    }


    /**
     * The avatar and the user name both open the author's home page; the tip opens the update
     * check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user_head:
            case R.id.tv_user_name:
                showUserDetail();
                break;
            case R.id.tv_unsupport_tip:
                ActivityCheckUpdate.startActivity(mContext);
                break;
        }

    }
    private void showUserDetail() {
        // Guards against a click that comes before any data has been set.
        if (mCommentInfo != null) {
            ActivityUserHomePage.startActivity(mContext, mCommentInfo.unid, mCommentInfo.uid);
        }
    }




}
