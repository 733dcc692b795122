package com.meldetro.precepts.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.LayoutCComment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.User;

/** The comment page shows a plain member the comment and its list, and none of the staff's delete bars; a volunteer's
 * quick delete opens its bar, whose close hides the bar with all it holds; likes on the comment and its reply count on them. */
public class CommentBarTest extends ForumTest {
    private static int cid, ccid;

    /** The comment page of a comment with one reply (同意楼上), the reply's row shown whole: author, like, menu within the row. */
    private static ActivityComment openComment() {
        int tid = thread(ModLogin.user(101), 1, "有评论的文章", "正文");
        cid = comment(tid, 102, "楼主说得对");
        ccid = ccomment(cid, 101, "同意楼上");
        synchronized (StubServer.state()) {
            row("comments", "id", cid).put("ccomment_num", 1);
        }
        ActivityComment a = commentPage(ModLogin.user(101), "有评论的文章", "楼主说得对");
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "楼主说得对") != null && findText(root, "楼主说得对").getHeight() > 0));
        assertTrue(a.findViewById(R.id.list_view).getHeight() > 0);
        assertTrue(waitFor(() -> findText(root, "同意楼上") != null && seen(findText(root, "同意楼上"))));
        View reply = reply(a);
        for (int id : new int[]{R.id.tv_user_name, R.id.like_control, R.id.btn_menu})
            assertTrue(a.getResources().getResourceEntryName(id), seen(reply.findViewById(id)) && reply.findViewById(id).getRight() <= ((View) reply.findViewById(id).getParent()).getWidth());
        return a;
    }

    private static LayoutCComment reply(ActivityComment a) {
        View v = findText(a.getWindow().getDecorView(), "同意楼上");
        while (!(v instanceof LayoutCComment)) v = (View) v.getParent();
        return (LayoutCComment) v;
    }

    @Test
    public void memberSeesNoDeleteBars() {
        login("13900000561", "man");
        ActivityComment a = openComment();
        for (int id : new int[]{R.id.tv_batch_delete, R.id.tv_check_all, R.id.tv_cancel_match_delete, R.id.tv_quick_delete, R.id.tv_quick_close})
            assertFalse(a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
        List<String> shown = texts(a.getWindow().getDecorView());
        for (String staff : Arrays.asList("批量删除", "取消", "快速删除", "关闭")) assertFalse(staff, shown.contains(staff));
    }

    @Test
    public void quickDeleteBarClosesWithItsViews() {
        com.meldetro.precepts.TestLogin.withRoles("13900000562", u -> {
            u.gender = "man";
            u.isVolunteer = true;
        });
        ActivityComment a = openComment();
        View root = a.getWindow().getDecorView();
        View delete = reply(a).findViewById(R.id.btn_delete);
        assertTrue(seen(delete) && delete.getRight() <= ((View) delete.getParent()).getWidth());
        findText(root, "快速删除").performClick();
        assertTrue(waitFor(() -> findText(root, "点此选择理由") != null && findText(root, "关闭") != null && findText(root, "关闭").getHeight() > 0));
        findText(root, "关闭").performClick();
        idle();
        assertNull(findText(root, "点此选择理由"));
        assertNull(findText(root, "关闭"));
    }

    /** An admin's multiple choice (批量处理 in the reply's menu): the reply checked, a tap on the 批量删除 bar
     * and the reason confirmed put it up for a delete vote with that reason, and the batch bars close. */
    @Test
    public void batchDeleteCheckedReply() {
        com.meldetro.precepts.TestLogin.withRoles("13900000564", u -> {
            u.gender = "man";
            u.isAdmin = true;
        });
        ActivityComment a = openComment();
        reply(a).findViewById(R.id.btn_menu).performClick();
        menu("批量处理");
        reply(a).findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.layout_batch_delete_bar).performClick();   // the bar that its 批量删除 text fills takes the tap
        idle();
        ((android.widget.EditText) latestDialog().findViewById(R.id.edit_reason)).setText("刷屏");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> locked(s -> s.table("violation_handles").stream().anyMatch(h -> h.getIntValue("fid") == ccid
                && "ccomment".equals(h.getString("fid_type")) && "刷屏".equals(h.getString("reason"))))));
        assertFalse(a.findViewById(R.id.layout_batch_delete_bar).isShown());
    }

    @Test
    public void likesCountOnCommentAndReply() {
        User me = login("13900000563", "man");
        ActivityComment a = openComment();
        reply(a).findViewById(R.id.btn_zan).performClick();
        assertTrue(waitFor(() -> locked(s -> row("ccomments", "id", ccid).getIntValue("like_num") == 1)));
        View comment = findText(a.getWindow().getDecorView(), "楼主说得对");
        while (!(comment instanceof CommentContentView)) comment = (View) comment.getParent();
        comment.findViewById(R.id.btn_zan).performClick();
        assertTrue(waitFor(() -> locked(s -> row("comments", "id", cid).getIntValue("like_num") == 1)));
        synchronized (StubServer.state()) {
            assertTrue(me.ext.getJSONArray("like_tids") == null || me.ext.getJSONArray("like_tids").isEmpty());
        }
    }
}
