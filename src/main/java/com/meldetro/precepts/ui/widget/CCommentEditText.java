/*
 * A reply box for comments: it combines a text input with @-mentions and links, a row of up to
 * three selected images, and a send button. Send runs account, network, length and repeat checks,
 * then either posts at once or uploads the chosen images first and posts when the upload reports
 * success. The finished comment goes out through the ClickCallBack set with setCallBack, together
 * with the reply target. Each reply target's state is kept in a map keyed by the target's unid.
 */
package com.meldetro.precepts.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.DialogEditLinks;
import com.meldetro.precepts.ui.dialog.DialogRepeatPublishPrompt;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the repeat-publish dialog's callback, so confirming that dialog resumes the same
 * send path as a non-repeated send.
 */
public class CCommentEditText extends RelativeLayout implements View.OnClickListener, DialogRepeatPublishPrompt.CallBack {

	static private final int MAX_CONTENT_LENGTH = 600;

	private Context mContext;
	private NoticeEditText mEditInput;
	private ImageButton mBtnadd;
	private Button mBtnSend;
	private SystemPostingPrompt mPostingPrompt;
	private LinearLayout mLineImgList;

	private boolean mbHide = false;
	private int mCzUnid = 0;

	public void hideImage() {
		mBtnadd.setVisibility(View.GONE);
		findViewById(R.id.btn_add).setVisibility(View.GONE);
		mLineImgList.setVisibility(View.GONE);
	}

	public void setCzUnid(int czUnid) {
		mCzUnid = czUnid;
	}

	private DialogRepeatPublishPrompt mRepeatPromptDlg = null;

	/**
	 * Reply target for one draft: the target's unid, ccid and nickname, and the text last stored
	 * for it.
	 */
	private static class EditInfo {
		private int toUnid = 0;
		private int toCCid = 0;
		private String toNickname = "";
		private Spannable msg =  SpannableString.valueOf("");
		public EditInfo(int toUnid, int toCCid, String toNickname) {
			this.toUnid = toUnid;
			this.toCCid = toCCid;
			this.toNickname = toNickname;
		}
	}

	private EditInfo mCurrentEditInfo;	// 当前编辑的内容
	/**
	 * Drafts keyed by toUnid; key 0 holds the draft that has no reply target, including replies
	 * aimed at the logged-in user.
	 */
	private SparseArray<EditInfo> mEditInfoMap;

	public CCommentEditText(Context context) {
		super(context);
		init(context);
	}

	public CCommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CCommentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void onOK() {
		confirmSend();
	}

	private static final int MSG_SHOW_INPUT_METHOD = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_INPUT_METHOD) {
				mEditInput.setFocusable(true);
				mEditInput.requestFocus();
				try {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
					// 显示输入法
					imm.showSoftInput(mEditInput, 0);
				} catch (Exception e) {}
			}
			super.handleMessage(msg);
		}
	};

	private ReqProgressDlg mReqProgressDlg;
	private ForumImageUtil mForumImageUtil;
	/**
	 * Bridges ForumImageUtil events into this view: picked images become thumbnails, upload
	 * progress updates the progress dialog, and only a successful upload continues to
	 * postCComment.
	 */
	private ForumImageUtil.CallBack mForumImageUtilCB = new ForumImageUtil.CallBack() {
		@Override
		public void onAddSel(List<SelectedImg> list) {
			for (SelectedImg img : list) {
				addPic(img);
			}
		}

		@Override
		public void onUpLoaderProgress(int current, int total) {
			String text = mContext.getString(R.string.upload_pic_progress, current, total);
			mReqProgressDlg.showProgressText(text);
		}

		@Override
		public void onUpLoaderSuccess() {
			// 开始发布评论
			mReqProgressDlg.showDialogResult(true);
			postCComment();
		}

		@Override
		public void onUpLoaderFailed() {
			mReqProgressDlg.showDialogResult(false);
		}
	};

	/**
	 * The context must be an Activity, because ForumImageUtil receives it cast to Activity;
	 * findView has to run before setEditInfo, which writes to mTvReply and mEditInput.
	 */
	public void init(Context context) {
		View.inflate(context, R.layout.ccomment_edittext, this);
		mContext = context;
		mReqProgressDlg = new ReqProgressDlg(mContext);
		mForumImageUtil = new ForumImageUtil((Activity) mContext, mForumImageUtilCB);
		mEditInfoMap = new SparseArray<>();
		findView();
		mRepeatPromptDlg = new DialogRepeatPublishPrompt(mContext, this);
		setEditInfo(0, 0, "");

		// Ties the posting prompt to the keyboard: it is checked for display when the keyboard
		// opens and hidden when it closes.
		new SoftKeyBoardUtil().listener(this, new SoftKeyBoardUtil.OnSoftKeyBoardStatusChangeListener() {
			@Override
			public void onSoftKeyBoardShow() {
				mPostingPrompt.check2Show();
			}

			@Override
			public void onSoftKeyBoardHide() {
				mPostingPrompt.hide();
			}
		});
	}

	/**
	 * 插入联系人昵称
	 */
	public void insertContact(ContactInfo contactInfo) {
		if (mEditInput != null && contactInfo != null) {
			mEditInput.addContact(contactInfo);
		}
	}

	private void findView() {
		mPostingPrompt = (SystemPostingPrompt) findViewById(R.id.posting_prompt);
		mEditInput = (NoticeEditText) findViewById(R.id.edit_input);
		mEditInput.setEllipsize(TextUtils.TruncateAt.END);
		mTvReply = (TextView) findViewById(R.id.tv_reply);
		mEditInput.setHintTextColor(Commons.getColor(R.color.text_deep_gray_color));
		mEditInput.setMaxContentLength(MAX_CONTENT_LENGTH);
		mLineImgList = (LinearLayout) findViewById(R.id.ll_img_selection_list);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnadd = (ImageButton) findViewById(R.id.btn_add_pic);
		mBtnadd.setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_at).setOnClickListener(this);
		findViewById(R.id.btn_link).setOnClickListener(this);
	}

	public boolean haveContent() {
		Editable editable = mEditInput.getText();
		String content = editable.toString();
		return !TextUtils.isEmpty(content);
	}

	private String limitStringLength(String content) {
		if(content.length() > MAX_CONTENT_LENGTH) {
			ToastHelper.showToast("最多输入"+ MAX_CONTENT_LENGTH +"字");
			content = content.substring(0,MAX_CONTENT_LENGTH);
			mEditInput.setText(content);
			mEditInput.setSelection(MAX_CONTENT_LENGTH);
		}
		return  content;
	}

	/**
	 * Does nothing after hide(). Any request still pending is dropped, so only the most recent
	 * call opens the keyboard, either immediately or after 200 ms.
	 */
	public void showInputMethod(int toUnid, int  toCCid, String toNickname, boolean delay) {
		if(mbHide)return;
		mHandler.removeMessages(MSG_SHOW_INPUT_METHOD);
		setEditInfo(toUnid, toCCid, toNickname);
		if(!delay)
			mHandler.sendEmptyMessage(MSG_SHOW_INPUT_METHOD);
		else
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_INPUT_METHOD,200);
	}

	/**
	 * A draft that already exists keeps its stored nickname; only its toCCid is replaced. For
	 * example, if the logged-in unid is 42, the call (42, 7, "x") ends up under key 0 with toCCid
	 * 0.
	 */
	private void setEditInfo(int toUnid, int toCCid, String toNickname) {
		if (toUnid == LoginManager.getInstance().getUnid()) {	// 不允许回复自己
			toUnid = 0;
			toCCid = 0;
		}

		mCurrentEditInfo = mEditInfoMap.get(toUnid);
		if (mCurrentEditInfo == null) {
			mCurrentEditInfo = new EditInfo(toUnid, toCCid, toNickname);
			mEditInfoMap.put(toUnid, mCurrentEditInfo);
		} else {
			mCurrentEditInfo.toCCid = toCCid;
		}

		showEditInfo(mCurrentEditInfo);
	}

	private TextView mTvReply;
	/**
	 * The label reads "回复 nickname ：" and is visible only when the target has a nickname and a
	 * non-zero unid; otherwise it is hidden.
	 */
	private void showEditInfo(EditInfo editInfo) {
		StringBuilder sb = new StringBuilder();
		sb.append("回复");
		if (!TextUtils.isEmpty(editInfo.toNickname) && editInfo.toUnid != 0) {
			sb.append(" " + editInfo.toNickname);
			mTvReply.setVisibility(View.VISIBLE);
		} else {
			mTvReply.setVisibility(View.GONE);
		}
		sb.append(" ：");
		mTvReply.setText(sb.toString());

		// The entry takes whatever text the input currently holds, and that text is written back
		// with the cursor placed at its end.
		editInfo.msg = mEditInput.getText();
		mEditInput.setText(editInfo.msg);
		if(!TextUtils.isEmpty(editInfo.msg))
			mEditInput.setSelection(editInfo.msg.length());
	}

	public void hide() {
		setVisibility(View.GONE);
		mbHide = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_at:
				// With no cursor, where the selection start is negative, the "@" is added at the
				// end; otherwise it goes in at the cursor.
				if (mEditInput.getSelectionStart() < 0) {
					mEditInput.getText().insert(mEditInput.getLength(), "@");
				} else {
					mEditInput.getText().insert(mEditInput.getSelectionStart(), "@");
				}
				break;
			case R.id.btn_send:
				// Checks run in a fixed order and each one returns early: login and sex, female
				// verification, phone binding, network, then a minimum of 2 characters, so "a" is
				// rejected.
				if (!LoginManager.getInstance().checkLoginAndSex(mContext)) {
					return;
				}
				if (LoginManager.getInstance().isUnverifiedWoman()) {
					SexVerifyUtil.showVerifyDlg(mContext);
					return;
				}
				if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(mContext)) {
					return;
				}
				if (!Commons.isNetworkAvailable()) {	// 检查网络
					ToastHelper.showToast("请连接网络后重试");
					return;
				}
				if (mEditInput.getText().toString().length() < 2) {
					ToastHelper.showToast("内容太少啦");
					return;
				}
				String textContent = mEditInput.getUidText();
				// Text judged a repeat first shows a prompt; its onOK then calls confirmSend, the
				// same step a non-repeated send takes.
				boolean repeated = RepeatPublishFilter.getInstance().isRepeated(2, textContent);
				if (repeated) {
					mRepeatPromptDlg.show();
				} else {
					confirmSend();
				}
				break;
			case R.id.btn_add_pic:
			case R.id.btn_add:
				if (!DialogCheckBanNewUserImg.checkCanPublishImg(mContext, DialogCheckBanNewUserImg.FROM_FORUM)) {
					return;
				}
				// Requests only the slots still free out of three, for example 2 when one image is
				// already in the row.
				mForumImageUtil.checkPermissionsAndChooseImg(3 - getSelPicsCount(), 1);
				break;
			case R.id.btn_link:
				final DialogEditLinks dlg = new DialogEditLinks(mContext);
				dlg.setCallback(new DialogEditLinks.Callback() {
					@Override
					public void onEditResult(LinksData data, int cursorPos) {
						LinksEditSpan linksEditSpan = new LinksEditSpan(data);
						int length = mEditInput.getLength();
						if (cursorPos < 0 || cursorPos > length)
							cursorPos = length;
						mEditInput.getText().insert(cursorPos, linksEditSpan.spannedText());
					}
				}).setCursorPos(mEditInput.getSelectionStart()).show();
				break;
		}
	}

	/**
	 * With images selected, the comment is posted only from onUpLoaderSuccess after the upload
	 * finishes; a failed upload shows a failure result and posts nothing.
	 */
	private void confirmSend() {
		if (getSelPicsCount() > 0) {
			mReqProgressDlg.showProgressDialog();
			List<SelectedImg> selectedImgs = getSelectedImgList();
			mForumImageUtil.upLoaderPic(selectedImgs);
		} else {
			postCComment();
		}
	}

	/**
	 * Reads the mention, link and text data from the input at this moment and sends it to the
	 * target of the current draft; setCallBack must have been called, because mCb is used without
	 * a null check.
	 */
	private void postCComment() {
		List<LinksData> linksList = mEditInput.getLinksList();
		String uidText = mEditInput.getUidText();
		String[] atUidArray = mEditInput.getAtUidArray();
		List<AtUserInfo> atUserList = mEditInput.getAtUserList();
		String subContent = mEditInput.getSubContent();
		String[] selPicUrls = getSelPicUrls();
		mCb.send(mCurrentEditInfo.toUnid, mCurrentEditInfo.toCCid, uidText, subContent, atUidArray, atUserList, linksList,
				selPicUrls);
	}

	/**
	 * Collects URLs only from thumbnail children, in row order, and leaves out any image whose URL
	 * is empty.
	 */
	private String[] getSelPicUrls() {
		List<String> urlList = new ArrayList<>();
		int count = mLineImgList.getChildCount();
		for (int index = 0; index < count; index ++) {
			View childView = mLineImgList.getChildAt(index);
			if (childView instanceof SelectedImageView) {
				SelectedImg selectedImg = ((SelectedImageView) childView).getSelectedImg();
				String zqUrl = selectedImg.getZqUrl();
				if (!TextUtils.isEmpty(zqUrl)) {
					urlList.add(zqUrl);
				}
			}
		}
		return urlList.toArray(new String[0]);
	}

	private ClickCallBack mCb;
	public interface ClickCallBack {
		void send(int toUnid, int toCCid, String content, String subContent, String[] atUserArray,
				List<AtUserInfo> atUserList, List<LinksData> linksDataList,
				String[] imgUrls);
	}

	public void setCallBack(ClickCallBack cb) {
		mCb = cb;
	}

	/**
	 * Removes every selected image from the image row and empties the text box.
	 */
	public void clearPublishContent() {
		// Walks from the last index down so that removing a child does not shift the indices still
		// waiting to be visited; children other than thumbnails stay.
		for (int index = mLineImgList.getChildCount() - 1; index >= 0; index--) {
			if (mLineImgList.getChildAt(index) instanceof SelectedImageView) {
				mLineImgList.removeViewAt(index);
			}
		}
		mBtnadd.setVisibility(VISIBLE);
		mLineImgList.setVisibility(GONE);
		mEditInput.setText("");
	}

	private int getSelPicsCount() {
		int count = mLineImgList.getChildCount();
		int picCount = 0;
		for (int index = 0; index < count; index++) {
			View childView = mLineImgList.getChildAt(index);
			if (childView instanceof SelectedImageView) {
				++picCount;
			}
		}
		return picCount;
	}

	private List<SelectedImg> getSelectedImgList() {
		int count = mLineImgList.getChildCount();
		List<SelectedImg> selectedImgList = new ArrayList<>();
		for (int index = 0; index < count; index ++) {
			View childView = mLineImgList.getChildAt(index);
			if (childView instanceof SelectedImageView) {
				SelectedImg selectedImg = ((SelectedImageView) childView).getSelectedImg();
				if (selectedImg != null) {
					selectedImgList.add(selectedImg);
				}
			}
		}
		return selectedImgList;
	}
	/**
	 * The thumbnail is placed before the row's last existing child, so that child stays last.
	 * After three images the add button is hidden.
	 */
	private void addPic(SelectedImg selectedImg) {
		SelectedImageView selectedImageView = new SelectedImageView(mContext);
		final int sideLen = 60;
		selectedImageView.setSideLength(sideLen);
		selectedImageView.setImageBitmap(selectedImg);
		int count = mLineImgList.getChildCount();
		mLineImgList.addView(selectedImageView, count-1);
		selectedImageView.setOnClick(new SelectedImageView.OnClickCallBack() {
			@Override
			public void onDelete(SelectedImageView view) {
				mLineImgList.removeView(view);
				int count = getSelPicsCount();
				mBtnadd.setVisibility(count < 3 ? VISIBLE : GONE);
				mLineImgList.setVisibility(count <= 0 ? GONE : VISIBLE);
			}

			@Override
			public void onSelected(SelectedImageView view) {

			}
		});
		setLineImgListVisibility(true);
		if (getSelPicsCount() >= 3) {
			mBtnadd.setVisibility(View.GONE);
		}
	}

	public void setLineImgListVisibility(boolean show) {
		if (show)
			mLineImgList.setVisibility(VISIBLE);
		else
			mLineImgList.setVisibility(GONE);
	}
}
