package com.meldetro.precepts.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ban.ActivityBanedUserList;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityFollow;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.User;

/** A circle's threads (a 资讯 circle's rows with no check box); block a user from their page's menu and list the blocked; follow a user from their page and list the follows. */
public class CommunityTest extends ForumTest {
    @Test
    public void circleThreads() throws Exception {
        login("13900000521", "man");
        Activity main = tab(R.id.tabButton2);   // the community tab's new-post button shows its word
        frames(main);
        assertTrue(showsWord(seenView(main.getWindow().getDecorView(), R.id.btn_create), "发帖"));
        // Circle 5 is the circle that the 读书分享 page opens below, so this thread must appear there.
        int tid = thread(ModLogin.user(101), 5, "一本好书的读后感", "推荐大家读一读");
        synchronized (StubServer.state()) {
            row("threads", "id", tid).put("images", java.util.Collections.singletonList("http://forum-content.example/decoration/1.png"));
        }
        ActivityCircleThemeList a = circlePage("读书分享");
        assertTrue(shown(a), shows(a, "一本好书的读后感"));
        View item = seenText(a.getWindow().getDecorView(), "推荐大家读一读");   // its picture and its author's avatar drawn at a size a user sees, not 1 px lines
        while (!(item instanceof ThemeItemViewWithAvator)) item = (View) item.getParent();
        // Both sides must exceed 20 px, so a 1 px line fails even when it counts as seen.
        for (View v : new View[] {item.findViewById(R.id.three_pic).findViewById(R.id.image), item.findViewById(R.id.img_user_head).findViewById(R.id.img_avatar_with_decoration)})
            assertTrue(v.getWidth() + "x" + v.getHeight(), seen(v) && v.getWidth() > 20 && v.getHeight() > 20);
        ActivityCircleThemeList news = circlePage("资讯");   // a tg circle's rows show no check box outside selection
        assertTrue(shows(news, "支付宝红包"));
        // Every CheckBox under the screen is gathered; the check also passes when the rows have
        // none at all.
        List<CheckBox> boxes = new ArrayList<>();
        all(news.getWindow().getDecorView(), CheckBox.class, boxes);
        assertTrue(boxes.stream().noneMatch(b -> seen(b)));
    }

    @Test
    public void blockUserAndList() {
        User me = login("13900000522", "man");
        User other;
        // newUser changes the shared state, so it is called under the lock.
        synchronized (StubServer.state()) {
            other = StubServer.state().newUser();
            other.gender = "man";   // a man sees only men's pages
        }
        Activity page = userPage(other);
        assertTrue(seen(page.findViewById(R.id.btn_more)));
        page.findViewById(R.id.btn_more).performClick();
        idle();
        menu("屏蔽账号");
        // Blocking takes effect only after the confirm dialog's OK is tapped.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // ban_users is null until the first block, hence the null check before contains.
        assertTrue(waitFor(() -> locked(s -> me.ext.getJSONArray("ban_users") != null && me.ext.getJSONArray("ban_users").contains(other.uid))));
        Activity settings = fromMyTab("设置");   // its 屏蔽的账号 row
        View row = findText(settings.getWindow().getDecorView(), "屏蔽的账号");
        while (!(row instanceof com.meldetro.precepts.ui.widget.LayoutSettingItem)) row = (View) row.getParent();
        // The tap goes to the row's inner root view, which carries its click handler.
        row.findViewById(R.id.root).performClick();
        ActivityBanedUserList a = next(settings);
        assertTrue(shows(a, other.nickname));
    }

    @Test
    public void followAndList() {
        User me = login("13900000523", "man");
        User other = ModLogin.user(101);
        // Not following beforehand, so the later wait shows that the tap itself made the follow.
        assertFalse(locked(s -> s.isFollowing(me, other)));
        TextView follow = userPage(other).findViewById(R.id.btn_follow);
        assertTrue(seen(follow) && "+ 关注".contentEquals(follow.getText()));
        follow.performClick();
        assertTrue(waitFor(() -> locked(s -> s.isFollowing(me, other))));
        assertTrue(waitFor(() -> "√ 已关注".contentEquals(follow.getText())));
        ActivityFollow a = (ActivityFollow) fromMyTab("关注");
        assertTrue(shows(a, other.nickname));
    }
}
