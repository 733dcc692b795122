/*
 * Renders one reply under a violation post: avatar, name, relative time, text with an optional
 * reply-to prefix, up to three images, an upgrade hint for unsupported content and an optional
 * shield mask. The parent builds it with the post author's unid and a CallBack, then calls update
 * for each ViolationCommentInfo. update stores the info in mCCommentInfo, which the click,
 * long-click and reply listeners read later, so they act on whichever comment was bound last.
 * Image views are created lazily and reused across updates; each update hides them all first and
 * re-shows only as many as it needs.
 */
package com.meldetro.precepts.fjwy.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.UrlTextView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayoutViolationCComment extends RelativeLayout implements View.OnClickListener {

    private View mRootView;
    private Context mContext = null;
    private TextView mTvShielTip;
    private UserAvatarDecorationView mImgAvater;
    private UrlTextView mtvContent;
    private TextView mTvUserName;
    private TextView mTvUpDateTime;

    private LinearLayout llImageList;
    private TextView mTvUnSupportTip;
    /**
     * Grows only through confirmImageCount and never shrinks; views beyond the current image count
     * stay hidden after hideAllImage.
     */
    private List<ZqDraweeView> mImageViewList = null;

    private ViolationCommentInfo mCCommentInfo;
    /**
     * unid of the post author; setContent drops the reply prefix when the reply target is this
     * user.
     */
    private int mCzUnid;
    private CallBack mCallBack;


    public LayoutViolationCComment(Context context, int czUnid, CallBack callBack) {
        super(context);
        mCzUnid = czUnid;
        mCallBack = callBack;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_violation_ccoment, this);
        mImageViewList = new ArrayList<>();
        findView();
        // The root, this view and the text (set in findView) all route long presses to
        // onLongClick.
        mRootView.setOnLongClickListener(v -> onLongClick());
    }

    private void findView() {
        mRootView = findViewById(R.id.root);
        mTvShielTip = (TextView) findViewById(R.id.tv_shield_tip);
        mTvShielTip.setOnClickListener(v -> showTipDlg());
        mImgAvater = (UserAvatarDecorationView) findViewById(R.id.img_user_head);
        mImgAvater.setOnClickListener(this);
        mtvContent = (UrlTextView) findViewById(R.id.tv_content);
        // Replaced by LinkMovementMethod each time setContent runs.
        mtvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserName.setOnClickListener(this);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mtvContent.setOnClickListener(mOnClickReply);
        mtvContent.setOnLongClickListener(mOnLongClickListener);
        this.setOnLongClickListener(mOnLongClickListener);
        // Paints the pressed background on the whole row while the text is touched, since a tap on
        // the text replies just like a tap on the row.
        mtvContent.setOnTouchListener(mOnContentTouch);
        mRootView.setOnClickListener(mOnClickReply);

        llImageList = (LinearLayout) findViewById(R.id.ll_img_list);
        mTvUnSupportTip = (TextView) findViewById(R.id.tv_unsupport_tip);
    }

    private void showTipDlg() {
        DialogTwoButton dlg = new DialogTwoButton(mContext);
        dlg.setTitle("查看评论");
        dlg.setMsg("该评论的发布者已被你屏蔽，是否查看内容？");
        dlg.setOkListener(v -> shieldCComment(false));
        dlg.show();
    }

    private View.OnLongClickListener mOnLongClickListener = v -> onLongClick();

    /**
     * Consumes the long press and opens the delete dialog only when the signed-in user wrote this
     * comment (matched by unid) or is an admin; otherwise it returns false so the press falls
     * through. Before the first update there is no comment, so it also returns false.
     */
    private boolean onLongClick() {
        if (mCCommentInfo == null) {
            return false;
        }
        if (LoginManager.getInstance().isMyUnid(mCCommentInfo.unid)
                || LoginManager.getInstance().isAdmin()) {
            ViolationDialogUtil.showDeleteCommentDlg(mContext, mCCommentInfo.vcid);
            return true;
        } else {
            return false;
        }
    }

    private View.OnTouchListener mOnContentTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mRootView.setBackgroundResource(R.color.color_item_press);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mRootView.setBackgroundResource(R.drawable.ccomment_item_bkg);
            }
            // Returning false keeps link, click and long-click handling on the text working; this
            // listener only mirrors the press state.
            return false;
        }
    };

    private View.OnClickListener mOnClickReply = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack == null) {
                return;
            }
            // Passes the comment's own author as the reply target, together with this comment's
            // vcid.
            mCallBack.onReply(mCCommentInfo.unid, mCCommentInfo.vcid, mCCommentInfo.author_nickname);
        }
    };

    /**
     * Off by default; update masks a comment only after enableShield has been called.
     */
    private boolean mShieldCComment = false;

    public void enableShield() {
        mShieldCComment = true;
    }

    public void update(ViolationCommentInfo cinfo) {
        mCCommentInfo = cinfo;

        mTvUpDateTime.setText(cinfo.getTimeAgo());

        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCCommentInfo));
        if (LoginManager.getInstance().isAdmin()) {
            // Admins see the comment id after the name, e.g. name(42) for vcid 42.
            mTvUserName.setText(cinfo.author_nickname + "(" + cinfo.vcid + ")");
        } else {
            mTvUserName.setText(cinfo.author_nickname);
        }
        ForumLabelsHelper.addUserLabel(mTvUserName, false, mCCommentInfo.author_is_admin);

        setContent();
        // Hides every image view left over from a previous binding before the loop re-shows only
        // the ones needed.
        hideAllImage();

        if (cinfo.images != null) {
            // Caps the thumbnails at three: five URLs show three thumbnails.
            int iamgeCount = (cinfo.images.length > 3) ? 3 : cinfo.images.length;
            confirmImageCount(iamgeCount);
            // The pager gets the full list from getImages, not the capped one, so tapping the
            // second of five thumbnails opens the pager at index 1 with all five available.
            List<String> preImages = new ArrayList<String>(Arrays.asList(cinfo.getImages()));
            for (int i = 0; i < iamgeCount; i++) {
                String image_url = cinfo.images[i];
                ZqDraweeView drawee = mImageViewList.get(i);
                drawee.setVisibility(View.VISIBLE);
                drawee.displayImgMathParent(image_url);
                // Effectively final copy of i for the click lambda.
                int position = i;
                drawee.setOnClickListener(v -> {
                    // A thumbnail that reports an error through checkErr does not open the pager.
                    if (((ZqDraweeView) v).checkErr()) {
                        return;
                    }
                    ImagePagerActivity.startActivity(mContext, position, preImages);
                });
                drawee.setOnLongClickListener(v -> {
                    showSavePic(image_url);
                    return true;
                });
            }
        }
        if (!cinfo.isSupported()) {
            mTvUnSupportTip.setText(String.format(getResources().getString(R.string.upgrade_to_support), "评论"));
            mTvUnSupportTip.setVisibility(VISIBLE);
            mTvUnSupportTip.setOnClickListener(v -> ActivityCheckUpdate.startActivity(mContext));
        } else {
            mTvUnSupportTip.setVisibility(GONE);
        }

        // Recomputed on every update, so a mask revealed through the tip dialog comes back when
        // the view is rebound to a banned user's comment.
        boolean shieldCComment = mShieldCComment && BanManager.getInstance().isMyBanedUser(cinfo.uid);
        shieldCComment(shieldCComment);
    }

    /**
     * Swaps the content block and the tip; the dialog's OK calls this with false to reveal a
     * masked comment.
     */
    private void shieldCComment(boolean shieldCComment) {
        if (shieldCComment) {
            findViewById(R.id.layout_ccomment_content).setVisibility(View.GONE);
            mTvShielTip.setVisibility(View.VISIBLE);
        } else {
            mTvShielTip.setVisibility(View.GONE);
            findViewById(R.id.layout_ccomment_content).setVisibility(View.VISIBLE);
        }
    }

    private void hideAllImage() {
        for (ZqDraweeView simpleDraweeView : mImageViewList) {
            simpleDraweeView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds views until the list holds count entries, each with an 8dp top margin. For example,
     * with one existing view and count 3, two views are appended; a smaller count leaves the extra
     * views in place.
     */
    private void confirmImageCount(int count) {
        if (mImageViewList.size() >= count) {
            return;
        }
        int currentSize = mImageViewList.size();
        for (int i = currentSize; i < count; i++) {
            ZqDraweeView simpleDraweeView = new ZqDraweeView(mContext);
            llImageList.addView(simpleDraweeView);
            mImageViewList.add(simpleDraweeView);
            LinearLayout.LayoutParams imageSete = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageSete.setMargins(0, UIutil.dip2px(8), 0, 0);
            simpleDraweeView.setLayoutParams(imageSete);
        }
    }

    private void showSavePic(String image_url) {
        // Casts the context to Activity, so this view must be built with an Activity context.
        DialogSavePic dlg = new DialogSavePic((Activity) mContext, image_url);
        dlg.show();
    }


    private void setContent() {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String content;
        // Adds a "回复" plus clickable-name prefix only when the target differs from both the
        // commenter and the post author and has a nickname. For example, unid 7 replying to 9
        // under a post by 5 gets the prefix, while replying to 5 or to 7 shows plain text.
        if (mCCommentInfo.to_unid != mCCommentInfo.unid
                && mCCommentInfo.to_unid != mCzUnid
                && !TextUtils.isEmpty(mCCommentInfo.to_author_nickname)) {
            sb.append("回复");
            String nickname = mCCommentInfo.to_author_nickname;
            SpannableString ssNickname = new SpannableString(nickname);
            // The clickable span opens the target's home page; the colour span supplies the name
            // colour, because the clickable span's draw state sets none.
            ssNickname.setSpan(new UserNameClickableSpan(mCCommentInfo.to_unid, mCCommentInfo.to_author_nickname),
                    0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssNickname.setSpan(new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)),
                    0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ssNickname);
            // The label goes right after the name and before the colon.
            ForumLabelsHelper.addUserLabel(sb, false, mCCommentInfo.to_author_is_admin);
            content = ": " + mCCommentInfo.getContent();
        } else {
            content = mCCommentInfo.getContent();
        }
        // Admins also see the deletion reason after a blank line when delete is positive.
        if (LoginManager.getInstance().isAdmin() && mCCommentInfo.delete > 0) {
            content += "\n\n" + mCCommentInfo.del_reason;
        }
        // Only the content part goes through text2Clickable; the prefix keeps its own spans.
        sb.append(SpanTextUtil.text2Clickable(content, null, null));
        mtvContent.setUrlText(sb);
        mtvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Deleted comments use size 15, gray text and a delete icon; others use size 18 and black
        // text.
        if (mCCommentInfo.isDelete()) {
            mtvContent.setTextSize(15);
            mtvContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mtvContent, true, R.drawable.forum_icon_delete);
        } else {
            mtvContent.setTextSize(18);
            mtvContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the avatar and the name open the author's home page; clicks before the first update
        // are ignored.
        if (id == R.id.img_user_head || id == R.id.tv_user_name) {
            if (mCCommentInfo != null) {
                ActivityUserHomePage.startActivity(mContext, mCCommentInfo.unid, mCCommentInfo.uid);
            }
        }
    }

    class UserNameClickableSpan extends ClickableSpan {
        private int unid;

        public UserNameClickableSpan(int unid, String nickname) {
            this.unid = unid;
        }

        @Override
        public void onClick(View widget) {
            ActivityUserHomePage.startActivity(mContext, unid);
        }

        /**
         * Without a super call, the paint's link colour is not applied either.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

    /**
     * Implemented by the parent, which receives the author unid, comment vcid and nickname to
     * reply to.
     */
    public interface CallBack {
        void onReply(int toUnid, int toVcid, String toNickName);
    }
}
