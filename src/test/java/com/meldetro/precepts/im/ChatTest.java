package com.meldetro.precepts.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.mottonote.MottoNoteTest;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** I3: private chat from a user's page (私信), a text to a follower reaches the stand-in and shows in the conversation (messages kept in ObjectBox). */
public class ChatTest extends MottoNoteTest {
    @Test
    public void sendTextToFollower() {
        assumeObjectBox();
        User me = login(false), other;
        synchronized (StubServer.state()) {
            other = StubServer.state().newUser();
            other.nickname = "对方";
            other.gender = "man";
            StubServer.state().following(other.id).add(me.id);
        }
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));   // asked for at the login
        Activity page = ForumTest.userPage(other);
        assertTrue(seen(page.findViewById(R.id.btn_chat)));
        Activity a = next(page, p -> p.findViewById(R.id.btn_chat).performClick());   // 私信
        assertTrue(a instanceof ChatActivity);
        ((EditText) a.findViewById(R.id.edit_input_msg)).setText("你好");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("im").stream().anyMatch(m -> "你好".equals(m.getString("content"))
                        && me.uid.equals(m.getString("from_uid")) && other.uid.equals(m.getString("to_uid")));
            }
        }));
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("你好")));
    }
}
