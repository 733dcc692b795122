package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.HomeCheckInView;
import com.meldetro.precepts.main.HomeFunctionMenu;

import org.junit.Test;

/** K11: the home tab's goal card holds its list and its view-more button, and no stray labels. */
public class HomeCheckInCardTest extends CheckinBase {
    @Test
    public void cardShowsListAndViewMore() throws Exception {
        int cicid = goal(1);
        ListView list = (ListView) find(launch().getWindow().getDecorView(), HomeFunctionMenu.class).getParent();
        HomeCheckInView[] card = new HomeCheckInView[1];
        assertTrue(settle(() -> {
            list.setSelection(list.getHeaderViewsCount() + 1);   // the card's row, below the menu
            card[0] = find(list, HomeCheckInView.class);
            return card[0] != null && card[0].isShown() && findText(card[0], "每天读书" + cicid) != null;
        }));
        View goals = card[0].findViewById(R.id.rv_goals);
        assertTrue(goals.isShown() && goals.getWidth() > 0 && goals.getHeight() > 0);
        View more = findText(card[0], "查看更多");
        assertNotNull(texts(card[0]).toString(), more);
        assertTrue(more.getWidth() > 0 && more.getHeight() > 0);
        assertFalse(texts(card[0]).toString(), texts(card[0]).stream().anyMatch(t -> t.matches("(?i).*(value|thumb|radio).*")));
    }
}
