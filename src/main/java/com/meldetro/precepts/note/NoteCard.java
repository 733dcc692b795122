/*
 * Card view for one note in a list. The constructor inflates the card layout and binds its child
 * views. update fills them from a NoteInfo and remembers that note. The click and long-click
 * handlers use the remembered note to open the detail screen or a menu dialog, and do nothing
 * until update has been given a non-null note.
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

public class NoteCard extends ConstraintLayout {
    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    @BindView(R.id.img_thumb)
    ZqPrivateImageView imgThumb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private NoteInfo note = null;

    public NoteCard(Context context) {
        this(context, null);
    }

    public NoteCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_note_card, this);
        ButterKnife.bind(this);
    }

    public void update(NoteInfo note) {
        this.note = note;

        // A null note hides the whole card and skips every field update, so the child views keep
        // the texts of the previous note.
        if (note == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(note.thumb)) {
            imgThumb.setVisibility(VISIBLE);
            imgThumb.update(note.thumb);
        } else {
            imgThumb.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(note.title)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(note.title);
        } else {
            tvTitle.setVisibility(GONE);
        }
        // The content line count depends on what else is shown: one line when both thumbnail and
        // title are visible, two when either is hidden.
        if (imgThumb.getVisibility() == VISIBLE && tvTitle.getVisibility() == VISIBLE) {
            tvContent.setMaxLines(1);
        } else {
            tvContent.setMaxLines(2);
        }
        if (!TextUtils.isEmpty(note.sub_content)) {
            // Line breaks become spaces and the ends are trimmed, so multi-line text reads as one
            // run; for example "a\nb " becomes "a b".
            String subContent = note.sub_content.replace("\n", " ").trim();
            tvContent.setText(subContent);
        } else {
            tvContent.setText("");
        }
        tvTime.setText(note.date);
    }


    @OnClick(R.id.layout_content)
    void clickContent() {
        if (note == null) {
            return;
        }

        ActivityNoteDetail.start(getContext(), note.id);
    }

    @OnLongClick(R.id.layout_content)
    void onLongClick() {
        if (note == null) {
            return;
        }

        new DialogNoteMenu(getContext(), note).show();
    }
}
