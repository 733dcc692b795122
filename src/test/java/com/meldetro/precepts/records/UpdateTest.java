package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.update.UpgradeHelper;
import com.meldetro.precepts.manager.update.UpgradeUtil;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

/** In its own JVM (UpgradeUtil keeps its check time and paths in statics): a newer version in the stand-in is offered on start, downloaded from its object store and md5-checked. */
public class UpdateTest extends RecordsTest {
    @Test
    public void newVersionIsDownloaded() throws Exception {
        byte[] apk = "PK new precepts apk".getBytes();
        File f = File.createTempFile("new", ".apk");
        Files.write(f.toPath(), apk);
        JSONObject u = new JSONObject();
        u.put("app", "full");
        u.put("bit", Commons.isSupport64Bit() ? "64" : "32");
        u.put("ver_code", Commons.getAppVersionCode() + 1);
        u.put("ver_name", "9.9.9");
        u.put("apk_url", "https://forum-oss.example/app/precepts-999.apk");
        u.put("apk_md5", UpgradeHelper.getFileMd5(f.getPath()));
        u.put("apk_size", "19B");
        u.put("created_at", "2026-01-01");
        u.put("desc", "修复问题");
        synchronized (StubServer.state()) {
            StubServer.state().objects.put("/app/precepts-999.apk", apk);
            StubServer.state().table("upgrades").add(u);
        }
        tab(4, false);
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && ((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString().equals("新版本")));
        UpgradeUtil.UpgradeConfig offered = UpgradeUtil.upgrade;
        latestDialog().findViewById(R.id.btn_ok).performClick();
        ActivityCheckUpdate c = next(ActivityCheckUpdate.class);
        TextView tip = c.findViewById(R.id.tv_upgrade_tip);
        // the screen checks again as it opens; its answer rewrites the tip, so the download is started once it is in
        // (answered after a finished download, it would show "新版本已下载，点击升级" in place of the download's own tip)
        assertTrue(waitFor(() -> UpgradeUtil.upgrade != offered && c.findViewById(R.id.tv_download2).isShown()));
        c.findViewById(R.id.tv_download2).performClick();
        assertTrue(waitFor(() -> "下载完成，点击升级".equals(tip.getText().toString())));
        assertEquals(u.getString("apk_md5"), UpgradeHelper.getFileMd5(UpgradeUtil.NEW_APK_PATH));
    }
}
