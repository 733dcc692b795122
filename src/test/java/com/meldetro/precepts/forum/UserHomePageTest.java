package com.meldetro.precepts.forum;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.CommentWithThemeItemView;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** The home page of a user who has commented and replied, opened from the author line of their thread (a row of a circle). */
public class UserHomePageTest extends ForumTest {
    /** A comment (table comments) or reply (ccomments) of the author, as if posted earlier. */
    private static int post(String table, User author, String key, int on, String text) {
        synchronized (StubServer.state()) {
            JSONObject c = new JSONObject(true);
            int id = StubServer.state().nextId(table);
            c.put("id", id);
            c.put(key, on);
            if ("comments".equals(table)) c.put("tid_type", "thread");
            c.put("unid", author.id);
            c.put("content", text);
            c.put("ctime", StubServer.now());
            StubServer.state().table(table).add(c);
            return id;
        }
    }

    /** On the screen: shown, with a size, inside the window. */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
    }

    @Test
    public void commentsAndRepliesOfAUser() {
        login("13900000611", "man");
        User author;
        synchronized (StubServer.state()) {
            author = StubServer.state().newUser();
            author.gender = "man";
            author.nickname = "晨读者";
        }
        User other = ModLogin.user(101);
        thread(author, 5, "晨读打卡记录", "今天读了大学");
        int read = thread(other, 1, "读经的体会", "读经使人心静");
        int cid = post("comments", author, "tid", read, "说得很好，受教了");
        post("ccomments", author, "cid", post("comments", other, "tid", read, "多读多思"), "赞同楼上");

        ActivityThemeDetail detail = rowPage(circlePage("读书分享"), "晨读打卡记录");
        assertTrue(waitFor(() -> detail.findViewById(R.id.layout_user_info) != null && shown(detail).contains("晨读打卡记录")));
        detail.findViewById(R.id.layout_user_info).performClick();
        ActivityUserHomePage home = next(detail);
        View root = home.getWindow().getDecorView();
        TabLayout tabs = home.findViewById(R.id.tl_tab);
        assertTrue(waitFor(() -> findText(root, "晨读打卡记录") != null));
        assertTrue(onScreen(tabs));
        assertTrue(onScreen(home.findViewById(R.id.btn_chat)));
        View decorate = home.findViewById(R.id.img_decorate);   // a reader's: the ⋯ with its word, the owner's 装扮 hidden, its word with it
        assertTrue(showsWord(home.findViewById(R.id.btn_more), "更多") && decorate instanceof android.widget.TextView && "装扮".equals(((android.widget.TextView) decorate).getText().toString()) && !seen(decorate));

        userTab(home, "评论");   // the comment under the thread it was made on
        assertTrue(waitFor(() -> findText(root, "说得很好，受教了") != null && findText(root, "读经的体会") != null));
        assertTrue(onScreen(findText(root, "说得很好，受教了")));
        View row = findText(root, "说得很好，受教了");
        while (!(row instanceof CommentWithThemeItemView)) row = (View) row.getParent();
        assertTrue(seenText(row, "晨读者") != null && seen(row.findViewById(R.id.tv_update_time)));   // who wrote it, and when
        View avatar = row.findViewById(R.id.img_avatar_with_decoration);
        assertTrue(seen(avatar) && avatar.getWidth() == avatar.getHeight());
        row.findViewById(R.id.btn_zan).performClick();   // a like on the comment counts on the comment
        assertTrue(waitFor(() -> locked(s -> row("comments", "id", cid).getIntValue("like_num") == 1)));
        tabs.getTabAt(tabs.getTabCount() - 1).select();   // 回评: the reply with the comment it answers
        assertTrue(waitFor(() -> findText(root, "赞同楼上") != null && texts(root).contains("评论：多读多思")));
    }
}
