package com.meldetro.precepts.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * Shown over an empty note list: today's weekday and date, and a tap opens the editor for a new
 * note.
 */
public class CreateNewNoteView extends ConstraintLayout {
    private final TextView tvWeek;
    private final TextView tvDate;

    public CreateNewNoteView(Context context) {
        this(context, null);
    }

    public CreateNewNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_create_new_note, this);
        tvWeek = findViewById(R.id.tv_week);
        tvDate = findViewById(R.id.tv_date);
        findViewById(R.id.tv_create).setOnClickListener(v -> ActivityEditNote.create(getContext(), 0, null));
        update();
    }

    /**
     * Shows today's date again, which may have changed since the last call.
     */
    public void update() {
        int today = CalendarHelper.getTodayCalendarNum();
        tvWeek.setText(NoteContentHelper.formatWeek(today));
        tvDate.setText(NoteContentHelper.formatDate(today));
    }
}
