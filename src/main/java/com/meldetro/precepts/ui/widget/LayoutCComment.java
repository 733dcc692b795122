/*
 * Shows one sub-comment in a forum thread: the author row, the reply text, up to three images, a
 * like control, delete and menu buttons, an optional selection checkbox and a "blocked author"
 * cover. The view is built once by inflating the layout, then bound and rebound to a CCommentInfo
 * through update(). Click, long-click and menu handlers all read the bound mCCommentInfo, so
 * update() must run before the user can tap. enableShield and setShowStatusLabel are read only
 * while update() runs, so call them first. enableMultipleChoice is read each time the menu opens.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mLzUnid is compared with the commenter and the reply target to mark the thread's main user.
 * mCzUnid suppresses the reply prefix when the target is that user.
 */
public class LayoutCComment extends RelativeLayout implements View.OnClickListener {

	private Context mContext = null;

	private int mLzUnid=0;
	private int mCzUnid=0;
	private UrlTextView mtvContent;// 评论信息
	private TextView mTvUserName;// 发布者名字
	private TextView mTvUpDateTime;// 发布日期
	private TextView mTvUserIpLocation;
	private UserAvatarDecorationView mImgAvater;//用户头像
	private QuickDeleteButton mBtnDelete;
    private LikeControlView mLikeControl;
	private ImageButton mBtnMenu;
	private CommentListInfo.CCommentInfo mCCommentInfo;
	private LinearLayout llImageList;
	private TextView mTvUnSupportTip;
	private View mRootView;
	private ViolationVotingTipView mVotingTip;
	private CheckBox mSelectBox;
	private TextView mTvShielTip;
	/**
	 * This is the caller's own set, not a copy, so ticking the checkbox edits the selection the
	 * caller keeps.
	 */
	private HashSet<Integer> mSelectCCids;
	private boolean mResponseQuickDelete = false; // 是否接受按钮快速删除
	
	private CallBack mCallBack;

	private List<ZqDraweeView> mImageViewList = null;
	private boolean mShowStatusLabel = false;// 是否显示状态标签

	/**
	 * Shared by the content text and by this layout itself, so long-pressing either opens the same
	 * post menu as the menu button.
	 */
	private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			DialogForumPostMenu.showMenu((Activity)mContext, mCCommentInfo, mMultipleChoice);
			return true;
		}
	};

	/**
	 * Only tints the row while it is pressed and restores the normal background on release or
	 * cancel. It does not consume the event, so click and long-click still reach the text.
	 */
	private OnTouchListener mOnContentTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mRootView.setBackgroundResource(R.color.color_item_press);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				mRootView.setBackgroundResource(R.drawable.ccomment_item_bkg);
			}
			return false;// return true时点击无法响应
		}
	};
	
	/**
	 * Tapping the text or the row asks the caller to reply to this comment's author, passing unid,
	 * ccid and nickname. Without a callback the tap is ignored.
	 */
	private OnClickListener mOnClickReply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCallBack == null) {
				return;
			}

			mCallBack.onReply(mCCommentInfo.unid,
					mCCommentInfo.ccid,
					mCCommentInfo.getUserNickname());
		}
	};

    public interface CallBack {
        public abstract void onReply(int toUnid,int toCcid, String NickName);
    }

    public LayoutCComment(Context context,int lzUnid,int czUnid, boolean responseQuickDelete, CallBack callback) {
    	super(context);
    	mLzUnid = lzUnid;
    	mCzUnid = czUnid;
    	mResponseQuickDelete=responseQuickDelete;
    	mCallBack=callback;
    	
    	init(context);
    	// update() sets this again, also requiring the admin/volunteer role.
    	mBtnDelete.setEnable(mResponseQuickDelete);
    }

    public LayoutCComment(Context context,int lzUnid,int czUnid, CallBack callback) {
    	this(context, lzUnid, czUnid, false, callback);
    }

	private void init(Context context) {

		mContext = context;

		View.inflate(mContext, R.layout.layout_ccoment, this);

		mImageViewList = new ArrayList<>();
		findView();

		// Registered separately on the root view, because the click and long-click handlers set in
		// findView sit on children.
		mRootView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				DialogForumPostMenu.showMenu((Activity)mContext, mCCommentInfo, mMultipleChoice);
				return true;
			}
		});
	}

	private void findView() {
		mRootView = findViewById(R.id.root);
		mTvShielTip =  findViewById(R.id.tv_shield_tip);
		mTvShielTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTipDlg();
			}
		});

		mImgAvater = findViewById(R.id.img_user_head);
		mImgAvater.setOnClickListener(this);

		mLikeControl = findViewById(R.id.like_control);

		mBtnMenu = findViewById(R.id.btn_menu);
		mBtnDelete = findViewById(R.id.btn_delete);
		mtvContent = findViewById(R.id.tv_content);
		mtvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
		mTvUserName = findViewById(R.id.tv_user_name);
		mTvUserName.setOnClickListener(this);
		mTvUpDateTime = findViewById(R.id.tv_update_time);
		mTvUserIpLocation=findViewById(R.id.tv_user_ip_location);

		mBtnMenu.setOnClickListener(this);

		mtvContent.setOnClickListener(mOnClickReply);
		mtvContent.setOnLongClickListener(mOnLongClickListener);
		setOnLongClickListener(mOnLongClickListener);
		mtvContent.setOnTouchListener(mOnContentTouch);
		mRootView.setOnClickListener(mOnClickReply);

		llImageList = findViewById(R.id.ll_img_list);
		mTvUnSupportTip = findViewById(R.id.tv_unsupport_tip);

		mVotingTip = (ViolationVotingTipView) findViewById(R.id.voting_tip);
		mSelectBox = findViewById(R.id.checkbox);
	}

	private void showTipDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mContext);
		dialog.setTitle("查看评论");
		dialog.setMsg("该评论的发布者已被你屏蔽，是否查看内容？");
		dialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shieldCComment(false);
			}
		});
		dialog.show();
	}


	/**
	 * Both user views get their own wrapper around the same listener. The comment is read when the
	 * press happens, so this can be set before or after update.
	 */
	public void setOnUserLongClickListener(UserLongClickListener listener) {
		findViewById(R.id.tv_user_name).setOnLongClickListener(new OnLongClickUserListener(listener));
		findViewById(R.id.img_user_head).setOnLongClickListener(new OnLongClickUserListener(listener));
	}
	private class OnLongClickUserListener implements OnLongClickListener{

		private UserLongClickListener listener;

		public OnLongClickUserListener(UserLongClickListener listener) {
			 this.listener = listener;
		}

		@Override
		public boolean onLongClick(View view) {
			// Returns false for the signed-in user's own comment, or when nothing is bound yet,
			// leaving the long press unconsumed.
			if (listener != null && mCCommentInfo != null) {
				if (!LoginManager.getInstance().isMyUnid(mCCommentInfo.unid)) {
					ContactInfo contactInfo = new ContactInfo();
					contactInfo.nickName = mCCommentInfo.getUserNickname();
					contactInfo.uid = mCCommentInfo.uid;
					contactInfo.avatar = mCCommentInfo.getUserAvatar();
					listener.onUserLongClick(contactInfo);
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Defaults to false, so rows hide blocked authors only when the owner opts in before update.
	 */
	private boolean mShieldCComment = false;
	public void enableShield() {
		mShieldCComment = true;
	}

	private boolean mMultipleChoice = false;
	public void enableMultipleChoice() {
		mMultipleChoice = true;
	}

	public void setShowStatusLabel(boolean showStatusLabel) {
		mShowStatusLabel = showStatusLabel;
	}

	public void update(CommentListInfo.CCommentInfo info) {
		update(info, null);
	}
	/**
	 * Passing null hides the checkbox. A non-null set shows it, with its state taken from whether
	 * the set holds this ccid.
	 */
	public void update(CommentListInfo.CCommentInfo cCommentInfo, HashSet<Integer> selectCcids) {
		mCCommentInfo = cCommentInfo;

		if (selectCcids != null) {
			mSelectCCids = selectCcids;
			mSelectBox.setVisibility(VISIBLE);
			// The listener is replaced before setChecked, so a recycled row writes to the current
			// ccid. Because the checked value mirrors membership, any add or remove it triggers
			// leaves the set as it was, and every toggle posts a plain string event on the default
			// EventBus.
			mSelectBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					mSelectCCids.add(mCCommentInfo.ccid);
				} else {
					mSelectCCids.remove(mCCommentInfo.ccid);
				}
				EventBus.getDefault().post("event_click_ccomment_checkbox");
			});
			mSelectBox.setChecked(selectCcids.contains(mCCommentInfo.ccid));
		} else {
			mSelectBox.setVisibility(GONE);
		}

		mVotingTip.update(mCCommentInfo);
		// Quick delete needs both the constructor flag and an admin or volunteer login. This
		// overrides the constructor's setting on every bind.
		mBtnDelete.setEnable(mResponseQuickDelete && LoginManager.getInstance().isAdminOrVolunteer());
		mBtnDelete.update(mCCommentInfo);

        mLikeControl.updateByFid(cCommentInfo.ccid);
		mTvUpDateTime.setText(cCommentInfo.getTimeAgo());
		mTvUserIpLocation.setText(cCommentInfo.getUserIpLocation());
		mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCCommentInfo));
		// Admins see the id appended, for example "Alice(123)" for ccid 123.
		boolean isAdmin = LoginManager.getInstance().isAdmin();
		if (isAdmin) {
			mTvUserName.setText(cCommentInfo.getUserNickname() + "(" + cCommentInfo.ccid + ")");
		} else {
			mTvUserName.setText(cCommentInfo.getUserNickname());
		}

		boolean isMainUser = mCCommentInfo.unid == mLzUnid;
		ForumLabelsHelper.addUserLabel(mTvUserName, isMainUser, mCCommentInfo.author_is_admin);
		ForumLabelsHelper.addUserMedal(mTvUserName, mCCommentInfo.user);
		setContent();

		// Views from an earlier bind stay in the pool, so all are hidden first and only the first
		// count are shown again. With two images after an earlier bind of three, the third view
		// stays hidden.
		hideAllImage();
		if (cCommentInfo.images !=null) {
			// Caps the thumbnails at three: five images show three, two images show two.
			int count = 3;
			if (cCommentInfo.images.length <= 3) {
				count = cCommentInfo.images.length;
			}
			confirmImageCount(count);
			// The pager gets this whole list and opens at the tapped index finalI.
			final List<String> imglist = new ArrayList<>(Arrays.asList(cCommentInfo.getImages()));
			for (int i = 0; i < count; i++) {
				final String url = cCommentInfo.images[i];
				final int finalI = i;
				ZqDraweeView view = mImageViewList.get(i);
				view.setVisibility(VISIBLE);
				view.displayImgMathParent(url);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ZqDraweeView imageView = (ZqDraweeView) v;
						// A thumbnail that failed to load does not open the pager.
						if (imageView.checkErr()) {
							return;
						}
						ImagePagerActivity.startActivity(mContext, finalI, imglist);
					}
				});
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showSavePic(url);
						return true;
					}
				});
			}
		}

		// When the comment is not supported, a tip built from the upgrade string with "评论" filled
		// in is shown. Tapping it opens the update screen.
		if (!cCommentInfo.isSupported()) {
			String tip = getResources().getString(R.string.upgrade_to_support);
			mTvUnSupportTip.setText(String.format(tip, "评论"));
			mTvUnSupportTip.setVisibility(View.VISIBLE);
			mTvUnSupportTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCheckUpdate.startActivity(mContext);
				}
			});
		} else {
			mTvUnSupportTip.setVisibility(View.GONE);
		}

		// Covered only if shielding was enabled and the author's uid is one the signed-in user has
		// blocked.
		boolean isShield =
				mShieldCComment
				&& BanManager.getInstance().isMyBanedUser(cCommentInfo.uid);
		shieldCComment(isShield);
	}

	/**
	 * Toggles the content block and the blocked tip as opposites. The dialog's OK calls this with
	 * false, which reveals the content until the next update reapplies the rule.
	 */
	private void shieldCComment(boolean shield) {
		if (shield) {
			findViewById(R.id.layout_ccomment_content).setVisibility(GONE);
			mTvShielTip.setVisibility(VISIBLE);
		} else {
			mTvShielTip.setVisibility(GONE);
			findViewById(R.id.layout_ccomment_content).setVisibility(VISIBLE);
		}
	}
	
	private void hideAllImage() {
		for(ZqDraweeView view:mImageViewList) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Grows the reusable pool to count views and never shrinks it. With one pooled view and count
	 * 3, it adds two new views, each wrap-sized with an 8dp top margin.
	 */
	private void confirmImageCount(int count) {
		if (mImageViewList.size() >= count) {
			return;
		}
		
		for (int i=mImageViewList.size();i<count;i++) {
			ZqDraweeView imageView = new ZqDraweeView(mContext);
			llImageList.addView(imageView);
			mImageViewList.add(imageView);
			LinearLayout.LayoutParams  params=new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, UIutil.dip2px(8), 0, 0);
			imageView.setLayoutParams(params);
		}
	}

	private void showSavePic(String url) {
		DialogSavePic dialog = new DialogSavePic((Activity) mContext, url);
		dialog.show();
	}

	/**
	 * Builds the text shown for the comment and styles it according to the bound comment's state.
	 */
	private void setContent() {

		CharSequence charSequence;
		SpannableStringBuilder spb = new SpannableStringBuilder();
		String content;
		// The prefix is added only when replying to someone other than the commenter and other
		// than mCzUnid, and only with a known nickname. For example, "回复Bob: hello", where Bob is
		// colored, clickable and can carry labels or medals.
		if (mCCommentInfo.to_unid != mCCommentInfo.unid
			&& mCCommentInfo.to_unid != mCzUnid
			&& !TextUtils.isEmpty(mCCommentInfo.getToUserNickname())) {
			spb.append("回复");
			String userName = mCCommentInfo.getToUserNickname();
			SpannableString  s = new  SpannableString(userName);
			s.setSpan(new UserNameClickableSpan(mCCommentInfo.to_unid,mCCommentInfo.getToUserNickname()), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spb.append(s);
			boolean isMainUser = mCCommentInfo.to_unid == mLzUnid;
			ForumLabelsHelper.addUserLabel(spb, isMainUser, mCCommentInfo.to_author_is_admin);
			ForumLabelsHelper.addUserMedal(mtvContent, spb, mCCommentInfo.to_user);
			content = ": " + mCCommentInfo.getContent();
		} else {
			content = mCCommentInfo.getContent();
		}

		// Admins also see the deletion reason after a blank line, but only for comments marked
		// deleted (delete > 0) that have a non-empty reason.
		if (LoginManager.getInstance().isAdmin()
				&& mCCommentInfo.delete > 0
				&& !TextUtils.isEmpty(mCCommentInfo.del_reason)) {
			content += "\n\n" + mCCommentInfo.del_reason;
		}
		spb.append(SpanTextUtil.text2Clickable(
				content, mCCommentInfo.at_users, mCCommentInfo.links));

		charSequence = spb;

		mtvContent.setUrlText(charSequence);
		mtvContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Deleted comments use 15sp gray text with a delete icon, and all others use 18sp black.
		// Both branches set size and color, so a recycled row never keeps the previous style.
		if (mCCommentInfo.isDelete()) {
			mtvContent.setTextSize(15);
			mtvContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
			UIutil.addImageSpan(mtvContent, true, R.drawable.forum_icon_delete);
		} else {
			mtvContent.setTextSize(18);
			mtvContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
		}

		// Read on every bind, so set it before calling update.
		if (mShowStatusLabel) {
			ForumLabelsHelper.addForumStatusLabel(mtvContent, mCCommentInfo);
		}
	}

	/**
	 * Opens the target user's home page using only the unid. Unlike the avatar and name clicks, it
	 * passes no uid.
	 */
	class UserNameClickableSpan extends ClickableSpan {

		private  int unid=0;
		private String userName="";

		public UserNameClickableSpan(int to_unid,String name) {
			unid=to_unid;
			userName=name;
		}


		@Override
		public void onClick(View widget) {
			ActivityUserHomePage.startActivity(mContext, unid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false); // 去掉下划线
		}
	}

    @Override
    public void onClick(View view) {
        // The avatar and name open the author's home page with both unid and uid. Any other id is
        // ignored.
        switch (view.getId()) {
			case R.id.btn_menu:
            	onMenuClick();
            	break;
			case R.id.img_user_head:
			case R.id.tv_user_name:
				ActivityUserHomePage.startActivity(mContext, mCCommentInfo.unid, mCCommentInfo.uid);
				break;
			default:
				break;
		}
    }

    private void onMenuClick() {
		DialogForumPostMenu.showMenu((Activity) mContext, mCCommentInfo, mMultipleChoice);
	}
}
