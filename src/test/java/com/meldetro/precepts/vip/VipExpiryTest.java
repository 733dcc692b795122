package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.store.StoreTestBase;
import com.meldetro.precepts.ui.dialog.DialogVipExpiredTip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;
import stubs.server.User;

/** The ad-free pack (the VIP screen's ad-free card) and its conversion into VIP days; the expiry reminder on the main screen, once per window. */
public class VipExpiryTest extends StoreTestBase {
    static final long DAY = 86400000L;

    @Test
    public void adFreeDaysConvertIntoHalfAsManyVipDays() {
        long until = System.currentTimeMillis() + 20 * DAY - 60000;
        User me = login(u -> u.adblockExpiredAt = StubServer.time(until));
        assertTrue(LoginManager.getInstance().isAdBlock());
        assertFalse(LoginManager.getInstance().isVIP());
        Activity a = adFree();
        TextView state = a.findViewById(R.id.tv_state);
        assertTrue(waitFor(() -> state.getText().toString().endsWith("到期") && has(a.getWindow().getDecorView(), "去广告月卡")));
        assertEquals(StubServer.time(until) + "到期", state.getText().toString());
        tapExchange(a, () -> latestDialog() instanceof DialogExchangeMembers);
        Dialog d = latestDialog();
        assertEquals("20", ((TextView) d.findViewById(R.id.tv_remaining_number)).getText().toString());
        assertEquals("10", ((TextView) d.findViewById(R.id.tv_exchange_number)).getText().toString());
        idle();
        d.findViewById(R.id.tv_exchange).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return me.isVip();
            }
        }));
        synchronized (StubServer.state()) {
            long vip = StubServer.parseTime(me.vipExpiredAt) - System.currentTimeMillis();
            assertTrue(vip > 9 * DAY && vip <= 10 * DAY);
            assertTrue(StubServer.parseTime(me.adblockExpiredAt) <= System.currentTimeMillis());
        }
    }

    /** Under two ad-free days left converts into no VIP day: the screen says so and offers no conversion. */
    @Test
    public void lastAdFreeDayIsTooFewToConvert() {
        login(u -> u.adblockExpiredAt = StubServer.time(System.currentTimeMillis() + DAY / 2));
        Activity a = adFree();
        tapExchange(a, () -> ShadowToast.showedToast("剩余去广告天数不足以兑换成会员"));
        assertFalse(latestDialog() instanceof DialogExchangeMembers);
    }

    /** The ad-free screen, as a tap on the VIP screen's ad-free card opens it (scrolled to, below the VIP goods). */
    static Activity adFree() {
        Activity vip = VipTest.vip();
        View card = vip.findViewById(R.id.interests_card);
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        idle();
        return VipTest.tap(vip, R.id.interests_card, ActivityAdFree.class);
    }

    /** Taps "exchange" until until holds: the screen asks to retry until its status and the conversion preview have arrived. */
    static void tapExchange(Activity a, java.util.function.BooleanSupplier until) {
        assertTrue(waitFor(() -> {
            a.findViewById(R.id.tv_exchange).performClick();
            idle();
            return until.getAsBoolean();
        }));
    }

    /** The main screen shows the reminder when my info arrives (at the login), once in each window (5 days before, 10 days after). */
    @Test
    public void mainScreenRemindsOnceInEachWindow() throws Exception {
        launch();
        User me = login(u -> u.vipExpiredAt = StubServer.time(System.currentTimeMillis() + 2 * DAY + 3600000));
        assertTrue(waitFor(() -> tips().size() == 1));
        assertEquals("您的会员还有3天过期", ((TextView) tips().get(0).findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("您的会员已过期3天", tip(me, -2 * DAY - 3600000));
        assertEquals(null, tip(me, 0));
        assertEquals(null, tip(me, 6 * DAY));
        assertEquals(null, tip(me, -11 * DAY));
    }

    /** Moves my expiry by left from now (0: unchanged) and refreshes my info as the app does; the new reminder's text, or null. */
    static String tip(User me, long left) {
        synchronized (StubServer.state()) {
            if (left != 0) me.vipExpiredAt = StubServer.time(System.currentTimeMillis() + left);
        }
        List<Dialog> before = tips();
        int sent = updates();
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> updates() > sent));
        idle();
        List<Dialog> now = tips();
        return now.size() == before.size() ? null : ((TextView) now.get(now.size() - 1).findViewById(R.id.tv_msg)).getText().toString();
    }

    static int updates() {
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> LoginManager.ACTION_USER_INFO_UPDATE.equals(i.getAction())).count();
    }

    static List<Dialog> tips() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogVipExpiredTip).collect(Collectors.toList());
    }
}
