package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bill.ActivityBill;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.store.Base9;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;
import stubs.server.User;

/** P1 the VIP screen and buying (the pay SDK never completes: unpaid, no VIP); P5 the bill lists the order. */
public class VipTest extends Base9 {
    @Test
    public void buyingVipLeavesAnUnpaidOrderInTheBillAndNoVip() {
        User me = login(u -> {});
        ActivityVIP.startActivity(host());
        Activity a = next(ActivityVIP.class);
        TextView info = a.findViewById(R.id.tv_vip_info);
        TextView pay = a.findViewById(R.id.btn_pay);
        assertTrue(waitFor(() -> info.getText().toString().equals("未开通") && pay.getText().toString().contains("12")));
        assertTrue(has(a.findViewById(R.id.viptaocanview), "年度会员"));
        pay.performClick();
        latestDialog().findViewById(R.id.tv_wx_pay).performClick();
        assertTrue(waitFor(() -> orders(me).size() == 1 && orders(me).get(0).getString("payment_mark") != null));
        JSONObject order = orders(me).get(0);
        assertEquals("unpaid", order.getString("status"));
        assertEquals(1, order.getIntValue("gid"));
        assertFalse(LoginManager.getInstance().isVIP());

        ActivityBill.startActivity(host());
        Activity bill = next(ActivityBill.class);
        assertTrue(waitFor(() -> has(bill.findViewById(R.id.layout_bill_list), "月度会员 x1")));
        assertTrue(has(bill.findViewById(R.id.layout_bill_list), "¥12"));
    }

    static List<JSONObject> orders(User u) {
        synchronized (StubServer.state()) {
            return StubServer.state().table("orders").stream().filter(o -> o.getIntValue("unid") == u.id).collect(Collectors.toList());
        }
    }
}
