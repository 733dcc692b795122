/*
 * Edits a note as a flat list of tagged strings, each an entry starting with "[date]", "[title]",
 * "[txt]" or "[img]" followed by its value, shown in a RecyclerView whose adapter picks a view
 * holder by that prefix. The holders write user edits straight back into the list, and text
 * holders report the caret so that images returned by ForumImageUtil are inserted there, splitting
 * the text when needed. cursorPosition and cursorSelection are the shared caret state read by
 * insertion, by rebinding and by the scroll listener that restores focus. Publishing goes
 * check2Publish, then the optional image upload, then onUpLoaderSuccess replacing paths with
 * uploaded URLs, then publishNote; after the success dialog closes, the outer CallBack is
 * notified.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.themeEdit.TextFormatter;
import com.meldetro.precepts.ui.dialog.DialogFormatText;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.vip.ActivityVIP;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback for the image picker and uploader, the text format menu and the
 * progress dialog, so all of these feed back into the same contentList.
 */
public class NoteEditContentList extends ConstraintLayout
        implements ForumImageUtil.CallBack, DialogFormatText.CallBack,
        ReqProgressDlg.CallBack {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * -1 means a new note; any value of 0 or more makes publishNote use the edit endpoint and send
     * it as note_id.
     */
    private int editNoteId = -1; // 编辑的日备的id
    /**
     * Picks the default title in resetContent and is sent as "tag" when non-empty.
     */
    private String editNoteTag = null; // 编辑的日备或随心记的标签

    /**
     * Holds the note content; resetContent, and setDate's use of index 0, expect the first entry
     * to be the date item.
     */
    private final List<String> contentList = new ArrayList<>();
    /**
     * Refilled from contentList on each check2Publish; getImageZqUrl reads the uploaded URLs back
     * from these same objects.
     */
    private final List<SelectedImg> selectedImgList = new ArrayList<>(); // 待上传图片列表

    /**
     * Adapter index of the text item holding the caret, or -1 when none; images then go to the
     * end.
     */
    private int cursorPosition = -1;
    /**
     * Caret offset inside that item's text, counted without the "[txt]" prefix.
     */
    private int cursorSelection = 0;

    private final ForumImageUtil imageUtil; // 图片上传工具
    private final ReqProgressDlg progressDialog;

    private CallBack callBack = null;

    private final Adapter adapter;

    public NoteEditContentList(@NonNull Context context) {
        this(context, null);
    }

    public NoteEditContentList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteEditContentList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, or recyclerView
        // would not be found and the calls below would fail.
        inflate(context, R.layout.layout_note_edit_content_list, this);
        ButterKnife.bind(this);

        imageUtil = new ForumImageUtil(Commons.safeGetActivity(context), this);
        progressDialog = new ReqProgressDlg(context, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // Recycled rows can lose focus while scrolling, so the caret is re-applied once scrolling
        // stops.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void resetContent() {
        contentList.clear();
        // An empty date item parses to 0 when bound, so DateViewHolder fills in today's calendar
        // number.
        contentList.add("[date]");
        // 初始时，按照当前编辑的标签设置日备的标题
        String titleLabel = initTitleByTag();
        contentList.add(titleLabel);
        contentList.add("[txt]");

        adapter.notifyDataSetChanged();
    }

    /**
     * For example tag "guo" gives "[title]三省吾身"; a null or unknown tag gives just "[title]".
     */
    private String initTitleByTag() {
        String label = "";
        if ("gong".equals(editNoteTag)) {
            label = "日行一善";
        } else if ("guo".equals(editNoteTag)) {
            label = "三省吾身";
        } else if ("note".equals(editNoteTag)) {
            label = "日记";
        }

        return "[title]" + label;
    }

    public void setEditNoteId(int editNoteId) {
        this.editNoteId = editNoteId;
    }

    public void setEditNoteTag(String editNoteTag) {
        this.editNoteTag = editNoteTag;
    }

    public void setContent(@NonNull List<String> content) {
        contentList.clear();
        contentList.addAll(content);
        adapter.notifyDataSetChanged();
    }

    /**
     * Relies on the date item being at index 0; non-positive values and an empty list are ignored.
     */
    public void setDate(int calendarNum) {
        if (calendarNum <= 0 || contentList.isEmpty()) {
            return;
        }
        contentList.set(0, "[date]" + calendarNum);
        adapter.notifyDataSetChanged();
    }

    public void selectAndInsertImage() {
        // Records the caret from the text field that has focus now, so onAddSel later inserts the
        // picked images there.
        check2ResetCursor();

        // Both limits come from server config, with defaults 3 and 20.
        int imageMaxCountNotVip = ServCfg.getInt("note_content_image_max_count_not_vip", 3);
        int imageMaxCount = ServCfg.getInt("note_content_image_max_count", 20);
        int existImageCount = NoteContentHelper.getImageCount(contentList);

        // With the defaults, a non-VIP note that already has 3 images gets the membership prompt
        // instead of the picker.
        if (!LoginManager.getInstance().isVIP()
                && existImageCount >= imageMaxCountNotVip) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle("提示");
            dialog.setMsg("非会员最多插入" + imageMaxCountNotVip + "张图片，是否开通会员？");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("开通会员");
            dialog.setOkListener(v -> ActivityVIP.startActivity(getContext()));
            dialog.show();
            return;
        }

        if (existImageCount >= imageMaxCount) {
            String msg = "最多插入" + imageMaxCount + "张图片";
            ToastHelper.showToast(msg);
            return;
        }

        // The picker is capped at the remaining room; for example a non-VIP note with 2 images and
        // the default limit can pick 3 - 2 = 1 more.
        int imgMaxSelectCount = LoginManager.getInstance().isVIP() ? imageMaxCount : imageMaxCountNotVip;
        imageUtil.checkPermissionsAndChooseImg(imgMaxSelectCount - existImageCount, 1);
    }

    public void showFormatTextMenu() {
        DialogFormatText dialog = new DialogFormatText(getContext(), this);
        dialog.show();
    }

    public boolean isNoteContentChanged(NoteInfo noteInfo) {
        return NoteContentHelper.isNoteContentChanged(noteInfo, contentList);
    }

    public void check2Publish() {
        // Cleared first so URLs from an earlier attempt are not mixed into this one.
        selectedImgList.clear();
        boolean containsText = NoteContentHelper.containsValidText(contentList);
        if (!containsText) {
            String msg = "文本内容不能为空";
            ToastHelper.showToast(msg);
            return;
        }

        // Shown only after validation, so an empty note fails with a toast and no dialog.
        progressDialog.showProgressDialog();

        // This local list shadows the field; its entries are copied into the field, which the
        // upload and later URL lookup use.
        List<SelectedImg> selectedImgList = NoteContentHelper.getSelectedImgList(contentList);
        if (!selectedImgList.isEmpty()) {
            this.selectedImgList.addAll(selectedImgList);
            // Publishing then continues in onUpLoaderSuccess, or stops in onUpLoaderFailed.
            imageUtil.upLoaderPic(this.selectedImgList);
        } else {
            publishNote();
        }
    }

    public boolean existContent() {
        return NoteContentHelper.existContent(contentList);
    }

    /**
     * Three entries means only the date, title and a single text item, as built by resetContent.
     */
    public boolean isSingleText() {
        return contentList.size() <= 3;
    }

    /**
     * Saves only when NoteContentHelper.existContent reports content, so an empty note leaves no
     * draft.
     */
    public void check2SaveDraft(String toEditNoteDate) {
        boolean existContent = NoteContentHelper.existContent(contentList);
        if (existContent) {
            NoteDraftUtil.saveDraft(toEditNoteDate, contentList);
        }
    }

    /**
     * Only attached children are scanned; if focus is in the title or nowhere, cursorPosition
     * stays -1 and images are appended at the end.
     */
    private void check2ResetCursor() {
        cursorPosition = -1;
        cursorSelection = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            if (!(holder instanceof TextViewHolder)) {
                continue;
            }
            View focus = childView.findFocus();
            if (focus instanceof NoteEditText) {
                cursorPosition = recyclerView.getChildAdapterPosition(childView);
                NoteEditText editText = (NoteEditText) focus;
                cursorSelection = editText.getSelectionStart();
                return;
            }
        }
    }

    /**
     * Each attached text holder re-applies focus and selection only if its position matches
     * cursorPosition.
     */
    private void check2ShowCursor() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            if (holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).check2ShowCursor();
            }
        }
    }

    /**
     * The bounds check drops NO_POSITION (-1), which getAdapterPosition returns while a holder has
     * no valid position.
     */
    private void updateCursor(int position, int selection) {
        if (position >= 0 && position < contentList.size()) {
            cursorPosition = position;
            cursorSelection = selection;
        }
    }

    /**
     * Called when the title takes focus, so a later image insert appends at the end instead of
     * splitting old text.
     */
    private void clearCursor() {
        cursorPosition = -1;
        cursorSelection = 0;
        check2ShowCursor();
    }

    /**
     * Like updateTitle and updateText, this writes without notifying the adapter, so the view that
     * produced the value is not rebound.
     */
    private void updateDate(int position, int calendarNum) {
        if (position >= 0 && position < contentList.size()) {
            contentList.set(position, "[date]" + calendarNum);
        }
    }

    private void updateTitle(int position, String title) {
        if (position >= 0 && position < contentList.size()) {
            // A null title is stored as an empty one.
            contentList.set(position, "[title]" + (title == null ? "" : title));
        }
    }

    private void updateText(int position, String text) {
        if (position >= 0 && position < contentList.size()) {
            contentList.set(position, "[txt]" + (text == null ? "" : text));
        }
    }

    /**
     * 将除标题外的所有文本格式化，用于格式化菜单
     */
    private void formatText(@NonNull TextFormat textFormat) {
        // Date, title, image and empty items are skipped; an item without the "[txt]" prefix is
        // formatted as text and stored back with the prefix.
        for (int i = 0; i < contentList.size(); i++) {
            String content = contentList.get(i);
            if (TextUtils.isEmpty(content)
                    || content.startsWith("[date]")
                    || content.startsWith("[title]")
                    || content.startsWith("[img]")) {
                continue;
            }
            if (content.startsWith("[txt]")) {
                content = content.substring("[txt]".length());
            }
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            String text = textFormat.formatText(content);
            contentList.set(i, "[txt]" + text);
        }

        // Formatting can change text lengths, so the old caret offset is dropped rather than
        // reused.
        cursorPosition = -1;
        cursorSelection = 0;

        adapter.notifyDataSetChanged();
    }

    /**
     * 在编辑时将图片插到光标处，若没有光标，则插到最后
     */
    private void insertImageAtTheCursor(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Appending "[img]" then an empty "[txt]" leaves a text item after every image; from the
        // three-item skeleton, the new entries land at 3 and 4 and the caret moves to 4, offset 0.
        if (cursorPosition == -1) {  // 未选中文本时，插到末尾
            contentList.add("[img]" + path);
            contentList.add("[txt]");
            cursorPosition = contentList.size() - 1;
            cursorSelection = 0;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(cursorPosition);

            return;
        }

        // A caret index beyond the list, for example after content was replaced, cancels the
        // insert.
        if (cursorPosition >= contentList.size()) {
            return;
        }

        // 在文本中间插入图片
        String cursorContent = contentList.get(cursorPosition); // 光标所指条目的文本内容
        // Only a text item can hold the caret, so any other kind cancels the insert.
        if (!cursorContent.startsWith("[txt]")) {
            return;
        }
        String text = cursorContent.substring("[txt]".length());
        // An offset longer than the stored text means the caret is out of date, and nothing is
        // inserted.
        if (cursorSelection > text.length()) {
            return;
        }

        // Here nothing needs splitting: the image and a new empty text item go right after the
        // current item.
        if (TextUtils.isEmpty(text) || (cursorSelection == text.length())) { // 空文本或光标在文字末尾
            contentList.add(cursorPosition + 1, "[img]" + path);
            contentList.add(cursorPosition + 2, "[txt]");
            cursorPosition += 2;
            cursorSelection = 0;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(cursorPosition);

            return;
        }

        // For text "hello" with offset 2, the item becomes "[txt]he", then "[img]path" and
        // "[txt]llo" follow, and the caret moves to the start of "llo".
        String textHead = "[txt]" + text.substring(0, cursorSelection);
        String textTail = "[txt]" + text.substring(cursorSelection);
        contentList.set(cursorPosition, textHead);
        contentList.add(cursorPosition + 1, "[img]" + path);
        contentList.add(cursorPosition + 2, textTail);
        cursorPosition += 2;
        cursorSelection = 0;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(cursorPosition);
    }

    private void deleteImageAndMergeAdjacentText(int imageIndex) {
        // Rejects the first and last index and NO_POSITION, so the image always has an item on
        // both sides.
        if (imageIndex <= 0 || imageIndex >= contentList.size() - 1) {
            return;
        }
        String imageItem = contentList.get(imageIndex);
        if (!imageItem.startsWith("[img]")) {
            return;
        }

        String beforeItem = contentList.get(imageIndex - 1);
        String afterItem = contentList.get(imageIndex + 1);
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("[txt]");

        int newCursorSelection = 0;

        // Empty neighbours add nothing; the caret offset ends at the end of the text before the
        // image, 0 if there was none.
        if (beforeItem.startsWith("[txt]") && beforeItem.length() > "[txt]".length()) {
            String beforeText = beforeItem.substring("[txt]".length());
            textBuilder.append(beforeText);
            newCursorSelection = beforeText.length();
        }
        if (afterItem.startsWith("[txt]") && afterItem.length() > "[txt]".length()) {
            String afterText = afterItem.substring("[txt]".length());
            // A newline joins the two parts only when both are non-empty; for example "[txt]ab",
            // "[img]x", "[txt]cd" becomes "[txt]ab\ncd" with the caret at offset 2.
            if (textBuilder.length() > "[txt]".length()) {
                textBuilder.append("\n");
            }
            textBuilder.append(afterText);
        }

        // The higher index is removed first so imageIndex still points at the image for the second
        // removal.
        contentList.remove(imageIndex + 1);
        contentList.remove(imageIndex);
        // The merged text always replaces the item before the image, whatever its kind.
        contentList.set(imageIndex - 1, textBuilder.toString());

        cursorPosition = imageIndex - 1;
        cursorSelection = newCursorSelection;

        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(cursorPosition);
    }

    /**
     * 用上传后的网址替换图片路径
     */
    private void updateContentImageWithZqUrl() {
        // Each image path is swapped for its uploaded URL, and stays unchanged when getImageZqUrl
        // finds no match.
        for (int i = 0; i < contentList.size(); i++) {
            String item = contentList.get(i);
            if (TextUtils.isEmpty(item) || !item.startsWith("[img]")) {
                continue;
            }
            String path = item.substring("[img]".length());
            String zqUrl = getImageZqUrl(path);
            contentList.set(i, "[img]" + zqUrl);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first non-empty uploaded URL among entries whose path matches, otherwise the
     * path itself.
     */
    private String getImageZqUrl(String path) {
        for (SelectedImg selectedImg : selectedImgList) {
            if (TextUtils.equals(selectedImg.getPath(), path)) {
                String zqUrl = selectedImg.getZqUrl();
                if (!TextUtils.isEmpty(zqUrl)) {
                    return zqUrl;
                }
            }
        }

        return path;
    }

    /**
     * Runs only with images already uploaded or absent, as the request is built from contentList
     * as it stands.
     */
    private void publishNote() {
        progressDialog.showProgressText("正在提交内容...");
        final Http.Request request;
        if (editNoteId >= 0) { // 编辑
            String apiUrl = "https://api.notes.example/note/note/edit";
            request = Http.url(apiUrl);
            request.add("note_id", Integer.valueOf(editNoteId));
        } else { // 添加
            String apiUrl = "https://api.notes.example/note/note/create";
            request = Http.url(apiUrl);
        }
        if (!TextUtils.isEmpty(editNoteTag)) {
            request.add("tag", editNoteTag);
        }
        request.setMethod(Http.POST);

        NoteContentHelper.addRequestParams(request, contentList);

        // Year and month come from the note's date item and are captured before the request, so
        // the callback refreshes that month's notes.
        String dateString = NoteContentHelper.getDate(contentList);
        int year = CalendarHelper.getYear(dateString, "yyyy-MM-dd");
        int month = CalendarHelper.getMonth(dateString, "yyyy-MM-dd");

        request.enqueue(result -> {
            progressDialog.showDialogResult(result.isSuccess());
            if (result.isSuccess()) {
                // Other parts of the app are told the notes changed through this broadcast action.
                Intent intent = new Intent("com.meldetro.precepts.action_note_change");
                PreceptsApplication.getInstance().sendBroadcast(intent);

                RecordNoteManager.getInstance().refreshNotes(year, month);
            } else {
                // Only this status with a non-empty info opens the membership dialog; other
                // failures show just the failed result.
                if (result.status == 21603 && !TextUtils.isEmpty(result.info)) {
                    String title = null;
                    String msg = result.info;
                    // "A : B" gives title "A" and message "B"; with more parts, as in "A : B : C",
                    // only the first two are used, and without the separator the title is null and
                    // the whole info is the message.
                    if (result.info.contains(" : ")) {
                        String[] array = result.info.split(" : ");
                        if (array.length >= 2) {
                            title = array[0];
                            msg = array[1];
                        }
                    }

                    DialogTwoButton dialog = new DialogTwoButton(getContext());
                    dialog.setTitle(title);
                    dialog.setMsg(msg);
                    dialog.setBtnCancelText("取消");
                    dialog.setBtnOKText("开通会员");
                    dialog.setOkListener(v -> ActivityVIP.startActivity(getContext()));
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onAddSel(List<SelectedImg> selectedImgList) {
        // Images are inserted one by one; each insert leaves the caret on the text item after the
        // new image, so the next image lands after it.
        if (selectedImgList == null || selectedImgList.isEmpty()) {
            return;
        }
        for (SelectedImg selectedImg : selectedImgList) {
            insertImageAtTheCursor(selectedImg.getPath());
        }
    }

    @Override
    public void onUpLoaderProgress(int current, int total) {
        // Fills the upload progress string resource with the current and total counts.
        String msg = getResources().getString(R.string.upload_pic_progress, current, total);
        progressDialog.showProgressText(msg);
    }

    @Override
    public void onUpLoaderSuccess() {
        // Paths must be replaced before publishNote, since the request is built from contentList.
        updateContentImageWithZqUrl();
        publishNote();
    }

    @Override
    public void onUpLoaderFailed() {
        // The content keeps its local paths, so a retry through check2Publish uploads again.
        progressDialog.showDialogResult(false);
    }

    @Override
    public void formatTextInsertIndentation() {
        formatText(new TextFormat() {
            @Override
            String formatText(String text) {
                return TextFormatter.autoIndent(text);
            }
        });
    }

    @Override
    public void formatTextRemoveIndentation() {
        formatText(new TextFormat() {
            @Override
            String formatText(String text) {
                return TextFormatter.removeIndentation(text);
            }
        });
    }

    @Override
    public void formatTextKeepBlankLine() {
        formatText(new TextFormat() {
            @Override
            String formatText(String text) {
                return TextFormatter.keepABlankLine(text);
            }
        });
    }

    @Override
    public void formatTextRemoveBlankLine() {
        formatText(new TextFormat() {
            @Override
            String formatText(String text) {
                return TextFormatter.deleteExtraBlankLines(text);
            }
        });
    }

    @Override
    public void onSuccessDismiss() {
        if (callBack != null) {
            callBack.onContentPublishSuccess();
        }
    }

    /**
     * One text transformation applied to every text item by formatText.
     */
    private abstract static class TextFormat {
        abstract String formatText(String text);
    }

    /**
     * Item type comes from the prefix; anything without the date, title or image prefix is treated
     * as text.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            String item = contentList.get(position);
            if (item.startsWith("[date]")) {
                return NoteContentHelper.DATE_TYPE; // 日期
            } else if (item.startsWith("[title]")) {
                return NoteContentHelper.TITLE_TYPE; // 标题
            } else if (item.startsWith("[img]")){
                return NoteContentHelper.IMAGE_TYPE; // 图片
            } else {
                return NoteContentHelper.TEXT_TYPE; // 文本
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == NoteContentHelper.DATE_TYPE) { // 日期
                DateSelector dateSelector = new DateSelector(context);
                dateSelector.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new DateViewHolder(dateSelector);
            } else if (viewType == NoteContentHelper.TITLE_TYPE) { // 标题
                View view = LayoutInflater.from(context).inflate(R.layout.layout_note_content_edit_title,
                        parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == NoteContentHelper.IMAGE_TYPE) { // 图片
                View view = LayoutInflater.from(context).inflate(R.layout.layout_note_content_edit_image,
                        parent, false);
                return new ImageViewHolder(view);
            } else { // 文本
                View view = LayoutInflater.from(context).inflate(R.layout.layout_note_content_edit_text,
                        parent, false);
                return new TextViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String item = contentList.get(position);
            if (holder instanceof DateViewHolder) { // 日期
                ((DateViewHolder) holder).update(item);
            } else if (holder instanceof TitleViewHolder) { // 标题
                ((TitleViewHolder) holder).update(item);
            } else if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).update(item);
            } else if (holder instanceof TextViewHolder) { // 文本
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.update(item);
                // Twenty minimum lines only for a lone text item, so a new note gets a tall
                // writing area; otherwise no minimum is set.
                textViewHolder.updateMinLines();
                textViewHolder.check2ShowCursor();
            }
        }

        @Override
        public int getItemCount() {
            return contentList.size();
        }
    }

    /**
     * Shows the date item and writes picked dates back into contentList.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder
            implements DateSelector.OnDateChangeListener {

        private DateSelector dateSelector;

        public DateViewHolder(DateSelector dateSelector) {
            super(dateSelector);
            this.dateSelector = dateSelector;

            dateSelector.setOnDateChangeListener(this);
        }

        private void update(String data) {
            if (data == null || !data.startsWith("[date]")) {
                return;
            }
            data = data.substring("[date]".length());
            // A missing or non-numeric value leaves 0, which is replaced by today's calendar
            // number and stored back into the list.
            int calendarNum = 0;
            try {
                calendarNum = Integer.parseInt(data);
            } catch (Exception e) {
            }
            if (calendarNum == 0) {
                calendarNum = CalendarHelper.getTodayCalendarNum();
                NoteEditContentList.this.updateDate(getAdapterPosition(), calendarNum);
            }

            dateSelector.update(calendarNum);
        }

        @Override
        public void onDateChanged(int calendarNum) {
            NoteEditContentList.this.updateDate(getAdapterPosition(), calendarNum);
        }
    }

    /**
     * Edits the title item; focus or selection here clears the text caret.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, NoteEditText.OnSelectionChangeListener, TextWatcher {

        private NoteEditText editText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit);

            editText.setOnFocusChangeListener(this);
            editText.setOnSelectionChangeListener(this);
            editText.addTextChangedListener(this);
        }

        private void update(String data) {
            if (data == null || !data.startsWith("[title]")) {
                return;
            }
            data = data.substring("[title]".length());
            editText.setText(data);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }

            // 标题获得焦点时，清除文本的光标
            NoteEditContentList.this.clearCursor();
        }

        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            if (!editText.hasFocus()) {
                return;
            }

            NoteEditContentList.this.clearCursor();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText in update also fires this; the focus check keeps binding from writing back
            // into the list.
            if (!editText.hasFocus()) {
                return;
            }

            if (s == null) {
                return;
            }
            String data = s.toString();

            NoteEditContentList.this.updateTitle(getAdapterPosition(), data);
        }
    }

    /**
     * Shows one image item; its delete button removes the image and merges the text around it.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ZqPrivateImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        private void update(String data) {
            if (data == null || !data.startsWith("[img]")) {
                return;
            }
            data = data.substring("[img]".length());

            // The stored string is classified as a local file, an uploaded URL or another URL, and
            // each kind is displayed its own way.
            SelectedImg selectedImg = SelectedImg.newByUrl(data, 0, 8);
            if (selectedImg instanceof SelectedImgLocal) {
                imageView.displayLocalImgMathParent(selectedImg.getPath(), selectedImg.getWidth(), selectedImg.getHeight());
            } else if (selectedImg instanceof SelectedImgZqUrl) {
                imageView.updateWithFittingSize(selectedImg.getPath());
            } else if (selectedImg instanceof SelectedImgOtherUrl) {
                imageView.displayUrlImgMathParent(selectedImg.getPath(), selectedImg.getWidth(),
                        selectedImg.getHeight());
            }
        }

        @Override
        public void onClick(View v) {
            // 点击删除按钮
            NoteEditContentList.this.deleteImageAndMergeAdjacentText(getAdapterPosition());
        }
    }

    /**
     * Edits one text item and reports caret moves into cursorPosition and cursorSelection.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder
            implements NoteEditText.OnSelectionChangeListener, TextWatcher {

        private NoteEditText editText;

        public TextViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit);

            editText.setOnSelectionChangeListener(this);
            editText.addTextChangedListener(this);
        }

        private void updateMinLines() {
            int minLines = isSingleText() ? 20 : 0;
            editText.setMinLines(minLines);
        }

        /**
         * Strips the prefix when present; null shows as empty text.
         */
        private void update(String data) {
            if (data != null) {
                if (data.startsWith("[txt]")) {
                    data = data.substring("[txt]".length());
                }
            } else {
                data = "";
            }
            editText.setText(data);
        }

        /**
         * Only the holder at cursorPosition takes focus and selection; an offset longer than the
         * text would make setSelection throw, and the catch absorbs that.
         */
        private void check2ShowCursor() {
            try {
                if (cursorPosition == getAdapterPosition()) {
                    if (!editText.hasFocus()) {
                        editText.requestFocus();
                    }
                    if (editText.getSelectionStart() != cursorSelection) {
                        editText.setSelection(cursorSelection);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            if (!editText.hasFocus()) {
                return;
            }

            // The caret is recorded only while this field is focused, so selection changes in
            // unfocused rows do not move it.
            NoteEditContentList.this.updateCursor(getAdapterPosition(), selStart);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same guard as the title: text set during binding is not written back, only what the
            // user types.
            if (!editText.hasFocus()) {
                return;
            }

            if (s == null) {
                return;
            }
            String data = s.toString();

            NoteEditContentList.this.updateText(getAdapterPosition(), data);
        }
    }

    /**
     * Caret restore waits for SCROLL_STATE_IDLE so it does not request focus mid-scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                check2ShowCursor();
            }
        }
    };

    /**
     * Lets the host react once publishing succeeded and the success dialog was dismissed.
     */
    public interface CallBack {
        void onContentPublishSuccess();
    }
}
