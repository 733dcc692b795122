package com.meldetro.precepts.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.mottonote.MottoNoteTest;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.User;

/** I3: private chat, a text to a follower reaches the stand-in and shows in the conversation (messages kept in ObjectBox). */
public class ChatTest extends MottoNoteTest {
    @Test
    public void sendTextToFollower() {
        ForumTest.assumeDraftBox();
        User me = login(false), other;
        synchronized (StubServer.state()) {
            other = StubServer.state().newUser();
            other.nickname = "对方";
            StubServer.state().following(other.id).add(me.id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("extra_user_uid", other.uid).putExtra("extra_user_nickname", other.nickname);
        Activity a = start(ChatActivity.class, intent);
        assertFalse(texts(a.getWindow().getDecorView()).contains("还没有消息，点此打个招呼"));   // a follower's chat, shown before any answer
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
