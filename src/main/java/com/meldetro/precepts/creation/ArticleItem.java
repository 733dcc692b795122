/*
 * Renders one article row: title with labels, author or collection line, excerpt, age, thumbnail,
 * like control, delete button and, in the creation center, a review status and reject reason.
 * Callers pick the source at construction, set the show flags, then call update(tid), which reads
 * the thread from ThemeManager's cache by that id. Tap opens the thread detail and long press
 * opens the post menu; both, and the user and ban handlers, look the thread up again by the stored
 * tid.
 */
package com.meldetro.precepts.creation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanDialogUtil;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.LikeControlView;
import com.meldetro.precepts.video.ZqDraweeViewEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文章列表 文章item
 */
public class ArticleItem extends ConstraintLayout
    implements View.OnClickListener {

  private TextView mTvThemeName;   // theme name
  private TextView mTvUserName;
  private LikeControlView mLikeControl;  // click like
  private QuickDeleteButton mBtnDelete;
  private TextView mtvThemeContent;
  private TextView mTvUpDateTime;

  /**
   * Set only by update(int); every click handler re-reads the thread by this id, so it is 0 until
   * the first update.
   */
  private int mTid;
  private Context mContext = null;
  private ZqDraweeViewEx mThumbPic;

  /**
   * Fixed at construction; decides whether leading labels, the author nickname and the review info
   * are shown.
   */
  private int mFrom = 0;
  public static final int FROM_OTHER = 0;
  public static final int FROM_APP_HOME = 1;
  public static final int FROM_USER_HOME = 2;
  public static final int FROM_CREATION_CENTER = 3;
  @IntDef({
      FROM_OTHER,
      FROM_APP_HOME,
      FROM_USER_HOME,
      FROM_CREATION_CENTER
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface FROM {}

  /**
   * setShowUserTop can only set this to true; there is no call that clears it.
   */
  private boolean mbShowUserTop = false; // 是否展示置顶标识
  private ViolationVotingTipView mVotingTip; //版规投票提示

  private boolean mShowStatusLabel = false; //是否显示状态标签
  private boolean mShowDeleteButton = false; //是否显示删除按钮
  private boolean mShowCollection = false; //是否显示文集信息（userinfo位置）
  // 是否显示日期
  private boolean mShowDate = true;

  public ArticleItem(Context context) {
    this(context, FROM_OTHER);
  }

  public ArticleItem(Context context, @FROM int from) {
    super(context);
    mFrom = from;
    init(context);
  }

  /**
   * Layout-inflated rows always use FROM_OTHER.
   */
  public ArticleItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    mFrom = FROM_OTHER;
    init(context);
  }

  private TextView mTvRejectReason;
  private TextView mTvReviewStatus;

  public void setShowUserTop(){
    mbShowUserTop = true;
  }

  /**
   * Like the other show flags, this takes effect on the next update call.
   */
  public void setShowStatusLabel(boolean mShowStatusLabel) {
    this.mShowStatusLabel = mShowStatusLabel;
  }

  public void setShowDeleteButton(boolean showDeleteButton) {
    this.mShowDeleteButton = showDeleteButton;
  }

  public void setShowCollection(boolean show){
    this.mShowCollection = show;
  }

  public void setShowDate(boolean showDate) {
    mShowDate = showDate;
  }

  private void init(Context context) {
    mContext = context;
    View.inflate(context, R.layout.layout_article_item, this);

    mTvThemeName = findViewById(R.id.tv_theme_title);
    mLikeControl = findViewById(R.id.like_control);
    mBtnDelete = findViewById(R.id.btn_delete);
    // The like control only displays state; taps on the row reach the row's own listener.
    mLikeControl.disableClick();

    mtvThemeContent = findViewById(R.id.tv_theme_content);
    mTvUserName = findViewById(R.id.tv_user_name);
    mTvUpDateTime = findViewById(R.id.tv_update_time);
    mTvReviewStatus = findViewById(R.id.tv_review_status);
    mThumbPic = findViewById(R.id.img_theme_thumb);
    mTvRejectReason = findViewById(R.id.tv_reject_reason);
    mVotingTip = findViewById(R.id.voting_tip);

    setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            showComment();
          }
        });

    setOnLongClickListener(
        new OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            // Casts the context to Activity, so the row must be created with an Activity context.
            DialogForumPostMenu.showMenu((Activity) mContext, getThemeInfo());
            return true;
          }
        });
  }

  private ThemeListInfo.ThemeInfo getThemeInfo() {
    return ThemeManager.getInstance().getThemeDetails(mTid);
  }

  public void update(int tid) {
    mTid = tid;
    update(getThemeInfo());
  }

  private void update(ThemeListInfo.ThemeInfo info) {
    mVotingTip.update(info);
    mBtnDelete.update(info);

    String title = info.getTitle();
    mTvThemeName.setText(title);
    // Leading labels appear only on the user home page; the top label also needs setShowUserTop
    // and the thread being user-top.
    if (mFrom == FROM_USER_HOME){
      ForumLabelsHelper.addLabelsStart(mTvThemeName, true, false, info.isHome(), mbShowUserTop && info.isUserTop());
    }

    /* 添加状态标签 */
    if (mShowStatusLabel){
      ForumLabelsHelper.addForumStatusLabel(mTvThemeName, info);
    }

    // Hidden first so a reused row does not keep an earlier name; the collection title wins over
    // the nickname.
    mTvUserName.setVisibility(View.GONE);

    if(mShowCollection && info.collection_info != null){
      mTvUserName.setText("合集·" + info.collection_info.title);
      mTvUserName.setVisibility(View.VISIBLE);
    }else if(mFrom != FROM_USER_HOME && mFrom != FROM_CREATION_CENTER && !TextUtils.isEmpty(info.getUserNickname())){
      // 用户主页和创作中心不显示用户名
      mTvUserName.setText(info.getUserNickname());
      mTvUserName.setVisibility(View.VISIBLE);
    }
    String subContent = info.getSub_content();
    // The excerpt is shown only at 50 or more characters, so 49 are hidden and 50 are shown; the
    // length is checked before newlines are replaced and ends trimmed, so the text shown can be
    // shorter than 50.
    if (TextUtils.isEmpty(subContent) || subContent.length() < 50) {
      mtvThemeContent.setVisibility(View.GONE);
    } else {
      mtvThemeContent.setVisibility(View.VISIBLE);
      // 换行替换为空格并去掉首尾空白
      subContent = subContent.replaceAll("\n", " ").trim();
      mtvThemeContent.setText(subContent);
    }

    if(!mShowDate){
      mTvUpDateTime.setVisibility(View.GONE);
    } else {
      String upDateTime = CalendarHelper.getTimeAgoOld(info.ctime);
      mTvUpDateTime.setText(upDateTime);
      mTvUpDateTime.setVisibility(View.VISIBLE);
    }

    String[] images = info.images;
    if (images == null || images.length < 1) {
      mThumbPic.setVisibility(View.GONE);
    } else {
      mThumbPic.setVisibility(View.VISIBLE);
      // Only the first image is shown as the thumbnail.
      mThumbPic.display(images[0], 2);
    }

    // Decided by the raw title, so an empty title hides the view even when labels were added to it
    // above.
    if(TextUtils.isEmpty(title)){
      mTvThemeName.setVisibility(View.GONE);
    }else{
      mTvThemeName.setVisibility(View.VISIBLE);
    }

    mBtnDelete.setEnable(mShowDeleteButton);
    mLikeControl.updateByFid(info.tid);
    if (LoginManager.getInstance().isWoman()){
      // INVISIBLE keeps the like control's space in the layout, so the row's shape does not
      // change.
      mLikeControl.setVisibility(View.INVISIBLE);
    }

    updateColumnInfo(info);
  }

  /**
   * Review info shows only in the creation center and only when column_edit_info exists. The three
   * status strings each map to a label, background and colour, and any other value hides the
   * status. The reject reason is shown whenever it is non-empty, whatever the status.
   */
  public void updateColumnInfo(ThemeListInfo.ThemeInfo info) {
    if (mFrom != FROM_CREATION_CENTER || info == null || info.column_edit_info == null) {
      mTvReviewStatus.setVisibility(View.GONE);
      mTvRejectReason.setVisibility(View.GONE);
      return;
    }
    if (TextUtils.equals("reject",
        info.column_edit_info.review_status)) {
      mTvReviewStatus.setVisibility(View.VISIBLE);
      mTvReviewStatus.setBackground(getResources().getDrawable(R.drawable.shape_review_status_reject));
      mTvReviewStatus.setTextColor(getResources().getColor(R.color.remind_title_red));
      mTvReviewStatus.setText("已拒绝");
    } else if (TextUtils.equals("in_review",
        info.column_edit_info.review_status)) {
      mTvReviewStatus.setVisibility(View.VISIBLE);
      mTvReviewStatus.setBackground(getResources().getDrawable(R.drawable.shape_review_status_in_review));
      mTvReviewStatus.setTextColor(getResources().getColor(R.color.text_yellow2));
      mTvReviewStatus.setText("审核中");
    } else if (TextUtils.equals("pass",
        info.column_edit_info.review_status)) {
      mTvReviewStatus.setVisibility(View.VISIBLE);
      mTvReviewStatus.setBackground(getResources().getDrawable(R.drawable.shape_review_status_pass));
      mTvReviewStatus.setTextColor(getResources().getColor(R.color.top_bar_bg));
      mTvReviewStatus.setText("已通过");
    } else {
      mTvReviewStatus.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(info.column_edit_info.reject_reason)) {
      mTvRejectReason.setVisibility(View.VISIBLE);
      mTvRejectReason.setText("原因：" + info.column_edit_info.reject_reason);
    } else {
      mTvRejectReason.setVisibility(View.GONE);
    }
  }
  @Override
  public void onClick(View view) {
    // Dispatches by view id: the ban button opens the ban menu, the avatar or user-info area opens
    // the author's home page, and other ids are ignored.
    switch (view.getId()) {
      case R.id.btn_ban:
        onClickBan(view);
        break;
      case R.id.img_user_head:
      case R.id.layout_user_info:
        showUserDetail();
        break;
    }
  }

  private void showUserDetail() {
    // Reads the cached thread twice, once for unid and once for uid.
    ActivityUserHomePage.startActivity(mContext, getThemeInfo().unid, getThemeInfo().uid);
  }

  private void showComment() {
    ActivityThemeDetail.startActivity(mContext, mTid);
  }

  private void onClickBan(View clickView) {
    ThemeListInfo.ThemeInfo info = getThemeInfo();
    BanDialogUtil.showSelect2BanMenu(clickView, info.uid, info.tid);
  }
}
