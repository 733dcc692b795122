package com.meldetro.precepts.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.activity.ActivityComment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** F8: the comment page shows a plain member the comment and its list, and none of the staff's delete bars; a volunteer's
 * quick delete opens its bar, whose close hides the bar with all it holds. */
public class CommentBarTest extends ForumTest {
    private static ActivityComment openComment() {
        int tid = thread(StubServer.state().user(101), 1, "有评论的文章", "正文");
        int cid = comment(tid, 102, "楼主说得对");
        ActivityComment a = open(c -> ActivityComment.startActivity(c, cid, true));
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "楼主说得对") != null && findText(root, "楼主说得对").getHeight() > 0));
        assertTrue(a.findViewById(R.id.list_view).getHeight() > 0);
        return a;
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
        findText(root, "快速删除").performClick();
        assertTrue(waitFor(() -> findText(root, "点此选择理由") != null && findText(root, "关闭") != null && findText(root, "关闭").getHeight() > 0));
        findText(root, "关闭").performClick();
        idle();
        assertNull(findText(root, "点此选择理由"));
        assertNull(findText(root, "关闭"));
    }
}
