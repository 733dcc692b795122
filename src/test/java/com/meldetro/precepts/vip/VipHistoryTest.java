package com.meldetro.precepts.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.store.Base9;

import org.junit.Test;

import stubs.server.User;

/** P3: the VIP screen's history entry opens the VIP history, which lists the paid purchase. */
public class VipHistoryTest extends Base9 {
    @Test
    public void historyOpensFromTheVipScreen() {
        User me = login(u -> {});
        VipGiftTest.paidOrder(me, null, "2024-03-01 10:00:00");
        ActivityVIP.startActivity(host());
        Activity vip = next(ActivityVIP.class);
        TextView history = vip.findViewById(R.id.tv_history);
        assertTrue(history.isShown() && history.getHeight() > 0 && "会员记录".equals(history.getText().toString()));
        history.performClick();
        Activity h = next(ActivityVipHistory.class);
        View list = h.findViewById(R.id.layout_list);
        assertTrue(settle(() -> findText(list, "2024年03月") != null && findText(list, "购买") != null && findText(list, "购买").getHeight() > 0));
    }
}
