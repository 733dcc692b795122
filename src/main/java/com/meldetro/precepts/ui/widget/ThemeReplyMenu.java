/*
 * Reply bar for a theme that collects text, @-mentions, links, an optional sign-in card and up to
 * three images, then publishes them as one comment on the tid given by setThemeId. clickSend runs
 * login, verification, network and length checks. If the text was sent before, it shows a repeat
 * prompt whose onOK continues; otherwise it goes straight to confirmPostComment. With images,
 * confirmPostComment hands them to ForumImageUtil, whose upload callbacks end in postComment;
 * without images it calls postComment at once. On a reply, postComment builds a local CommentInfo
 * for CommentManager, clears the inputs and notifies the CallBack. Selected images exist only as
 * SelectedImageView children of layoutImgList, and every image count and list is read from there.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.login.PhoneVerifyManager;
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

/**
 * 圈子内容点评菜单。
 */

public class ThemeReplyMenu extends ConstraintLayout implements DialogRepeatPublishPrompt.CallBack, ForumImageUtil.CallBack {
    @BindView(R.id.edit_input)
    NoticeEditText editInput;

    @BindView(R.id.sign_in_label)
    SignInLabelView signInLabel;

    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.btn_add_pic)
    ImageButton btnAddPic;

    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;

    @BindView(R.id.tv_link)
    TextView tvLink;

    @BindView(R.id.btn_at)
    ImageButton btnAt;

    @BindView(R.id.layout_img_list)
    LinearLayout layoutImgList;

    @BindView(R.id.btn_add_pic2)
    ImageButton btnAddPic2;


    /**
     * Used to inflate child views, read string resources and open dialogs; init also casts it to
     * Activity for ForumImageUtil.
     */
    private Context context;
    private DialogRepeatPublishPrompt repeatPromptDlg;
    private ReqProgressDlg progressDlg;
    private ForumImageUtil forumImageUtil;

    /**
     * Theme id sent with every comment and used to move the theme to the top after success; stays
     * 0 until setThemeId is called.
     */
    private int tid;
    /**
     * Passed unchanged as the comment type of every publish request.
     */
    private int commentType = 0;
    /**
     * Text from getUidText, stored by postComment so the response callback can copy it into the
     * local comment and the repeat filter.
     */
    private String content;
    /**
     * Image URLs captured by addImgs when the request is built; the response callback sizes the
     * local comment's images array from this list, so it must be set before the request is
     * enqueued.
     */
    private List<String> selPicUrlList;
    /**
     * Filled by addUids with the mentioned user ids that were added to the request.
     */
    private List<String> atUidList;

    private CallBack callBack;

    /**
     * Lets the host react once a comment has been published and the inputs have been cleared.
     */
    public interface CallBack {
        public void onSendSuccess();
    }

    public ThemeReplyMenu(Context context) {
        super(context);
        init(context);
    }

    public ThemeReplyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ThemeReplyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setThemeId(int tid) {
        this.tid = tid;
    }

    public void setCallBack(CallBack b) {
        this.callBack = b;
    }

    public void hideSignIn() {
        tvSignIn.setVisibility(GONE);
    }

    /**
     * Puts the caret after any existing text so typing continues at the end, e.g. with "hello" the
     * selection becomes 5; an empty field gets position 0.
     */
    public void startEditing() {
        editInput.requestFocus();
        SoftKeyBoardUtil.show(editInput);

        if (editInput.getEditableText() != null && (!TextUtils.isEmpty(editInput.getEditableText().toString()))) {
            int length = editInput.getEditableText().toString().length();
            editInput.setSelection(length);
        } else {
            editInput.setSelection(0);
        }
    }

    public void endEditing() {
        editInput.clearFocus();
        SoftKeyBoardUtil.hide(editInput);
    }

    public void insertContact(ContactInfo info) {
        editInput.addContact(info);
    }

    /**
     * True when text is present or at least one image is selected, so an image-only draft also
     * counts as content.
     */
    public boolean hasContent() {
        return (editInput.getText() != null && !TextUtils.isEmpty(editInput.getText().toString()))
                || getSelPicsCount() > 0;
    }

    /**
     * Shared by all three constructors. The layout must be inflated into this view before
     * ButterKnife.bind so the bound ids exist, and the cast to Activity means the menu must be
     * created with an Activity context.
     */
    private void init(Context context) {
        this.context = context;

        inflate(context, R.layout.layout_theme_reply_menu, this);
        ButterKnife.bind(this);

        // A clickable view consumes its own touches, so taps on empty parts of the bar do not
        // reach views behind it.
        setClickable(true);

        UIutil.expandTouchRange(btnAt, this, 7);
        UIutil.expandTouchRange(tvLink, this, 7);
        UIutil.expandTouchRange(tvSignIn, this, 7);
        UIutil.expandTouchRange(btnAddPic, this, 7);
        UIutil.expandTouchRange(btnSend, this, 7);

        // The dialogs and the image helper are created once and reused for every send.
        progressDlg = new ReqProgressDlg(context);
        repeatPromptDlg = new DialogRepeatPublishPrompt(context, this);
        forumImageUtil = new ForumImageUtil((Activity) context, this);
    }

    /**
     * Adds a thumbnail for one picked image. Inserting at childCount - 1 keeps the last child (the
     * add-picture entry) at the end: with two thumbnails plus that entry, index 2 places the new
     * thumbnail third.
     */
    private void addPic(SelectedImg selectedImg) {
        SelectedImageView selectedImageView = new SelectedImageView(context);
        int sideLength = 60;
        selectedImageView.setSideLength(sideLength);
        selectedImageView.setImageBitmap(selectedImg);

        int index = layoutImgList.getChildCount() - 1;
        layoutImgList.addView(selectedImageView, index);

        selectedImageView.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onDelete(SelectedImageView view) {
                // After a thumbnail is removed, the add button reappears below the limit of three,
                // and the whole strip hides once no image remains.
                layoutImgList.removeView(view);

                int n = getSelPicsCount();
                boolean canAdd = n < 3;

                btnAddPic2.setVisibility(canAdd ? VISIBLE : GONE);
                layoutImgList.setVisibility(n > 0 ? VISIBLE : GONE);
            }

            @Override
            public void onSelected(SelectedImageView view) {
            }

        });

        layoutImgList.setVisibility(VISIBLE);

        // Hides the add button when the third image arrives, matching the limit used by
        // clickAddPic.
        if (getSelPicsCount() >= 3) {
            btnAddPic2.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the SelectedImg of each thumbnail in display order, skipping other children and
     * thumbnails without an image.
     */
    private List<SelectedImg> getSelectedImgList() { //不包括“添加图片”
        int n = layoutImgList.getChildCount();
        List<SelectedImg> imgList = new ArrayList<>();
        for (int i = 0; i < n; ++i) {
            View v = layoutImgList.getChildAt(i);
            if (v instanceof SelectedImageView) {
                SelectedImageView selectedImageView = (SelectedImageView) v;
                SelectedImg selectedImg = selectedImageView.getSelectedImg();
                if (selectedImg != null)
                    imgList.add(selectedImg);
            }
        }

        return imgList;
    }

    /**
     * Counts only SelectedImageView children, so the add entry is never included; this count
     * drives the three-image limit.
     */
    private int getSelPicsCount() {
        int totalCount = layoutImgList.getChildCount();
        int count = 0;
        for (int i = 0; i < totalCount; ++i) {
            View v = layoutImgList.getChildAt(i);
            if (v instanceof SelectedImageView) {
                count++;
            }
        }

        return count;
    }

    @OnClick(R.id.btn_send)
    void clickSend() {
        // The checks run in order and the first failure stops the send: login and sex, unverified
        // woman, phone binding, network, then at least two characters of text, so "a" is rejected.
        if (LoginManager.getInstance().checkLoginAndSex(context) == false) {
            return;
        }

        if (LoginManager.getInstance().isUnverifiedWoman()) {
            SexVerifyUtil.showVerifyDlg(context);
            return;
        }

        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
            return;
        }

        if (Commons.isNetworkAvailable() == false) {
            ToastHelper.showToast("请连接网络后重试");
            return;
        }

        if (editInput.getText() == null || editInput.getText().toString().length() < 2) {
            ToastHelper.showToast("内容太少啦");
            return;
        }

        // postComment records the same getUidText string under key 2 after a success, so an
        // identical text shows the repeat prompt here; confirming that prompt continues through
        // onOK.
        String uidJson = editInput.getUidText();
        boolean isRepeated = RepeatPublishFilter.getInstance().isRepeated(2, uidJson);
        if (isRepeated) {
            repeatPromptDlg.show();
        } else {
            confirmPostComment();
        }
    }

    @OnClick({R.id.btn_add_pic, R.id.btn_add_pic2})
    void clickAddPic() {
        // Returns early when the user may not publish images here.
        if (DialogCheckBanNewUserImg.checkCanPublishImg(context, DialogCheckBanNewUserImg.FROM_FORUM) == false) {
            return;
        }

        // Asks only for the remaining slots, e.g. with one image already selected the picker may
        // return two more.
        int count = 3 - getSelPicsCount();
        forumImageUtil.checkPermissionsAndChooseImg(count, 1);
    }

    @OnClick(R.id.tv_sign_in)
    void clickSignIn() {
        // Toggles the sign-in card: hides it when it is shown, otherwise asks it to show the local
        // sign-in info.
        if (signInLabel.getVisibility() == View.VISIBLE) {
            signInLabel.setVisibility(View.GONE);
        } else {
            signInLabel.showLocalSignInfo(true);
        }
    }

    @OnClick(R.id.tv_link)
    void clickLink() {
        // Opens the link editor at the current caret; the edited link comes back as a span to
        // insert.
        new DialogEditLinks(context).setCallback(new DialogEditLinks.Callback() {
            @Override
            public void onEditResult(LinksData data, int pos) {
                LinksEditSpan span = new LinksEditSpan(data);
                int editLength = editInput.getLength();
                // A negative or out-of-range position is clamped to the end, e.g. pos 12 in a
                // 10-character text inserts at 10.
                int n = (pos >= 0 && pos <= editLength) ? pos : editLength;
                editInput.getText().insert(n, span.spannedText());
            }
        }).setCursorPos(editInput.getSelectionStart()).show();
    }

    @OnClick(R.id.btn_at)
    void clickAt() {
        // A negative selection start means the field has no caret, so "@" is appended at the end
        // instead.
        if (editInput.getSelectionStart() < 0) {
            editInput.getText().insert(editInput.getLength(), "@");
        } else {
            editInput.getText().insert(editInput.getSelectionStart(), "@");
        }
    }

    @Override
    public void onOK() {
        // Reached when the user confirms the repeat prompt, so the comment is published anyway.
        confirmPostComment();
    }

    @Override
    public void onAddSel(List<SelectedImg> list) {
        for (SelectedImg selectedImg : list) {
            addPic(selectedImg);
        }
    }

    @Override
    public void onUpLoaderProgress(int cur, int total) {
        String s = context.getString(R.string.upload_pic_progress, cur, total);
        progressDlg.showProgressText(s);
    }

    @Override
    public void onUpLoaderSuccess() {
        // The upload has finished, so the text request goes out next.
        postComment();
    }

    @Override
    public void onUpLoaderFailed() {
        // Ends with a failure result and leaves the draft as it is.
        progressDlg.showDialogResult(false);
    }

    private void confirmPostComment() {
        // The progress dialog opens first so that it covers both the image upload and the text
        // request.
        progressDlg.showProgressDialog();

        int count = getSelPicsCount();
        if (count > 0) {
            List<SelectedImg> selectedImgList = getSelectedImgList();
            forumImageUtil.upLoaderPic(selectedImgList);
        } else {
            postComment();
        }
    }

    private void postComment() {
        progressDlg.showProgressText("正在提交内容...");

        // The links and @-user lists are captured before the request so the response callback can
        // attach them to the local comment.
        final List linksList = editInput.getLinksList();
        String linksJson = editInput.getLinksJson();
        content = editInput.getUidText();
        final List atUserList = editInput.getAtUserList();

        Http.Request request = Http.url(UrlConstants.getCommunityPublishComment()).setMethod(Http.POST);
        CommentPublishInfo publishInfo = new CommentPublishInfo(request, commentType, tid, content);
        // addImgs must run before enqueue because the response callback reads selPicUrlList.
        addImgs(publishInfo);
        addUids(publishInfo);
        addSubContent(publishInfo);
        addLinksJson(publishInfo, linksJson);

        final SignInInfo signinInfo = signInLabel.getSigninInfo();
        // A non-null sign-in info means the card was opened; if checkData fails, the send aborts
        // with an error and the built request is never enqueued.
        if (signinInfo != null) { // 已手动点击打开，检测是否已经更新。
            if (signInLabel.checkData() == false) {
                progressDlg.showDialogResultWithText(false, "打卡未更新，请重试");
                return;
            }
        }
        addSignInJson(publishInfo, signinInfo);

        request.enqueue((ReqResult response) -> {
            // A null data body counts as a failure; otherwise the comment counts as published even
            // if no cid can be read.
            String json = response.data;
            int cid = 0;
            if (json != null) {
                try {
                    // When the reply is not JSON or has no cid, the exception is caught and cid
                    // stays 0.
                    cid = JSON.parseObject(json).getInteger("cid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Builds the comment locally from the sent values and the logged-in user, so it
                // can be shown without reloading the list.
                CommentListInfo.CommentInfo commentInfo = new CommentListInfo.CommentInfo();
                commentInfo.cid = cid;
                commentInfo.tid = ThemeReplyMenu.this.tid;
                commentInfo.tid_type = "thread";
                commentInfo.content = content;
                commentInfo.at_users = atUserList;
                commentInfo.links = linksList;
                commentInfo.signin = signinInfo;
                // The array is sized from the URLs that were sent; an empty list leaves a
                // zero-length array.
                commentInfo.images = new String[selPicUrlList.size()];
                if (!selPicUrlList.isEmpty()) {
                    selPicUrlList.toArray(commentInfo.images);
                }
                commentInfo.unid = LoginManager.getInstance().getUnid();
                // The creation time comes from the device clock as yyyy-MM-dd HH:mm:ss, and uptime
                // copies it.
                commentInfo.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                commentInfo.uptime = commentInfo.ctime;
                commentInfo.ccomment_list = new ArrayList<>();
                commentInfo.setUserAvatar(LoginManager.getInstance().getLoginInfo().getAvator());
                commentInfo.setUserNickname(LoginManager.getInstance().getLoginInfo().getNickname());
                commentInfo.author_is_admin = LoginManager.getInstance().isAdmin();
                commentInfo.author_is_volunteer = LoginManager.getInstance().isVolunteer();

                CommentManager.getInstance().addPublishCommentInfo(commentInfo);
                RepeatPublishFilter.getInstance().addPublishContent(2, content);

                // Inputs are cleared before the success dialog and the callback, so hasContent is
                // false by the time the host is notified.
                clearPublishContent();

                progressDlg.showDialogResult(true);

                ThemeManager.getInstance().topTheme(ThemeReplyMenu.this.tid);

                if (callBack != null) {
                    callBack.onSendSuccess();
                }
            } else {
                progressDlg.showDialogResult(false);
            }
        });
    }

    /**
     * Gathers each thumbnail image's URL and skips empty ones, so the result can be shorter than
     * getSelPicsCount.
     */
    private List<String> getSelPicUrls() {
        List<String> urls = new ArrayList<>();
        int n = layoutImgList.getChildCount();
        for (int i = 0; i < n; ++i) {
            View v = layoutImgList.getChildAt(i);
            if (v instanceof SelectedImageView) {
                SelectedImageView selectedImageView = (SelectedImageView) v;
                String url = selectedImageView.getSelectedImg().getZqUrl();
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }

        return urls;
    }

    private List<String> getAtUidList() {
        return editInput.getUidList();
    }

    public void addImgs(CommentPublishInfo publishInfo) {
        // Also keeps the list in selPicUrlList for the response callback.
        selPicUrlList = getSelPicUrls();
        for (String url : selPicUrlList) {
            publishInfo.addImage(url);
        }
    }

    public void addUids(CommentPublishInfo publishInfo) {
        atUidList = getAtUidList();
        for (String uid : atUidList) {
            publishInfo.addUid(uid);
        }
    }

    public void addSubContent(CommentPublishInfo publishInfo) {
        String subContent = editInput.getSubContent();
        // Adds the sub-content only when the editor returns some.
        if (TextUtils.isEmpty(subContent)) {
            return;
        }

        publishInfo.addSubContent(subContent);
    }

    public void addLinksJson(CommentPublishInfo publishInfo, String linksJson) {
        if (TextUtils.isEmpty(linksJson)) {
            return;
        }

        publishInfo.addLinksJson(linksJson);
    }

    public void addSignInJson(CommentPublishInfo publishInfo, SignInInfo signinInfo) {
        // A null sign-in info means no sign-in data is attached to the request.
        if (signinInfo == null) {
            return;
        }

        publishInfo.addSignInJson(signinInfo);
    }

    /**
     * Removes thumbnails by walking backwards so that removals do not shift unvisited indices:
     * children [img, img, add] lose index 1, then 0, and the add entry stays. It then shows the
     * add button again, hides the strip and empties the text.
     */
    public void clearPublishContent() {  //发表成功之后
        for (int i = layoutImgList.getChildCount() - 1; i >= 0; --i) {
            if (layoutImgList.getChildAt(i) instanceof SelectedImageView) {
                layoutImgList.removeViewAt(i);
            }
        }
        btnAddPic2.setVisibility(VISIBLE);
        layoutImgList.setVisibility(GONE);
        editInput.setText("");
        signInLabel.setVisible(false);
    }
}
