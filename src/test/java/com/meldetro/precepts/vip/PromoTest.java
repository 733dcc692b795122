package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.meldetro.precepts.R;
import com.meldetro.precepts.store.Base9;
import com.meldetro.precepts.ui.activity.ActivityZfbRedPacketM;
import com.meldetro.precepts.ui.dialog.DialogGytg;
import com.meldetro.precepts.ui.fragment.FragmentMy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** P7 the Alipay red packet and invite (the Alipay app is absent here); P8 the charity promotion from the My tab. */
public class PromoTest extends Base9 {
    @Test
    public void redPacketCodeIsCopiedAndInviteOpensTheConfiguredLink() {
        ActivityZfbRedPacketM.startActivity(host());
        Activity a = next(ActivityZfbRedPacketM.class);
        a.findViewById(R.id.tv_get_redbag).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("88990011", cm.getPrimaryClip().getItemAt(0).getText().toString());
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("未安装支付宝")));
        a.findViewById(R.id.zfb_invite).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://share.example/zfb/invite", view.getDataString());
    }

    @Test
    public void charityRowListsTheConfiguredProjects() {
        // the My tab's page, hosted alone and made active as a tab switch does (as moderation's HubsTest)
        FragmentActivity main = start(FragmentActivity.class, new Intent());
        FrameLayout holder = new FrameLayout(main);
        holder.setId(View.generateViewId());
        main.setContentView(holder);
        FragmentMy my = new FragmentMy();
        main.getSupportFragmentManager().beginTransaction().add(holder.getId(), my).commitNow();
        my.onActiveChange(true);
        idle();
        View row = findText(main.getWindow().getDecorView(), "公益推广");
        while (row.getId() != R.id.root) row = (View) row.getParent();
        row.performClick();
        Dialog d = latestDialog();
        assertTrue(d instanceof DialogGytg);
        LinearLayout infos = d.findViewById(R.id.ll_infos);
        assertEquals(java.util.Arrays.asList("乡村助学", "公益图书角"), texts(infos));
        infos.getChildAt(1).performClick();
        assertEquals("https://share.example/gytg/2", nextIntent().getDataString());
    }
}
