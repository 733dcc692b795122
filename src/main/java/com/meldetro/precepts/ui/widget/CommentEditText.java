/*
 * Provides a comment input bar that collects text, @-mentions, links, up to three images and an
 * optional sign-in record, and publishes them as a comment. A send click runs onClickSend's
 * checks, then confirmPostComment opens the progress dialog and either uploads images through
 * ForumImageUtil, whose success callback calls postComment, or calls postComment directly.
 * postComment builds a CommentPublishInfo, enqueues a POST, and on a response builds a local
 * CommentInfo, hands it to CommentManager, records the text in the repeat filter, clears the
 * inputs and calls CallBack. Selected images exist only as SelectedImageView children of
 * mLineImgList, which every count and URL query reads. setTypeAndId should run before sending,
 * because mCommentType and mTid go into the request.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.CommentPublishInfo;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.DialogEditLinks;
import com.meldetro.precepts.ui.dialog.DialogRepeatPublishPrompt;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentEditText extends RelativeLayout implements View.OnClickListener {

    /**
     * Called only after a publish response with data, once the inputs are cleared and the success
     * dialog is shown.
     */
    public interface CallBack {
        void onSendSuccess();
    }

    private NoticeEditText mEditInput;

    private ImageButton mBtnadd;

    private ImageButton mBtnAddPic;

    private Button mBtnSend;

    private Context mContext;

    private SystemPostingPrompt mPostingPrompt;

    private LinearLayout mLineImgList;

    private View mInputMenu;

    private CallBack mCb;

    /**
     * Filled by addImgs during postComment and read again in the response lambda to build the
     * images array, so addImgs must run before the request is enqueued.
     */
    private List<String> selPicUrlList;
    private List<String> atUidList;
    /**
     * Holds the uid-encoded text that was sent; the response lambda reuses it for the local
     * comment and the repeat filter.
     */
    private String content;

    /**
     * Compared against CommentManager.THEME, BOOK and MUSIC; with the default 0 and 0, the request
     * targets whatever the server makes of type 0, id 0.
     */
    private int mCommentType = 0;
    private int mTid = 0;

    // 提交时的进度提示框
    private ReqProgressDlg mReqProgressDlg;
    private DialogRepeatPublishPrompt mRepeatPromptDlg;
    private ForumImageUtil mForumImageUtil;
    private View mBtnSignin;
    private SignInLabelView mSignInLabel;

    /**
     * Pressing OK in the repeat warning goes straight to confirmPostComment, skipping the checks
     * in onClickSend that already passed.
     */
    private DialogRepeatPublishPrompt.CallBack mRepeatPromptCB = new DialogRepeatPublishPrompt.CallBack() {
        @Override
        public void onOK() {
            confirmPostComment();
        }
    };

    /**
     * Drives the image half of sending: picked images become thumbnails, progress text updates the
     * dialog, success moves on to the text post, and failure ends with a failed result.
     */
    private ForumImageUtil.CallBack mForumImageUtilCB = new ForumImageUtil.CallBack() {
        @Override
        public void onAddSel(List<SelectedImg> imgs) {
            for (SelectedImg selImg : imgs) {
                addPic(selImg);
            }
        }

        @Override
        public void onUpLoaderProgress(int current, int total) {
            String text = mContext.getString(R.string.upload_pic_progress, current, total);
            mReqProgressDlg.showProgressText(text);
        }

        @Override
        public void onUpLoaderSuccess() {
            // 图片上传结束后，再次提交文本内容
            postComment();
        }

        @Override
        public void onUpLoaderFailed() {
            mReqProgressDlg.showDialogResult(false);
        }
    };

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentEditText(Context context) {
        super(context);
        init(context);
    }

    public void setHint(String hint) {
        mEditInput.setHint(hint);
    }

    /**
     * The sign-in button depends on the target's group, so the right-side buttons are recomputed
     * whenever the target changes.
     */
    public void setTypeAndId(int type, int id) {
        mCommentType = type;
        mTid = id;

        updateSendBtnRightUI();
    }

    /**
     * Resets to the add-picture button shown and sign-in hidden, then shows sign-in only for a
     * THEME whose group id, looked up through ThemeManager, is a sign-in circle.
     */
    private void updateSendBtnRightUI() {
        mBtnAddPic.setVisibility(VISIBLE);
        mBtnSignin.setVisibility(GONE);

        if (mCommentType != CommentManager.THEME) {
            return;
        }

        boolean showSigninBtn = CircleManager.isSignInCircle(ThemeManager.getInstance().getGid(mTid));

        if (showSigninBtn) {
            mBtnSignin.setVisibility(VISIBLE);
        }
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, creates the dialogs and the image helper, and wires
     * every clickable child to onClick. The context is cast to Activity, so this view must be
     * built from an Activity context or init throws ClassCastException. The input menu starts
     * hidden until the keyboard appears.
     */
    public void init(Context context) {
        mContext = context;

        inflate(context, R.layout.comment_edittext, CommentEditText.this);
        mReqProgressDlg = new ReqProgressDlg(mContext);
        mRepeatPromptDlg = new DialogRepeatPublishPrompt(mContext, mRepeatPromptCB);
        mForumImageUtil = new ForumImageUtil((Activity)mContext, mForumImageUtilCB);
        mContext = context;
        mPostingPrompt = (SystemPostingPrompt) findViewById(R.id.posting_prompt);
        mEditInput = (NoticeEditText) findViewById(R.id.edit_input);
        mEditInput.setEllipsize(TextUtils.TruncateAt.END);
        mBtnAddPic = (ImageButton) findViewById(R.id.btn_add);
        mBtnSignin = findViewById(R.id.btn_sign_in);
        mBtnSignin.setOnClickListener(this);
        mLineImgList = (LinearLayout) findViewById(R.id.ll_img_selection_list);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mInputMenu = findViewById(R.id.input_menu);
        mInputMenu.setVisibility(View.GONE);
        findViewById(R.id.btn_add2).setOnClickListener(this);
        mBtnadd = findViewById(R.id.btn_add_pic);
        mBtnadd.setOnClickListener(this);

        mBtnSend.setOnClickListener(this);
        mBtnAddPic.setOnClickListener(this);
        mEditInput.setOnClickListener(this);
        findViewById(R.id.btn_at).setOnClickListener(this);
        findViewById(R.id.btn_link).setOnClickListener(this);
        mSignInLabel = findViewById(R.id.sign_in_label);
        findViewById(R.id.btn_sign_in2).setOnClickListener(this);

        findViewById(R.id.ll_input_area).setOnClickListener(this);
        // 监听软键盘显示与隐藏
        new SoftKeyBoardUtil().listener(this, new SoftKeyBoardUtil.OnSoftKeyBoardStatusChangeListener() {
            @Override
            public void onSoftKeyBoardShow() {
                mPostingPrompt.check2Show();
                // 显示菜单&隐藏右侧按钮
                updateUI(true);
            }

            @Override
            public void onSoftKeyBoardHide() {
                mPostingPrompt.hide();
                updateUI(false);
            }
        });

    }

    public void insertContact(ContactInfo info) {
        if (mEditInput != null && info != null) {
            mEditInput.addContact(info);
        }
    }

    /**
     * The menu stays open while the keyboard is up or any text is present. For example, if the
     * keyboard hides with "hi" typed, the menu remains visible and the add and sign-in buttons
     * stay hidden. Only when the field is also empty is the menu hidden and updateSendBtnRightUI
     * run.
     */
    private void updateUI(boolean hasFocus) {
        if (hasFocus || (mEditInput.getText() != null && mEditInput.getText().toString().length() > 0)) {
            mBtnAddPic.setVisibility(GONE);
            mBtnSignin.setVisibility(GONE);
            mInputMenu.setVisibility(VISIBLE);
        } else {
            mInputMenu.setVisibility(GONE);
            updateSendBtnRightUI();
        }
    }

    /**
     * Requests focus, then asks the input method to show; any exception from the service lookup or
     * call is swallowed, leaving focus set without a keyboard.
     */
    public void showInputMethod() {
        mEditInput.setFocusable(true);
        mEditInput.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditInput, 0);
        } catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_input:
                // Tapping the text field re-shows the image strip if it was hidden while images
                // remain selected.
                if (getSelPicsCount() > 0) {
                    setLineImgListVisibility(true);
                }
                break;
            case R.id.btn_add:
            case R.id.btn_add2:
            case R.id.btn_add_pic:
                boolean passed = DialogCheckBanNewUserImg.checkCanPublishImg(mContext, DialogCheckBanNewUserImg.FROM_FORUM);
                if (!passed) {
                    return;
                }
                // Remaining slots out of three; with one image already selected the picker is
                // allowed two more.
                int canSelect = 3 - getSelPicsCount();
                mForumImageUtil.checkPermissionsAndChooseImg(canSelect, 1);
                break;
            case R.id.btn_send:
                Log.d("zzs", "btn_send");
                onClickSend();
                break;
            case R.id.ll_input_area:
                showInputMethod();
                break;
            case R.id.btn_sign_in:
            case R.id.btn_sign_in2:
                clickSignIn();
                break;
            case R.id.btn_at:
                // A negative selection start means there is no cursor, so the "@" is appended at
                // the end instead.
                if (mEditInput.getSelectionStart() < 0) {
                    mEditInput.getText().insert(mEditInput.getLength(), "@");
                } else {
                    mEditInput.getText().insert(mEditInput.getSelectionStart(), "@");
                }
                break;
            case R.id.btn_link:
                // The dialog receives the current cursor, and its result is inserted as a link
                // span. A position outside the text is clamped to the end: with length 10 and
                // position 15, the span goes in at 10.
                new DialogEditLinks(mContext).setCallback(new DialogEditLinks.Callback() {
                    @Override
                    public void onEditResult(LinksData data, int cursorPos) {
                        LinksEditSpan linksSpan = new LinksEditSpan(data);

                        int totalLen = mEditInput.getLength();
                        int pos = cursorPos;
                        if (pos < 0 || pos > totalLen) {
                            pos = totalLen;
                        }
                        mEditInput.getText().insert(pos, linksSpan.spannedText());
                    }
                }).setCursorPos(mEditInput.getSelectionStart()).show();

                break;
        }
    }

    public void hideSignin() {
        findViewById(R.id.btn_sign_in).setVisibility(GONE);
        findViewById(R.id.btn_sign_in2).setVisibility(GONE);
    }

    /**
     * Acts as a toggle: a visible label is hidden, otherwise the locally stored sign-in info is
     * shown.
     */
    private void clickSignIn() {
        if (mSignInLabel.getVisibility() == VISIBLE) {
            mSignInLabel.setVisibility(GONE);
            return;
        }

        mSignInLabel.showLocalSignInfo(true);
    }

    /**
     * Also stores the URL list in selPicUrlList as a side effect, which the response handler in
     * postComment depends on.
     */
    public void addImgs (CommentPublishInfo commentPublishInfo){
        selPicUrlList = getSelPicUrls();
        for (String url : selPicUrlList) {
            commentPublishInfo.addImage(url);
        }
    }

    public void addUids (CommentPublishInfo commentPublishInfo){
        atUidList = getAtUidList();
        for (String uid : atUidList) {
            commentPublishInfo.addUid(uid);
        }
    }

    public void addSubContent(CommentPublishInfo info) {
        String subContent = mEditInput.getSubContent();
        if (TextUtils.isEmpty(subContent)) {
            return;
        }
        info.addSubContent(subContent);
    }

    public void addLinksJson(CommentPublishInfo info, String linksJson) {
        if (TextUtils.isEmpty(linksJson)) {
            return;
        }

        info.addLinksJson(linksJson);
    }

    public void addSignInJson(CommentPublishInfo info, SignInInfo signInInfo) {
        if (signInInfo == null) {
            return;
        }

        info.addSignInJson(signInInfo);
    }

    private List<String> getAtUidList() {
        return mEditInput.getUidList();
    }

    /**
     * Only images with a non-empty getZqUrl are included, so this list can be shorter than
     * getSelPicsCount, for example before an upload has assigned URLs.
     */
    private List<String> getSelPicUrls() {
        List<String> actResultList = new ArrayList<>();
        int childCount = mLineImgList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLineImgList.getChildAt(i);
            if (child instanceof SelectedImageView) {
                SelectedImg selImg = ((SelectedImageView)child).getSelectedImg();
                String url = selImg.getZqUrl();
                if (!TextUtils.isEmpty(url)) {
                    actResultList.add(url);
                }
            }
        }
        return actResultList;
    }

    /**
     * Gates run in order: login and sex, unverified woman, phone binding, network, minimum length,
     * repeat filter. Each failure shows its own prompt and stops. Length counts raw characters, so
     * "a" is rejected and "ab" passes.
     */
    private void onClickSend() {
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

        if (!Commons.isNetworkAvailable()) {
            ToastHelper.showToast("请连接网络后重试");
            return;
        }

        if (getContent().length() < 2) {
            ToastHelper.showToast("内容太少啦");
            return;
        }

        String uidText = mEditInput.getUidText();
        // 检查重复发布
        boolean isRepeated = RepeatPublishFilter.getInstance().isRepeated(2, uidText);
        if (isRepeated) {
            // 有重复发布信息，弹窗警告 + 暂停
            mRepeatPromptDlg.show();
            return;
        }

        confirmPostComment();
    }

    /**
     * The progress dialog opens first so both paths can update it; with images, the text post is
     * deferred until onUpLoaderSuccess.
     */
    private void confirmPostComment() {
        mReqProgressDlg.showProgressDialog();
        int imgCount = getSelPicsCount();
        if (imgCount > 0) {
            // 开始上传图片
            mForumImageUtil.upLoaderPic(getSelectedImgList());
        } else {
           // 没有选择图片直接提交内容
            postComment();
        }
    }

    /**
     * True if there is any text or at least one selected image; whitespace-only text counts as
     * content.
     */
    public boolean haveContent() {
        if (!TextUtils.isEmpty(getContent())) {
            return true;
        }

        if (getSelPicsCount() > 0) {
            return true;
        }

      return false;
    }

    /**
     * Counts only SelectedImageView children, because the strip also holds a trailing non-image
     * child that addPic keeps last.
     */
    private int getSelPicsCount() {
        int count = 0;
        int childCount = mLineImgList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLineImgList.getChildAt(i);
            if (child instanceof SelectedImageView) {
                count++;
            }
        }

        return count;
    }

    /**
     * Collects the SelectedImg of each thumbnail in strip order, skipping null ones, as the upload
     * input.
     */
    private List<SelectedImg> getSelectedImgList() {
        int childCount = mLineImgList.getChildCount();
        List<SelectedImg> resultList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = mLineImgList.getChildAt(i);
            if (!(child instanceof SelectedImageView)) {
                continue;
            }

            SelectedImg selImg = ((SelectedImageView)child).getSelectedImg();
            if (selImg != null) {
                resultList.add(selImg);
            }
        }


        return resultList;
    }

    /**
     * Each thumbnail is inserted before the strip's last child, which stays at the end. Its delete
     * callback removes it, shows the add button again below three images and hides the strip at
     * zero. Adding the third image hides the add button.
     */
    private void addPic(SelectedImg selectedImg) {
        SelectedImageView selectedImageView = new SelectedImageView(mContext);
        selectedImageView.setSideLength(60);
        selectedImageView.setImageBitmap(selectedImg);
        int index = mLineImgList.getChildCount();
        mLineImgList.addView(selectedImageView, index -1);
        selectedImageView.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onDelete(SelectedImageView selectedImageView) {
                mLineImgList.removeView(selectedImageView);
                int count = getSelPicsCount();
                mBtnadd.setVisibility(count < 3 ? VISIBLE : GONE);
                mLineImgList.setVisibility(count <= 0 ? GONE : VISIBLE);
            }

            @Override
            public void onSelected(SelectedImageView selectedImageView) {

            }
        });
        setLineImgListVisibility(true);
        if (getSelPicsCount() >= 3) {
            mBtnadd.setVisibility(GONE);
        }
    }


    public void setCallBack(CallBack callBack) {
        mCb = callBack;
    }

    /**
     * Removes the selected images from the image strip and empties the text box.
     */
    public void clearPublishContent() {
        // Iterates backwards so removing a child does not shift the indices still to be visited.
        for (int i = mLineImgList.getChildCount() - 1; i >= 0; i--) {
            if (mLineImgList.getChildAt(i) instanceof SelectedImageView) {
                mLineImgList.removeViewAt(i);
            }
        }
        mBtnadd.setVisibility(VISIBLE);
        mLineImgList.setVisibility(GONE);
        mEditInput.setText("");
        mSignInLabel.setVisible(false);
    }

    public String getContent() {
        return mEditInput.getText().toString();
    }

    /**
     * Collects the tag string of every child that is not an ImageView, so each such child needs a
     * non-null tag.
     */
    public List<String> getPicKeyList() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < mLineImgList.getChildCount(); i++) {
            View imgItem = mLineImgList.getChildAt(i);
            if (!(imgItem instanceof ImageView)) {
                list.add(imgItem.getTag().toString());
            }
        }

        return list;
    }

    public void setLineImgListVisibility(boolean visibility) {
        if (visibility) {
            mLineImgList.setVisibility(View.VISIBLE);
        } else {
            mLineImgList.setVisibility(GONE);
        }
    }

    public boolean isLineImgListVisibility() {
        return mLineImgList.getVisibility() != GONE;
    }

    /**
     * Runs after any image upload. It gathers links, mentions and text before the request so the
     * response handler can reuse them. The sign-in check aborts before enqueueing, leaving the
     * inputs intact.
     */
    private void postComment() {
        mReqProgressDlg.showProgressText("正在提交内容...");
        List linksList = mEditInput.getLinksList();
        String linksJson = mEditInput.getLinksJson();
        content = mEditInput.getUidText();
        List atUserList = mEditInput.getAtUserList();
        Http.Request request = Http.url(UrlConstants.getCommunityPublishComment())
                .setMethod(Http.POST);
        CommentPublishInfo commentPublishInfo = new CommentPublishInfo(request,
                mCommentType, mTid, content);

        addImgs(commentPublishInfo);
        addUids(commentPublishInfo);
        addSubContent(commentPublishInfo);
        addLinksJson(commentPublishInfo, linksJson);
        SignInInfo signinInfo = mSignInLabel.getSigninInfo();
        // A sign-in record that fails checkData stops the post with a failure dialog instead of
        // sending stale data.
        if (signinInfo != null && !mSignInLabel.checkData()) {
            mReqProgressDlg.showDialogResultWithText(false, "打卡未更新，请重试");
            return;
        }
        addSignInJson(commentPublishInfo, signinInfo);

        // Null data is treated as failure. If "cid" is missing or the data cannot be parsed, the
        // exception is printed and cid stays 0.
        request.enqueue(result -> {
            if (result.data == null) {
                mReqProgressDlg.showDialogResult(false);
                return;
            }

            int cid = 0;
            String data = result.data;
            try {
                cid = JSON.parseObject(data).getInteger("cid");
            } catch (Exception e) {
                e.printStackTrace();
            }

            CommentListInfo.CommentInfo commentInfo = new CommentListInfo.CommentInfo();
            commentInfo.cid = cid;
            commentInfo.tid = mTid;
            // Maps the type to the tid_type string; any other type leaves tid_type unset.
            if (mCommentType == CommentManager.THEME) {
                commentInfo.tid_type = "thread";
            } else if (mCommentType == CommentManager.BOOK) {
                commentInfo.tid_type = "book";
            } else if (mCommentType == CommentManager.MUSIC) {
                commentInfo.tid_type = "music";
            }

            commentInfo.content = content;
            commentInfo.at_users = atUserList;
            commentInfo.links = linksList;
            commentInfo.signin = signinInfo;
            // The array is sized to the URL list; an empty list gives a zero-length array without
            // the copy.
            commentInfo.images = new String[selPicUrlList.size()];
            if (!selPicUrlList.isEmpty()) {
                selPicUrlList.toArray(commentInfo.images);
            }

            commentInfo.unid = LoginManager.getInstance().getUnid();
            // The creation time is the device's local time at response, and uptime starts equal to
            // it.
            commentInfo.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            commentInfo.uptime = commentInfo.ctime;
            commentInfo.ccomment_list = new ArrayList<>();

            commentInfo.setUserAvatar(LoginManager.getInstance().getLoginInfo().getAvator());
            commentInfo.setUserNickname(LoginManager.getInstance().getLoginInfo().getNickname());
            commentInfo.author_is_admin = LoginManager.getInstance().isAdmin();
            commentInfo.author_is_volunteer = LoginManager.getInstance().isVolunteer();

            CommentManager.getInstance().addPublishCommentInfo(commentInfo);

            // 存储提交内容，避免重复提交内容
            RepeatPublishFilter.getInstance().addPublishContent(2, content);

            // Clearing comes before the success dialog and callback, so the listener sees an empty
            // input.
            clearPublishContent();
            mReqProgressDlg.showDialogResult(true);
            // After a comment on a theme, ThemeManager is asked to move that theme to the top.
            if (mCommentType == CommentManager.THEME) {
                ThemeManager.getInstance().topTheme(mTid);
            }

            if (mCb != null) {
                mCb.onSendSuccess();
            }
        });
    }
}
