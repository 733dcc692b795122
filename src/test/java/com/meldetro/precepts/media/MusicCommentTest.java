package com.meldetro.precepts.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.music.comment.ActivityCommonComment;

import org.junit.Test;

import stubs.server.StubServer;

/** V4: a comment on a track, sent from the comment screen the player opens, kept by the stand-in and listed. */
public class MusicCommentTest extends AppTest {
    @Test
    public void commentOnMusic() {
        AppModeManager.getInstance().setAgreePolicy();
        TestLogin.login("13800000710", u -> u.gender = "man");
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        Activity a = start(ActivityCommonComment.class, BookTest.via(h -> ActivityCommonComment.startActivity(h, 2, 3)));
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("评论(0)")));
        ((EditText) a.findViewById(R.id.edit_input)).setText("钟声清远");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("comments").stream().anyMatch(c -> "music".equals(c.getString("tid_type"))
                        && c.getIntValue("tid") == 3 && "钟声清远".equals(c.getString("content")));
            }
        }));
        assertTrue(BookTest.settle(() -> com.meldetro.precepts.forum.ForumTest.shown(a).contains("钟声清远") && texts(a.getWindow().getDecorView()).contains("评论(1)")));
    }
}
