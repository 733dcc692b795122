package com.meldetro.precepts.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.DialogPickDate;

/**
 * Date row of the note editor: shows the weekday and date of a calendarNum, and a tap picks
 * another date, which goes to the listener.
 */
public class DateSelector extends ConstraintLayout {
    private final TextView tvWeek;
    private final TextView tvDate;
    private OnDateChangeListener listener;

    public interface OnDateChangeListener {
        void onDateChanged(int calendarNum);
    }

    public DateSelector(Context context) {
        this(context, null);
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_note_date_selector, this);
        tvWeek = findViewById(R.id.tv_week);
        tvDate = findViewById(R.id.tv_date);
        setOnClickListener(v -> showPickDate());
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void update(int calendarNum) {
        tvWeek.setText(NoteContentHelper.formatWeek(calendarNum));
        tvDate.setText(NoteContentHelper.formatDate(calendarNum));
    }

    private void showPickDate() {
        DialogPickDate dialog = new DialogPickDate(getContext(), 30);
        dialog.setTitle("选择日期");
        dialog.setCallBack(calendarNum -> {
            update(calendarNum);
            if (listener != null) {
                listener.onDateChanged(calendarNum);
            }
        });
        dialog.show();
    }
}
