package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.HomeCheckInView;
import com.meldetro.precepts.main.HomeFunctionMenu;

import org.junit.Test;

/** The home tab's check-in card (alone in its class: the main screen opens once a JVM). */
public class CheckinHomeCardTest extends CheckinBase {
    /** The home tab's card lists my goal in progress, with its "more"; its check-in button opens the editor for it. */
    @Test
    public void homeCardShowsGoalsInProgress() throws Exception {
        int cicid = goal(1);
        Activity main = launch();
        HomeFunctionMenu menu = find(main.getWindow().getDecorView(), HomeFunctionMenu.class);
        ListView list = (ListView) menu.getParent();
        assertTrue(settle(() -> {
            list.setSelection(list.getHeaderViewsCount() + 1);   // the card's row, below the menu
            HomeCheckInView card = find(list, HomeCheckInView.class);
            return card != null && card.isShown() && texts(card).contains("每天读书" + cicid);
        }));
        HomeCheckInView card = find(list, HomeCheckInView.class);
        assertTrue(seen(card.findViewById(R.id.rv_goals)));   // the card's list and its "more" are seen
        assertTrue(seen(findText(card, "查看更多")));
        findText(card, "签到").performClick();
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        assertEquals(cicid, edit.getIntent().getIntExtra("extra_cicid", 0));
        assertTrue(settle(() -> shows(edit, "签到 " + java.time.LocalDate.now() + "（今天）")));   // the goal's open dates came
        // its date list is a sheet at the bottom over the dimmed editor; a tap above it closes it, a row picks that day
        edit.findViewById(R.id.tv_date).performClick();
        idle();
        Dialog d = latestDialog();
        View window = d.getWindow().getDecorView(), sheet = d.findViewById(R.id.menu_root);
        int[] at = new int[2];
        sheet.getLocationInWindow(at);
        assertTrue(window.getHeight() == edit.getWindow().getDecorView().getHeight() && at[1] > window.getHeight() / 2 && at[1] + sheet.getHeight() == window.getHeight());
        assertTrue(apartAndReadable(d, R.id.tv_date, R.id.tv_cancel) && closesOnTapAt(d, at[1] / 2));
        edit.findViewById(R.id.tv_date).performClick();
        idle();
        View row = findText(window, "可补签");
        row.getLocationInWindow(at);
        touch(window, window.getWidth() / 2f, at[1] + row.getHeight() / 2);
        assertTrue(settle(() -> !d.isShowing() && shows(edit, "补签 " + java.time.LocalDate.now().minusDays(1) + "（昨天）")));
    }
}
