package com.meldetro.precepts.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Read a thread, like and favourite it, comment on it; a user link in its text. */
public class ThemeDetailTest extends ForumTest {
    private ActivityThemeDetail detail(int tid) {
        return (ActivityThemeDetail) threadPage(ModLogin.user(locked(s -> row("threads", "id", tid).getIntValue("unid"))), "读经的体会");
    }

    @Test
    public void readThread() {
        User me = login("13900000511", "man");
        int tid = thread(ModLogin.user(101), 1, "读经的体会", "读经使人心静");
        synchronized (StubServer.state()) {   // three-digit counts on the bar; replies to scroll under the tab row
            for (int i = 0; i < 4; i++) comment(tid, 102, "说得好");
            row("threads", "id", tid).put("comment_num", 128);
            row("threads", "id", tid).put("like_num", 256);
        }
        ActivityThemeDetail a = detail(tid);
        assertTrue(shown(a), shows(a, "读经使人心静"));
        android.view.View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "读经使人心静") != null && seen(findText(root, "读经使人心静"))));
        assertTrue(readable(findText(root, "读经使人心静")));
        assertTrue(readableOnScreen(seenText(root, "+关注")));   // its blue on the button's picture
        assertEquals(1, seenText(root, "写评论…").getLineCount());   // the control bar's box, beside 128 and 256
        assertTrue(shows(a, "只看楼主"));
        int[] ids = {R.id.btn_back, R.id.btn_more, R.id.btn_comment, R.id.btn_like, R.id.btn_dis_like, R.id.btn_collection, R.id.btn_share};
        String[] words = {"返回", "更多", "评论", "赞", "踩", "收藏", "分享"};   // the top bar's and the bottom bar's controls, each with its word
        for (int i = 0; i < ids.length; i++) assertTrue(words[i], showsWord(a.findViewById(ids[i]), words[i]));
        a.findViewById(R.id.btn_comment).performClick();   // the list jumps to its comments, the floating tab row over them
        android.view.View tab = a.findViewById(R.id.layout_comment_tab);
        assertTrue(opaqueOver(tab, a.findViewById(R.id.list_comment)));   // the first reply under it doesn't show through
        for (String s : new String[] {"全部", "只看楼主", "推荐", "最新", "最早"}) {   // the comment tab row's choices, whole on one line, read on it
            android.widget.TextView t = seenText(tab, s);
            assertTrue(s, seenOnOneLine(t) && readableOnScreen(t));
        }
        assertEquals(1, (int) locked(s -> row("threads", "id", tid).getIntValue("read_count")));
        a.findViewById(R.id.btn_more).performClick();   // 更多: its share row and its items lie on its panel, not on the page
        idle();
        for (String s : new String[] {"复制链接", "举报"}) assertTrue(s, readableOnScreen(seenText(latestDialog().getWindow().getDecorView(), s)));
    }

    @Test
    public void likeAndFavourite() {
        User me = login("13900000512", "man");
        int tid = thread(ModLogin.user(101), 1, "读经的体会", "读经使人心静");
        int cid = comment(tid, 102, "说得好");
        ActivityThemeDetail a = detail(tid);
        a.findViewById(R.id.btn_dis_like).performClick();   // 踩 then 赞, on the thread and on its comment: the like clears the 踩
        assertTrue(waitFor(() -> locked(s -> row("threads", "id", tid).getIntValue("diss_num") == 1)));
        a.findViewById(R.id.btn_like).performClick();
        assertTrue(waitFor(() -> locked(s -> row("threads", "id", tid).getIntValue("like_num") == 1)));
        assertTrue(shows(a, "说得好"));
        android.view.View c = com.meldetro.precepts.moderation.ModMenu.inRow(a, "说得好", R.id.like_control);
        c.findViewById(R.id.btn_cai).performClick();
        assertTrue(waitFor(() -> locked(s -> row("comments", "id", cid).getIntValue("diss_num") == 1)));
        c.findViewById(R.id.btn_zan).performClick();
        assertTrue(waitFor(() -> locked(s -> row("comments", "id", cid).getIntValue("like_num") == 1)));
        assertTrue(waitFor(() -> com.meldetro.precepts.manager.community.ThemeFavoriteManager.getInstance().isDataLoaded()));
        a.findViewById(R.id.btn_collection).performClick();
        assertTrue(waitFor(() -> locked(s -> me.ext.getJSONArray("favorite_thread_tids") != null && me.ext.getJSONArray("favorite_thread_tids").contains(tid))));
        a.finish();
        ActivityThemeDetail again = detail(tid);   // reopened, the counts (likes less dislikes) are the user's one like
        assertTrue(shows(again, "说得好"));
        assertTrue(shown(again), seenText(again.findViewById(R.id.tv_like_num), "1") != null);
        assertTrue(shown(again), seenText(com.meldetro.precepts.moderation.ModMenu.inRow(again, "说得好", R.id.like_control).findViewById(R.id.tv_num), "1") != null);
    }

    @Test
    public void comment() {
        User me = login("13900000513", "man");
        int tid = thread(ModLogin.user(101), 1, "读经的体会", "读经使人心静"), cid = comment(tid, 102, "第三天了");
        synchronized (StubServer.state()) {   // another user's comment with its sign-in label
            row("comments", "id", cid).fluentPut("ctime", StubServer.now()).put("signin", JSONObject.parseObject("{\"day\":3,\"value\":60,\"credibility\":1}"));
        }
        ActivityThemeDetail a = detail(tid);
        assertTrue(shown(a), shows(a, "第三天了"));
        android.view.View label = com.meldetro.precepts.moderation.ModMenu.inRow(a, "第三天了", R.id.sign_in_label);
        assertTrue(seenText(label, "第3天") != null && !label.findViewById(R.id.btn_delete).isShown());   // no × on it
        seenText(a.getWindow().getDecorView(), "写评论…").performClick();   // the reply box, its 打卡
        android.view.View menu = a.findViewById(R.id.theme_reply_menu), mine = menu.findViewById(R.id.sign_in_label);
        assertTrue(signInLabelOn(a, menu));   // over the dimmed thread: its rows don't show through the box
        assertTrue(menu.findViewById(R.id.tv_sign_in).getLeft() > menu.findViewById(R.id.tv_link).getRight());   // 链接 and 打卡 stand apart
        assertTrue(seen(mine.findViewById(R.id.btn_delete)));   // the reply's own label has its ×, which takes it off
        mine.findViewById(R.id.btn_delete).performClick();
        assertTrue(!mine.isShown());
        ((EditText) a.findViewById(R.id.edit_input)).setText("说得很好，受教了");
        android.view.View addPic = menu.findViewById(R.id.btn_add_pic2);
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> row("comments", "content", "说得很好，受教了") != null));
        assertTrue(waitFor(() -> ((EditText) a.findViewById(R.id.edit_input)).getText().length() == 0));   // sent, the box cleared:
        assertEquals(menu.findViewById(R.id.layout_img_list), addPic.getParent());   // the picture row keeps its add button for the next reply
        synchronized (StubServer.state()) {
            JSONObject c = row("comments", "content", "说得很好，受教了");
            assertEquals(tid, c.getIntValue("tid"));
            assertEquals(me.id, c.getIntValue("unid"));
            assertEquals(null, c.get("signin"));
            assertEquals(1, row("threads", "id", tid).getIntValue("comment_num"));
        }
    }

    /** A link to a user in a thread's text (an @mention the stand-in sends as at_users) opens their home page. */
    @Test
    public void userLinkInText() {
        login("13900000514", "man");
        User other = ModLogin.user(101);
        int tid = thread(other, 1, "读经的体会", "请看 @" + other.uid + " 的分享");
        JSONObject at = new JSONObject();
        at.put("uid", other.uid);
        at.put("nickname", other.nickname);
        synchronized (StubServer.state()) {
            row("threads", "id", tid).put("at_users", java.util.Collections.singletonList(at));
        }
        ActivityThemeDetail a = detail(tid);
        String text = "请看  @" + other.nickname + " 的分享";   // "@uid " stands as " @nickname "
        assertTrue(shows(a, text));
        com.meldetro.precepts.records.CoreScreensTest.tapLink(seenText(a.getWindow().getDecorView(), text), " @" + other.nickname + " ");
        android.content.Intent home = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityUserHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(other.uid, home.getStringExtra("extra_uid"));
    }

    /** A thread's links show by name, the longer url first though an entry with no url lies between them. */
    @Test
    public void linksByName() {
        login("13900000515", "man");
        int tid = thread(ModLogin.user(101), 1, "读经的体会", "请看 https://x.example/12 的分享");
        synchronized (StubServer.state()) {
            row("threads", "id", tid).put("links", com.alibaba.fastjson.JSON.parseArray(
                    "[{\"name\":\"一\",\"url\":\"https://x.example/1\"},{\"name\":\"无\"},{\"name\":\"十二\",\"url\":\"https://x.example/12\"}]"));
        }
        ActivityThemeDetail a = detail(tid);
        assertTrue(shown(a), shows(a, "请看  十二  的分享"));
    }

    /** Text with no links comes back as it is, whether or not it is editable. */
    @Test
    public void textWithoutLinks() {
        android.text.Spannable s = new android.text.SpannableString("读经使人心静");
        assertEquals("读经使人心静", LinksTextUtil.markLinks(s, null).toString());
        assertEquals("读经使人心静", LinksTextUtil.replaceLinks(s, new java.util.ArrayList<>()).toString());
        assertEquals("读经使人心静", LinksTextUtil.replaceEditLinks(s, new java.util.ArrayList<>()).toString());
    }
}
