/*
 * Detail-screen header that shows a date as a weekday label and a full date label. The constructor
 * inflates the layout and binds both text views, and update fills them from a yyyy-MM-dd string.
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

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class NoteDetailDateView extends ConstraintLayout {
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_date)
    TextView tvDate;

    public NoteDetailDateView(Context context) {
        this(context, null);
    }

    public NoteDetailDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteDetailDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_note_detail_date, this);
        ButterKnife.bind(this);
    }


    public void update(String date) {
        // An empty date hides the view, and a non-empty one makes it visible again, which matters
        // when an adapter reuses the view.
        if (TextUtils.isEmpty(date)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Both labels come from the same calendar number; the formatters return an empty string if
        // it cannot be turned into a calendar.
        int dateNum = CalendarHelper.getCalendarNum(date, "yyyy-MM-dd");
        tvWeek.setText(NoteContentHelper.formatWeek(dateNum));
        tvDate.setText(NoteContentHelper.formatDate(dateNum));
    }
}
