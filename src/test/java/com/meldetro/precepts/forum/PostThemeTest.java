package com.meldetro.precepts.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;

import org.junit.Test;

import stubs.server.User;

/** F9: publish a thread into a circle from the circle page's publish button. */
public class PostThemeTest extends ForumTest {
    @Test
    public void publishThread() {
        assumeDraftBox();
        User me = login("13900000501", "man");
        ActivityCircleThemeList circle = open(c -> ActivityCircleThemeList.startActivity(c, 1));
        assertTrue(waitFor(() -> CircleManager.getInstance().getCircleInfo(1) != null));
        circle.findViewById(R.id.btn_publish).performClick();
        ActivityPostTheme a = next(circle);
        ((EditText) a.findViewById(R.id.edit_title)).setText("今天的心得");
        LinearLayout body = a.findViewById(R.id.layout_post_theme);
        EditText text = null;
        for (int i = 0; i < body.getChildCount() && text == null; i++) if (body.getChildAt(i) instanceof EditText) text = (EditText) body.getChildAt(i);
        text.setText("坚持每天早起读书");
        a.findViewById(R.id.tv_publish_finish).performClick();
        assertTrue(waitFor(() -> row("threads", "title", "今天的心得") != null));
        JSONObject t = row("threads", "title", "今天的心得");
        assertEquals(1, t.getIntValue("gid"));
        assertEquals(me.id, t.getIntValue("unid"));
        assertTrue(t.getString("content").contains("坚持每天早起读书"));
    }
}
