package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.view.RetroactiveItem;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.fragment.FragmentCheckin;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import stubs.server.User;

/** Check-in goals through their screens, the stand-in answering. */
public class CheckinTest extends CheckinBase {
    /** A hot title picked before creating, the goal made on the server, its page opened with the notice. */
    @Test
    public void createGoalOpensItsPage() {
        // 今天开始 is unchecked in the last minutes before midnight (ActivityCreateGoal.updateDate): the day reads noon here
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour())));
        try {
            checkinTab().findViewById(R.id.tv_create_goal).performClick();
            ActivityCreateGoalPre pre = next(ActivityCreateGoalPre.class);
            ViewGroupTexts hot = new ViewGroupTexts(pre.findViewById(R.id.layout_hot_titles));
            assertTrue(waitFor(() -> hot.first() != null));
            hot.first().performClick();
            String title = ((EditText) pre.findViewById(R.id.edit_title)).getText().toString();
            pre.findViewById(R.id.tv_next).performClick();
            ActivityCreateGoal create = next(ActivityCreateGoal.class);
            assertTrue(((android.widget.CheckBox) create.findViewById(R.id.start_today)).isChecked());   // 今天开始, the day the goal starts on
            create.findViewById(R.id.tv_confirm).performClick();
            assertTrue(waitFor(() -> !rows("goals").isEmpty()
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            JSONObject g = rows("goals").get(rows("goals").size() - 1);
            assertEquals(title, g.getString("title"));
            assertEquals(7, g.getIntValue("days"));
            ActivityGoalCheckInList page = next(ActivityGoalCheckInList.class);
            assertTrue(waitFor(() -> shows(page, title)));
            // the notice shows only its title, message and button, and its button closes it
            assertTrue(waitFor(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("目标成功发起，今天开始签到。")));
            android.app.Dialog d = latestDialog();
            assertEquals(java.util.Arrays.asList("发起成功", "目标成功发起，今天开始签到。", "知道了"), texts(d.getWindow().getDecorView()));
            assertTrue(seen(d.findViewById(R.id.btn_ok)));
            d.findViewById(R.id.btn_ok).performClick();
            assertFalse(d.isShowing());
            // with no logs yet the page shows the goal's header, and a finger's tap on its 签到 opens today's check-in
            TextView goalTitle = page.findViewById(R.id.tv_title), checkIn = page.findViewById(R.id.tv_check_in);
            assertTrue(settle(() -> seen(goalTitle) && goalTitle.getText().toString().contains(title) && seen(checkIn)));
            int[] at = new int[2];
            checkIn.getLocationInWindow(at);
            touch(page.getWindow().getDecorView(), at[0] + checkIn.getWidth() / 2f, at[1] + checkIn.getHeight() / 2f);
            ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
            assertTrue(settle(() -> shows(edit, "签到 " + LocalDate.now() + "（今天）")));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** A make-up row of the goal page, a quick sentence as the text, sent as that day's log. */
    @Test
    public void checkInOnAMakeUpDateWithAQuickSentence() {
        int cicid = goal(2);
        ActivityGoalCheckInList page = goalPage(cicid);
        String yesterday = LocalDate.now().minusDays(1).toString();
        // the make-up rows come with the server's open dates, after the goal itself shows
        assertTrue(waitFor(() -> find(page.getWindow().getDecorView(), RetroactiveItem.class) != null));
        View row = find(page.getWindow().getDecorView(), RetroactiveItem.class);
        assertTrue(settle(() -> seen(row)));
        row.performClick();
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        edit.findViewById(R.id.tv_quick_check_in).performClick();
        android.view.ViewGroup sentences = latestDialog().findViewById(R.id.ll_content);
        assertTrue(waitFor(() -> sentences.getChildCount() > 0));
        String sentence = ((TextView) sentences.getChildAt(0)).getText().toString();
        sentences.getChildAt(0).performClick();
        idle();
        edit.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goal_logs").stream().anyMatch(l -> l.getIntValue("cicid") == cicid))));
        JSONObject log = ForumTest.locked(s -> rows("goal_logs").stream().filter(l -> l.getIntValue("cicid") == cicid).findFirst().get());
        assertEquals(yesterday, ForumTest.locked(s -> log.getString("date")));
        assertTrue(ForumTest.locked(s -> log.getJSONArray("content").toString().contains(sentence)));
        assertTrue(settle(() -> ForumTest.seenText(page.getWindow().getDecorView(), sentence) != null));
    }

    /** 预览 of a make-up day's log, then 发布 in the preview: the log is sent as 发送 sends it. */
    @Test
    public void publishFromPreview() {
        // ButterKnife's click debouncer re-enables clicks through a handler of an earlier test's main looper
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        int cicid = goal(2);
        ActivityGoalCheckInList page = goalPage(cicid);
        assertTrue(waitFor(() -> find(page.getWindow().getDecorView(), RetroactiveItem.class) != null));
        View row = find(page.getWindow().getDecorView(), RetroactiveItem.class);
        assertTrue(settle(() -> seen(row)));
        row.performClick();
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        find(edit.findViewById(R.id.layout_log_content), EditText.class).setText("今天读完了第一章");
        edit.findViewById(R.id.tv_preview).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ActivityCheckInLogPreview preview = start(ActivityCheckInLogPreview.class, asked.intent);
        assertTrue(shows(preview, "今天读完了第一章"));
        preview.findViewById(R.id.tv_publish).performClick();
        shadowOf(edit).receiveResult(asked.intent, shadowOf(preview).getResultCode(), null);
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goal_logs").stream().anyMatch(l -> l.getIntValue("cicid") == cicid
                && l.getJSONArray("content").toString().contains("今天读完了第一章")))));
    }

    /** A new goal with a deposit; the order is made and prepaid, the pay SDK never completes, so it stays unpaid. The amounts read
     * whole, as in the dialog of 设置押金 on a goal in progress. */
    @Test
    public void depositStaysUnpaid() {
        checkinTab().findViewById(R.id.tv_create_goal).performClick();
        ActivityCreateGoalPre pre = next(ActivityCreateGoalPre.class);
        ((EditText) pre.findViewById(R.id.edit_title)).setText("戒掉熬夜");
        pre.findViewById(R.id.tv_next).performClick();
        ActivityCreateGoal create = next(ActivityCreateGoal.class);
        ((android.widget.CheckBox) create.findViewById(R.id.cb_set_deposit)).setChecked(true);
        create.findViewById(R.id.cb_pay_2).performClick();
        idle();
        assertTrue(settle(() -> amountsWhole(create.getWindow().getDecorView(), R.id.cb_pay_1, R.id.cb_pay_2, R.id.cb_pay_3, R.id.cb_pay_4, R.id.cb_pay_5)));
        create.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> latestDialog() instanceof DialogPayDeposit));
        android.app.Dialog pay = latestDialog();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("pay_orders").stream().anyMatch(o -> "alipay".equals(o.getString("pay_method"))))));
        JSONObject order = rows("pay_orders").get(0);
        assertEquals(10, (int) ForumTest.locked(s -> order.getIntValue("amount")));
        assertEquals("unpaid", ForumTest.locked(s -> order.getString("status")));
        long t = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > t);
        assertTrue(pay.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // 设置押金 on a goal in progress opens the deposit's amounts, each whole
        ActivityGoalCheckInList page = goalPage(goal(1));
        assertTrue(settle(() -> seen(page.findViewById(R.id.tv_deposit_set))));
        page.findViewById(R.id.tv_deposit_set).performClick();
        idle();
        assertTrue(latestDialog() instanceof DialogAddDeposit);
        assertTrue(amountsWhole(latestDialog().getWindow().getDecorView(), R.id.tv_pay_1, R.id.tv_pay_2, R.id.tv_pay_3, R.id.tv_pay_4, R.id.tv_pay_5));
        // an amount with decimals typed under 其他金额 and paid: the dialog stays, with no crash
        android.app.Dialog add = latestDialog();
        add.findViewById(R.id.tv_pay_other).performClick();
        ((EditText) add.findViewById(R.id.edit_input_money)).setText("12.5");
        add.findViewById(R.id.btn_pay).performClick();
        idle();
        assertTrue(add.isShowing());
    }

    /**
     * Progress and status come from the logs: a goal whose days before the make-up window went unlogged has failed (no
     * make-up rows, "try again"); one whose logs cover its days has succeeded, and its success tip opens the
     * celebration with share.
     */
    @Test
    public void logsDecideStatusAndWhatThePageOffers() {
        int failed = goal(10);
        ActivityGoalCheckInList page = goalPage(failed);
        assertTrue(settle(() -> ForumTest.seenText(page.getWindow().getDecorView(), "再次挑战") != null));
        assertEquals(null, find(page.getWindow().getDecorView(), RetroactiveItem.class));
        int done = goal(6);
        logWeek(done);
        ActivityGoalCheckInList won = goalPage(done);
        assertTrue(settle(() -> ForumTest.seenText(won.getWindow().getDecorView(), "定制下个目标") != null));
        // completed and unpaid: neither a refund nor setting a deposit is offered
        assertTrue(settle(() -> won.findViewById(R.id.tv_deposit_set).getVisibility() == android.view.View.GONE));
        assertEquals(android.view.View.GONE, won.findViewById(R.id.btn_deposit).getVisibility());
        assertTrue(seen(won.findViewById(R.id.tv_success_tips)));
        won.findViewById(R.id.tv_success_tips).performClick();
        ActivityChallengeSuccess success = next(ActivityChallengeSuccess.class);
        assertTrue(shows(success, "7"));
        success.findViewById(R.id.tv_share).performClick();
        assertEquals(ActivityShareGoals.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
