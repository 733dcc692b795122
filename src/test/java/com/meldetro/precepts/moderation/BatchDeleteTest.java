package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.StubServer;
import stubs.server.User;

/** An admin on a user's page deletes that user's threads by keyword match (menu 42 → ActivityMatchedDeleteList)
 * or by batch selection (menu 21 → DialogConfirmBatchOpt); each thread chosen gets a delete handle up for vote. */
public class BatchDeleteTest extends AppTest {
    private Activity home;
    private final List<Integer> tids = new ArrayList<>();

    /** An admin (reasons cached, as the admin hub's 封禁申请 list fetches them) on the page of a user with threads of
     * these titles, the user menu open. Tests of this class share the app's singletons, so each uses titles of its own. */
    private void authorPage(String... titles) throws Exception {
        ForumTest.agreedPolicy();
        User me = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        for (String t : titles) tids.add(ModLogin.thread(t));
        User bad = ModLogin.user(ModLogin.row("threads", tids.get(0)).getIntValue("unid"));
        synchronized (StubServer.state()) {
            for (int tid : tids) ModLogin.row("threads", tid).put("unid", bad.id);
        }
        ModMenu.hubRow("封禁申请");
        assertTrue(waitFor(() -> !CommonPreferences.getInstance().getViolationReasonGroups().isEmpty()));
        home = ModMenu.userMenu(bad);
    }

    /** This author's threads with a delete handle up for vote, each with this reason. */
    private Set<Integer> handled(String reason) {
        Set<Integer> out = new TreeSet<>();
        synchronized (StubServer.state()) {
            for (JSONObject h : StubServer.state().table("violation_handles")) {
                if (!tids.contains(h.getInteger("fid"))) continue;
                assertEquals("delete", h.getString("handle_type"));
                assertEquals(reason, h.getString("reason"));
                out.add(h.getIntValue("fid"));
            }
        }
        return out;
    }

    @Test
    public void matchDeleteByKeyword() throws Exception {
        authorPage("加V看资料", "加V领福利", "今日打卡");
        assertTrue(ModMenu.tapInDialog("刷帖快删"));
        home.findViewById(R.id.tv_add_keyword).performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.edit_msg)).setText("加V");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "点此处理（2项）".contentEquals(((TextView) home.findViewById(R.id.tv_handle_list)).getText())));
        home.findViewById(R.id.tv_handle_list).performClick();
        idle();
        Activity list = ModMenu.next(home);
        TextView all = list.findViewById(R.id.tv_delete_all);
        assertTrue(ModMenu.backButtonSized(list));
        assertTrue(texts(list.getWindow().getDecorView()).toString(), seen(all) && "删除所有（2）".contentEquals(all.getText()));
        assertTrue(texts(list.getWindow().getDecorView()).toString(), texts(list.findViewById(R.id.listview)).contains("加V看资料"));
        all.performClick();
        idle();
        assertTrue(ModMenu.tapInDialog("广告"));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> handled("广告引流").size() == 2));
        assertEquals(new TreeSet<>(tids.subList(0, 2)), handled("广告引流"));
    }

    @Test
    public void batchDeleteSelected() throws Exception {
        authorPage("求助帖", "晚安打卡");
        assertTrue(ModMenu.tapInDialog(home.getString(R.string.menu_item_name_delete_batch)));
        assertTrue(waitFor(() -> home.findViewById(R.id.layout_batch_delete_bar).isShown()));
        ForumTest.userTab(home, "话题");
        ModMenu.inRow(home, "晚安打卡", R.id.checkbox).performClick();
        idle();
        home.findViewById(R.id.tv_batch_delete).performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.edit_reason)).setText("刷屏");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> !handled("刷屏").isEmpty()));
        assertEquals(Collections.singleton(tids.get(1)), handled("刷屏"));
    }
}
