package com.meldetro.precepts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldetro.precepts.ui.widget.ViewPagerEx;

import org.junit.Test;

/** The bottom tabs switch the pages (five tabs when logged out). */
public class TabsTest extends AppTest {
    @Test
    public void tabsSwitchPages() throws Exception {
        Activity a = launch();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        ViewPagerEx pager = a.findViewById(R.id.viewpager);
        int[] tabs = {R.id.tabButton1, R.id.tabButton2, R.id.tabButton3, R.id.tabButton4, R.id.tabButton0};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // the home tab's tree keeps its picture's size while the new dot shows (a first start), the dot on its top corner
        android.widget.ImageView tree = a.findViewById(R.id.iv_tree);
        android.graphics.Rect t = new android.graphics.Rect(), d = new android.graphics.Rect();
        assertTrue(seen(tree) && seen(a.findViewById(R.id.img_redpoint)) && tree.getGlobalVisibleRect(t) && a.findViewById(R.id.img_redpoint).getGlobalVisibleRect(d));
        assertEquals(tree.getDrawable().getIntrinsicWidth() + "x" + tree.getDrawable().getIntrinsicHeight(), tree.getWidth() + "x" + tree.getHeight());
        assertTrue(t.contains(d) && d.top == t.top && d.right == t.right);
    }
}
