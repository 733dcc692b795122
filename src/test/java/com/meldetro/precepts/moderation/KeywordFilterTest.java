package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.ui.activity.ActivitySensitiveWordEditor;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/** Keywords and sensitive words (in its own JVM: the filter's config sync switches the app to OkHttp, after which a login fails on Arm). */
public class KeywordFilterTest extends ModTools {
    /** Keywords imported and uploaded: the AES file goes to OSS and the filter config names it; the app's filter loads it back
     * from there; the sensitive-word list takes the keywords, is uploaded (the local copy dropped) and downloaded back. */
    @Test
    public void keywordsThenSensitiveWords() throws Exception {
        admin(false);
        put("keyword.txt", "加微信\t**\n");
        Activity a = open("屏蔽关键词");
        menu(a, R.id.btn_keyword_add);
        menu(a, R.id.btn_keyword_upload);
        assertTrue(waitFor(() -> keywordCfg() != null));
        JSONObject cfg = JSON.parseObject(keywordCfg());
        String file = new String(object(cfg.getString("path").replace("http://forum.content.example", "")), StandardCharsets.UTF_8);
        assertTrue(StubServer.md5(file).equalsIgnoreCase(cfg.getString("md5")));
        assertFalse(file.contains("加微信"));

        new File(KeyWordFilter.getFilterFilePath()).delete();
        KeyWordFilter.getInstance().loadData();
        ServCfg.update();
        assertTrue(waitFor(() -> ServCfg.getText("keyword_filter_config", null) != null));
        KeyWordFilter.getInstance().update();
        assertTrue(waitFor(() -> KeyWordFilter.getInstance().getKeyWordList().contains("加微信")));

        Activity s = open("敏感词");
        menu(s, R.id.btn_keyword_add);
        assertEquals(1, ((ListView) s.findViewById(R.id.list_view_edit)).getAdapter().getCount());
        menu(s, R.id.btn_keyword_upload);
        assertTrue(waitFor(() -> object("/keywordfilter/sensitivewords.txt") != null
                && !new File(ActivitySensitiveWordEditor.getLocalFilePath()).exists()));
        Activity b = open("敏感词");
        ListView list = b.findViewById(R.id.list_view_edit);
        assertEquals(0, list.getAdapter().getCount());
        menu(b, R.id.btn_keyword_download);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
    }

    /** A keyword's value typed after the keyboard moved the focus on from its key (no touch) lands in the value, the key kept. */
    @Test
    public void valueTypedAfterKeyboardFocusMove() throws Exception {
        admin(false);
        put("keyword.txt", "加微信\t**\n");
        Activity a = open("屏蔽关键词");
        menu(a, R.id.btn_keyword_add);   // the imported row's key takes the focus
        ListView list = a.findViewById(R.id.list_view_edit);
        android.widget.EditText value = list.getChildAt(0).findViewById(R.id.edit_value);
        value.requestFocus();
        value.setText("##");
        menu(a, R.id.btn_keyword_sort);   // the rows drawn anew
        assertEquals("加微信", ((android.widget.EditText) list.getChildAt(0).findViewById(R.id.edit_key)).getText().toString());
        assertEquals("##", ((android.widget.EditText) list.getChildAt(0).findViewById(R.id.edit_value)).getText().toString());
    }

    private static String keywordCfg() {
        synchronized (StubServer.state()) {
            return StubServer.state().table("config").stream().filter(c -> "keyword_filter_config".equals(c.getString("key")))
                    .map(c -> c.getString("value")).findFirst().orElse(null);
        }
    }
}
