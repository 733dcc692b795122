/*
 * Provides a reply bar for a motto detail screen that gathers text, @-mentions, links, an optional
 * sign-in card and up to three images, and posts them as a comment. A send passes login,
 * verification, network, length and repeat checks in clickSend. confirmPostComment then either
 * uploads the images through ForumImageUtil, whose success callback calls postComment, or calls
 * postComment at once. On success postComment records the text in RepeatPublishFilter, clears the
 * bar, notifies the CallBack and broadcasts the new comment id. The image row is the only store of
 * selected images, and counts and URLs are read back from its children.
 */
package com.meldetro.precepts.motto.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.CommentPublishInfo;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.SignInInfo;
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
import com.meldetro.precepts.ui.widget.SelectedImageView;
import com.meldetro.precepts.ui.widget.SignInLabelView;

import java.util.ArrayList;
import java.util.List;

public class MottoReplyMenu extends ConstraintLayout implements DialogRepeatPublishPrompt.CallBack, ForumImageUtil.CallBack {
    @BindView(R.id.edit_input)
    NoticeEditText editInput;
    @BindView(R.id.sign_in_label)
    SignInLabelView signInLabel;
    @BindView(R.id.btn_add_pic)
    ImageButton btnAddPic;
    @BindView(R.id.btn_send)
    Button btnSend;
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

    private Context context;

    /**
     * Notified only after a successful post; may stay null, in which case nothing is told.
     */
    private CallBack callBack = null;

    private ReqProgressDlg progressDialog;
    private DialogRepeatPublishPrompt repeatDialog;

    /**
     * Sent with the comment together with tid; keeps 4 unless setTidAndType is called before
     * sending.
     */
    private int tidType = 4;
    private int tid;

    private ForumImageUtil imageUtil;
    /**
     * Hold the lists last written by addUids and addImgs while postComment builds a request.
     */
    private List<String> atUidList;
    private List<String> selPicUrlList;
    /**
     * Text captured when the request is built; the response handler records this value in the
     * repeat filter.
     */
    private String content;

    public MottoReplyMenu(Context context) {
        this(context, null);
    }

    public MottoReplyMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoReplyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_reply_menu, this);
        // Binding runs right after inflation so the @BindView fields are set before the
        // constructor touches btnAt and the other views.
        ButterKnife.bind(this);

        this.context = context;

        setClickable(true);

        UIutil.expandTouchRange(btnAt, this, 7);
        UIutil.expandTouchRange(tvLink, this, 7);
        UIutil.expandTouchRange(tvSignIn, this, 7);
        UIutil.expandTouchRange(btnAddPic, this, 7);
        UIutil.expandTouchRange(btnSend, this, 7);


        progressDialog = new ReqProgressDlg(context);
        // The repeat prompt calls back onOK on this view, which continues straight to
        // confirmPostComment.
        repeatDialog = new DialogRepeatPublishPrompt(context, this);

        // The context must be an Activity, otherwise this cast throws ClassCastException and the
        // view cannot be built.
        imageUtil = new ForumImageUtil((Activity) context, this);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setTidAndType(int tid, int tidType) {
        this.tid = tid;
        this.tidType = tidType;
    }

    public void hideSignIn() {
        tvSignIn.setVisibility(GONE);
    }

    public void startEditing() {
        editInput.requestFocus();
        SoftKeyBoardUtil.show(editInput);

        // Puts the caret after the last character when there is text, e.g. at 5 for "hello", and
        // at 0 when empty.
        if (editInput.getEditableText() != null && !TextUtils.isEmpty(editInput.getEditableText().toString())) {
            editInput.setSelection(editInput.getEditableText().toString().length());
        } else {
            editInput.setSelection(0);
        }
    }

    public void endEditing() {
        editInput.clearFocus();
        SoftKeyBoardUtil.hide(editInput);
    }

    public void insertContact(ContactInfo contactInfo) {
        editInput.addContact(contactInfo);
    }

    public boolean hasContent() {
        // True when there is any text or at least one selected image, so a bar holding only
        // pictures still counts as having content.
        return (editInput.getText() != null && !TextUtils.isEmpty(editInput.getText().toString())) ||
                getSelPicsCount() > 0;
    }

    private void addPic(SelectedImg selectedImg) {
        SelectedImageView selectedImageView = new SelectedImageView(context);
        selectedImageView.setSideLength(60);
        selectedImageView.setImageBitmap(selectedImg);
        int childCount = layoutImgList.getChildCount();
        // Inserts before the current last child so that child stays at the end of the row; with an
        // empty row the index is -1, which LinearLayout treats as append.
        layoutImgList.addView(selectedImageView, childCount - 1);

        selectedImageView.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onSelected(SelectedImageView imageView) { }

            @Override
            public void onDelete(SelectedImageView imageView) {
                layoutImgList.removeView(imageView);
                int selPicCount = getSelPicsCount();
                // The count is taken after removal, so going from 3 images to 2 shows the add
                // button again, and reaching 0 hides the whole row.
                btnAddPic2.setVisibility(selPicCount < 3 ? VISIBLE : GONE);
                layoutImgList.setVisibility(selPicCount <= 0 ? GONE : VISIBLE);
            }
        });

        layoutImgList.setVisibility(VISIBLE);
        // Three images is the cap: the second add button hides once the third is added.
        if (getSelPicsCount() >= 3) {
            btnAddPic2.setVisibility(GONE);
        }
    }

    private List<SelectedImg> getSelectedImgList() {
        int childCount = layoutImgList.getChildCount();
        List<SelectedImg> selectedImgList = new ArrayList<>();
        // Views that are not SelectedImageView and images whose getSelectedImg is null are
        // skipped.
        for (int i = 0; i < childCount; i++) {
            View childView = layoutImgList.getChildAt(i);
            if (childView instanceof SelectedImageView) {
                SelectedImg selected = ((SelectedImageView)childView).getSelectedImg();
                if (selected != null) {
                    selectedImgList.add(selected);
                }
            }
        }
        return selectedImgList;
    }

    private int getSelPicsCount() {
        int childCount = layoutImgList.getChildCount();
        int selpicCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = layoutImgList.getChildAt(i);
            if (childView instanceof SelectedImageView) {
                selpicCount++;
            }
        }

        return selpicCount;
    }

    @OnClick(R.id.btn_send)
    void clickSend() {
        // Each check that fails shows its own prompt or toast and stops the send; none of them
        // posts anything.
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }

        if (LoginManager.getInstance().isUnverifiedWoman()) {
            SexVerifyUtil.showVerifyDlg(context);
            return;
        }

        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
            return;
        }

        if (!Commons.isNetworkAvailable()) {
            ToastHelper.showToast("请连接网络后重试");
            return;
        }

        // Texts shorter than 2 characters are rejected, so a single letter never reaches the
        // server.
        if (editInput.getText() == null || editInput.getText().toString().length() < 2) {
            ToastHelper.showToast("内容太少啦");
            return;
        }

        String uidText = editInput.getUidText();
        // If RepeatPublishFilter reports the text as already published, the prompt opens instead;
        // confirming it goes through onOK to confirmPostComment.
        boolean isRepeat = RepeatPublishFilter.getInstance().isRepeated(2, uidText);
        if (isRepeat) {
            repeatDialog.show();
            return;
        }

        confirmPostComment();
    }

    @OnClick({R.id.btn_add_pic, R.id.btn_add_pic2})
    void clickAddPic() {
        if (!DialogCheckBanNewUserImg.checkCanPublishImg(context, DialogCheckBanNewUserImg.FROM_FORUM)) {
            return;
        }

        // Requests only the remaining slots, e.g. with one image shown the picker may add 2.
        int selectCount = 3 - getSelPicsCount();
        imageUtil.checkPermissionsAndChooseImg(selectCount, 1);
    }

    @OnClick(R.id.tv_sign_in)
    void clickSignIn() {
        // Toggles the sign-in card: hides it when shown, otherwise asks it to show the locally
        // stored sign-in info.
        if (signInLabel.getVisibility() == VISIBLE) {
            signInLabel.setVisibility(GONE);
        } else {
            signInLabel.showLocalSignInfo(true);
        }
    }

    @OnClick(R.id.tv_link)
    void clickLink() {
        new DialogEditLinks(context)
                .setCallback((data, cursorPos) -> {
                    LinksEditSpan span = new LinksEditSpan(data);
                    int length = editInput.getLength();
                    // Out-of-range positions, e.g. 12 in a 10-character text or -1 with no
                    // selection, are moved to the end before the span is inserted.
                    if (cursorPos < 0 || cursorPos > length) {
                        cursorPos = length;
                    }
                    editInput.getText().insert(cursorPos, span.spannedText());
                })
                .setCursorPos(editInput.getSelectionStart())
                .show();
    }

    @OnClick(R.id.btn_at)
    void clickAt() {
        // A negative selection start means the editor has no caret, so the @ is appended at the
        // end; otherwise it goes at the caret.
        if (editInput.getSelectionStart() < 0) {
            editInput.getText().insert(editInput.getLength(), "@");
        } else {
            editInput.getText().insert(editInput.getSelectionStart(), "@");
        }
    }

    @Override
    public void onOK() {
        confirmPostComment();
    }

    @Override
    public void onAddSel(List<SelectedImg> selectedImgList) {
        // Each picked image gets its own thumbnail; addPic hides the add button once three are
        // shown.
        for (SelectedImg selectedImg: selectedImgList) {
            addPic(selectedImg);
        }
    }

    @Override
    public void onUpLoaderProgress(int current, int total) {
        // Shows progress as current out of total using the upload_pic_progress string resource.
        String text = context.getString(R.string.upload_pic_progress, current, total);
        progressDialog.showProgressText(text);
    }

    @Override
    public void onUpLoaderSuccess() {
        // The images are uploaded, so the comment can now be built from their URLs.
        postComment();
    }

    @Override
    public void onUpLoaderFailed() {
        // Ends the send with a failed result; the comment is not posted and the selected images
        // stay in the row.
        progressDialog.showDialogResult(false);
        return;
    }

    private void confirmPostComment() {
        // The progress dialog opens before either branch so the upload and the post share one
        // dialog.
        progressDialog.showProgressDialog();
        int selectedImageCount = getSelPicsCount();
        // With images, posting waits for onUpLoaderSuccess; without them it happens at once.
        if (selectedImageCount > 0) {
            List<SelectedImg> selectedImgList = getSelectedImgList();
            imageUtil.upLoaderPic(selectedImgList);
        } else {
            postComment();
        }
    }

    /**
     * Network request info: Publishing comments
     */
    private void postComment() {
        progressDialog.showProgressText("正在提交内容...");

        List<LinksData> linksList = editInput.getLinksList();
        String linksJson = editInput.getLinksJson();
        this.content = editInput.getUidText();
        List atUserList = editInput.getAtUserList();

        Http.Request request = Http.url(UrlConstants.getCommunityPublishComment())
                .setMethod(Http.POST);

        // The request is wrapped by CommentPublishInfo, and each add step below writes its part
        // into it before enqueue.
        CommentPublishInfo info = new CommentPublishInfo(request, tidType, tid, content);
        addImgs(info);
        addUids(info);
        addSubContent(info);
        addLinksJson(info, linksJson);

        SignInInfo signInInfo = signInLabel.getSigninInfo();
        // A present sign-in card that fails checkData ends the send with an error and nothing is
        // enqueued.
        if (signInInfo != null) {
            boolean isSignInfoValid = signInLabel.checkData();
            if (!isSignInfoValid) {
                progressDialog.showDialogResultWithText(false, "打卡未更新，请重试");
                return;
            }
        }

        addSignInJson(info, signInInfo);

        // The result is shown for success and failure alike, but only success clears the bar and
        // notifies others.
        request.enqueue(result -> {
            progressDialog.showDialogResult(result.isSuccess());
            if (result.isSuccess()) {
                // Stays -1 when the response data has no parseable cid; the broadcast then carries
                // -1.
                int cid = -1;
                try {
                    cid = JSON.parseObject(result.data).getInteger("cid");
                } catch (Exception e) {

                }
                RepeatPublishFilter.getInstance().addPublishContent(2, content);

                // Clearing comes after recording the text, so sending the same text again is
                // caught by the repeat check in clickSend.
                clearPublishContent();

                if (callBack != null) {
                    callBack.onSendSuccess();
                }

                // Listeners for this action receive the new comment's id in the cid extra.
                Intent intent = new Intent("com.meldetro.precepts.action_publish_comment_success");
                intent.putExtra("cid", cid);
                PreceptsApplication.getInstance().sendBroadcast(intent);
            }
        });
    }

    private List<String> getSelPicUrls() {
        List<String> selPicUrls = new ArrayList<>();
        int childCount = layoutImgList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = layoutImgList.getChildAt(i);
            if (childView instanceof SelectedImageView) {
                SelectedImg selectedImg = ((SelectedImageView)childView).getSelectedImg();
                // Only images with a non-empty getZqUrl are sent; the others are left out of the
                // request.
                String zqUrl = selectedImg.getZqUrl();
                if (!TextUtils.isEmpty(zqUrl)) {
                    selPicUrls.add(zqUrl);
                }
            }
        }

        return selPicUrls;
    }

    private List<String> getAtUidList() {
        return editInput.getUidList();
    }

    public void addImgs(CommentPublishInfo info) {
        // Keeps the list in selPicUrlList as well as adding each URL to the request.
        selPicUrlList = getSelPicUrls();
        for (String url : selPicUrlList) {
            info.addImage(url);
        }
    }

    public void addUids(CommentPublishInfo info) {
        atUidList = getAtUidList();
        for (String uid : atUidList) {
            info.addUid(uid);
        }
    }

    /**
     * Empty sub-content adds nothing to the request.
     */
    public void addSubContent(CommentPublishInfo info) {
        String subContent = editInput.getSubContent();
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

    /**
     * No sign-in info means no sign-in field is sent.
     */
    public void addSignInJson(CommentPublishInfo info, SignInInfo signInInfo) {
        if (signInInfo == null) {
            return;
        }

        info.addSignInJson(signInInfo);
    }

    /**
     * Resets the bar after a successful send: removes the selected images from the image list,
     * empties the text and hides the sign-in card.
     */
    public void clearPublishContent() {
        // Walks from the end so removing a child does not shift the indexes still to be visited;
        // children that are not images are kept.
        for (int i = layoutImgList.getChildCount() - 1; i >= 0; --i) {
            if (layoutImgList.getChildAt(i) instanceof SelectedImageView) {
                layoutImgList.removeViewAt(i);
            }
        }
        // With every image gone the add button must show again, since addPic hid it at three.
        btnAddPic2.setVisibility(VISIBLE);
        layoutImgList.setVisibility(GONE);
        editInput.setText("");
        signInLabel.setVisible(false);
    }

    public interface CallBack {
        void onSendSuccess();
    }
}
