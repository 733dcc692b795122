/*
 * Runs the screen for writing a new forum thread or editing an existing one. The body is a
 * vertical LinearLayout of text boxes with image, local-video and BVideoCard views between them.
 * The add, split and merge helpers keep text boxes between media items. On publish, the content is
 * checked, then prepareContent turns the children into tagged strings plus image URLs, a summary,
 * contacts and links, which it stores in fields. Images without a server URL are uploaded first,
 * and the upload callback continues into postTheme or editTheme. DraftHolder saves and restores
 * drafts through generateDraftInfo and resetDraftInfo.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.SelectedCoverView;
import com.meldetro.precepts.creation.collection.CollectionSelector;
import com.meldetro.precepts.drafts.DraftBox;
import com.meldetro.precepts.drafts.DraftHelper;
import com.meldetro.precepts.drafts.DraftHolder;
import com.meldetro.precepts.drafts.DraftWrapper;
import com.meldetro.precepts.drafts.IDraftEditor;
import com.meldetro.precepts.drafts.ThemeDraft;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.alyoss.StsService;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo.LastEditInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemeManager.EditThemeCallBack;
import com.meldetro.precepts.manager.community.ThemeManager.PublishThemeCallBack;
import com.meldetro.precepts.manager.community.ThemePublishInfoHelper;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notice.NoticeTextUtil;
import com.meldetro.precepts.themeEdit.ActivityThemePreview;
import com.meldetro.precepts.themeEdit.ImageDownloadManager;
import com.meldetro.precepts.themeEdit.TextFormatter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.DialogEditLinks;
import com.meldetro.precepts.ui.dialog.DialogFormatText;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogRepeatPublishPrompt;
import com.meldetro.precepts.ui.dialog.DialogShareArticle;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCheck;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.ui.widget.BVideoCard.BVideoInfo;
import com.meldetro.precepts.ui.widget.EditTextEx;
import com.meldetro.precepts.ui.widget.ImageCheckButton;
import com.meldetro.precepts.ui.widget.LayoutSelectCircle;
import com.meldetro.precepts.ui.widget.SelectedImageView;
import com.meldetro.precepts.ui.widget.SelectedVideoView;
import com.meldetro.precepts.video.DialogEditBVideo;
import com.meldetro.precepts.video.DialogEditVideo;
import com.meldetro.precepts.video.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A nonzero mEditTid puts the screen in edit mode; otherwise it publishes a new thread. isColumn
 * switches to column mode, which hides the circle picker and requires a cover image. Most methods
 * below scan mLayoutContent's children in order, so the child order is the order of the published
 * content.
 */
public class ActivityPostTheme extends BasicActivity implements OnClickListener, IDraftEditor<ThemeDraft>{
	private static final String TAG = "ActivityPostTheme";

	/**
	 * Static hand-off to the preview screen. saveDraftForPreview fills it just before
	 * ActivityThemePreview.start. It keeps its previous value when both title and content are
	 * empty.
	 */
	public static ThemeDraft draftFotPreview;

	/**
	 * Intent extra keys read in initData. A circle gid of 0 and a tid of 0 mean "not given".
	 */
	private static final String EXTRA_FROM_CIRCLE_GID = "extra_from_circle_gid";
	private static final String EXTRA_EDIT_TID = "extra_edit_tid";
	private static final String EXTRA_EDIT_REASON = "extra_edit_reason";

	/**
	 * The only message code mHandler handles. It is sent with a delay by
	 * sendUpdateVisibleImageMsgDelay.
	 */
	private static final int MSG_UPDATE_VISIBLE_IMAGE = 1;

	/**
	 * The title rule uses MIN_TITLE_LENGTH through StringUtil.checkChineseCount, and
	 * MAX_TITLE_LENGTH is given to the title box as its max length.
	 */
	private static final int MIN_TITLE_LENGTH = 2;
	private static final int MAX_TITLE_LENGTH = 40;
	/**
	 * Image limits for normal users and admins. One of them is stored in mMaxPicCount when the
	 * activity is constructed.
	 */
	private static final int MAX_PIC_COUNT = 50;
	private static final int MAX_PIC_COUNT_ADMIN = 100;
	private static final int MIN_TEXT_CONTENT_LENGTH = 2;
	/**
	 * Sum of image heights after each image wider than 1000 is scaled down to width 1000. See
	 * checkImagesOverMaxHeight.
	 */
	private static final int MAX_IMAGE_TOTAL_HEIGHT = 80000;
	/**
	 * Character limit for the summary built by getSubContent, before "..." is appended.
	 */
	private static final int MAX_SUB_CONTENT_LEGTH = 100;


	/**
	 * Last vertical scroll offset from the scroll listener. updateVisibleImageShow uses it to
	 * place the visible window.
	 */
	private int mCurrentScrollY;
	/**
	 * Screen height read once when the field is initialised. It sizes the window of images kept
	 * visible.
	 */
	int ScreenHeight = UIutil.getScreen_height();

	private LayoutSelectCircle mLayoutSelectCircle;
	private CollectionSelector mCollectionSelector;
	private NestedScrollView mScrollView = null;
	private TextView mTvTopTitle = null;
	private ForumImageUtil mForumImageUtil = null;
	private ReqProgressDlg mReqProgressDlg = null;
	private DialogRepeatPublishPrompt mRepeatPromptDlg = null;
	/**
	 * 0 means a new post. It is set from EXTRA_EDIT_TID in initData and decides edit mode across
	 * the class.
	 */
	private int mEditTid = 0;
	private String mEditReason = null;
	private ThemeInfo mEditThemeInfo = null;
	private EditTextEx mEditTitle;
    private View mBtnParseUrl = null;

	private TextView mTvTitleTag;
	private LinearLayout mLayoutContent;
	private TextView mBtnAddImg;
	private ImageCheckButton mAutoFormatCB;
	/**
	 * Flips on each admin tap of the top title, so taps alternate the blank-line and single-line
	 * modes of formatContent.
	 */
	private boolean mbAutoFormatTwoLines = true;
	/**
	 * Admins may add MAX_PIC_COUNT_ADMIN images and everyone else MAX_PIC_COUNT. The login state
	 * is read at construction time.
	 */
	private int mMaxPicCount = (LoginManager.getInstance().isAdmin() ? MAX_PIC_COUNT_ADMIN : MAX_PIC_COUNT);
	private View mBtnVideo;
	private DialogEditVideo mVideoEditDlg;
	/**
	 * Circle the screen was opened from. It is also compared against the chosen circle after a
	 * successful post.
	 */
	private int mFromCircleGid = 0;

	private boolean mbPostSuccess = false;

	private boolean isColumn=false;//true为专栏文章

	/**
	 * Runs when the success dialog is dismissed. It closes the screen and, for a new non-column
	 * post to a circle other than the origin, opens that circle's thread list.
	 */
	private ReqProgressDlg.CallBack mForumPublishDlgCB = new ReqProgressDlg.CallBack() {

		@Override
		public void onSuccessDismiss() {
			int toGid;
			if (isColumn) {
				toGid = CircleManager.COLUMN_GID;
			} else {
				toGid = mLayoutSelectCircle.getSelectedGid();
			}
			if (!isColumn) {
				// Example: opened from circle 5 and posted to circle 8 as a new thread, the list
				// of circle 8 opens. Edits (mEditTid > 0) never navigate.
				if ((toGid != mFromCircleGid) && (mEditTid == 0)) {
					ActivityCircleThemeList.startActivity(ActivityPostTheme.this,
							toGid);
				}
			}
			ActivityPostTheme.super.finish();
		}
	};
	/**
	 * Confirming the repeat-content prompt publishes anyway. showProgressDialog returning false
	 * skips publishing.
	 */
	private DialogRepeatPublishPrompt.CallBack mRepeatPromptCB = new DialogRepeatPublishPrompt.CallBack() {

		@Override
		public void onOK() {
			if (mReqProgressDlg.showProgressDialog()) {
				publishTheme();
			}
		}
	};
	/**
	 * Bridges ForumImageUtil into this screen. Picked images are inserted at the cursor, and
	 * upload progress is shown as current/total. A completed upload continues to postTheme, and a
	 * failed upload shows the failure result.
	 */
	private ForumImageUtil.CallBack mForumImageUtilCB = new ForumImageUtil.CallBack() {

		@Override
		public void onAddSel(List<SelectedImg> selectedImgs) {
			addPic(selectedImgs);
		}

		@Override
		public void onUpLoaderProgress(int current, int total) {
			String progressStr = getString(R.string.upload_pic_progress, current, total);
			mReqProgressDlg.showProgressText(progressStr);
		}

		@Override
		public void onUpLoaderSuccess() {
			// Uploads are done, so prepareContent can now find server URLs for the images. Without
			// them it leaves images out of the content.
			postTheme();
		}

		@Override
		public void onUpLoaderFailed() {
			mReqProgressDlg.showDialogResult(false);
		}
	};
	/**
	 * Shared by the title and every content text box created in newEditText.
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateAddPicBtnShow();
		}
	};
	/**
	 * Shows the title tag view only while the title is non-empty.
	 */
	private TextWatcher mTitleEtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int visibility = TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE;
			mTvTitleTag.setVisibility(visibility);
		}
	};
	/**
	 * The next fields are publish data written by prepareContent; title is also written by
	 * saveDraftForPreview and generateDraftInfo. postTheme, editTheme, getThemeContent and the
	 * success callbacks read these fields, so prepareContent must run before them.
	 */
	private String mSubContent = null;
	private List<String> mContentList = null;
	private String[] images = null;
	private String[] atUids = null;
	private List<ContactInfo> mContacts = null;
	private List<LinksData> mLinks = null;
	private String mLinksJson = null;
	private String title = null;
	/**
	 * Delayed image visibility updates. Messages arrive on the main thread, where the views are
	 * read.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_VISIBLE_IMAGE) {
				updateVisibleImageShow();
			}
		}
	};
	private SelectedCoverView mSelectCoverView;
	/**
	 * Draft holder for ThemeDraft. It is attached in onCreate, told about onResume and onPause,
	 * and detached in onDestroy.
	 */
	private DraftHolder<ThemeDraft> draftHolder;

	//发表
	public static void startActivity(Context context, int selCircleGid) {
		// check2ShowBindPhoneDialog returning true means a dialog was shown instead, so the screen
		// is not opened.
		if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
			return;
		}
		Intent intent = new Intent(context, ActivityPostTheme.class);
		intent.putExtra(EXTRA_FROM_CIRCLE_GID, selCircleGid);
		context.startActivity(intent);
	}


	//编辑
	public static void startActivityForEdit(Context context, ThemeInfo themeInfo, String editReason) {
		if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
			return;
		}
		if (themeInfo.gid == Constants.GID_SAYING) {//说一说专栏
			ActivityPostSayingTheme.startActivityForEdit(context, themeInfo.tid, editReason);
		} else {
			Intent intent = new Intent(context, ActivityPostTheme.class);
			intent.putExtra(EXTRA_EDIT_TID, themeInfo.tid);
			intent.putExtra(EXTRA_EDIT_REASON, editReason);
			context.startActivity(intent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Android M and later the status bar is made transparent with dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_publish_theme);

		mForumImageUtil = new ForumImageUtil(this, mForumImageUtilCB);
		mReqProgressDlg = new ReqProgressDlg(this, mForumPublishDlgCB);
		mRepeatPromptDlg = new DialogRepeatPublishPrompt(this, mRepeatPromptCB);
		initData();
		initView();
		draftHolder = DraftHolder.fetchDraftHolder(ThemeDraft.class, 0);
		draftHolder.attach(this);
		setEditContent();
	}

	/**
	 * In edit mode, fills the title, cover and body from the cached ThemeInfo. It does nothing for
	 * new posts or when the details are missing.
	 */
	private void setEditContent() {
		if (mEditTid != 0) {
			if (mEditThemeInfo == null) {
				return;
			}
			mTvTopTitle.setText(isColumn?"编辑专栏文章":"编辑话题");
			if(isColumn){
				// 专栏封面图片回显
				String[] images = mEditThemeInfo.images;
				if (images != null && images.length > 0) {
					SelectedImg cover = SelectedImg.newByUrl(images[0], 0);
					mSelectCoverView.updateCoverImage(cover);
				}
			}
			setContent(mEditThemeInfo.getContent(), NoticeTextUtil.getContactList(mEditThemeInfo.at_users),
					mEditThemeInfo.links);
			if (!TextUtils.isEmpty(mEditThemeInfo.getTitle())) {
				mEditTitle.setText(mEditThemeInfo.getTitle());
			}
		}
	}

	/**
	 * Removes children from the last one backwards. It stops at the split_line_below_title divider
	 * or before index 0, so the views above the body stay.
	 */
	private void clearAllContentView() {
		for (int i = mLayoutContent.getChildCount() - 1; i > 0; i--) {
			View view = mLayoutContent.getChildAt(i);
			if (view.getId() == R.id.split_line_below_title) {
				break;
			}
			mLayoutContent.removeViewAt(i);
		}
	}

	/**
	 * True when the body has no image, local-video or BVideoCard views and at most one
	 * NoticeEditText. It returns false at the first media view it finds.
	 */
	private boolean isSingleText() {
		int editTextCount = 0;
		for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
			View view = mLayoutContent.getChildAt(i);
			if (view instanceof NoticeEditText) {
				editTextCount++;
			} else if (view instanceof SelectedImageView || view instanceof SelectedVideoView
					|| view instanceof BVideoCard) {
				return false;
			}
		}
		return editTextCount <= 1;
	}

	/**
	 * 纯文字页面时，撑开edittext，效果像textview。
	 */
	private void updateTextMinLines() {
		// With text only, each box gets 20 minimum lines so it fills the page. Otherwise the
		// minimum is reset to 0 so boxes wrap their content.
		boolean isSingleText = isSingleText();
		for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
			View view = mLayoutContent.getChildAt(i);
			if (view instanceof NoticeEditText) {
				((NoticeEditText) view).setMinLines(isSingleText ? 20 : 0);
			}
		}
	}

	/**
	 * Rebuilds the body from tagged strings. It puts an empty text box before each media item that
	 * does not follow text, and ends with a text box. Example: [img, text] gives "", img, text,
	 * and [text, img] gives text, img, "". Index 0 means append, so items keep list order.
	 */
	private void setContent(List<String> firstContent,
			List<ContactInfo> contacts, List<LinksData> links) {
		clearAllContentView();
		boolean isLastEditText = false;
		if (firstContent != null && firstContent.size() > 0) {
			// Images and local videos take an index even when their URL turns out invalid, so
			// skipped items leave gaps. A BVideo with a missing url or title is skipped before it
			// takes one.
			int selectedImgIndex = 0;
			for (String eachStr : firstContent) {
				String content = ForumThreadContentHelp.getContent(eachStr);
				if (ForumThreadContentHelp.isImg(eachStr)) {
					SelectedImg selectedImg = SelectedImg.newByUrl(content,
							selectedImgIndex++);
					if (selectedImg == null || !selectedImg.isValid()) {
						continue;
					}
					if (!isLastEditText) {
						addEditText(0, "");
					}
					addPicView(selectedImg, 0);
					isLastEditText = false;
				} else if (ForumThreadContentHelp.isVideo(eachStr)) {
					// The cover URL is read from videoInfo without a null check, unlike the BVideo
					// branch below.
					VideoInfo videoInfo = ForumThreadContentHelp.parseVideoContent(content);
					String coverUrl = videoInfo.coverUrl;
					SelectedImg cover = SelectedImg.newByUrl(coverUrl,
							selectedImgIndex++);
					if (cover == null || !cover.isValid()) {
						continue;
					}
					if (!isLastEditText) {
						addEditText(0, "");
					}
					addVideoView(cover, videoInfo.videoPath, 0);
					isLastEditText = false;
				} else if(ForumThreadContentHelp.isBVideo(eachStr)){
					BVideoInfo videoInfo = ForumThreadContentHelp.parseBVideoContent(content);
					if (videoInfo == null || TextUtils.isEmpty(videoInfo.url) || TextUtils.isEmpty(videoInfo.title)) {
						continue;
					}

					String coverUrl = videoInfo.thumb;
					SelectedImg selectedImg = SelectedImg.newByUrl(coverUrl,
							selectedImgIndex++);
					if (selectedImg == null || !selectedImg.isValid()) {
						continue;
					}

					DialogEditBVideo.Video video = new DialogEditBVideo.Video(videoInfo.url);
					video.title = videoInfo.title;
					video.thumb = selectedImg;
					if (!isLastEditText) {
						addEditText(0, "");
					}
					addBVideoView(video, 0);
					isLastEditText = false;
				} else {
					// Contacts and links are given to every text box. NoticeEditText.setText
					// matches them against that box's text.
					addEditText(0, content, contacts, links);
					isLastEditText = true;
				}
			}
		}

		// Keeps a text box after the last media item so the user can keep typing below it.
		if (!isLastEditText) {
			addEditText(0, "");
		}

		updateTextMinLines();
	}

	/**
	 * Reads the launch extras. isColumn is first taken from the origin circle and, in edit mode,
	 * replaced by the edited thread's gid. Missing or empty cached details show a toast and call
	 * finish.
	 */
	private void initData() {
		Intent intent = getIntent();
		mFromCircleGid = intent.getIntExtra(EXTRA_FROM_CIRCLE_GID, 0);
		isColumn = mFromCircleGid == CircleManager.COLUMN_GID;
		mEditTid = intent.getIntExtra(EXTRA_EDIT_TID, 0);

		if (mEditTid > 0) {
			mEditThemeInfo = ThemeManager.getInstance().getThemeDetails(
					mEditTid);
			if (mEditThemeInfo == null || mEditThemeInfo.isEmptyContent()) {
				ToastHelper.showToast("数据错误，请刷新");
				finish();
				return;
			}
			mEditReason = intent.getStringExtra(EXTRA_EDIT_REASON);
			isColumn = mEditThemeInfo.gid == CircleManager.COLUMN_GID;//编辑专栏文章
		}
	}

	/**
	 * Inserts picked images at the cursor. getPicAddIndex splits the focused box and returns the
	 * slot before the tail box, and an empty text box goes between consecutive images. Example: 3
	 * images at index 4 give img@4, text@5, img@6, text@7, img@8, and the tail box moves to 9.
	 */
	private void addPic(List<SelectedImg> selectedImgs) {
		int startIndex = getPicAddIndex();
		for (int i = 0; i < selectedImgs.size(); i++) {
			SelectedImg selectedImg = selectedImgs.get(i);
			addPicView(selectedImg, startIndex++);
			if (i < selectedImgs.size() - 1) {
				addEditText(startIndex++, "");
			}
		}
		updateTextMinLines();
	}

	/**
	 * Adds one image view; index 0 appends to the end instead of inserting at the top. Deleting
	 * the image removes its view and merges the text boxes that become neighbours.
	 */
	private void addPicView(SelectedImg selectedImg, int index) {
		SelectedImageView v = new SelectedImageView(this);
        v.setImageBitmap(selectedImg, false);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (index != 0) {
			mLayoutContent.addView(v, index, params);
		} else {
			mLayoutContent.addView(v, params);
		}
		v.setOnClick(new SelectedImageView.OnClickCallBack() {

			@Override
			public void onSelected(SelectedImageView selectedIv) {
			}

			@Override
			public void onDelete(SelectedImageView selectedIv) {
				mLayoutContent.removeView(selectedIv);
				removeTogetherEditText();
			}
		});
		// Schedules a visibility pass, since a new view has no height until it is laid out.
		sendUpdateVisibleImageMsgDelay();
	}

	/**
	 * Same insertion and delete rules as addPicView, for a local video with its cover image.
	 */
	private void addVideoView(SelectedImg cover, String videoPath, int index) {
		SelectedVideoView v = new SelectedVideoView(this);
		v.setVideoPath(videoPath);
		v.setImageBitmap(cover, false);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (index != 0) {
			mLayoutContent.addView(v, index, params);
		} else {
			mLayoutContent.addView(v, params);
		}
		v.setOnClick(new SelectedVideoView.OnClickCallBack() {
			@Override
			public void onSelected() {

			}
			@Override
			public void onDelete(SelectedVideoView selectedIv) {
				mLayoutContent.removeView(selectedIv);
				removeTogetherEditText();
			}
		});
		sendUpdateVisibleImageMsgDelay();
	}

	/**
	 * Adds a full-width BVideoCard with edit and delete actions. The same rule applies: index 0
	 * means append.
	 */
	private void addBVideoView(DialogEditBVideo.Video video, int index) {
		BVideoCard bVideoCard = new BVideoCard(this);
		bVideoCard.showEditViews();
		bVideoCard.update(video);

		// The edit dialog starts from the card's current video. Its result replaces the card's
		// data, and also the post title when the user chose to use the video title.
		bVideoCard.setOnEditClickListener(v -> new DialogEditBVideo(this, bVideoCard.getVideo(), editedVideo -> {
			bVideoCard.update(editedVideo);
			if (editedVideo.setTitle) {
				mEditTitle.setText(editedVideo.title);
			}
		}).show());

		bVideoCard.setOnDeleteClickListener(v -> {
			mLayoutContent.removeView(bVideoCard);
			removeTogetherEditText();
		});

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (index != 0) {
			mLayoutContent.addView(bVideoCard, index, params);
		} else {
			mLayoutContent.addView(bVideoCard, params);
		}
		sendUpdateVisibleImageMsgDelay();
	}


    /**
     * Picks where new media goes. With a content box focused (not the title or from box), it
     * splits the text at the cursor: the head stays and the tail goes into a new box right after
     * it. Example: "abc\ndef" with the cursor at 3 leaves "abc" and a new box with "def". With
     * nothing focused, an empty box is appended and its index returned.
     */
    private int getPicAddIndex() {
		EditText autoFocusEditeTxt = null;
		Editable lastEditable = null;
		int count = mLayoutContent.getChildCount();
		// 没有获得焦点的输入框时插入到末尾
		int picAddIndex = count;
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof EditText) {
                if (v.isFocused()) {
					int id = v.getId();
					if (id != R.id.edit_title && id != R.id.edit_from) {
						autoFocusEditeTxt = (EditText) v;
						picAddIndex = i + 1;

						int startSelIndex = autoFocusEditeTxt.getSelectionEnd();
						Editable srcEditable = autoFocusEditeTxt.getText();
						// Both halves are copied into new Editables before setText, so the head
						// and tail are separate objects.
						Editable headStr = Editable.Factory.getInstance().newEditable(
								srcEditable.subSequence(0, startSelIndex));
						lastEditable = Editable.Factory.getInstance().newEditable(srcEditable
								.subSequence(startSelIndex, srcEditable.length()));
						autoFocusEditeTxt.setText(headStr);
						removeEndEnter(autoFocusEditeTxt);
						break;
					}
				}
			}
		}
		// Media is then inserted at picAddIndex, which pushes this new tail box after it.
		EditText newEditText = addEditText(picAddIndex, lastEditable);
		removeStartEnter(newEditText);
		// Focus moves to the tail box after a 50 ms delay, once the view has been added.
		newEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				newEditText.requestFocus();
				newEditText.setSelection(0);
			}
		}, 50);
		return picAddIndex;
	}

	/**
	 * Removes one leading newline so the text after a media item does not start with a blank line.
	 */
	private void removeStartEnter(EditText newEditText) {
		Editable message = newEditText.getText();
		if (newEditText.getText().toString().startsWith("\n")) {
			message = message.delete(0, 1);
			newEditText.setText(message);
		}
	}

	/**
	 * Removes one trailing newline from the text before a media item.
	 */
	private void removeEndEnter(EditText newEditText) {
		Editable message = newEditText.getText();
		if (newEditText.getText().toString().endsWith("\n")) {
			message = message.delete(message.length() - 1, message.length());
			newEditText.setText(message);
		}
	}

	/**
	 * The three overloads differ only in how the text is set. The last one also gives contacts and
	 * links to NoticeEditText.
	 */
	private NoticeEditText addEditText(int index, String text) {
		NoticeEditText autoFocusEditeTxt = newEditText();
		add2LayoutContent(index, autoFocusEditeTxt);
		autoFocusEditeTxt.setText(text);
		return autoFocusEditeTxt;
	}

	private NoticeEditText addEditText(int index, Editable text) {
		NoticeEditText autoFocusEditeTxt = newEditText();
		add2LayoutContent(index, autoFocusEditeTxt);
		autoFocusEditeTxt.setText(text);
		return autoFocusEditeTxt;
	}

	private NoticeEditText addEditText(int index, String msg,
			List<ContactInfo> contacts, List<LinksData> links) {
		NoticeEditText autoFocusEditeTxt = newEditText();
		add2LayoutContent(index, autoFocusEditeTxt);
		autoFocusEditeTxt.setText(msg, contacts, links);
		return autoFocusEditeTxt;
	}

	/**
	 * index 0 appends to the end. Any other index inserts at that position and shifts later
	 * children down.
	 */
	private void add2LayoutContent(int index, NoticeEditText autoFocusEditeTxt) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (index != 0) {
			mLayoutContent.addView(autoFocusEditeTxt, index, params);
		} else {
			mLayoutContent.addView(autoFocusEditeTxt, params);
		}
	}

	/**
	 * Builds a styled body box. Its line-wrap indentation follows mAutoFormatCB, so this must not
	 * run before initView assigns it.
	 */
	private NoticeEditText newEditText() {
		NoticeEditText autoFocusEditeTxt = new NoticeEditText(this);
		int padding = UIutil.dip2px(10);
		autoFocusEditeTxt.setPadding(padding, padding, padding, padding);
		autoFocusEditeTxt.setBackgroundColor(getResources().getColor(R.color.color_edit_bg_white));
		autoFocusEditeTxt.setHint("在此输入内容");
		autoFocusEditeTxt.setHintTextColor(getResources().getColor(R.color.text_record_gray_color));
		autoFocusEditeTxt.setTextSize(16);
		autoFocusEditeTxt.setTextColor(getResources().getColor(R.color.text_black_color));
		autoFocusEditeTxt.setOnFocusChangeListener(mOnFocusChangeListener);

		autoFocusEditeTxt.setFocusable(true);
		autoFocusEditeTxt.setFocusableInTouchMode(true);
		autoFocusEditeTxt.enableLineWrapIndentation(mAutoFormatCB.isChecked());
		return autoFocusEditeTxt;
	}

	private void updateAddPicBtnShow() {
		EditText curEditTxt = null;
		boolean isLast = false;
		List<EditText> editTextList = new ArrayList<EditText>();
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof EditText) {
				editTextList.add((EditText) v);
			}
		}

		for (EditText et : editTextList) {
			if (et.isFocused()) {
				curEditTxt = et;
				int id = curEditTxt.getId();
				if(id!=R.id.edit_title){
					id=curEditTxt.getId();
				}
				isLast = false;
				break;
			}
		}
	}

	/**
	 * Called after a media view is deleted. It finds the first two adjacent content text boxes,
	 * appends the second's text to the first (with a newline when both are non-empty), and removes
	 * the second. Example: "a", [img], "b" becomes "a\nb". It merges one pair per call.
	 */
	private void removeTogetherEditText() {
		EditText curEditTxt = null;
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof EditText) {
				// The title and from boxes break adjacency, so body text is never merged into
				// them.
				if(v.getId()==R.id.edit_title||v.getId()==R.id.edit_from){
					curEditTxt=null;
					continue;
				}
				EditText et = (EditText) v;
				if(curEditTxt!=null){
					Editable curMessage = et.getText();
					if (!TextUtils.isEmpty(curMessage.toString())) {
						Editable preMessage = curEditTxt.getText();
						if(!TextUtils.isEmpty(preMessage.toString())){
							preMessage.append("\n");
						}
						// When the second box is empty, the first box's text is left as it was and
						// only the second box is removed.
						curEditTxt.setText(preMessage.append(curMessage));
					}
					mLayoutContent.removeView(et);
					break;
				}
				curEditTxt=et;
			} else {
				// 只合并相邻的输入框
				curEditTxt=null;
			}
		}

		updateTextMinLines();
	}

	/**
	 * Finds the views and wires the listeners. The circle picker, collection selector and cover
	 * view are shown or hidden by mode.
	 */
	private void initView() {
		mBtnParseUrl = findViewById(R.id.btn_zhuanzai);
		// The server config key defaults to true, so the button shows unless the config turns it
		// off.
		mBtnParseUrl.setVisibility(ServCfg.getBool("open_theme_zhuanzai", true) ? View.VISIBLE : View.GONE);
        mBtnParseUrl.setOnClickListener(this);
		mBtnVideo = findViewById(R.id.btn_video);
		mBtnVideo.setOnClickListener(this);
		mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		mTvTopTitle.setText(isColumn?"发布专栏文章":"发布话题");
		mBtnAddImg = (TextView) findViewById(R.id.tv_add_pic);
		mBtnAddImg.setOnClickListener(this);
		mAutoFormatCB = findViewById(R.id.check_automatic_typesetting);
		// The checkbox stays in place but is hidden. newEditText still reads its checked state.
		mAutoFormatCB.setVisibility(View.GONE);//隐藏自动排版功能
		findViewById(R.id.tv_draft).setOnClickListener(this);

		findViewById(R.id.btn_at).setOnClickListener(this);
		findViewById(R.id.btn_link).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_preview).setOnClickListener(this);
		findViewById(R.id.tv_publish_finish).setOnClickListener(this);
		findViewById(R.id.btn_b_video).setOnClickListener(this);
		// The text-format dialog applies one TextFormatter operation to every body EditText,
		// skipping the title and from boxes. checkContent only shows a toast; the operation still
		// runs on empty text.
		findViewById(R.id.btn_paiban).setOnClickListener(v -> {
			new DialogFormatText(this, new DialogFormatText.CallBack() {
				private void checkContent() {
					if (TextUtils.isEmpty(getAllTextContent())) {
						ToastHelper.showToast("请输入文字内容后再使用排版");
					}
				}

				@Override
				public void formatTextInsertIndentation() {
					checkContent();
					int count = mLayoutContent.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = mLayoutContent.getChildAt(i);
						if (v.getId() == R.id.edit_title) {
							continue;
						}
						if (v.getId() == R.id.edit_from) {
							continue;
						}
						if (v instanceof EditText) {
							EditText eT = (EditText) v;
							TextFormatter.autoIndent(eT);
						}
					}
				}

				@Override
				public void formatTextRemoveIndentation() {
					checkContent();
					int count = mLayoutContent.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = mLayoutContent.getChildAt(i);
						if (v.getId() == R.id.edit_title) {
							continue;
						}
						if (v.getId() == R.id.edit_from) {
							continue;
						}
						if (v instanceof EditText) {
							EditText eT = (EditText) v;
							TextFormatter.removeIndentation(eT);
						}
					}
				}

				@Override
				public void formatTextKeepBlankLine() {
					checkContent();
					int count = mLayoutContent.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = mLayoutContent.getChildAt(i);
						if (v.getId() == R.id.edit_title) {
							continue;
						}
						if (v.getId() == R.id.edit_from) {
							continue;
						}
						if (v instanceof EditText) {
							EditText eT = (EditText) v;
							TextFormatter.keepABlankLine(eT);
						}
					}
				}

				@Override
				public void formatTextRemoveBlankLine() {
					checkContent();
					int count = mLayoutContent.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = mLayoutContent.getChildAt(i);
						if (v.getId() == R.id.edit_title) {
							continue;
						}
						if (v.getId() == R.id.edit_from) {
							continue;
						}
						if (v instanceof EditText) {
							EditText eT = (EditText) v;
							TextFormatter.deleteExtraBlankLines(eT);
						}
					}
				}
			}).show();
		});

		mTvTitleTag = (TextView) this.findViewById(R.id.tv_title_tag);
		mLayoutSelectCircle = (LayoutSelectCircle) this
				.findViewById(R.id.layout_choose);
		// Column posts have a fixed circle, so the picker is hidden. The same visibility is set
		// again by initSelCircleLayout at the end.
		if(isColumn){
			//专栏文章直接隐藏圈子
			mLayoutSelectCircle.setVisibility(View.GONE);
		}else{
			if (mFromCircleGid > 0) {
				mLayoutSelectCircle.setSelectCircle(mFromCircleGid);
			}
		}

		mCollectionSelector = (CollectionSelector) this.findViewById(R.id.collection_selector);
		// The collection choice is only sent with new posts through addRequestParams, so it is
		// hidden in edit mode.
		if (mEditTid > 0) {
			//编辑时隐藏该选项。
			mCollectionSelector.setVisibility(View.GONE);
		}

		mEditTitle = (EditTextEx) this.findViewById(R.id.edit_title);
		mEditTitle.setOnFocusChangeListener(mOnFocusChangeListener);
		mEditTitle.setAutoRemoveEnter(true);
		mEditTitle.setMaxLength(MAX_TITLE_LENGTH);
		mEditTitle.addTextChangedListener(mTitleEtWatcher);

		mSelectCoverView = (SelectedCoverView) findViewById(R.id.select_cover);
		if (isColumn) {
			mSelectCoverView.setVisibility(View.VISIBLE);
		} else {
			mSelectCoverView.setVisibility(View.GONE);
		}
		mLayoutContent = (LinearLayout) this
				.findViewById(R.id.layout_post_theme);

		mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
		// Each scroll records the offset and re-checks which images are in the loading window.
		mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				mCurrentScrollY = scrollY;
				updateVisibleImageShow();
			}
		});
		// A new post starts with one empty text box. In edit mode setContent builds the body
		// later.
		if (mEditTid == 0) {
			addEditText(0, "");
		}
		// Only admins get the title tap, which runs formatContent in alternating modes.
		if (LoginManager.getInstance().isAdmin()) {
			mTvTopTitle.setOnClickListener(this);
		}

		initSelCircleLayout();

	}

	/**
	 * Asks whether to turn on auto formatting. The "format existing content" checkbox appears only
	 * when the text has more than 2 non-blank characters. OK formats only if it is checked, and
	 * Cancel unchecks mAutoFormatCB.
	 */
	private void showFormatDlg() {
		final DialogTwoButtonWithCheck dlg = new DialogTwoButtonWithCheck(this);
		if (StringUtil.removeAllBlankChar(getAllTextContent()).length() > 2) {
			dlg.setCheckBox("自动排版已编辑的内容", true);
		}
		dlg.setMsg("开启自动排版？\n1 段落首行缩进\n2 段落间空行");
		dlg.setOkListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg.isChecked()) {
					simpleFormatContent();
				}
			}
		});
		dlg.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAutoFormatCB.setChecked(false);
			}
		});
		dlg.setBtnOKText("开启");
		dlg.setBtnCancelText("取消");
		dlg.show();
	}

	/**
	 * Hides the circle picker in edit or column mode. Otherwise it shows the picker with the
	 * origin circle selected.
	 */
	private void initSelCircleLayout() {
		if (mEditTid > 0 || isColumn) {
			mLayoutSelectCircle.setVisibility(View.GONE);
		} else {
			mLayoutSelectCircle.setVisibility(View.VISIBLE);
			mLayoutSelectCircle.setSelectCircle(mFromCircleGid);
		}
	}

	/**
	 * Drops any pending update before scheduling a new one 200 ms later, so several views added in
	 * a row lead to one pass.
	 */
	private void sendUpdateVisibleImageMsgDelay() {
		mHandler.removeMessages(MSG_UPDATE_VISIBLE_IMAGE);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VISIBLE_IMAGE, 200);
	}

	/**
	 * Keeps images loaded in a window from one screen above the scroll offset to two screens below
	 * it. Child tops are the running sum of child heights, so padding and margins are not counted.
	 * Example: ScreenHeight 2000 and scrollY 5000 give a window from 3000 to 9000, and an image
	 * from 2500 to 9500 counts as visible because it spans the window.
	 */
	private void updateVisibleImageShow() {
		int visibleTop = mCurrentScrollY - ScreenHeight;
		int visibleBottom = mCurrentScrollY + ScreenHeight * 2;
		int lastChildBottom = 0;
		for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
			View childView = mLayoutContent.getChildAt(i);
			int oldChildBottom = lastChildBottom;
			lastChildBottom += childView.getHeight();
			if (childView instanceof SelectedImageView) {
				SelectedImageView si = (SelectedImageView) childView;
				boolean isVisible = inVisibleRange(oldChildBottom,
						visibleTop, visibleBottom)
						|| inVisibleRange(lastChildBottom, visibleTop,
								visibleBottom);
				// Covers an image taller than the window with both edges outside it; the edge
				// tests alone would mark it hidden.
				if (!isVisible && oldChildBottom<=visibleTop &&lastChildBottom>=visibleBottom) {
					isVisible=true;
				}
				si.onVisibleChange(isVisible);
			}
		}
	}

	/**
	 * Turns line-wrap indentation on or off for every NoticeEditText, matching the checkbox state.
	 */
	private void updateEditTextsFormatState(boolean isChecked) {
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v instanceof NoticeEditText) {
				NoticeEditText eT = (NoticeEditText) v;
				eT.enableLineWrapIndentation(isChecked);
			}
		}
	}

	/**
	 * Strict bounds: a position exactly on an edge counts as outside.
	 */
	private boolean inVisibleRange(int pos, int visibleTop, int visibleBottom) {
		return pos > visibleTop && pos < visibleBottom;
	}


	/**
	 * Builds the preview draft. Items without a server URL use their local path, so images not yet
	 * uploaded still show. Contacts come only from non-empty boxes, and links come from every box.
	 */
	private void saveDraftForPreview() {
		title = mEditTitle.getText().toString().trim();
		List<String> content = new ArrayList<String>();
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		List<LinksData> links = new ArrayList<LinksData>();
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
			if (v.getId() == R.id.edit_from) {
				continue;
			}
			if (v instanceof SelectedImageView) {
				SelectedImageView sIv = (SelectedImageView) v;
				SelectedImg selectedImg = sIv.getSelectedImg();
				if (selectedImg != null) {
					String picUrl = selectedImg.getZqUrl();
					if (TextUtils.isEmpty(picUrl)) {
						picUrl = selectedImg.getPath();
					}
					if (!TextUtils.isEmpty(picUrl)) {
						String imgTag = ForumThreadContentHelp.addImgTag(picUrl);
						content.add(imgTag);
					}
				}
			} else if (v instanceof SelectedVideoView) {
				SelectedVideoView sVv = (SelectedVideoView) v;
				String videoPath = sVv.getVideoPath();
				if (!TextUtils.isEmpty(videoPath)) {
					SelectedImg selectedImg = sVv.getSelectedImg();
					if (selectedImg != null) {
						String picUrl = selectedImg.getZqUrl();
						if (TextUtils.isEmpty(picUrl)) {
							picUrl = selectedImg.getPath();
						}
						if (!TextUtils.isEmpty(picUrl)) {
							VideoInfo videoInfo = new VideoInfo();
							videoInfo.videoPath = videoPath;
							videoInfo.coverUrl = picUrl;
							String videoContent = ForumThreadContentHelp.getVideoContent(videoInfo);
							String videoTag = ForumThreadContentHelp.addVideoTag(videoContent);
							content.add(videoTag);
						}
					}
				}
			} else if (v instanceof BVideoCard) {
				BVideoCard bVideoCard = (BVideoCard) v;
				DialogEditBVideo.Video video = bVideoCard.getVideo();
				if (video != null && !TextUtils.isEmpty(video.url) && video.thumb != null) {
					String picUrl = video.thumb.getZqUrl();
					if (TextUtils.isEmpty(picUrl)) {
						picUrl = video.thumb.getPath();
					}
					if (!TextUtils.isEmpty(picUrl)) {
						BVideoInfo videoInfo = new BVideoInfo();
						videoInfo.url = video.url;
						videoInfo.title = video.title;
						videoInfo.thumb = picUrl;
						String videoContent = ForumThreadContentHelp.getBVideoContent(videoInfo);
						String videoTag = ForumThreadContentHelp.addBVideoTag(videoContent);
						content.add(videoTag);
					}
				}
			} else if (v instanceof NoticeEditText) {
				NoticeEditText eT = (NoticeEditText) v;
				links.addAll(eT.getLinksList());
				String pText = eT.getUidText();
				if (!TextUtils.isEmpty(pText)) {
					String textTag = ForumThreadContentHelp.addTextTag(pText);
					content.add(textTag);
					contacts.addAll(eT.getContactList());
				}
			}
		}
		if (TextUtils.isEmpty(title) && content.size() == 0) {
			return;
		}
		contacts = NoticeTextUtil.distinctContacts(contacts);
		links = LinksTextUtil.distinctLinks(links);
		ThemeDraft draft = new ThemeDraft();
		draft.title = title;
		draft.content = content;
		draft.contacts = contacts;
		draft.links = links;
		draftFotPreview = draft;
	}

	/**
	 * 准备内容为发布或编辑主题挑选数据。
	 */
	private void prepareContent() {
		title = mEditTitle.getText().toString().trim();
		List<String> imgs = new ArrayList<>();
		if (isColumn) {
			SelectedImg coverImg = mSelectCoverView.getCoverImage();
			if (coverImg != null && !TextUtils.isEmpty(coverImg.getZqUrl())) {
				imgs.add(coverImg.getZqUrl());
			}
		}

		StringBuffer subContent = new StringBuffer();
		int count = mLayoutContent.getChildCount();
		mContentList = new ArrayList<String>();
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		List<LinksData> links = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
			if (v.getId() == R.id.edit_from) {
				continue;
			}
			if (v instanceof SelectedImageView) {
				SelectedImageView sIv = (SelectedImageView) v;
				SelectedImg selectedImg = sIv.getSelectedImg();
				if (selectedImg == null) {
					continue;
				}
				String picUrl = selectedImg.getZqUrl();
				if (TextUtils.isEmpty(picUrl)) {
					continue;
				}
				if (!isColumn) {
					// Example: a 120x800 image is still in the content but not in the images
					// array.
					if (selectedImg.getHeight() > 150 && selectedImg.getWidth() > 150) {
						imgs.add(picUrl);
					}
				}
				String imgTag = ForumThreadContentHelp.addImgTag(picUrl);
				mContentList.add(imgTag);
			} else if (v instanceof SelectedVideoView) {
				SelectedVideoView sVv = (SelectedVideoView) v;
				String videoPath = sVv.getVideoPath();
				SelectedImg selectedImg = sVv.getSelectedImg();
				if (TextUtils.isEmpty(videoPath) || selectedImg == null) {
					continue;
				}
				String picUrl = selectedImg.getZqUrl();
				if (TextUtils.isEmpty(picUrl)) {
					continue;
				}
				if (!isColumn) {
					imgs.add(picUrl);
				}
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.videoPath = videoPath;
				videoInfo.coverUrl = picUrl;
				String videoContent = ForumThreadContentHelp.getVideoContent(videoInfo);
				String videoTag = ForumThreadContentHelp.addVideoTag(videoContent);
				mContentList.add(videoTag);
			} else if (v instanceof BVideoCard) {
				BVideoCard bVideoCard = (BVideoCard) v;
				DialogEditBVideo.Video video = bVideoCard.getVideo();
				if (video == null || TextUtils.isEmpty(video.url) || video.thumb == null) {
					continue;
				}
				String picUrl = video.thumb.getZqUrl();
				if (TextUtils.isEmpty(picUrl)) {
					continue;
				}
				if (!isColumn) {
					imgs.add(picUrl);
				}

				BVideoInfo videoInfo = new BVideoInfo();
				videoInfo.url = video.url;
				videoInfo.title = video.title;
				videoInfo.thumb = picUrl;
				String videoContent = ForumThreadContentHelp.getBVideoContent(videoInfo);
				String videoTag = ForumThreadContentHelp.addBVideoTag(videoContent);
				mContentList.add(videoTag);
			} else if (v instanceof NoticeEditText) {
				NoticeEditText eT = (NoticeEditText) v;
				links.addAll(eT.getLinksList());
				// The content tag uses getUidText, while the summary uses the visible text.
				String pText = eT.getUidText();
				String text = eT.getText().toString();
				if (!TextUtils.isEmpty(pText)) {
					if (subContent.length() > 0) {
						subContent.append("\n");
					}
					subContent.append(text);
					List<ContactInfo> contactList = eT.getContactList();
					String textTag = ForumThreadContentHelp.addTextTag(pText);
					mContentList.add(textTag);
					contacts.addAll(contactList);
				}
			}
		}
		// Copies the image list into the String[] that the request helpers take.
		images = new String[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			images[i] = imgs.get(i);
		}
		mContacts = NoticeTextUtil.distinctContacts(contacts);
		mLinks = LinksTextUtil.distinctLinks(links);
		atUids = NoticeTextUtil.getUidArray(mContacts);
		mSubContent = getSubContent(subContent.toString());
		mLinksJson = LinksTextUtil.getLinksJson(mLinks);
	}

	/**
	 * Cuts the summary to MAX_SUB_CONTENT_LEGTH characters plus "...". An '@' in the last 16
	 * characters cuts there instead, so a mention is not split. Example: '@' at index 90 returns
	 * the first 90 characters plus "...", and '@' at index 50 keeps all 100.
	 */
	private String getSubContent(String subContent) {
		if (subContent.length() <= MAX_SUB_CONTENT_LEGTH) {
			return subContent;
		}
		String result = subContent.substring(0, MAX_SUB_CONTENT_LEGTH);
		if (!result.contains("@")) {
			return result+"...";
		}
		int lastIndex = result.lastIndexOf("@");
		if (lastIndex < MAX_SUB_CONTENT_LEGTH - 16) {
			return result+"...";
		}
		return result.substring(0, lastIndex)+"...";
	}

	/**
	 * Uploads pending images first; the upload success callback then calls postTheme. Without
	 * pending images it posts at once.
	 */
	private void publishTheme() {
		if (getUnUploadPicsCount() > 0) {
			mForumImageUtil.upLoaderPic(getSelectedImgList());
		} else {
			postTheme();
		}
	}

	/**
	 * 检查图片总高度是否超出限制
	 */
	private boolean checkImagesOverMaxHeight() {
		int totalHeight = 0;
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof SelectedImageView) {
				SelectedImageView sIv = (SelectedImageView) v;
				SelectedImg selectedImg = sIv.getSelectedImg();
				int w = selectedImg.getWidth();
				int h = selectedImg.getHeight();
				if (w > 1000) {
					h = (int) (h * (1000f / w));
				}
				totalHeight += h;
			}
		}
		if (totalHeight > MAX_IMAGE_TOTAL_HEIGHT) {
			ToastHelper.showToast("选择的图片已超出最大长度");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts image views only. Videos and BVideo cards do not use up the picture limit.
	 */
	private int getSelPicsCount() {
		int picCount = 0;
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof SelectedImageView) {
				picCount++;
			}
		}
		return picCount;
	}

	/**
	 * Counts images still lacking a server URL: the column cover, body images, local-video covers
	 * and BVideo thumbs. publishTheme uploads only when the count is above 0.
	 */
	private int getUnUploadPicsCount() {
		int unUploadPicCount = 0;
		if (isColumn) {
			SelectedImg selectedCover = mSelectCoverView.getCoverImage();
			if (selectedCover != null && TextUtils.isEmpty(selectedCover.getZqUrl())) {
				unUploadPicCount++;
			}
		}
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof SelectedImageView) {
				SelectedImg selectedImg = ((SelectedImageView) v)
						.getSelectedImg();
				if (TextUtils.isEmpty(selectedImg.getZqUrl())) {
					unUploadPicCount++;
				}
			} else if (v instanceof SelectedVideoView) {
				SelectedVideoView sVv = (SelectedVideoView) v;
                SelectedImg selectedImg = sVv.getSelectedImg();
                if (TextUtils.isEmpty(selectedImg.getZqUrl())) {
                    unUploadPicCount++;
                }
			} else if (v instanceof BVideoCard) {
				BVideoCard bVideoCard = (BVideoCard) v;
				DialogEditBVideo.Video video = bVideoCard.getVideo();
				if (video != null && video.thumb != null && TextUtils.isEmpty(video.thumb.getZqUrl())) {
					unUploadPicCount++;
				}
			}
		}
		return unUploadPicCount;
	}

	/**
	 * Collects images in upload order: the column cover first, then the body in layout order.
	 * Already uploaded ones are included too.
	 */
	private List<SelectedImg> getSelectedImgList() {
		List<SelectedImg> selectedImgs = new ArrayList<SelectedImg>();
		if (isColumn) {
			SelectedImg coverImg = mSelectCoverView.getCoverImage();
			if (coverImg != null) {
				selectedImgs.add(coverImg);
			}
		}
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof SelectedImageView) {
				SelectedImageView sIv = (SelectedImageView) v;
				SelectedImg selectedImg = sIv.getSelectedImg();
				if (selectedImg != null) {
					selectedImgs.add(selectedImg);
				}
			} else if (v instanceof SelectedVideoView) {
				SelectedVideoView sVv = (SelectedVideoView) v;
				SelectedImg selectedImg = sVv.getSelectedImg();
				if (selectedImg != null) {
					selectedImgs.add(selectedImg);
				}
			} else if (v instanceof BVideoCard) {
				BVideoCard bVideoCard = (BVideoCard) v;
				DialogEditBVideo.Video video = bVideoCard.getVideo();
				if (video != null && video.thumb != null) {
					selectedImgs.add(video.thumb);
				}
			}
		}
		return selectedImgs;
	}

	/**
	 * Repeat-filter key built from the title and summary, so prepareContent must run first.
	 */
	private String getThemeContent() {
		return "title:" + title + ",subContent:" + mSubContent;
	}

	/**
	 * New posts go through the publish endpoint, and edits go to editTheme. addRequestParams calls
	 * prepareContent again here, so the server URLs from the upload are used.
	 */
	private void postTheme() {
		if (mEditTid > 0) {
			editTheme();
			return;
		}
		mReqProgressDlg.showProgressText("正在提交内容...");
		Http.Request request = Http.url(UrlConstants.getCommunityPublishTheme()).setMethod(Http.POST);
		addRequestParams(request);
		ThemeManager.publishTheme(request, new PublishThemeCallBack() {

			@Override
			public void onSuccess(int tid, int rt) {
				mReqProgressDlg.showDialogResult(true);
				addPublishThemeInfo(tid, rt);
				// Records this content under type 1, so a later identical submission triggers the
				// repeat prompt in clickPublish.
				RepeatPublishFilter.getInstance().addPublishContent(1,
						getThemeContent());
                // 发布成功后，删除缓存的草稿
                draftHolder.deleteDraft();
				//清除图片下载数据
				ImageDownloadManager.getInstance().clearImageData();
			}

			@Override
			public void onFail() {
				mReqProgressDlg.showDialogResult(false);
			}
		});
	}

	/**
	 * Compares the edited content with the cached thread. It shows the no-change dialog instead of
	 * sending when nothing differs.
	 */
	private void editTheme() {
		prepareContent();
		boolean hasChange = checkThemeChange();
		if (!hasChange) {
			mReqProgressDlg.showDialogNoChange();
			return;
		}
		mReqProgressDlg.showProgressText("正在提交内容...");
		Http.Request request = Http.url(UrlConstants.getEditThemeUrl()).setMethod(Http.POST);
		ThemePublishInfoHelper.addRequestParamsForEdit(request, mEditTid, title, mContentList, mSubContent,
				mLinksJson, "", images, atUids, mEditReason);

		ThemeManager.editTheme(request, new EditThemeCallBack() {

			@Override
			public void onSuccess() {
				mReqProgressDlg.showDialogResult(true);
				ToastHelper.showToast("编辑成功");
				updateEditThemeInfo();
				// 编辑修改时，清理草稿
                draftHolder.deleteDraft();
				//发送广播，告知编辑成功
				Intent intent = new Intent("com.meldetro.precepts.action_edit_theme_success");
				intent.putExtra("tid", mEditTid);
				PreceptsApplication.getInstance().sendBroadcast(intent);
			}

			@Override
			public void onFail() {
				mReqProgressDlg.showDialogResult(false);
			}
		});
	}

	/**
	 * Reports a change in the title, the column cover, the content list (its size or any element,
	 * in order) or the links JSON. It returns at the first difference.
	 */
	private boolean checkThemeChange() {
		if (!title.equals(mEditThemeInfo.title)) {
			return true;
		}
		if (isColumn && !TextUtils.equals(getImagesJson(images), getImagesJson(mEditThemeInfo.images))) {
			return true;
		}
		if (mContentList.size() != mEditThemeInfo.content.size()) {
			return true;
		}
		for (int i = 0; i < mContentList.size(); i++) {
			String s1 = mContentList.get(i);
			String s2 = mEditThemeInfo.content.get(i);
			if (!s1.equals(s2)) {
				return true;
			}
		}

		String links = LinksTextUtil.getLinksJson(mLinks);
		String editLinks = LinksTextUtil.getLinksJson(mEditThemeInfo.links);
		if (!links.equals(editLinks)) {
			return true;
		}

		return false;
	}

	/**
	 * Serialises the array with fastjson. It returns null when serialisation throws, so
	 * TextUtils.equals treats two failures as equal.
	 */
	public static String getImagesJson(String[] images) {
		String imgs = null;
		try {
			imgs = JSONArray.toJSONString(images);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgs;
	}

	/**
	 * Updates the cached ThemeInfo in place with the submitted values and a last-edit record, so
	 * screens reading the cache see the edit. It does nothing if the thread is no longer cached.
	 */
	private void updateEditThemeInfo() {
		ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mEditTid);
		if (themeInfo == null) {
			return;
		}
		themeInfo.setContent(mContentList);
		themeInfo.setSub_content(mSubContent);
		themeInfo.setImages(images);
		themeInfo.setTitle(title);
		themeInfo.setAt_users(NoticeTextUtil.getUserInfoList(mContacts));
		themeInfo.setLinks(mLinks);

		LastEditInfo lastEditInfo = new LastEditInfo();
		lastEditInfo.setBy_unid(LoginManager.getInstance().getUnid());
		lastEditInfo.setEdit_time(CalendarHelper.getCurrentDateFormat());
		themeInfo.setLast_edit_info(lastEditInfo);
	}

	/**
	 * For rt 0 or 3, the target circle's thread count goes up by one. Only rt 0 also inserts a
	 * locally built ThemeInfo into the thread list. Other rt values change nothing here.
	 */
	private void addPublishThemeInfo(int tid, int rt) {
		if (rt == 0 || rt == 3) {
			int toGid;
			if (isColumn) {
				toGid = CircleManager.COLUMN_GID;
			} else {
				toGid = mLayoutSelectCircle.getSelectedGid();
			}
			CircleManager.getInstance().incThreadNum(toGid);
			ThemeInfo themeInfo = new ThemeInfo();
			themeInfo.setTid(tid);
			themeInfo.setGid(toGid);
			themeInfo.setUserAvatar(LoginManager.getInstance().getLoginInfo().getAvator());
			themeInfo.setContent(mContentList);
			themeInfo.setUnid(LoginManager.getInstance().getUnid());
			themeInfo.setSub_content(mSubContent);
			String currentTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date());
			themeInfo.setCtime(currentTime);
			themeInfo.setUptime(currentTime);
			themeInfo.setImages(images);
			themeInfo.setTitle(title);
			themeInfo.setUserNickname(LoginManager.getInstance().getLoginInfo()
					.getNickname());
			themeInfo.author_is_admin = LoginManager.getInstance().isAdmin();
			themeInfo.author_is_volunteer = LoginManager.getInstance().isVolunteer();
			if (rt == 0) {
				ThemeManager.getInstance().addPublishThemeInfo(themeInfo);
			}
		}
	}

	/**
	 * Runs prepareContent and passes its fields, plus the target gid and collection id, to the
	 * publish request.
	 */
	private void addRequestParams(Http.Request request) {
		prepareContent();
		ThemePublishInfoHelper.addRequestParams(request,
				isColumn ? CircleManager.COLUMN_GID : mLayoutSelectCircle.getSelectedGid(), mCollectionSelector.getSelectedCollectionId(),
				title, mContentList, mSubContent, "", images, mLinksJson, atUids);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// check update sts token
		StsService.getInstance().checkUpdateToken();
		draftHolder.onResume(this);
	}

	@Override
	protected void onPause() {
		// The draft holder gets the pause before super.onPause, while the views still hold the
		// current content.
		draftHolder.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		draftHolder.detach(this);
		super.onDestroy();
	}

	/**
	 * Checks, in this order: a circle chosen (new posts only), the title rule, a cover for column
	 * posts, and the text rule. A BVideoCard in the body skips the text rule; a local video does
	 * not.
	 */
	private boolean checkContentValid() {
		int gid = isColumn ? CircleManager.COLUMN_GID : mLayoutSelectCircle.getSelectedGid();
		if (mEditTid <= 0 && gid <= 0) {
			ToastHelper.showToast("请选择圈子");
			mLayoutSelectCircle.showSelectDlg();
			return false;
		}
		boolean isTitleValid = (StringUtil.checkChineseCount(mEditTitle
				.getText().toString(), MIN_TITLE_LENGTH));
		if (!isTitleValid) {
			ToastHelper.showToast("标题不得少于2个汉字");
			return false;
		}

		if (isColumn && mSelectCoverView.getCoverImage() == null) {
			ToastHelper.showToast("请选择封面");
			return false;
		}

		if (containsVideo()) {
			return true;
		}

		boolean isContentValid = (StringUtil.checkChineseCount(
				getAllTextContent(), MIN_TEXT_CONTENT_LENGTH));
		if (!isContentValid) {
			ToastHelper.showToast("内容不得少于2个汉字");
			return false;
		}

		return true;
	}

	/**
	 * Dispatches toolbar, header and bottom-bar clicks by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish_finish:// 发布
            clickPublish();
			break;
		case R.id.btn_at:
			View focus = getWindow().getDecorView().findFocus();
            if (focus instanceof NoticeEditText) {
				final NoticeEditText nEt = (NoticeEditText) focus;
				// A negative selection start means there is no cursor, so "@" goes at the end.
				if (nEt.getSelectionStart() < 0) {
					nEt.getText().insert(nEt.getLength(), "@");
				} else {
					nEt.getText().insert(nEt.getSelectionStart(), "@");
				}
			} else {
				ToastHelper.showToast("标题不能添加@");
			}
			break;
		case R.id.btn_link: //链接
			View view = getWindow().getDecorView().findFocus();
            if (!(view instanceof NoticeEditText)) {
				ToastHelper.showToast("标题不能插入链接");
				return;
			}

			final NoticeEditText editText = (NoticeEditText) view;
			new DialogEditLinks(this)
					.setCallback((linksData, cursorPos) -> {
						LinksEditSpan span = new LinksEditSpan(linksData);

						int length = editText.getLength();
						// The dialog's cursor position is clamped: outside 0..length it falls back
						// to the end of the text.
						cursorPos = (cursorPos < 0 || cursorPos > length) ? length : cursorPos;
						// 插入对应位置
						editText.getText().insert(cursorPos, span.spannedText());
					})
					.setCursorPos(editText.getSelectionStart())
					.show();
			break;
		case R.id.btn_video:
			showVideoEditDlg();
			break;
		case R.id.btn_b_video:
			showBVideoEditDlg();
			break;
		case R.id.tv_add_pic:
			if (!DialogCheckBanNewUserImg.checkCanPublishImg(this, DialogCheckBanNewUserImg.FROM_FORUM)) {
				return;
			}

			// Example: an admin with 30 images may pick 70 more. Reaching the limit or the height
			// cap stops before the picker opens.
			int selectedNum = getSelPicsCount();
			if (selectedNum >= mMaxPicCount) {
				ToastHelper.showToast("最多发布" + mMaxPicCount + "张图片");
				return;
			}
			if (checkImagesOverMaxHeight()) {
				return;
			}
			mForumImageUtil.checkPermissionsAndChooseImg(mMaxPicCount
					- selectedNum, 1);
			ToastHelper.showToast("图片将在光标处插入");
			break;
		case R.id.tv_top_title:
			// Formats with the current mode, then flips it so the next tap uses the other one.
			formatContent(mbAutoFormatTwoLines);
			mbAutoFormatTwoLines = !mbAutoFormatTwoLines;
			break;
		case R.id.btn_zhuanzai:
			showInputUrlDlg();
			break;
		case R.id.btn_back:
			confirmExit();
			break;
		case R.id.tv_draft:
			DraftHelper.startDraftBox(this, DraftBox.THEME);
			break;
		case R.id.tv_preview:
			if (checkContentValid()) {
				saveDraftForPreview();
				ActivityThemePreview.start(this, mEditTid);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters. Network and validity come first, then prepareContent, because the repeat
	 * check reads its summary. The repeat prompt applies only to new posts, and publishing starts
	 * only when the progress dialog opens.
	 */
	private void clickPublish() {
		if (!Commons.isNetworkAvailable()) {
			ToastHelper.showToast("请连接网络后重试");
			return;
		}
		if (!checkContentValid()) {
			return;
		}
		prepareContent();
		boolean isRepeated = RepeatPublishFilter.getInstance().isRepeated(1,
				getThemeContent());
		//编辑状态不检测是否重复。
		if (isRepeated && mEditTid == 0) {
			mRepeatPromptDlg.show();
			return;
		}
		if (mReqProgressDlg.showProgressDialog()) {
			publishTheme();
		}
	}

	/**
	 * Inserts the chosen local video at the cursor, using the same split as images.
	 */
	private void showVideoEditDlg() {
		mVideoEditDlg = new DialogEditVideo(this);
		mVideoEditDlg.setCallBack(new DialogEditVideo.CallBack() {
			@Override
			public void onClickOk(String path, SelectedImg coverImg) {
				int startIndex = getPicAddIndex();
				addVideoView(coverImg, path, startIndex);
				updateTextMinLines();
			}
		});
		mVideoEditDlg.show();
	}

	/**
	 * Inserts the new BVideo card at the cursor and copies its title into the post title when the
	 * user chose to.
	 */
	private void showBVideoEditDlg() {
		new DialogEditBVideo(this, null, video -> {
			int index = getPicAddIndex();
			addBVideoView(video, index);
			updateTextMinLines();

			if (video.setTitle) {
				mEditTitle.setText(video.title);
			}
		}).show();
	}

	/**
	 * Replaces the body with content parsed from a shared link. canFillData tells the dialog
	 * whether the post already has text or images. The parsed body gets empty contact and link
	 * lists, then blank-line formatting.
	 */
	private void showInputUrlDlg() {
		boolean canFillData = !TextUtils.isEmpty(getAllTextContent()) || !getSelectedImgList().isEmpty();

		new DialogShareArticle(this, canFillData, result -> {
            if (!TextUtils.isEmpty(result.title)) {
			    mEditTitle.setText(result.title);
            }

			setContent(result.contentList, new ArrayList<>(), new ArrayList<>());

			//开启排版
			formatContent(true);

            if (!result.contentList.isEmpty()) {
                DialogOneButton button = new DialogOneButton(ActivityPostTheme.this);
                button.setTitle("解析完成");
                button.setMsg("此功能在测试阶段，无法确保完全准确，不排除有内容遗漏，或者出现正文无关内容的情况，需要您再次审查编辑。");
                button.show();
            }
		}).show();
	}

	/**
	 * Formats each body EditText, passing whether the view before it was an image. Only
	 * SelectedImageView sets that flag here, unlike simpleFormatContent.
	 */
	public void formatContent(boolean fromBlankLine) {
		int count = mLayoutContent.getChildCount();
		boolean preIsImg = false;
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
            if (v.getId() == R.id.edit_from) {
				continue;
			}
            if (v instanceof EditText) {
                EditText curEdit = (EditText) v;
                formatContent(curEdit, fromBlankLine, preIsImg);
			}
            preIsImg = (v instanceof SelectedImageView);
		}
	}

	public void formatContent(EditText editText, boolean fromBlankLine, boolean preIsImg) {
		String msg = editText.getText().toString().trim();
		if(TextUtils.isEmpty(msg)){
			editText.setText("");
			return;
		}
		String need = fromBlankLine ? "\n\n　　" : "\n　　";
		// The marker words let the regexes find the start and end of the text after inner
		// whitespace is replaced.
		msg = "tag_start" + msg + "tag_end";
		msg = msg.replaceAll("\n+\\s*", need);
		need = preIsImg ? "\n　　" : "　　";
		msg = msg.replaceAll("tag_start\\s*", need);
		msg = msg.replaceAll("\\s*tag_end", "\n");
		// 英文标点替换为中文标点
		msg = msg.replace(",", "，");
		msg = msg.replace("?", "？");
		msg = msg.replace(";", "；");
		msg = msg.replace("!", "！");
		msg = msg.replace(":", "：");
		msg = msg.replace("[", "【");
		msg = msg.replace("]", "】");
		// In single-newline mode, a line ending in sentence punctuation or a closing quote still
		// gets a blank line after it.
		if (!fromBlankLine) {
			msg = msg.replace("。\n", "。\n\n");
			msg = msg.replace("...\n", "...\n\n");
			msg = msg.replace("…\n", "…\n\n");
			msg = msg.replace("！\n", "！\n\n");
			msg = msg.replace("？\n", "？\n\n");
			msg = msg.replace("\"\n", "\"\n\n");
			msg = msg.replace("”\n", "”\n\n");
		}
		msg = msg.replaceAll("\\s*tag_end", "\n");
		msg = msg.replaceAll("\n+$", "\n");// 末尾只留一个换行
		editText.setText(msg);
	}

	/**
	 * Like formatContent(boolean), but local videos and BVideo cards also count as the item
	 * before. The last child is flagged so its trailing newline is dropped.
	 */
	public void simpleFormatContent() {
		int count = mLayoutContent.getChildCount();
		boolean preIsImg = false;
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
            if (v.getId() == R.id.edit_from) {
				continue;
			}
            if (v instanceof EditText) {
				simpleFormatContent((EditText) v, preIsImg,(i==count-1));
			}
            preIsImg = (v instanceof SelectedImageView || v instanceof SelectedVideoView || v instanceof BVideoCard);
		}
	}

	public void simpleFormatContent(EditText editText, boolean preIsImg, boolean isLastView) {
		String msg = editText.getText().toString().trim();
		if(TextUtils.isEmpty(msg)){
			editText.setText("");
			return;
		}
		String need = "\n\n　　";
		msg = "tag_start" + msg + "tag_end";
		msg = msg.replaceAll("\n+\\s*", need);
		need = preIsImg ? "\n　　" : "　　";
		msg = msg.replaceAll("tag_start\\s*", need);
		msg = msg.replaceAll("\\s*tag_end", "\n");
		msg = msg.replaceAll("\\s*tag_end", "\n");
		msg = msg.replaceAll("\n+$", "\n");// 末尾只留一个换行

		if (isLastView&&msg.endsWith("\n")) {//最后一个View是EditText时，末尾不留换行
			msg = msg.substring(0, msg.length() - 1);
		}
		editText.setText(msg);
	}


	/**
	 * Back goes through the same exit check as the back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks before leaving if the body has an image, a BVideoCard or any EditText with text.
	 * Otherwise it finishes at once.
	 */
	private void confirmExit() {
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
            if (v instanceof SelectedImageView) {
				showConfirmExitDlg();
				return;
			}
			if (v instanceof BVideoCard) {
				showConfirmExitDlg();
				return;
			}
            if (v instanceof EditText) {
				EditText editText = (EditText) v;
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					showConfirmExitDlg();
					return;
				}
			}
		}
		super.finish();
	}

	/**
	 * Edit mode uses the dialog without the draft notice; new posts get the one that mentions the
	 * draft box.
	 */
	private void showConfirmExitDlg() {
		if (mEditTid > 0) {
			showConfirmExitDlgWithoutSaveDraft();
		} else {
			showConfirmExitDlgSaveDraft();
		}
	}

    private void showConfirmExitDlgSaveDraft() {
        DialogTwoButton d = new DialogTwoButton(this);
        d.setTitle("提醒");
        d.setMsg("是否退出编辑？\n（文章内容已自动保存至草稿箱）");
        d.setBtnCancelText("取消");
        d.setBtnOKText("退出");
        d.setOkListener(v -> super.finish());
        d.show();
    }


	private void showConfirmExitDlgWithoutSaveDraft() {
		DialogTwoButton d = new DialogTwoButton(this);
		d.setTitle("提醒");
		d.setMsg("退出编辑？");
		d.setBtnCancelText("取消");
		d.setBtnOKText("退出");
		d.setOkListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityPostTheme.super.finish();
			}
		});
		d.show();
	}

	/**
	 * Only BVideoCard counts here. checkContentValid uses this to skip the text rule.
	 */
	private boolean containsVideo() {
		for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
			if (mLayoutContent.getChildAt(i) instanceof BVideoCard) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the text of every EditText except the title, with no separator, so "ab" and "c" give
	 * "abc".
	 */
	private String getAllTextContent() {
		int count = mLayoutContent.getChildCount();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
            if (v instanceof EditText) {
				sb.append(((EditText) v).getText().toString());
			}
		}
		return sb.toString();
	}

	/**
	 * Result code 101 for request 100 starts publishing again. A draft-box result loads the chosen
	 * draft through draftHolder, which is expected to call resetDraftInfo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 101) {
			clickPublish();
		} else if (DraftHelper.isDraftBoxResult(requestCode, resultCode)) {
			DraftWrapper draftWrapper = DraftHelper.getDraftWrapper(data, ThemeDraft.class);
			if (draftWrapper != null) {
				draftHolder.resetDraftWrapper(draftWrapper);
			}
		}
	}

	/**
	 * Builds a draft from the current views. The incoming draft is not used. Local paths stand in
	 * for missing server URLs so images not yet uploaded survive, and the title field is set as a
	 * side effect.
	 */
	@Override
	public ThemeDraft generateDraftInfo(ThemeDraft themeDraft) {
		title = mEditTitle.getText().toString().trim();
		List<String> content = new ArrayList<>();
		List<ContactInfo> contacts = new ArrayList<>();
		List<LinksData> links = new ArrayList<>();
		int count = mLayoutContent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = mLayoutContent.getChildAt(i);
			if (v.getId() == R.id.edit_title) {
				continue;
			}
			if (v.getId() == R.id.edit_from) {
				continue;
			}
			if (v instanceof SelectedImageView) {
				SelectedImageView sIv = (SelectedImageView) v;
				SelectedImg selectedImg = sIv.getSelectedImg();
				if (selectedImg != null) {
					String picUrl = selectedImg.getZqUrl();
					if (TextUtils.isEmpty(picUrl)) {
						picUrl = selectedImg.getPath();
					}
					if (!TextUtils.isEmpty(picUrl)) {
						String imgTag = ForumThreadContentHelp.addImgTag(picUrl);
						content.add(imgTag);
					}
				}
			} else if (v instanceof SelectedVideoView) {
				SelectedVideoView sVv = (SelectedVideoView) v;
				String videoPath = sVv.getVideoPath();
				if (!TextUtils.isEmpty(videoPath)) {
					SelectedImg selectedImg = sVv.getSelectedImg();
					if (selectedImg != null) {
						String picUrl = selectedImg.getZqUrl();
						if (TextUtils.isEmpty(picUrl)) {
							picUrl = selectedImg.getPath();
						}
						if (!TextUtils.isEmpty(picUrl)) {
							VideoInfo videoInfo = new VideoInfo();
							videoInfo.videoPath = videoPath;
							videoInfo.coverUrl = picUrl;
							String videoContent = ForumThreadContentHelp.getVideoContent(videoInfo);
							String videoTag = ForumThreadContentHelp.addVideoTag(videoContent);
							content.add(videoTag);
						}
					}
				}
			} else if (v instanceof BVideoCard) {
				BVideoCard bVideoCard = (BVideoCard) v;
				DialogEditBVideo.Video video = bVideoCard.getVideo();
				if (video != null && !TextUtils.isEmpty(video.url) && video.thumb != null) {
					String picUrl = video.thumb.getZqUrl();
					if (TextUtils.isEmpty(picUrl)) {
						picUrl = video.thumb.getPath();
					}
					if (!TextUtils.isEmpty(picUrl)) {
						BVideoInfo videoInfo = new BVideoInfo();
						videoInfo.url = video.url;
						videoInfo.title = video.title;
						videoInfo.thumb = picUrl;
						String videoContent = ForumThreadContentHelp.getBVideoContent(videoInfo);
						String videoTag = ForumThreadContentHelp.addBVideoTag(videoContent);
						content.add(videoTag);
					}
				}
			} else if (v instanceof NoticeEditText) {
				NoticeEditText eT = (NoticeEditText) v;
				links.addAll(eT.getLinksList());
				String pText = eT.getUidText();
				if (!TextUtils.isEmpty(pText)) {
					String textTag = ForumThreadContentHelp.addTextTag(pText);
					content.add(textTag);
					contacts.addAll(eT.getContactList());
				}
			}
		}

		ThemeDraft draft = new ThemeDraft();
		draft.title = title;
		draft.content = content;
		draft.contacts = NoticeTextUtil.distinctContacts(contacts);
		draft.links = LinksTextUtil.distinctLinks(links);
		return draft;
	}

	/**
	 * A null draft is ignored. An empty draft title keeps the current title, while setContent
	 * always replaces the body.
	 */
	@Override
	public void resetDraftInfo(ThemeDraft themeDraft) {
		if (themeDraft != null) {
			if (!TextUtils.isEmpty(themeDraft.title)) {
				mEditTitle.setText(themeDraft.title);
			}
			setContent(themeDraft.content, themeDraft.contacts, themeDraft.links);
		}
	}
}
