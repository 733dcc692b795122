package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meldetro.precepts.checkin.view.HomeCheckInView;
import com.meldetro.precepts.main.HomeFunctionMenu;

import org.junit.Test;

/** The home tab's check-in card (alone in its class: the main screen opens once a JVM, see AREA notes). */
public class CheckinHomeCardTest extends CheckinBase {
    /** K11: the home tab's card lists my goal in progress; its check-in button opens the editor for it. */
    @Test
    public void homeCardShowsGoalsInProgress() throws Exception {
        int cicid = goal(1);
        Activity main = launch();
        HomeFunctionMenu menu = find(main.getWindow().getDecorView(), HomeFunctionMenu.class);
        ListView list = (ListView) menu.getParent();
        list.setSelectionFromTop(list.getPositionForView(menu), 0);
        assertTrue(settle(() -> {
            HomeCheckInView card = find(list, HomeCheckInView.class);
            return card != null && texts(card).contains("每天读书" + cicid);
        }));
        findText(find(list, HomeCheckInView.class), "签到").performClick();
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        assertEquals(cicid, edit.getIntent().getIntExtra("extra_cicid", 0));
    }
}
