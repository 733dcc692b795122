package com.meldetro.precepts.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithoutAvator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.User;

/** The home feed with the random saying; the Community tab lists; the column circle counts what it lists. */
public class HomeTest extends ForumTest {
    /** One launch per JVM: a second login after the main screen's start needs ObjectBox (drafts), absent on Arm. */
    @Test
    public void homeFeedAndCommunityLists() throws Exception {
        User me = login("13900000561", "man");
        User other = ModLogin.user(101);
        int tid = thread(other, 1, "首页推荐的文章", "正文");
        synchronized (StubServer.state()) {
            row("threads", "id", tid).put("home", 1);
            StubServer.state().following(me.id).add(other.id);
            row("threads", "id", thread(other, 3001, "审核中的专栏文章", "正文")).put("column_edit_info", com.alibaba.fastjson.JSONObject.parseObject("{\"review_status\": \"in_review\"}"));
        }
        thread(other, 5, "关注的人发的文章", "正文");
        Activity a = launch();
        assertTrue(shown(a), shows(a, "首页推荐的文章"));
        assertTrue(shows(a, "博学之，审问之"));
        a.findViewById(R.id.tabButton2).performClick();
        frames(a);
        assertTrue(shown(a), shows(a, "读书分享"));
        assertTrue(readableOnScreen(seenText(a.getWindow().getDecorView(), "热门")));   // the white titles on the tab's bar
        assertTrue(shows(a, "关注的人发的文章"));
        assertTrue(shows(a, "# 专栏"));   // a column article's circle tag
        Activity column = rowPage(a, "# 专栏");   // its header counts the rows that it lists, the article in review not among them
        TextView count = column.findViewById(R.id.tv_count);
        List<ThemeItemViewWithoutAvator> rows = new ArrayList<>();
        assertTrue(waitFor(() -> { rows.clear(); all(column.getWindow().getDecorView(), ThemeItemViewWithoutAvator.class, rows); rows.removeIf(v -> !seen(v)); return !rows.isEmpty(); }));
        assertTrue(count.getText() + " over " + rows.size(), String.valueOf(rows.size()).contentEquals(count.getText()));
    }
}
