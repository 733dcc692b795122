package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

/** Admin tools of the hub: warning words and their check task, shield images, the upgrade config. */
public class ModToolsTest extends ModTools {
    /** Warning words uploaded; the check task (super admin) walks all threads and flags the one holding a word. */
    @Test
    public void warningWordsThenCheckTask() throws Exception {
        int tid = ModLogin.thread("出售违禁药品");
        admin(true);
        put("warning_word.txt", "违禁药品\n\n");
        Activity a = open("警告词");
        menu(a, R.id.btn_warning_word_add);
        menu(a, R.id.btn_warning_word_upload);
        assertTrue(waitFor(() -> object("/keywordfilter/warning_words_list.txt") != null));

        Activity c = open("警告词检查任务");
        c.findViewById(R.id.btn_check).performClick();
        TextView label = c.findViewById(R.id.tv_warning_theme);
        assertTrue(waitFor(() -> label.getText().toString().endsWith("预警1条")));
        ListView hits = c.findViewById(R.id.list_warning_data);
        assertEquals(tid, ((com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo) hits.getAdapter().getItem(0)).tid);
    }

    /** Only the super admin gets the shield-image list (and the warning check task); a delete drops the row. */
    @Test
    public void shieldImagesForSuperAdminOnly() throws Exception {
        admin(false);
        assertTrue(open("屏蔽图片").isFinishing());
        assertTrue(open("警告词检查任务").isFinishing());
        admin(true);
        Activity a = open("屏蔽图片");
        ListView list = a.findViewById(R.id.list_imgs);
        assertTrue(waitFor(() -> list.getCount() == 5 && list.getChildCount() > 1 && seen(list.getChildAt(1).findViewById(R.id.btn_delete))));
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertEquals(4, list.getCount());
    }

    /** The new APK uploaded to OSS and its upgrade config saved on the server. */
    @Test
    public void upgradeConfigSaved() throws Exception {
        admin(false);
        Files.copy(new File("target/resources.ap_").toPath(), new File(Environment.getExternalStorageDirectory(), "zq_new.apk").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Activity a = open("升级配置");
        ((TextView) a.findViewById(R.id.edit_desc)).setText("修复若干问题");
        a.findViewById(R.id.tv_confirm).performClick();
        TextView progress = a.findViewById(R.id.tv_progress);
        assertTrue(waitFor(() -> progress.getText().toString().matches("更新配置.*|.*失败")));
        assertEquals("更新配置成功", progress.getText().toString());
        synchronized (StubServer.state()) {
            JSONObject u = StubServer.state().table("upgrades").stream().filter(x -> "修复若干问题".equals(x.getString("desc"))).findFirst().get();
            assertEquals("full", u.getString("app"));
            assertTrue(StubServer.state().objects.containsKey(u.getString("apk_url").replaceFirst("https?://[^/]+", "")));
        }
    }
}
