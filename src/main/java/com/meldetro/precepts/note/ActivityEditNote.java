/*
 * Opens an editor for either a new diary entry or an existing NoteInfo, and registers this
 * activity as the callback for the NoteEditContentList and NoteEditMenu views. The static create
 * and edit methods pass a date, an id and a tag through the Intent. edit also places the NoteInfo
 * in a static weak reference, which onCreate reads back to fill the editor. A new entry can resume
 * a saved draft keyed by its tag. Publishing goes through the content list, which calls
 * onContentPublishSuccess to close, and both back paths go through confirmExit.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * @description
 *      编辑日志
 */

public class ActivityEditNote extends BasicActivity implements NoteEditMenu.OnMenuClickListener,
    NoteEditContentList.CallBack {
    /**
     * Nothing starts when check2Login returns false. A dateConfirm of 0 or less is stored but
     * ignored by onCreate, and an empty tag is left out of the Intent, so onCreate reads the tag
     * as null.
     */
    public static void create(Context context, int dateConfirm, String editNoteTag) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityEditNote.class);
        intent.putExtra(EXTRA_EDIT_NOTE_DATE, dateConfirm);
        if (!TextUtils.isEmpty(editNoteTag)) {
            intent.putExtra(EXTRA_EDIT_NOTE_TAG, editNoteTag);
        }
        context.startActivity(intent);
    }

    /**
     * Only the id goes into the Intent; the NoteInfo itself reaches onCreate through
     * cacheEditNote. If that note is collected first, the editor opens with no content loaded.
     */
    public static void edit(Context context, NoteInfo editNoteInfo) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityEditNote.class);
        cacheEditNote = new WeakReference<>(editNoteInfo);
        intent.putExtra(EXTRA_EDIT_NOTE_ID, editNoteInfo.id);
        if (!TextUtils.isEmpty(editNoteInfo.tag)) {
            intent.putExtra(EXTRA_EDIT_NOTE_TAG, editNoteInfo.tag);
        }
        context.startActivity(intent);
    }

    static private final String EXTRA_EDIT_NOTE_DATE = "extra_edit_note_date";
    static private final String EXTRA_EDIT_NOTE_ID = "extra_edit_note_id";
    static private final String EXTRA_EDIT_NOTE_TAG = "extra_edit_note_tag";

    /**
     * One reference is shared by every instance, and the latest edit call overwrites it.
     */
    static private WeakReference<NoteInfo> cacheEditNote = null;

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_publish) TextView tvPublish;

    @BindView(R.id.edit_content) NoteEditContentList editContentList;
    @BindView(R.id.edit_menu) NoteEditMenu editMenu;

    /**
     * -1 marks a new note. Any value of 0 or more puts onCreate, onContentPublishSuccess and
     * confirmExit into edit mode.
     */
    private int editNoteId = -1;
    private String editNoteTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            //状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_note);
        ButterKnife.bind(this);
        editNoteId = getIntent().getIntExtra(EXTRA_EDIT_NOTE_ID, -1);
        editNoteTag = getIntent().getStringExtra(EXTRA_EDIT_NOTE_TAG);
        editContentList.setCallBack(this);
        editMenu.setOnMenuClickListener(this);
        if (!TextUtils.isEmpty(editNoteTag)) {
            editContentList.setEditNoteTag(editNoteTag);
        }
        editContentList.resetContent();
        if (editNoteId >= 0) {
            tvTitle.setText("编辑");
            tvPublish.setText("保存");
            //数据更新
            if (cacheEditNote != null) {
                NoteInfo noteInfo = cacheEditNote.get();
                // The id check rejects a cached note left by an earlier edit call that does not
                // match this Intent.
                if (noteInfo != null && noteInfo.id == editNoteId) {
                    List<String> contentList = NoteContentHelper.convert2ContentList(noteInfo);
                    editContentList.setEditNoteId(editNoteId);
                    editContentList.setContent(contentList);
                }
            }
        } else {
            // The default 0 means no date; only positive values are applied.
            int confirmDate = getIntent().getIntExtra(EXTRA_EDIT_NOTE_DATE, 0);
            tvTitle.setText("日记");
            tvPublish.setText("完成");
            //续写
            List<String> cacheContent = NoteDraftUtil.getDraft(editNoteTag);
            if (cacheContent != null && !cacheContent.isEmpty()) {
                // The callback runs later and only if the user accepts, after the date below is
                // already set. confirmDate is therefore set again once the draft content is
                // loaded.
                NoteDraftUtil.showContinueEditDialog(this,
                    view -> {
                        editContentList.setContent(cacheContent);
                        if (confirmDate > 0) {
                            editContentList.setDate(confirmDate);
                        }
                    });
            }
            //时间
            if (confirmDate > 0) {
                editContentList.setDate(confirmDate);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so default handling does not finish the activity
        // and confirmExit decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        confirmExit();
    }

    @OnClick(R.id.tv_publish) void clickPublish() {
        editContentList.check2Publish();
    }

    @Override
    public void onMenuAddPicClicked() {
        editContentList.selectAndInsertImage();
    }

    @Override
    public void onMenuFormatTextClicked() {
        editContentList.showFormatTextMenu();
    }

    @Override
    public void onContentPublishSuccess() {
        // Only new notes keep drafts, so only they clear one, using the same tag the draft was
        // saved under.
        if (editNoteId < 0) {
            NoteDraftUtil.clearDraft(editNoteTag);
        }
        super.finish();
    }

    /**
     * The checks run in order: no content closes at once; a new note offers to save a draft and
     * close; an edited note with changes asks whether to save; an unchanged edit just closes.
     */
    private void confirmExit() {
        if (!editContentList.existContent()) {
            super.finish();
        } else if (editNoteId < 0) {
            NoteDraftUtil.showConfirmExitDialogWithSaveDraft(this, view -> {
                editContentList.check2SaveDraft(editNoteTag);
                super.finish();
                ToastHelper.showToast("已保存草稿");
            });
        } else if (isEditContentChanged()) {
            DialogTwoButton dialog = new DialogTwoButton(this);
            dialog.setTitle("提醒");
            // The text is 30 characters long: 11 for the question, two newlines, then 17 from
            // index 13 to 30. The spans below turn those 17 characters into a smaller,
            // non-underlined link that closes without saving.
            SpannableString spannableString = new SpannableString("内容已变更，是否保存？\n\n若无需保存变更内容，请点此直接退出");
            try {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        ActivityEditNote.super.finish();
                    }
                }, 13, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                        13, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // If setSpan fails, for example when the indices pass the end of a changed
                // message, the error is reported and the dialog still shows the plain text.
                CrashReport.postCatchedException(e);
            }
            dialog.setMsg(spannableString);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("保存");
            // Save reuses the publish path, so a successful save also closes the editor through
            // onContentPublishSuccess.
            dialog.setOkListener(view -> editContentList.check2Publish());
            dialog.show();
        } else {
            super.finish();
        }
    }

    /**
     * A missing or collected cached note counts as changed, so the save prompt is shown instead of
     * closing silently.
     */
    private boolean isEditContentChanged() {
        if (cacheEditNote == null) {
            return true;
        }
        NoteInfo editNote = cacheEditNote.get();
        if (editNote == null) {
            return true;
        }
        if (editContentList.isNoteContentChanged(editNote)) {
            return true;
        }
        return false;
    }
}
