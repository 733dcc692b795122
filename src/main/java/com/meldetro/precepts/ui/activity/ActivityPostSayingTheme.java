/*
 * Composes a quote post, made of a text body and a short "from" line, for a circle. It either
 * publishes a new thread or edits an existing one. Edit mode is chosen when EXTRA_EDIT_TID is
 * above 0: the thread is loaded from ThemeManager, its gid is reused and its old text is put back
 * into the fields. Publishing checks the network and the minimum length and shows the progress
 * dialog. prepareContent then builds the content list and summary, and postTheme or editTheme
 * sends a POST. The request callbacks report to the dialog, and after a success it finishes the
 * activity. Cancel and the back key ask for confirmation whenever either field holds text.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemePublishInfoHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.EditTextEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发表名言帖子界面
 */
public class ActivityPostSayingTheme extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "ActivityPostSayingTheme";
    /**
     * Intent key for the circle id of a new post.
     */
    private static final String GID = "GID";
    //编辑帖子相关
    private static final String EXTRA_EDIT_TID = "extra_edit_tid";
    private static final String EXTRA_EDIT_REASON = "extra_edit_reason";

    /**
     * The minimum is checked with StringUtil.checkChineseCount when publishing, and the maximum is
     * enforced while typing.
     */
    private static final int MIN_TEXT_CONTENT_LENGTH = 2;
    private static final int MAX_TEXT_CONTENT_LENGTH = 200;
    /**
     * Summary length, used by getSubContent.
     */
    private static final int MAX_SUB_CONTENT_LEGTH = 120;

    /**
     * Applied to the from field through EditTextEx.setMaxLength.
     */
    private static final int MAX_FROM_LENGTH = 20;

    /**
     * Circle id, taken from the intent for a new post or from the loaded thread when editing.
     */
    private int gid;
    private EditTextEx mEditFrom = null;
    private EditText mEditContent = null;
    private ReqProgressDlg mReqProgressDlg = null;

    //编辑帖子相关
    private int mEditTid = 0;
    /**
     * Optional reason, sent only with edit requests.
     */
    private String mEditReason = null;
    /**
     * Thread loaded in edit mode. It is null for new posts and when loading fails.
     */
    private ThemeListInfo.ThemeInfo mEditThemeInfo = null;

    public static void startActivity(Context context, int gid) {
        Intent intent = new Intent(context, ActivityPostSayingTheme.class);
        intent.putExtra(GID, gid);
        context.startActivity(intent);
    }

    /**
     * 编辑帖子
     */
    public static void startActivityForEdit(Context context, int tid, String editReason) {
        // No gid is passed for an edit, because initData takes it from the loaded thread.
        Intent intent = new Intent(context, ActivityPostSayingTheme.class);
        intent.putExtra(EXTRA_EDIT_TID, tid);
        intent.putExtra(EXTRA_EDIT_REASON, editReason);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_saying_theme);
        // The callback field is set when the activity object is constructed, so it is already
        // non-null here.
        mReqProgressDlg = new ReqProgressDlg(this, mForumPublishDlgCB);

        initData();
        initView();
        setEditContent();
    }

    private void initData() {
        Intent intent = getIntent();
        mEditTid = intent.getIntExtra(EXTRA_EDIT_TID, 0);
        // The default of 0 means a new post, and any positive tid switches to edit mode.
        if(mEditTid > 0){
            mEditThemeInfo = ThemeManager.getInstance().getThemeDetails(mEditTid);
            if(mEditThemeInfo == null
                    || mEditThemeInfo.getContent() == null
                    || mEditThemeInfo.getContent().isEmpty()){
                ToastHelper.showToast("数据错误，请刷新");
                // finish() does not end onCreate, so initView and setEditContent still run after
                // this return.
                finish();
                return;
            }
            gid = mEditThemeInfo.gid;
            mEditReason = intent.getStringExtra(EXTRA_EDIT_REASON);
        } else {
            gid = intent.getIntExtra(GID, 0);
        }
    }

    private void initView() {
        mEditFrom = (EditTextEx) findViewById(R.id.edit_from);
        mEditFrom.setAutoRemoveEnter(true);
        mEditFrom.setMaxLength(MAX_FROM_LENGTH);

        mEditContent = (EditText) findViewById(R.id.edit_content);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText call re-triggers this watcher, and the second pass sees exactly 200
                // chars and stops. For example, a paste reaching 230 chars keeps the first 200.
                String text = s.toString();
                if(text.length() > MAX_TEXT_CONTENT_LENGTH){
                    text = text.substring(0, MAX_TEXT_CONTENT_LENGTH);
                    mEditContent.setText(text);
                    mEditContent.setSelection(MAX_TEXT_CONTENT_LENGTH);
                    ToastHelper.showToast("内容不得超过" + MAX_TEXT_CONTENT_LENGTH + "字");
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_publish_finish).setOnClickListener(this);
    }

    /**
     * 编辑帖子填充旧数据
     */
    private void setEditContent() {
        if(mEditTid == 0 || mEditThemeInfo == null){
            return;
        }
        List<String> list = mEditThemeInfo.getContent();
        // Only the first content item is used, and only when it is a text item. The from field is
        // filled only in that case too.
        if(!mEditThemeInfo.isEmptyContent()
                && ForumThreadContentHelp.isText(list.get(0))){
            String text = ForumThreadContentHelp.getContent(list.get(0));
            mEditContent.setText(text);
            mEditFrom.setText(mEditThemeInfo.getFrom());
        }
    }

    private List<String> mContentList = null;
    /**
     * Must run before postTheme and editTheme, because both send mContentList and mSubContent. The
     * list always holds one tagged text item.
     */
    private void prepareContent() {
        mContentList = new ArrayList<>();
        String text = mEditContent.getText().toString();
        mContentList.add(ForumThreadContentHelp.addTextTag(text));
        mSubContent = getSubContent(text);
    }

    private String mSubContent = null;
    /**
     * A 150-char text gives its first 120 chars plus "...", 123 chars in all, while 120 chars or
     * fewer are returned unchanged.
     */
    private String getSubContent(String content) {
        if (content.length() <= MAX_SUB_CONTENT_LEGTH) {
            return content;
        } else {
            return content.substring(0, MAX_SUB_CONTENT_LEGTH) + "...";
        }
    }

    private void postTheme() {
        // Runs before the mode check, so edits and new posts send the same content format.
        prepareContent();
        if(mEditTid > 0){
            editTheme();
            return;
        }
        String from = mEditFrom.getText().toString();
        Http.Request request = Http.url(UrlConstants.getCommunityPublishTheme())
                .setMethod(Http.POST);
        // Besides gid, the content list, the summary and from, the positional arguments are left
        // as -1 or null.
        ThemePublishInfoHelper.addRequestParams(request,
                gid, -1, null, mContentList,
                mSubContent, from, null, null, null);
        ThemeManager.publishTheme(request, new ThemeManager.PublishThemeCallBack() {
            @Override
            public void onSuccess(int tid, int tstatus) {
                // Runs before the result dialog, so the circle count and local thread list are
                // updated before the activity closes.
                addPublishThemeInfo(tid, tstatus);
                mReqProgressDlg.showDialogResult(true);
            }

            @Override
            public void onFail() {
                mReqProgressDlg.showDialogResult(false);
            }
        });
    }

    private void editTheme() {
        String from = mEditFrom.getText().toString();
        Http.Request request = Http.url(UrlConstants.getEditThemeUrl())
                .setMethod(Http.POST);
        // The edit request carries the tid and reason instead of the gid.
        ThemePublishInfoHelper.addRequestParamsForEdit(request,
                mEditTid, null, mContentList,
                mSubContent, null, from, null, null, mEditReason);
        ThemeManager.editTheme(request, new ThemeManager.EditThemeCallBack() {
            @Override
            public void onSuccess() {
                mReqProgressDlg.showDialogResult(true);
                ToastHelper.showToast("编辑成功");
            }

            @Override
            public void onFail() {
                mReqProgressDlg.showDialogResult(false);
            }
        });
    }

    /**
     * Only statuses 0 and 3 count: both raise the circle's thread count, but only 0 adds the
     * locally built thread to ThemeManager.
     */
    private void addPublishThemeInfo(int tid, int tstatus) {
        if (!(tstatus == 0
                || tstatus == 3)) {
            return;
        }
        CircleManager.getInstance().incThreadNum(gid);

        ThemeListInfo.ThemeInfo themeInfo = new ThemeListInfo.ThemeInfo();
        themeInfo.setTid(tid);
        themeInfo.setGid(gid);
        themeInfo.setFrom(mEditFrom.getText().toString());
        themeInfo.setUserAvatar(LoginManager.getInstance().getLoginInfo().getAvator());
        themeInfo.setContent(mContentList);
        themeInfo.setUnid(LoginManager.getInstance().getUnid());
        themeInfo.setSub_content(mSubContent);
        // Uses the device's current local time for both the creation and update stamps.
        String currentDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        themeInfo.setCtime(currentDate);
        themeInfo.setUptime(currentDate);
        themeInfo.setUserNickname(LoginManager.getInstance().getLoginInfo().getNickname());

        if (tstatus == 0){
            ThemeManager.getInstance().addPublishThemeInfo(themeInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                confirmExit();
                break;
            case R.id.tv_publish_finish:
                // The checks run in order: network, then minimum Chinese character count, then the
                // progress dialog.
                if (!Commons.isNetworkAvailable()) {
                    ToastHelper.showToast("请连接网络后重试");
                    return;
                }
                if(!StringUtil.checkChineseCount(
                        mEditContent.getText().toString(), MIN_TEXT_CONTENT_LENGTH)){
                    ToastHelper.showToast("内容不得少于" + MIN_TEXT_CONTENT_LENGTH + "个汉字");
                    return;
                }
                // postTheme runs only when showProgressDialog returns true.
                if (mReqProgressDlg.showProgressDialog()) {
                    postTheme();
                }
                break;
            default:
                break;
        }
    }

    //返回键处理

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here so it goes through the same confirmation as the cancel
            // button.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        String content = mEditContent.getText().toString();
        String from = mEditFrom.getText().toString();
        // Both fields empty closes at once, and text in either one asks first. In edit mode the
        // filled-in old text counts as text.
        if(TextUtils.isEmpty(content) && TextUtils.isEmpty(from)){
            super.finish();
            return;
        }
        showConfirmExitDlg();
    }

    private void showConfirmExitDlg() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setTitle("提醒");
        dlg.setMsg("放弃编辑？");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("放弃");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPostSayingTheme.super.finish();
            }
        });
        dlg.show();
    }

    /**
     * Closes the activity when the result dialog is dismissed after a success. Nothing here closes
     * it after a failure.
     */
    private ReqProgressDlg.CallBack mForumPublishDlgCB = new ReqProgressDlg.CallBack() {
        @Override
        public void onSuccessDismiss() {
            ActivityPostSayingTheme.super.finish();
        }
    };
}
