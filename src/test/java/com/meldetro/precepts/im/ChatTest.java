package com.meldetro.precepts.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.im.view.ImConversationItemView;
import com.meldetro.precepts.login.LoginTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.mottonote.MottoNoteTest;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Private chat between two users on one phone (messages kept in ObjectBox): a text to a follower shows in the
 * conversation; the follower's open chat gets it by its pull and answers; back on the first account (the saved account
 * list of the My tab's 账号管理), the centre's conversation row opens the chat with both. */
public class ChatTest extends MottoNoteTest {
    /** The chat with a user, opened from their page's 私信. */
    private static Activity chat(User with) {
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));   // asked for at the login
        Activity page = ForumTest.userPage(with);
        assertTrue(seen(page.findViewById(R.id.btn_chat)));
        Activity a = next(page, p -> p.findViewById(R.id.btn_chat).performClick());
        assertTrue(a instanceof ChatActivity);
        return a;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_input_msg)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("im").stream().anyMatch(m -> text.equals(m.getString("content")));
            }
        }));
    }

    private static boolean shows(Activity a, String... texts) {
        return texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts));
    }

    @Test
    public void twoUsersTalk() throws Exception {
        ForumTest.assumeDraftBox();
        User other = login(u -> u.nickname = "对方"), me = login(u -> u.nickname = "我");
        synchronized (StubServer.state()) {
            StubServer.state().following(other.id).add(me.id);
        }
        Activity mine = chat(other);
        assertFalse(texts(mine.getWindow().getDecorView()).contains("还没有消息，点此打个招呼"));   // a follower's chat, shown before any answer
        send(mine, "你好");
        assertTrue(settle(() -> shows(mine, "你好")));

        PhoneVerifyManager.getInstance().passwordLogin(other.phone, "pass1234");
        assertTrue(waitFor(() -> other.uid.equals(LoginManager.getInstance().getUid())));
        Activity theirs = chat(me);
        assertTrue(settle(() -> shows(theirs, "你好")));
        send(theirs, "收到");
        synchronized (StubServer.state()) {   // two more to me, from a client that sends no local_id (the server keeps 0)
            for (String text : new String[] {"在吗", "明天见"}) {
                com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject(true);
                int id = StubServer.state().nextId("im");
                m.put("id", id);
                m.put("mid", id);
                m.put("from_uid", other.uid);
                m.put("to_uid", me.uid);
                m.put("type", "text");
                m.put("content", text);
                m.put("local_id", 0L);
                m.put("time", System.currentTimeMillis() / 1000);
                StubServer.state().table("im").add(m);
            }
        }

        Activity accounts = LoginTest.tapOpen(LoginTest.accounts(), "切换账号");
        View row = findText(accounts.findViewById(R.id.layout_account_list), me.nickname);
        while (row.getId() != R.id.root) row = (View) row.getParent();
        row.performClick();
        assertTrue(waitFor(() -> me.uid.equals(LoginManager.getInstance().getUid())));
        ActivityMessageEx centre = MessageTest.centre(tab(R.id.tabButton0));
        centre.findViewById(R.id.radioChat).performClick();
        frames(centre);   // the pager slides to the chats
        View convs = ((FragmentChat) centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentChat)
                .findFirst().get()).getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> MessageTest.row(convs, ImConversationItemView.class) != null));
        Activity again = next(centre, a -> MessageTest.row(convs, ImConversationItemView.class).performClick());
        assertTrue(settle(() -> shows(again, "你好", "收到", "在吗", "明天见")));
    }
}
