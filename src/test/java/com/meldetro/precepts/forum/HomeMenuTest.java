/*
 * Adds two home-menu config rows to the stub server, then refreshes ServCfg and waits until it
 * reports the text value. The screen is launched only after that. Each of the six entries must
 * then be seen, show its name and carry a drawn icon.
 */
package com.meldetro.precepts.forum;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.main.HomeFunctionMenu;
import com.meldetro.precepts.manager.ServCfg;

import org.junit.Test;

import stubs.server.StubServer;

/** The home tab's menu, as the server config shows all six entries, each seen with its name
 * and icon; each screen's own test taps its entry (AppTest.homeEntry) and reads the screen it opens. */
public class HomeMenuTest extends ForumTest {
    @Test
    public void menuEntriesShowTheirNames() throws Exception {
        login("13900000571", "man");
        config("home_menu_show_collection", "bool", "1");
        // The two flags are of different types: a bool stored as "1" and a text stored as "on".
        config("home_menu_show_book2", "text", "on");
        ServCfg.update();
        // The launch waits for this value, so the menu is built from the refreshed config.
        assertTrue(waitFor(() -> "on".equals(ServCfg.getText("home_menu_show_book2", ""))));
        Activity a = launch();
        int[] ids = {R.id.btn_collection, R.id.btn_motto, R.id.btn_white_noise, R.id.btn_music, R.id.btn_note, R.id.btn_book};
        String[] names = {"精选", "格言", "白噪音", "音乐", "日记", "读书"};
        // Each poll idles the main looper for 200 ms, until the 读书 entry is shown with a nonzero
        // width.
        assertTrue(waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            View book = a.findViewById(R.id.btn_book);
            return book != null && book.isShown() && book.getWidth() > 0;
        }));
        HomeFunctionMenu menu = (HomeFunctionMenu) a.findViewById(R.id.btn_book).getParent().getParent();
        // ids and names are parallel arrays: the entry at index i must show names[i].
        for (int i = 0; i < ids.length; i++) {
            View item = menu.findViewById(ids[i]);
            assertTrue(names[i], seen(item));
            assertNotNull(names[i], findText(item, names[i]));
            View icon = item.findViewById(R.id.btn_icon);
            assertTrue(names[i], icon.getWidth() > 0 && ((android.widget.ImageView) icon).getDrawable() != null);
        }
    }

    private static void config(String key, String type, String value) {
        JSONObject row = new JSONObject();
        row.put("key", key);
        row.put("type", type);
        row.put("value", value);
        synchronized (StubServer.state()) {
            StubServer.state().table("config").add(row);
        }
    }
}
