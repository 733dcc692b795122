package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bill.ActivityBill;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.store.StoreTestBase;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;
import stubs.server.User;

/** The VIP screen (the My tab's 会员中心) and buying (the pay SDK never completes: unpaid, no VIP); the bill (the My tab's 账单) lists the order. */
public class VipTest extends StoreTestBase {
    @Test
    public void buyingVipLeavesAnUnpaidOrderInTheBillAndNoVip() {
        User me = login(u -> {});
        Activity a = vip();
        TextView info = a.findViewById(R.id.tv_vip_info);
        TextView pay = a.findViewById(R.id.btn_pay);
        assertTrue(waitFor(() -> info.getText().toString().equals("未开通") && pay.getText().toString().contains("12")));
        View cards = a.findViewById(R.id.viptaocanview);
        assertTrue(has(cards, "年度会员"));
        assertTrue(readableOnScreen(findText(cards, "月度会员")) && readableOnScreen(findText(cards, "年度会员")));   // the chosen card and another, on their pictures
        pay.performClick();
        latestDialog().findViewById(R.id.tv_wx_pay).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> orders(me).size() == 1 && orders(me).get(0).getString("payment_mark") != null)));
        JSONObject order = orders(me).get(0);
        assertEquals("unpaid", ForumTest.locked(s -> order.getString("status")));
        assertEquals(1, (int) ForumTest.locked(s -> order.getIntValue("gid")));
        assertFalse(LoginManager.getInstance().isVIP());

        Activity bill = fromMyTab("账单");
        assertTrue(bill instanceof ActivityBill);
        assertTrue(waitFor(() -> has(bill.findViewById(R.id.layout_bill_list), "月度会员 x1")));
        assertTrue(has(bill.findViewById(R.id.layout_bill_list), "¥12"));
    }

    /** The VIP screen, as the My tab's VIP row opens it. */
    static Activity vip() {
        Activity a = fromMyTab("会员中心");
        assertTrue(a instanceof ActivityVIP);
        return a;
    }

    /** Taps a control that a user sees and starts the screen it asks for. */
    static <T extends Activity> T tap(Activity a, int id, Class<T> cls) {
        assertTrue(seen(a.findViewById(id)));
        a.findViewById(id).performClick();
        idle();
        return next(cls);
    }

    static List<JSONObject> orders(User u) {
        synchronized (StubServer.state()) {
            return StubServer.state().table("orders").stream().filter(o -> o.getIntValue("unid") == u.id).collect(Collectors.toList());
        }
    }
}
