package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.HomeCheckInView;
import com.meldetro.precepts.main.HomeFunctionMenu;

import org.junit.Test;

/** The home tab's check-in card (alone in its class: the main screen opens once a JVM, see AREA notes). */
public class CheckinHomeCardTest extends CheckinBase {
    /** K11: the home tab's card lists my goal in progress, with its "more"; its check-in button opens the editor for it. */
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
        assertTrue(seen(card.findViewById(R.id.rv_goals)));   // #18 item 9: the card's list and its "more" are seen
        assertTrue(seen(findText(card, "查看更多")));
        findText(card, "签到").performClick();
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        assertEquals(cicid, edit.getIntent().getIntExtra("extra_cicid", 0));
        assertTrue(settle(() -> shows(edit, "签到 " + java.time.LocalDate.now() + "（今天）")));   // the goal's open dates came
    }
}
