/*
 * Collects reply text and up to three picked images, then hands them to the owner's CallBack as
 * the target unid, the text and the image URLs. A send first passes clickSend's checks, or the
 * repeat prompt's OK. confirmSend then either starts an upload, whose success callback calls send,
 * or calls send directly. The number of SelectedImageView children in the image strip is the only
 * record of the selection; the add button and the strip are shown or hidden from that count.
 * mToUnid persists between sends until setReplyUserInfo changes it.
 */
package com.meldetro.precepts.fjwy.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.dialog.DialogRepeatPublishPrompt;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply box under a violation comment: text plus at most three images, addressed to the user set
 * through setReplyUserInfo (0 until then). Selected images are uploaded first; the callback gets
 * the text and the uploaded URLs, and the owner posts them and calls clearContent on success.
 */
public class ViolationCCommentEditor extends RelativeLayout {

    public interface CallBack {
        void onSend(int toUnid, String content, String[] images);
    }

    private Context mContext;
    private NoticeEditText mEditInput;
    private TextView mTvReply;
    private ImageButton mBtnAddPic;
    private LinearLayout mLineImgList;
    private ForumImageUtil mForumImageUtil;
    private ReqProgressDlg mReqProgressDlg;
    private DialogRepeatPublishPrompt mRepeatPromptDlg;

    private int mToUnid = 0;
    private CallBack mCallBack;

    public ViolationCCommentEditor(Context context) {
        this(context, null);
    }

    public ViolationCCommentEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.layout_violation_ccomment_editor, this);
        mEditInput = findViewById(R.id.edit_input);
        mTvReply = findViewById(R.id.tv_reply);
        mBtnAddPic = findViewById(R.id.btn_add_pic);
        mLineImgList = findViewById(R.id.ll_img_selection_list);
        // Requests only the remaining slots; for example, with 2 images already selected, it asks
        // for 1.
        mBtnAddPic.setOnClickListener(v -> mForumImageUtil.checkPermissionsAndChooseImg(3 - getSelPicsCount(), 1));
        findViewById(R.id.btn_send).setOnClickListener(v -> clickSend());

        mReqProgressDlg = new ReqProgressDlg(mContext);
        // The prompt's OK goes straight to confirmSend, because clickSend's earlier checks have
        // already passed.
        mRepeatPromptDlg = new DialogRepeatPublishPrompt(mContext, this::confirmSend);
        // The context must be an Activity, as the image helper is built from it.
        mForumImageUtil = new ForumImageUtil((Activity) mContext, new ForumImageUtil.CallBack() {
            @Override
            public void onAddSel(List<SelectedImg> list) {
                // Each picked image becomes a new removable thumbnail in the strip.
                for (SelectedImg img : list) {
                    addPic(img);
                }
            }

            @Override
            public void onUpLoaderProgress(int index, int count) {
                mReqProgressDlg.showProgressText(mContext.getString(R.string.upload_pic_progress, index, count));
            }

            @Override
            public void onUpLoaderSuccess() {
                mReqProgressDlg.showDialogResult(true);
                // send reads the uploaded URLs back from the thumbnails. On failure only the
                // failed result is shown and nothing is sent.
                send();
            }

            @Override
            public void onUpLoaderFailed() {
                mReqProgressDlg.showDialogResult(false);
            }
        });
        // Starts with no target, the label hidden and the keyboard left closed.
        setReplyUserInfo(0, null, false);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The label shows only for another user with a nickname; the typed text is kept.
     */
    public void setReplyUserInfo(int unid, String nickname, boolean showInput) {
        mToUnid = unid;
        // The user's own unid hides the label even when a nickname is given, as does unid 0.
        if (unid != 0 && !TextUtils.isEmpty(nickname) && !LoginManager.getInstance().isMyUnid(unid)) {
            mTvReply.setText("回复 " + nickname + " ：");
            mTvReply.setVisibility(VISIBLE);
        } else {
            mTvReply.setVisibility(GONE);
        }
        if (showInput) {
            mEditInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditInput, 0);
            }
        }
    }

    /**
     * mToUnid is not reset, so the next send still goes to the same user unless setReplyUserInfo
     * is called again.
     */
    public void clearContent() {
        mLineImgList.removeAllViews();
        mLineImgList.setVisibility(GONE);
        mBtnAddPic.setVisibility(VISIBLE);
        mEditInput.setText("");
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
        }
    }

    /**
     * Checks stop at the first failure: login and sex, sex verification, network, at least two
     * characters, then the repeat prompt, whose OK sends anyway.
     */
    private void clickSend() {
        if (!LoginManager.getInstance().checkLoginAndSex(mContext)) return;
        if (LoginManager.getInstance().isUnverifiedWoman()) {
            SexVerifyUtil.showVerifyDlg(mContext);
            return;
        }
        if (!Commons.isNetworkAvailable()) {
            ToastHelper.showToast("请连接网络后重试");
            return;
        }
        // For example, "a" is rejected while "ab" passes; the count is taken on the displayed
        // text.
        if (mEditInput.getText().toString().length() < 2) {
            ToastHelper.showToast("内容太少啦");
            return;
        }
        if (RepeatPublishFilter.getInstance().isRepeated(2, mEditInput.getUidText())) {
            mRepeatPromptDlg.show();
            return;
        }
        confirmSend();
    }

    /**
     * With images selected, send waits for the upload callback; with none, it runs at once.
     */
    private void confirmSend() {
        if (getSelPicsCount() > 0) {
            mReqProgressDlg.showProgressDialog();
            List<SelectedImg> list = new ArrayList<>();
            for (SelectedImageView view : getSelImageViews()) {
                // Thumbnails without a selected image are left out of the upload list.
                if (view.getSelectedImg() != null) list.add(view.getSelectedImg());
            }
            mForumImageUtil.upLoaderPic(list);
        } else {
            send();
        }
    }

    private void send() {
        // Without a callback nothing is sent, so the owner never gets the chance to clear the box.
        if (mCallBack == null) return;
        List<String> urls = new ArrayList<>();
        for (SelectedImageView view : getSelImageViews()) {
            // URLs are read from each thumbnail after the upload, and empty ones are dropped;
            // three images with one empty URL yield a two-element array.
            String url = view.getSelectedImg().getZqUrl();
            if (!TextUtils.isEmpty(url)) urls.add(url);
        }
        mCallBack.onSend(mToUnid, mEditInput.getUidText(), urls.toArray(new String[0]));
    }

    /**
     * Only SelectedImageView children count, so any other child of the strip does not count toward
     * the three-image limit.
     */
    private List<SelectedImageView> getSelImageViews() {
        List<SelectedImageView> list = new ArrayList<>();
        for (int i = 0; i < mLineImgList.getChildCount(); i++) {
            View child = mLineImgList.getChildAt(i);
            if (child instanceof SelectedImageView) list.add((SelectedImageView) child);
        }
        return list;
    }

    private int getSelPicsCount() {
        return getSelImageViews().size();
    }

    private void addPic(SelectedImg selectedImg) {
        SelectedImageView imageView = new SelectedImageView(mContext);
        imageView.setSideLength(60);
        imageView.setImageBitmap(selectedImg);
        mLineImgList.addView(imageView);
        imageView.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onSelected(SelectedImageView view) {
            }

            @Override
            public void onDelete(SelectedImageView view) {
                // The count is recomputed after removal. Deleting one of three images brings the
                // add button back, and deleting the last image hides the strip.
                mLineImgList.removeView(view);
                int count = getSelPicsCount();
                mBtnAddPic.setVisibility(count < 3 ? VISIBLE : GONE);
                mLineImgList.setVisibility(count > 0 ? VISIBLE : GONE);
            }
        });
        mLineImgList.setVisibility(VISIBLE);
        // Once three images are selected the add button hides, so no further picks can be
        // requested.
        mBtnAddPic.setVisibility(getSelPicsCount() >= 3 ? GONE : VISIBLE);
    }
}
