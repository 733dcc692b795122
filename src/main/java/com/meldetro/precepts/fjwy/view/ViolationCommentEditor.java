/*
 * Provides a comment input bar for one violation entry, chosen by setVid, where the user types
 * text, attaches up to three images and sends. Typed text lives in mEditInput, and attached images
 * live as SelectedImageView children of mLineImgList, which the count, list and URL helpers read
 * as the image state. Sending runs clickSend's checks and then confirmPostComment, which either
 * uploads the images through ForumImageUtil and continues in its success callback, or goes
 * straight to postComment. A successful post records the text for repeat detection, resets the
 * editor and sends a broadcast, while keyboard events and image changes switch updateUI between a
 * collapsed and an expanded layout.
 */
package com.meldetro.precepts.fjwy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.dialog.DialogRepeatPublishPrompt;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.List;

public class ViolationCommentEditor extends RelativeLayout {
  private Context mContext;
  private ForumImageUtil mForumImageUtil;
  private ReqProgressDlg mReqProgressDlg;
  private DialogRepeatPublishPrompt mRepeatPromptDlg;

  /**
   * Sent as the vid field of every post; it stays 0 until setVid is called.
   */
  private int mVid;
  /**
   * Last keyboard state given to updateUI, reused when an image is deleted so the layout can be
   * recomputed without a new keyboard event.
   */
  private boolean mIsKeyBoardShow;

  @BindView(R.id.edit_input)
  NoticeEditText mEditInput;
  @BindView(R.id.btn_add)
  ImageButton mBtnAddPic;
  @BindView(R.id.btn_add_pic)
  ImageButton mBtnadd;
  @BindView(R.id.btn_add2)
  ImageButton mBtnAdd2;
  @BindView(R.id.btn_send)
  Button mBtnSend;
  @BindView(R.id.ll_img_selection_list)
  LinearLayout mLineImgList;
  @BindView(R.id.input_menu)
  View mInputMenu;
  @BindView(R.id.ll_input_area)
  View mInputArea;
  @BindView(R.id.btn_at)
  ImageButton mBtnAt;

  /**
   * Runs when the user confirms in the repeat-content dialog and goes straight to
   * confirmPostComment, so clickSend's login, network and length checks are not run again.
   */
  private DialogRepeatPublishPrompt.CallBack mRepeatPromptCB =
          () -> confirmPostComment();

  public ViolationCommentEditor(Context context) {
    this(context, null);
  }

  public ViolationCommentEditor(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViolationCommentEditor(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public void setVid(int vid) {
    this.mVid = vid;
  }

  /**
   * Any exception from the input method lookup is swallowed, so a failure just leaves the keyboard
   * closed.
   */
  public void showSoftInput() {
    mEditInput.setFocusable(true);
    mEditInput.requestFocus();
    try {
      final InputMethodManager imm =
              (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(mEditInput, 0);
    } catch (Exception e) {
    }

  }

  /**
   * Called from the constructor after the field initializers have run, so mRepeatPromptCB and
   * mForumImageUtilCB are already set when they are passed below. The context must be an Activity,
   * because it is cast to one for ForumImageUtil.
   */
  private void init(Context context) {
    mContext = context;
    inflate(context, R.layout.layout_violation_comment_editor, this);
    // The annotated fields and click handlers are null until this bind, so nothing above this line
    // may touch them.
    ButterKnife.bind(this);

    mReqProgressDlg = new ReqProgressDlg(mContext);
    mRepeatPromptDlg = new DialogRepeatPublishPrompt(mContext, mRepeatPromptCB);
    mForumImageUtil = new ForumImageUtil((Activity) mContext, mForumImageUtilCB);

    mEditInput.setEllipsize(TextUtils.TruncateAt.END);// 最长话题字符过长后，以省略号结束
    mEditInput.setSelectContactTip("选择联系人");// 自定义选择联系人字符

    mInputMenu.setVisibility(GONE);
    new SoftKeyBoardUtil().listener(this, new SoftKeyBoardUtil.OnSoftKeyBoardStatusChangeListener() {
      public void onSoftKeyBoardShow() {
        updateUI(true);
      }

      @Override
      public void onSoftKeyBoardHide() {
        updateUI(false);
      }
    });
  }

  /**
   * The collapsed layout (menu hidden, single add-picture button shown) is used only when the
   * keyboard is hidden and there is neither text nor an attached image. Any one of those three
   * shows the full menu instead.
   */
  private void updateUI(boolean isKeyBoardShow) {
    mIsKeyBoardShow = isKeyBoardShow;
    if (!isKeyBoardShow && TextUtils.isEmpty(getContent()) && getSelPicsCount() <= 0) {
      mInputMenu.setVisibility(GONE);
      mBtnAddPic.setVisibility(VISIBLE);
    } else {
      mBtnAddPic.setVisibility(GONE);
      mInputMenu.setVisibility(VISIBLE);
    }
  }


  private void setLineImgListVisibility(boolean isVisible) {
    if (isVisible) mLineImgList.setVisibility(VISIBLE);
    else mLineImgList.setVisibility(GONE);
  }

  private String getContent() {
    if (mEditInput.getText() == null) return "";
    return mEditInput.getText().toString();
  }

  /**
   * Walks the children from the end so that removing one does not shift the indices still to be
   * visited. Only SelectedImageView children are removed, so any other children of the list stay.
   */
  private void clearContent() {
    for (int i = mLineImgList.getChildCount() - 1; i >= 0; i--) {
      if (mLineImgList.getChildAt(i) instanceof SelectedImageView) mLineImgList.removeViewAt(i);
    }
    mLineImgList.setVisibility(GONE);
    mEditInput.setText("");
    final InputMethodManager imm =
            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
    mInputMenu.setVisibility(GONE);
    mBtnAddPic.setVisibility(VISIBLE);
  }

  private void addPic(SelectedImg selectedImg) {
    final SelectedImageView imageView = new SelectedImageView(mContext);
    imageView.setSideLength(60);
    imageView.setImageBitmap(selectedImg);
    int count = mLineImgList.getChildCount();
    // Inserts at count - 1, just before the current last child, so that child stays at the end.
    // With only that one child, count is 1 and the image goes to index 0.
    mLineImgList.addView(imageView, count - 1);

    imageView.setOnClick(new SelectedImageView.OnClickCallBack() {
      @Override
      public void onSelected(SelectedImageView view) {
      }

      @Override
      public void onDelete(SelectedImageView view) {
        mLineImgList.removeView(view);

        // Recounted after the removal: dropping from 3 to 2 images shows mBtnadd again, and
        // dropping to 0 hides the list.
        int selCount = getSelPicsCount();
        mBtnadd.setVisibility(selCount < 3 ? VISIBLE : GONE);
        mLineImgList.setVisibility(selCount > 0 ? VISIBLE : GONE);

        updateUI(mIsKeyBoardShow);
      }
    });

    setLineImgListVisibility(true);
    // At three images the add button is hidden, which together with clickAddImg's limit keeps the
    // total at three.
    mBtnadd.setVisibility(getSelPicsCount() >= 3 ? GONE : VISIBLE);
  }

  /**
   * Counts only SelectedImageView children, so the list's other children are ignored. This count
   * sets the image limit and decides whether an upload runs before posting.
   */
  private int getSelPicsCount() {
    int count = mLineImgList.getChildCount();
    int selectedNum = 0;
    for (int i = 0; i < count; i++) {
      View child = mLineImgList.getChildAt(i);
      if (child instanceof SelectedImageView) {
        selectedNum += 1;
      }
    }
    return selectedNum;
  }

  /**
   * Image views without a SelectedImg are skipped, so this list can be shorter than
   * getSelPicsCount.
   */
  private List<SelectedImg> getSelectedImgList() {
    int count = mLineImgList.getChildCount();
    List<SelectedImg> selectedImgList = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      View child = mLineImgList.getChildAt(i);
      if (child instanceof SelectedImageView) {
        SelectedImageView selectedImageView = (SelectedImageView) child;
        SelectedImg selectedImg = selectedImageView.getSelectedImg();
        if (selectedImg != null)
          selectedImgList.add(selectedImg);
      }
    }
    return selectedImgList;
  }


  /**
   * Reads the URL that each image holds after upload and leaves out empty ones. postComment calls
   * it only after the upload success callback, or when no images are attached.
   */
  private List<String> getSelPicUrls() {

    List<String> imageUrlList = new ArrayList<>();
    int count = mLineImgList.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = mLineImgList.getChildAt(i);
      if (child instanceof SelectedImageView) {
        SelectedImageView selectedImageView = (SelectedImageView) child;
        SelectedImg selectedImg = selectedImageView.getSelectedImg();
        String url = selectedImg.getZqUrl();
        if (!TextUtils.isEmpty(url))
          imageUrlList.add(url);

      }
    }
    return imageUrlList;
  }

  /**
   * Selection results from ForumImageUtil become thumbnails, and its upload progress, success and
   * failure drive the progress dialog and the post.
   */
  private ForumImageUtil.CallBack mForumImageUtilCB = new ForumImageUtil.CallBack() {
    @Override
    public void onAddSel(List<SelectedImg> list) {
      for (SelectedImg selectedImg : list) {
        addPic(selectedImg);
      }

    }

    @Override
    public void onUpLoaderProgress(int current, int total) {
      String progressText = mContext.getString(R.string.upload_pic_progress,
              current, total);
      mReqProgressDlg.showProgressText(progressText);
    }

    @Override
    public void onUpLoaderSuccess() {
      postComment();
    }

    @Override
    public void onUpLoaderFailed() {
      // Failure ends the flow with a failed result, and the text and images stay in place for
      // another attempt.
      mReqProgressDlg.showDialogResult(false);
    }
  };

  @OnClick({R.id.btn_add2, R.id.btn_add, R.id.btn_add_pic})
  void clickAddImg() {
    // Asks only for the remaining slots: with one image attached, 3 - 1 = 2 more may be chosen.
    mForumImageUtil.checkPermissionsAndChooseImg(3 - getSelPicsCount(), 1);
  }


  @OnClick(R.id.btn_at)
  void clickAt() {
    // A negative selection start means there is no cursor, so the @ is appended at the end;
    // otherwise it is inserted at the cursor.
    if (mEditInput.getSelectionStart() < 0) {// 没有光标则尾部插入
      mEditInput.getText().insert(mEditInput.getLength(), "@");
    } else {
      mEditInput.getText().insert(mEditInput.getSelectionStart(), "@");
    }
  }


  @OnClick(R.id.edit_input)
  void clickInput() {
    if (getSelPicsCount() > 0) setLineImgListVisibility(true);
  }

  @OnClick(R.id.ll_input_area)
  void clickInputArea() {
    mEditInput.setFocusable(true);
    mEditInput.requestFocus();
    try {
      final InputMethodManager imm =
              (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(mEditInput, 0);
    } catch (Exception e) {
    }
  }


  @OnClick(R.id.btn_send)
  void clickSend() {
    // The checks run in this order and each failure stops the send: login and sex check,
    // verification dialog for an unverified woman, network, at least two characters, then the
    // repeat filter.
    if (!LoginManager.getInstance().checkLoginAndSex(mContext)) return;
    if (LoginManager.getInstance().isUnverifiedWoman()) {
      SexVerifyUtil.showVerifyDlg(mContext);
      return;
    }
    if (!Commons.isNetworkAvailable()) {
      ToastHelper.showToast("请连接网络后重试");
      return;
    }
    String content = getContent();
    // Length is measured on the plain text, so a single character such as "a" is refused while
    // "ab" passes.
    if (content.length() < 2) {
      ToastHelper.showToast("内容太少啦");
      return;
    }
    // The repeat check uses getUidText, the same value that postComment sends and later records
    // under category 2.
    if (RepeatPublishFilter.getInstance().isRepeated(2, mEditInput.getUidText())) {
      mRepeatPromptDlg.show();
      return;
    }

    confirmPostComment();

  }

  /**
   * The progress dialog is shown first because both paths end in it: with images the upload runs
   * and onUpLoaderSuccess calls postComment, otherwise postComment runs at once.
   */
  private void confirmPostComment() {
    mReqProgressDlg.showProgressDialog();
    if (getSelPicsCount() > 0) {
      mForumImageUtil.upLoaderPic(getSelectedImgList());
    } else {
      postComment();
    }
  }


  private void postComment() {
    mReqProgressDlg.showProgressText("正在提交内容...");

    // The text to send comes from getUidText rather than getContent; if it is empty, the content
    // field is left out.
    final String content = mEditInput.getUidText();
    List<String> picUrl = getSelPicUrls();

    String url = UrlConstants.getViolationCommentPostUrl();
    com.meldetro.precepts.helper.request.Http.Request request = Http.url(url)
            .setMethod(Http.POST);
    request.add("vid",mVid+"");
    if (!TextUtils.isEmpty(content)) request.add("content", content);
    for (String path : picUrl) {
      if (TextUtils.isEmpty(path)) continue;
      // Every URL is added under the same key, so the request carries one images[] entry per
      // uploaded image.
      request.add("images[]", path);
    }

    request.enqueue(result -> {
      if (!result.isSuccess()) {
        mReqProgressDlg.showDialogResult(false);
        return;
      }
      // Only a successful post is recorded in the repeat filter; after that the editor is reset
      // and listeners are told through the broadcast.
      RepeatPublishFilter.getInstance().addPublishContent(2, content);
      clearContent();
      mReqProgressDlg.showDialogResult(true);

      Intent intent = new Intent("com.meldetro.precepts.action_publish_violation_comment_success");
      PreceptsApplication.getInstance().sendBroadcast(intent);

    });
  }


}
