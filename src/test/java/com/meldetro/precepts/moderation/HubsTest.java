/*
 * Checks which hub rows the My tab shows for each role and which screen each row starts. myTab
 * logs in with the given flags, waits for the login, then switches to the fourth tab and stores
 * it, so rows() must be called after it. rows() walks the whole view tree and collects every
 * LayoutSettingItem whose texts include the name. The screens started by taps are read from the
 * main activity's started-activity queue.
 */
package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;

import com.meldetro.precepts.ui.activity.ActivityForumAdmin;
import com.meldetro.precepts.ui.activity.ActivityForumVolunteer;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.User;

/** The My tab opens the admin hub (type 13) for an admin and the volunteer hub (35) for a volunteer; a plain member sees neither. */
public class HubsTest extends AppTest {
    /**
     * Set by myTab; rows() searches this activity's window.
     */
    private Activity main;

    private List<View> rows(String name) {
        List<View> out = new ArrayList<>();
        find(main.getWindow().getDecorView(), name, out);
        return out;
    }

    /**
     * The search still goes into a matched item's children, so a nested item with the same text is
     * added as well.
     */
    private static void find(View v, String name, List<View> out) {
        if (v instanceof LayoutSettingItem && texts(v).contains(name)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), name, out);
    }

    private User myTab(boolean admin, boolean volunteer) throws Exception {
        User u = ModLogin.as(admin, volunteer);
        assertTrue(waitFor(() -> ModLogin.loggedIn(u)));
        main = tab(R.id.tabButton4);
        return u;
    }

    @Test
    public void adminOpensBothHubs() throws Exception {
        myTab(true, false);
        // The tap goes to the item's child with the root id, not to the LayoutSettingItem itself.
        rows("社区管理员").get(0).findViewById(R.id.root).performClick();
        assertEquals(ActivityForumAdmin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rows("义工管理").get(0).findViewById(R.id.root).performClick();
        assertEquals(ActivityForumVolunteer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberSeesNoHub() throws Exception {
        myTab(false, false);
        // A member with neither flag must get no row of either name.
        assertTrue(rows("社区管理员").isEmpty() && rows("义工管理").isEmpty());
    }

    /** The admin row needs the admin flag: a volunteer gets only the volunteer hub. */
    @Test
    public void volunteerSeesOnlyVolunteerHub() throws Exception {
        myTab(false, true);
        assertTrue(rows("社区管理员").isEmpty());
        // Exactly one volunteer row must appear.
        assertEquals(1, rows("义工管理").size());
    }
}
