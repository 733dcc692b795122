package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.meldetro.precepts.R;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.widget.CCommentWithPic;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.server.User;

public class MottoDetailTest extends MottoNoteTest {
    /** The motto screen as the home menu's 格言 entry opens it, its recommended cards shown. */
    static Activity mottos() {
        Activity a = homeEntry(R.id.btn_motto);
        assertTrue(settle(() -> find(a.getWindow().getDecorView(), R.id.tv_content) != null));
        return a;
    }

    /** The page of the recommended motto that shows this text, as a tap on its card opens it. */
    static Activity detail(String content) {
        Activity m = mottos();
        assertTrue(settle(() -> findText(m.getWindow().getDecorView(), content) != null));
        Activity a = next(m, x -> findText(x.getWindow().getDecorView(), content).performClick());
        // the page sets the text in lines, one a sentence or as wide as the card
        assertTrue(settle(() -> texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.replace("\n", "").equals(content))));
        return a;
    }

    /** A comment typed in the motto page's reply bar (its 回复 box on one line; the reply box, 打卡 on, hides the page
     * under it and its label reads on it) reaches the server as the motto's
     * comment, and the page then scrolls to its comments, where one comment tab shows: the floating one, over the list's
     * own tab row, hidden while the page is at its top; a comment there shows its text, then its reply;
     * one with 12 replies shows ten and a line that names the two more, readable, opening its replies, readable when touched. */
    @Test
    public void comment() {
        User me = login(false);
        synchronized (StubServer.state()) {
            int first = StubServer.state().nextId("comments");
            for (int i = 0; i < 8; i++) {
                com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject(true);
                c.put("id", i == 0 ? first : StubServer.state().nextId("comments"));
                c.put("tid", 2);
                c.put("tid_type", "motto");
                c.put("unid", 102);
                c.put("content", "早先的评论" + i);
                StubServer.state().table("comments").add(c);
            }
            for (int i = 0; i < 13; i++) com.meldetro.precepts.forum.ForumTest.ccomment(i == 0 ? first : first + 1, 101, "同意");   // one reply to the first comment, 12 to the next
            StubServer.state().row("comments", first).put("ccomment_num", 1);
            StubServer.state().row("comments", first + 1).put("ccomment_num", 12);
        }
        Activity a = detail("知人者智，自知者明。");
        assertTrue(a.findViewById(R.id.listview).getHeight() > 0);   // the motto and its comments, then the like/reply bar
        View tab = a.findViewById(R.id.layout_comment_tab);
        assertFalse(seen(tab));
        TextView reply = a.findViewById(R.id.tv_reply);
        assertTrue(seen(reply));
        assertEquals(1, reply.getLineCount());
        assertTrue(reply.getWidth() >= reply.getPaddingLeft() + reply.getPaddingRight() + reply.getPaint().measureText("回复"));
        assertTrue(settle(() -> findText(a.getWindow().getDecorView(), "早先的评论0") != null));   // the comments, seen before one writes
        reply.performClick();
        idle();
        assertTrue(signInLabelOn(a, a.findViewById(R.id.motto_reply_menu)));   // over the dimmed page: its rows don't show through the box
        assertTrue(a.findViewById(R.id.tv_sign_in).getLeft() > a.findViewById(R.id.tv_link).getRight());   // 链接 and 打卡 stand apart
        ((EditText) a.findViewById(R.id.edit_input)).setText("说得真好");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(server(s -> s.table("comments").stream().anyMatch(c -> c.getIntValue("tid") == 2
                && "motto".equals(c.getString("tid_type")) && c.getIntValue("unid") == me.id)));
        assertTrue(settle(() -> seen(tab)));
        int[] at = new int[2], row = new int[2];
        tab.getLocationOnScreen(at);
        java.util.List<CommentListTabLayout> tabs = new java.util.ArrayList<>();
        all(a.getWindow().getDecorView(), CommentListTabLayout.class, tabs);
        for (View v : tabs) if (seen(v)) {   // every comment tab a user sees
            v.getLocationOnScreen(row);
            assertEquals(at[1], row[1]);
        }
        // a comment's text comes first, its replies under it
        assertTrue(settle(() -> findText(a.getWindow().getDecorView(), "早先的评论0") != null));
        View comment = findText(a.getWindow().getDecorView(), "早先的评论0");
        while (!(comment instanceof CommentContentView)) comment = (View) comment.getParent();
        View replies = comment.findViewById(R.id.layout_ccomments);
        assertTrue(seen(replies));
        comment.findViewById(R.id.tv_comment_content).getLocationOnScreen(at);
        replies.getLocationOnScreen(row);
        assertTrue(at[1] < row[1]);
        // the next comment shows ten of its 12 replies, then a line that names the two more
        assertTrue(com.meldetro.precepts.forum.ForumTest.shows(a, "查看更多2条回复"));
        java.util.List<CCommentWithPic> rows = new java.util.ArrayList<>();
        TextView more = com.meldetro.precepts.forum.ForumTest.seenText(a.getWindow().getDecorView(), "查看更多2条回复");
        all((View) more.getParent(), CCommentWithPic.class, rows);
        assertEquals(10, rows.stream().filter(View::isShown).count());
        assertTrue(readableOnScreen(more));
        // the line opens the comment's replies, where a reply touched wears the placeholder behind its texts
        Activity c = com.meldetro.precepts.forum.ForumTest.rowPage(a, "查看更多2条回复");
        assertTrue(settle(() -> com.meldetro.precepts.forum.ForumTest.seenText(c.getWindow().getDecorView(), "同意") != null));
        TextView touched = com.meldetro.precepts.forum.ForumTest.seenText(c.getWindow().getDecorView(), "同意");
        com.meldetro.precepts.records.CoreScreensTest.tapLink(touched, "同意");
        assertTrue(readableOnScreen(touched) && readableOnScreen(((View) touched.getParent().getParent()).findViewById(R.id.tv_user_name)));
    }

    /** Four stars given on a recommended card are kept as the user's mark (8 half-stars). */
    @Test
    public void rate() {
        User me = login(false);
        Activity a = mottos();
        assertTrue(settle(() -> find(a.getWindow().getDecorView(), R.id.tv_like) != null));
        find(a.getWindow().getDecorView(), R.id.tv_like).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_level_4).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(server(s -> s.table("mottos").stream().anyMatch(m -> m.getJSONObject("stars") != null
                && m.getJSONObject("stars").getIntValue(String.valueOf(me.id)) == 8)));
    }

    /** Another user's motto is reported from its menu with a typed reason; staff see it open on its author's page
     * (未处理举报:1). */
    @Test
    public void report() {
        User me = login(false);
        Activity a = detail("不积跬步，无以至千里。");
        a.findViewById(R.id.btn_more).performClick();
        idle();
        ReportUserActivity r = next(a, x -> latestDialog().findViewById(R.id.tv_report).performClick());
        com.meldetro.precepts.forum.ForumTest.tapShown(r, "其他原因");
        ((EditText) r.findViewById(R.id.edit_reason)).setText("抄袭");
        com.meldetro.precepts.forum.ForumTest.tapShown(r, "提交举报");
        assertTrue(server(s -> s.table("reports").stream().anyMatch(x -> x.getIntValue("unid") == me.id
                && "1".equals(x.getString("fid")) && "motto".equals(x.getString("fid_type")) && "抄袭".equals(x.getString("reason")))));
        com.meldetro.precepts.TestLogin.adminBuild();   // an admin of the admin build, who sees every page
        login(u -> u.isAdmin = true);
        Activity author = com.meldetro.precepts.forum.ForumTest.userPage(ModLogin.user(102));
        assertTrue(waitFor(() -> com.meldetro.precepts.forum.ForumTest.shown(author).contains("未处理举报:1")));
    }

    /** The motto page's search finds the book whose text holds the words, and its row shows the book. */
    @Test
    @SuppressWarnings("unchecked")
    public void searchSource() {
        Activity motto = mottos();
        Activity s = next(motto, x -> x.findViewById(R.id.btn_search).performClick());
        ((EditText) s.findViewById(R.id.edit_input)).setText("三人行");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ZqRefreshListEx<BookInfo> list = (ZqRefreshListEx<BookInfo>) ((ViewGroup) s.findViewById(R.id.layout_content)).getChildAt(0);
        assertTrue(waitFor(() -> list.getInfoList() != null && !list.getInfoList().isEmpty()));
        assertEquals("论语", list.getInfoList().get(0).name);
        assertTrue(settle(() -> findText(list, "论语") != null));   // its row shows the book
    }
}
