/*
 * Tests of the thread page's post menu and of the reply bar on a comment page. menuOf makes a
 * thread, opens its page and taps the more button; each menu test then picks an item with
 * menu(...) and checks the resulting dialog, screen, clipboard or server row. The thread title
 * ends with the user's phone, and each test logs in with a different phone, so the title that
 * threadPage looks for is unique. postToOppositeSex logs in through admin(), which sets isAdmin on
 * the user. The two reply tests send through the ccomment_edit bar of the comment page.
 */
package com.meldetro.precepts.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Reply to a comment; the post menu: edit a saying, post to the other area, delete, report, copy. */
public class ThemeMenuTest extends ForumTest {
    /** Opens a thread of author (me, logged in, when null) and its post menu (its more button). */
    private Activity menuOf(User me, Integer author, int gid, String text) {
        // A null author makes the thread the logged-in user's own; otherwise the thread belongs to
        // ModLogin's user with that number.
        User by = author == null ? me : ModLogin.user(author);
        thread(by, gid, "标题" + me.phone, text);
        ActivityThemeDetail a = (ActivityThemeDetail) threadPage(by, "标题" + me.phone);
        // The thread text must show before the more button is tapped.
        assertTrue(shows(a, text));
        more(a);
        return a;
    }

    /** Taps the thread page's more button, which opens its post menu. */
    private static void more(Activity a) {
        assertTrue(seen(a.findViewById(R.id.btn_more)));
        a.findViewById(R.id.btn_more).performClick();
        // Runs queued work, so the menu is open when the caller picks an item.
        idle();
    }

    @Test
    public void editSaying() {
        // author is null, so the thread being edited is the user's own.
        Activity a = menuOf(login("13900000541", "man"), null, 1002, "旧的格言内容");
        menu("编辑");
        Activity edit = next(a);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("新的格言内容");
        edit.findViewById(R.id.tv_publish_finish).performClick();
        // The edited text is looked for in the sub_content column, the one the thread's text is
        // matched on throughout these tests.
        assertTrue(waitFor(() -> row("threads", "sub_content", "新的格言内容") != null));
    }

    /** An admin of this phone logged in to the admin build. */
    private static User admin(String phone) {
        // The lambda sets the user's gender and admin flag for this login.
        return com.meldetro.precepts.TestLogin.withRoles(phone, u -> {
            u.gender = "man";
            u.isAdmin = true;
        });
    }

    @Test
    public void postToOppositeSex() {   // an admin item: admin build and account
        menuOf(admin("13900000542"), null, 1, "男区的一篇文章");
        menu("发到女区");
        ListView list = latestDialog().findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));   // the other area's circles arrive after the dialog opens
        // Picks the first circle listed; no row view is needed for the click.
        list.performItemClick(null, 0, 0);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                // Holds the state lock while streaming the threads table, and looks for a row with
                // sex "w" and the same text.
                return StubServer.state().table("threads").stream().anyMatch(t -> "w".equals(t.getString("sex")) && "男区的一篇文章".equals(t.getString("sub_content")));
            }
        }));
    }

    @Test
    public void deleteOwnThread() {
        menuOf(login("13900000543", "man"), null, 1, "要删除的文章");
        menu("删除");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // A delete shows as the delete field set to 1 on the same row, which is still found by its
        // text.
        assertTrue(waitFor(() -> locked(s -> row("threads", "sub_content", "要删除的文章").getIntValue("delete") == 1)));
    }

    @Test
    public void reportThread() {
        // Author 101, so the reported thread is another user's.
        Activity a = menuOf(login("13900000544", "man"), 101, 1, "被举报的文章");
        menu("举报");
        Activity r = next(a);
        ((EditText) r.findViewById(R.id.edit_reason)).setText("广告内容");
        tapShown(r, "提交举报");
        assertTrue(waitFor(() -> row("reports", "reason", "广告内容") != null));
        // The report row found by its reason must name a thread as the reported kind.
        assertEquals("thread", locked(s -> row("reports", "reason", "广告内容").getString("fid_type")));
    }

    @Test
    public void copyContent() {
        Activity a = menuOf(login("13900000545", "man"), 101, 1, "值得复制的一段话");
        menu("复制内容");
        // Checks with contains rather than equals, so the copied clip may hold more than the
        // thread text.
        assertTrue(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString().contains("值得复制的一段话"));
    }

    @Test
    public void replyToComment() {
        login("13900000546", "man");
        int tid = thread(ModLogin.user(101), 1, "有评论的文章", "正文");
        int cid = comment(tid, 102, "楼主说得对");
        ActivityComment a = commentPage(ModLogin.user(101), "有评论的文章", "楼主说得对");
        assertTrue(shows(a, "楼主说得对"));
        ((EditText) a.findViewById(R.id.ccomment_edit).findViewById(R.id.edit_input)).setText("同意你的看法");
        a.findViewById(R.id.ccomment_edit).findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> row("ccomments", "content", "同意你的看法") != null));
        // The reply's cid must be the comment made above.
        assertEquals(cid, (int) locked(s -> row("ccomments", "content", "同意你的看法").getIntValue("cid")));
    }

    /** After a reply is sent, a picture picked for the next one shows beside the add tile, which stays for two more. */
    @Test
    public void addTileStaysAfterReply() throws Exception {
        login("13900000547", "man");
        int tid = thread(ModLogin.user(101), 1, "再回复的文章", "正文");
        comment(tid, 102, "欢迎讨论");
        ActivityComment a = commentPage(ModLogin.user(101), "再回复的文章", "欢迎讨论");
        View bar = a.findViewById(R.id.ccomment_edit);
        ((EditText) bar.findViewById(R.id.edit_input)).setText("第一条回复");
        bar.findViewById(R.id.btn_send).performClick();
        // Waits for both the stored row and the cleared box, so the picture step starts from a
        // fresh bar.
        assertTrue(waitFor(() -> row("ccomments", "content", "第一条回复") != null && ((EditText) bar.findViewById(R.id.edit_input)).length() == 0));
        // The write-storage permission is granted before the add button is tapped and the picture
        // pick runs.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.findViewById(R.id.btn_add).performClick();
        com.meldetro.precepts.login.AccountTest.pick(a, 40, 30);
        ViewGroup pics = bar.findViewById(R.id.ll_img_selection_list);
        // Exactly two children: the picked image first, then the add tile, and both must be seen.
        assertTrue(waitFor(() -> pics.getChildCount() == 2 && pics.getChildAt(0) instanceof SelectedImageView && seen(pics.getChildAt(0))
                && pics.getChildAt(1) == bar.findViewById(R.id.btn_add_pic) && seen(pics.getChildAt(1))));
    }
}
