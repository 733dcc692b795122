package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;

/** A volunteer discusses a case (opened from the volunteer hub's case list) on its comment tab; the hub's all-comments list shows it; the author deletes it
 * by a long press and others then see it masked. */
public class CaseDiscussionTest extends AppTest {
    @Test
    public void commentListDelete() {
        com.meldetro.precepts.forum.ForumTest.agreedPolicy();   // posting asks for the consent
        ModLogin.as(false, true);
        JSONObject v = new JSONObject();
        synchronized (StubServer.state()) {
            v.put("id", StubServer.state().nextId("violations"));
            v.put("unid", StubServer.state().newUser().id);
            v.put("finish", 0);
            v.put("reason", "广告引流");
            v.put("ctime", StubServer.now());
            StubServer.state().table("violations").add(v);
        }
        Activity hub = fromMyTab("义工管理");
        Activity c = ModMenu.casePage(hub, "理由：广告引流", false);
        c.findViewById(R.id.radioComment).performClick();
        com.meldetro.precepts.AppTest.frames(c);
        View editor = c.findViewById(R.id.comment_edit);
        EditText input = editor.findViewById(R.id.edit_input);
        input.setText("广告链接明显，建议删除");
        editor.findViewById(R.id.btn_send).performClick();
        View root = c.getWindow().getDecorView();
        // the editor empties once the server has the comment; until then its own text is the one on the screen
        assertTrue(waitFor(() -> input.length() == 0 && ModLogin.item(root, "广告链接明显，建议删除") != null));
        JSONObject vc = ForumTest.locked(s -> s.table("violation_comments").get(0));
        assertEquals(v.getIntValue("id"), vc.getIntValue("vid"));

        hub.findViewById(R.id.btn_violation_comments).performClick();
        Activity all = ModMenu.next(hub);
        assertTrue(waitFor(() -> ModLogin.item(all.getWindow().getDecorView(), "广告链接明显，建议删除") != null));

        View row = ModLogin.item(root, "广告链接明显，建议删除");
        row.performLongClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> vc.getIntValue("delete") == 1)));
        assertTrue(waitFor(() -> ModLogin.item(root, "  内容已被屏蔽") != null));
    }
}
