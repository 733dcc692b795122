package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.meldetro.precepts.R;
import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.Test;

import stubs.server.User;

public class ReadSpacingTest extends MottoNoteTest {
    /** N3: a note opened from my notes list takes the line spacing picked in its menu, and the menu keeps it. */
    @Test
    public void pickLineSpacing() throws Exception {
        User me = login(false);
        NoteReadTest.note(me, "早记", "跑步五公里");
        Activity a = NoteReadTest.detail("早记");
        assertTrue(settle(() -> findText(a.getWindow().getDecorView(), "跑步五公里") != null));
        a.findViewById(R.id.btn_menu).performClick();
        idle();
        Dialog first = latestDialog();
        RadioButton large = first.findViewById(R.id.rb_space_large);
        assertTrue(large.isShown() && large.getWidth() > 0);
        assertEquals("宽松", large.getText().toString());
        large.performClick();
        idle();
        assertEquals(1.6f, CommonPreferences.getInstance().getThemeReadSettingInfo().lineSpace, 0.001);
        assertTrue(settle(() -> Math.abs(findText(a.getWindow().getDecorView(), "跑步五公里").getLineSpacingMultiplier() - 1.6f) < 0.001));
        first.dismiss();
        assertTrue(settle(() -> !first.isShowing()));
        a.findViewById(R.id.btn_menu).performClick();
        idle();
        assertTrue(((RadioButton) latestDialog().findViewById(R.id.rb_space_large)).isChecked());
    }
}
