/*
 * Shows a vertical list of past dates, using a FrameLayout that inflates its own layout and binds
 * the container with ButterKnife. Each update() call clears the container and rebuilds it from the
 * given date strings. Every entry becomes one RetroactiveItem, except the entry whose calendar
 * number equals the server's today.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.List;

public class RetroactiveList extends FrameLayout {
    private Context mContext;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    public RetroactiveList(Context context) {
        this(context, null);
    }

    public RetroactiveList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetroactiveList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(mContext, R.layout.layout_retroactive_list, this);
        ButterKnife.bind(this);
    }

    public void update(int flag, List<String> list) {
        mLayoutContainer.removeAllViews();
        if (list == null || list.isEmpty()) return;
        for (String item : list) {
            int n = CalendarHelper.getCalendarNum(item, "yyyy-MM-dd");
            if (n == CalendarHelper.getServerTodayCalendarNum()) continue;
            RetroactiveItem v = new RetroactiveItem(mContext);
            v.update(flag, item);
            // Inserting at index 0 reverses the input order: for the input A, B, C the container
            // shows C, B, A.
            mLayoutContainer.addView(v, 0);
        }
    }
}
