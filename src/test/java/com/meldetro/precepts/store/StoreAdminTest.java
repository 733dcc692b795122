/*
 * Takes an admin through the mall's management actions in one sequence, each checked on the
 * server's goods table. The admin confirms the cover migration prompt, recommends and moves the
 * second goods, takes the first off sale, then edits the first goods' name and cover and
 * publishes. Each server check polls goods(), which reads one row under the state's lock. idle()
 * between steps lets the page finish handling a reply before the next dialog opens.
 */
package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.ecommerce.publish.ActivityPublishGoodsNew;
import com.meldetro.precepts.manager.alyoss.AliStsManager;

import com.meldetro.precepts.records.CoreScreensTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import stubs.server.StubServer;

/** An admin: parse a shared shop link; in the mall migrate covers, edit goods, recommend, move, take off sale. */
@Config(shadows = CoreScreensTest.NumericHosts.class)   // the OSS SDK's https check
public class StoreAdminTest extends StoreTestBase {
    @Test
    public void adminMigratesCoversEditsAndManagesGoods() throws Exception {
        // These JPEG bytes are served at /goods/1.jpg so that the one cover to be migrated can be
        // fetched.
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpg);
        synchronized (StubServer.state()) {
            StubServer.state().objects.put("/goods/1.jpg", jpg.toByteArray());
        }
        TestLogin.adminBuild();
        // The setup callback makes the new account an admin, which the management buttons and the
        // migration prompt need.
        login(u -> u.isAdmin = true);
        Activity a = mall();
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));   // the main screen's, on start
        assertTrue(waitFor(() -> has(a.findViewById(R.id.view_pager), "静心坐垫")));
        // The migration prompt is read only after the goods list has loaded.
        Dialog migrate = latestDialog();
        // The prompt counts the covers that need migration; here that is 1.
        assertEquals("有1条商品封面图片需要迁移，确定进行迁移？", texts(migrate.findViewById(R.id.tv_msg)).get(0));
        migrate.findViewById(R.id.btn_ok).performClick();
        // After the migration, goods 1's cover points under /market/.
        assertTrue(waitFor(() -> goods(1, g -> g.getString("cover_image").startsWith("http://forum-content.example/market/"))));

        // This is the list of the pager page currently shown.
        RecyclerView list = a.findViewById(R.id.view_pager).findViewById(R.id.list);
        // Adapter position 1 holds goods 1 and position 2 holds goods 2, as the checks on gid 1
        // and 2 below confirm. These row views are reused for every later action.
        View first = list.findViewHolderForAdapterPosition(1).itemView, second = list.findViewHolderForAdapterPosition(2).itemView;
        second.findViewById(R.id.btn_recommend).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // Recommending gives goods 2 a positive recommend_rank.
        assertTrue(waitFor(() -> goods(2, g -> g.getIntValue("recommend_rank") > 0)));
        // The page's handling of the reply runs here, before the next dialog is opened.
        idle();
        second.findViewById(R.id.btn_move).performClick();
        RadioGroup group = latestDialog().findViewById(R.id.group_category);
        // The third radio button, index 2, is chosen; the check below expects cid 3.
        group.check(group.getChildAt(2).getId());
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> goods(2, g -> g.getIntValue("cid") == 3)));
        idle();
        first.findViewById(R.id.btn_delete).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // Taking goods 1 off sale keeps its row and moves it to cid 1000.
        assertTrue(waitFor(() -> goods(1, g -> g.getIntValue("cid") == 1000)));
        idle();
        first.findViewById(R.id.btn_edit).performClick();
        // The edit button opens the edit form filled from goods 1, as the name check shows.
        Activity edit = next(ActivityPublishGoodsNew.class);
        EditText name = edit.findViewById(R.id.goods_info_editor).findViewById(R.id.edit_name);
        assertEquals("静心坐垫", name.getText().toString());
        name.setText("静心坐垫二代");
        // A 16x8 PNG, twice as wide as high, so the cover view's new shape shows that this file
        // was picked.
        java.io.File cover = new java.io.File(edit.getCacheDir(), "cover.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(16, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // The migrated cover URL is kept so the final check can require a newly uploaded cover.
        String migrated = com.meldetro.precepts.forum.ForumTest.row("goods", "id", 1).getString("cover_image");
        // The storage permission is granted so that the select tap starts the picker.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.goods_cover_editor).findViewById(R.id.tv_select).performClick();   // the image picker, answered with the file
        // The picker request is answered with a file URI of the PNG.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(cover)));
        View img = edit.findViewById(R.id.goods_cover_editor).findViewById(R.id.img_cover);
        // the picked cover (twice as wide as high) shows in place of the square one
        assertTrue(waitFor(() -> img.getLayoutParams().height < img.getLayoutParams().width && ((com.meldetro.precepts.ui.widget.ZqDraweeView) img).getHierarchy().hasImage()));
        // Publishing uploads the new cover and saves the edit.
        edit.findViewById(R.id.tv_publish).performClick();
        // The price stays at 5900 because only the name and cover were changed.
        assertTrue(waitFor(() -> goods(1, g -> g.getString("name").equals("静心坐垫二代") && g.getIntValue("price") == 5900
                && g.getString("cover_image").startsWith("http://forum-content.example/market/") && !g.getString("cover_image").equals(migrated))));
    }

    /**
     * Applies p to goods row gid while holding the state lock, so the row is read and tested in
     * one step.
     */
    static boolean goods(int gid, Predicate<JSONObject> p) {
        synchronized (StubServer.state()) {
            return p.test(StubServer.state().row("goods", gid));
        }
    }
}
