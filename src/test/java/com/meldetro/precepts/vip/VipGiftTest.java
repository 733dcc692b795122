package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.notice.ActivitySelectContact;
import com.meldetro.precepts.ui.widget.ContactItemView;
import com.meldetro.precepts.store.StoreTestBase;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** From the VIP screen: gifting VIP to a friend picked among my follows (unpaid: the friend gets nothing); the VIP and gift histories of paid orders. */
public class VipGiftTest extends StoreTestBase {
    @Test
    public void giftMakesAnUnpaidOrderForTheFriend() {
        User me = login(u -> {});
        User friend = other("小明");
        synchronized (StubServer.state()) {
            // Following the friend is what puts the friend on the contact screen.
            StubServer.state().following(me.id).add(friend.id);
        }
        Activity a = VipTest.tap(VipTest.vip(), R.id.tv_give, ActivityGiveVIP.class);
        Activity pick = VipTest.tap(a, R.id.tv_sel_user, ActivitySelectContact.class);
        // The contact list loads asynchronously, so the test settles until the name appears before
        // searching for it.
        assertTrue(settle(() -> findText(pick.getWindow().getDecorView(), "小明") != null));
        View row = findText(pick.getWindow().getDecorView(), "小明");
        while (!(row instanceof ContactItemView)) row = (View) row.getParent();
        row.performClick();   // the pick comes back as a broadcast
        assertTrue(waitFor(() -> has(a.findViewById(R.id.tv_nickname), "小明")));
        // The packages arrive separately from the picked friend, so the test waits for the monthly
        // card too.
        assertTrue(waitFor(() -> has(a.findViewById(R.id.viptaocanview), "月度会员")));
        ((EditText) a.findViewById(R.id.edit_input)).setText("加油");
        // The give button must be visible to a user before it is tapped.
        assertTrue(seen(a.findViewById(R.id.tv_give)));
        a.findViewById(R.id.tv_give).performClick();
        // The pay dialog's Alipay choice is what records alipay as the order's pay method.
        latestDialog().findViewById(R.id.tv_alipay).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> VipTest.orders(me).size() == 1 && "alipay".equals(VipTest.orders(me).get(0).getString("pay_method")))));
        JSONObject o = VipTest.orders(me).get(0);
        // A gift order names its receiver in detail as JSON holding the friend's uid under usid.
        // paidOrder writes the same shape.
        assertEquals("{\"usid\":\"" + friend.uid + "\"}", ForumTest.locked(s -> o.getString("detail")));
        assertEquals("加油", ForumTest.locked(s -> o.getString("message")));
        // No pay SDK completes here, so the order stays unpaid and the friend gains no VIP.
        assertEquals("unpaid", ForumTest.locked(s -> o.getString("status")));
        assertFalse(ForumTest.locked(s -> friend.isVip()));
    }

    @Test
    public void historiesListPaidPurchasesAndGifts() {
        User me = login(u -> {});
        User friend = other("小红");
        // This sets up three orders: my own purchase in March, a gift from 小红 to me in April, and
        // my gift to 小红 in May.
        paidOrder(me, null, "2024-03-01 10:00:00");
        paidOrder(friend, me, "2024-04-02 10:00:00");
        paidOrder(me, friend, "2024-05-03 10:00:00");
        Activity vip = VipTest.vip();
        assertEquals("会员记录", ((android.widget.TextView) vip.findViewById(R.id.tv_history)).getText().toString());
        Activity h = VipTest.tap(vip, R.id.tv_history, ActivityVipHistory.class);
        View list = h.findViewById(R.id.layout_list);
        // The wait lasts until 购买 has also been laid out with a height, not merely added to the
        // list.
        assertTrue(settle(() -> has(list, "小红（赠送）") && findText(list, "购买") != null && findText(list, "购买").getHeight() > 0));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("2024年04月", "2024年03月", "购买", "30天")));
        assertFalse(has(list, "2024年05月"));
        Activity g = VipTest.tap(VipTest.tap(vip, R.id.tv_give, ActivityGiveVIP.class), R.id.tv_history, ActivityVipGiveHistory.class);
        View gifts = g.findViewById(R.id.layout_list);
        assertTrue(waitFor(() -> has(gifts, "小红")));
        assertTrue(has(gifts, "2024年05月"));
        assertFalse(has(gifts, "2024年04月"));
    }

    /**
     * Creates a user with this nickname, under the state lock.
     */
    static User other(String nickname) {
        synchronized (StubServer.state()) {
            User u = StubServer.state().newUser();
            u.nickname = nickname;
            return u;
        }
    }

    /** A monthly VIP order the pay server has confirmed (no pay SDK does here). */
    static void paidOrder(User buyer, User receiver, String at) {
        // The order uses gid 1 at a price of 12, matching what the monthly card's purchase stores
        // in VipTest. A null receiver leaves detail empty, which marks my own purchase rather than
        // a gift.
        synchronized (StubServer.state()) {
            JSONObject o = new JSONObject();
            o.put("id", StubServer.state().nextId("orders"));
            // oid is derived from the new id, so for example id 7 gives T7.
            o.put("oid", "T" + o.getIntValue("id"));
            o.put("unid", buyer.id);
            o.put("gid", 1);
            o.put("num", 1);
            o.put("price", "12");
            o.put("detail", receiver == null ? null : "{\"usid\":\"" + receiver.uid + "\"}");
            o.put("status", "paid");
            o.put("created_at", at);
            StubServer.state().table("orders").add(o);
        }
    }
}
