package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.meldetro.precepts.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** K2: the notice on a goal just created shows its title, its message and one button, and nothing else. */
public class GoalCreatedDialogTest extends CheckinBase {
    @Test
    public void noticeShowsOnlyItsMessage() {
        ActivityCreateGoal.startActivity(checkinTab(), goalNamed("戒掉熬夜"), false);
        next(ActivityCreateGoal.class).findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        next(ActivityGoalCheckInList.class);
        Dialog d = latestDialog();
        assertEquals(Arrays.asList("发起成功", "目标成功发起，今天开始签到。", "知道了"), texts(d.getWindow().getDecorView()));
        View ok = d.findViewById(R.id.btn_ok);
        assertTrue(ok.isShown() && ok.getWidth() > 0 && ok.getHeight() > 0);
        ok.performClick();
        assertFalse(d.isShowing());
    }
}
