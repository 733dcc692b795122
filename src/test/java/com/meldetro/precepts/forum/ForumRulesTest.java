package com.meldetro.precepts.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.login.ActivitySwitchAccount;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityShareSaying;
import com.meldetro.precepts.ui.widget.SayingThemeContentView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.User;

/** Share the saying as a picture; the paging of the refresh lists; the login and phone-binding gates before posting. */
public class ForumRulesTest extends ForumTest {
    /** A tap on the saying of a saying thread's page opens the share screen with the saying and its source. */
    @Test
    public void saveSayingAsPicture() {
        login("13900000580", "man");
        User author = ModLogin.user(101);
        int tid = thread(author, 1002, "一则格言", "博学之，审问之");
        synchronized (StubServer.state()) {
            row("threads", "id", tid).put("from", "《中庸》");
        }
        Activity page = threadPage(author, "一则格言");
        assertTrue(shows(page, "博学之，审问之"));
        View saying = seenText(page.getWindow().getDecorView(), "博学之，审问之");
        while (!(saying instanceof SayingThemeContentView)) saying = (View) saying.getParent();
        saying.performClick();
        ActivityShareSaying a = next(page);
        assertTrue(shows(a, "博学之，审问之") && shows(a, "《中庸》"));
        a.findViewById(R.id.btn_share_save_pic).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("图片已保存到相册")));
    }

    private static RefreshLayout refresh(View v) {
        if (v instanceof RefreshLayout) return (RefreshLayout) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RefreshLayout r = refresh(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** 25 threads: 20 first, the older 5 when the list is scrolled to its end, then no request for more. */
    @Test
    public void listPagesOnScrollToEnd() {
        login("13900000581", "man");
        for (int i = 1; i <= 25; i++) {
            int tid = thread(ModLogin.user(101), 5, "分页帖" + i + "号", "正文");
            synchronized (StubServer.state()) {
                for (String k : new String[]{"last_comment_time", "ctimestamp"}) row("threads", "id", tid).put(k, System.currentTimeMillis() / 1000 - 3600 + i * 60);
            }
        }
        ActivityCircleThemeList a = circlePage("读书分享");
        RefreshLayout r = refresh(a.getWindow().getDecorView());
        ListView lv = findList(r);
        assertTrue(waitFor(() -> shown(a).contains("分页帖25号")));
        assertTrue(!shown(a).contains("分页帖5号"));
        int n = lv.getAdapter().getCount();
        r.onScroll(lv, n - 1, 1, n);
        assertTrue(shows(a, "分页帖1号"));
        assertEquals(n + 5, lv.getAdapter().getCount());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Logged out, a tap on a circle of the Community tab asks for login; logged in without a bound phone, the tab's post button asks to bind. */
    @Test
    public void postingGates() throws Exception {
        agreedPolicy();
        Activity login = circlePage("读书分享");
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(login instanceof ActivitySwitchAccount);
        User me = login("13900000591", "man");
        synchronized (StubServer.state()) {
            me.phone = null;
        }
        Activity main = tab(R.id.tabButton2);   // the app asks the server for the phone binding as it starts
        assertTrue(waitFor(() -> !PhoneVerifyManager.getInstance().getPhoneBindInfo().isBindPhone()));
        frames(main);
        seenView(main.getWindow().getDecorView(), R.id.btn_create).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("请先绑定手机号")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
