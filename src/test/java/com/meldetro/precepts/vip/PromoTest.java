/*
 * Opens the My tab's charity row, checks that its dialog lists the two configured projects in
 * order, and checks that tapping the second one starts a view of its link.
 */
package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.store.StoreTestBase;
import com.meldetro.precepts.ui.dialog.DialogGytg;

import org.junit.Test;

/** The charity promotion from the My tab. */
public class PromoTest extends StoreTestBase {
    @Test
    public void charityRowListsTheConfiguredProjects() throws Exception {
        Activity main = tab(R.id.tabButton4);
        View row = findText(main.getWindow().getDecorView(), "公益推广");
        while (row.getId() != R.id.root) row = (View) row.getParent();
        // The tap goes to the row's root view, which is reached by walking up from the label.
        row.performClick();
        Dialog d = latestDialog();
        assertTrue(d instanceof DialogGytg);
        LinearLayout infos = d.findViewById(R.id.ll_infos);
        assertEquals(java.util.Arrays.asList("乡村助学", "公益图书角"), texts(infos));
        // The second child is 公益图书角, so its link is the one expected in the next intent.
        infos.getChildAt(1).performClick();
        assertEquals("https://share.example/gytg/2", nextIntent().getDataString());
    }
}
