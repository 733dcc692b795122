/*
 * Renders one note as a timeline row. update fills the date, an optional cover, the title, an
 * optional time and a one-line summary from a NoteInfo, or hides the row for null. showTimeLine
 * hides the connector lines at the list ends. A tap opens the note's detail screen and a long
 * press opens its menu, both using the note kept by the last update.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import javax.annotation.Nullable;

public class MyNoteItem extends ConstraintLayout {

    @BindView(R.id.root)
    ConstraintLayout rootView;

    // 年月日
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.view_top_line)
    View topLine;
    @BindView(R.id.view_bottom_line)
    View bottomLine;

    // 标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_thumb)
    ZqPrivateImageView imgThumb;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Read by the click handlers, so taps and long presses do nothing until update has received a
     * non-null note.
     */
    @Nullable
    private NoteInfo note = null;

    public MyNoteItem(Context context) {
        this(context, null);
    }

    public MyNoteItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyNoteItem(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.layout_my_note_item, this);
        ButterKnife.bind(this);
    }

    public void update(@Nullable NoteInfo note) {
        this.note = note;
        if (note == null) {
            // GONE takes the row out of layout entirely; its child views keep whatever they showed
            // for the previous note.
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 日期
        tvDate.setText(NoteDateUtil.formatDate(note));

        // 封面
        if (!TextUtils.isEmpty(note.thumb)) {
            imgThumb.setVisibility(VISIBLE);
            imgThumb.update(note.thumb);
        } else {
            imgThumb.setVisibility(GONE);
        }

        // 标题
        if (!TextUtils.isEmpty(note.title)) {
            tvTitle.setText(note.title);
        } else {
            tvTitle.setText("日记");
        }

        // 时间和简要内容
        String time = getTimeString(note);
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        if (!TextUtils.isEmpty(note.sub_content)) {
            // Line breaks become spaces and the ends are trimmed, so "a\nb " is shown as "a b".
            String content = note.sub_content.replace("\n", " ").trim();
            tvContent.setText(content);
        } else {
            tvContent.setText("");
        }
    }

    /**
     * isTop hides the upper line and isBottom the lower one, so the first and last rows have no
     * line running past them.
     */
    public void showTimeLine(boolean isTop, boolean isBottom) {
        topLine.setVisibility(isTop ? GONE : VISIBLE);
        bottomLine.setVisibility(isBottom ? GONE : VISIBLE);
    }

    @OnClick(R.id.root)
    void clickContent() {
        if (note == null) {
            return;
        }
        ActivityNoteDetail.start(getContext(), note.id);
    }

    @OnLongClick(R.id.root)
    void onLongClick() {
        if (note == null) {
            return;
        }
        new DialogNoteMenu(getContext(), note).show();
    }

    // 日记日期与创建日期相同时才显示时间
    private String getTimeString(NoteInfo note) {
        int noteDate = NoteDateUtil.getDateNum(note);
        int createDate = CalendarHelper.getCalendarNum(note.created_at, "yyyy-MM-dd hh:mm:ss");
        // An empty result makes update hide tvTime, so a note filed under a day other than its
        // creation day shows no time.
        if (noteDate != createDate) {
            return "";
        }
        // Drops the first 11 characters, which for a "yyyy-MM-dd " prefix leaves only the time
        // part.
        return note.created_at.substring(11);
    }
}
