/*
 * Drives the admin hub's donation screens against the stub server, using a pay-account export
 * written to a relative sdcard folder. Each test logs in as an admin through admin(), which keeps
 * the hub so that tool() can tap one of its rows and take the screen that row starts. One test
 * uploads the export and looks rows up by name and order number. Another empties the incomes table
 * to see the last-update line fail, then retries it. The third counts the export and reads an
 * encrypted receipt. The written files and the folder are deleted after each test.
 */
package com.meldetro.precepts.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.store.StoreTestBase;
import com.meldetro.precepts.ui.activity.ActivityDonateQuery;
import com.meldetro.precepts.ui.activity.ActivityIncomeCount;
import com.meldetro.precepts.ui.activity.ActivityIncomePost;
import com.meldetro.precepts.ui.activity.ActivityReceiptRead;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The admin hub's donation tools: the pay account's export (the screens' fixed relative path) read, counted, uploaded and looked up; the receipt. */
public class IncomeAdminTest extends StoreTestBase {
    /**
     * A relative path, so it resolves against the test run's working directory, the same fixed
     * path the screens read.
     */
    static final File DIR = new File("sdcard");

    /** The export, newest first: a donation, a referral reward, a payment out, a large donation, the last uploaded order, an older one. */
    static final String EXPORT = String.join("\r\n", "交易号,,付款时间,,,类型,,对方,,金额,收/支,状态,,,备注,资金状态",
            row("2024031522001400000000000003", "2024-03-15 09:00:00", "支付宝网站", "张三", "50", "收入", "转账"),
            row("2024031022001400000000000002", "2024-03-10 09:00:00", "其他（包括阿里巴巴和外部商家）", "推荐赏金", "3.5", "收入", "转账"),
            row("2024030822001400000000000005", "2024-03-08 09:00:00", "支付宝网站", "赵六", "30", "支出", "转账"),
            row("2024030522001400000000000004", "2024-03-05 09:00:00", "支付宝网站", "孙七", "120", "收入", "支持正气"),
            row("2024030122001400000000000001", "2024-03-01 10:00:00", "支付宝网站", "王小明", "20", "收入", "加油"),
            row("2024022022001400000000000009", "2024-02-20 09:00:00", "支付宝网站", "周八", "10", "收入", "转账"));

    /**
     * Fills the 16 columns of the header: the id goes at 0, time at 2, channel at 5, name at 7,
     * amount at 9 and direction at 10. The status and fund state are fixed, and the note goes at
     * 14.
     */
    static String row(String id, String time, String channel, String name, String money, String dir, String note) {
        return String.join(",", id, "", time, "", "", channel, "", name, "", money, dir, "交易成功", "", "", note, "已入账");
    }

    /**
     * mkdirs is needed on every write because dropFiles removes the folder after each test.
     */
    static void write(String name, String text) throws Exception {
        DIR.mkdirs();
        Files.write(new File(DIR, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The folder's delete only succeeds once both files are gone, so the files are deleted first.
     */
    @After
    public void dropFiles() {
        for (String n : new String[]{"income.txt", "receipt.txt"}) new File(DIR, n).delete();
        DIR.delete();
    }

    /**
     * Set by admin(), which every test must call before tool() taps rows on it.
     */
    private Activity hub;

    /** An admin logged in, the admin hub opened from the My tab. */
    private void admin() {
        com.meldetro.precepts.TestLogin.adminBuild();
        login(u -> u.isAdmin = true);
        hub = fromMyTab("社区管理员");
    }

    /** Taps the admin hub's row name, which starts cls. */
    private <T extends Activity> T tool(String name, Class<T> cls) {
        com.meldetro.precepts.forum.ForumTest.tapShown(hub, name);
        return next(cls);
    }

    @Test
    public void uploadStopsAtTheLastKnownOrderAndDonorsFindTheirRows() throws Exception {
        admin();
        write("income.txt", EXPORT);
        Activity q = tool("赞助查询", ActivityDonateQuery.class);
        TextView time = q.findViewById(R.id.tv_update_time);
        // Before any upload, the last update shown is 2024-03-01 10:00:00, the time of the row
        // EXPORT marks as the last uploaded order.
        assertTrue(waitFor(() -> time.getText().toString().equals(q.getString(R.string.donate_last_update_time, "2024-03-01 10:00:00"))));

        Activity post = tool("收入上传", ActivityIncomePost.class);
        post.findViewById(R.id.read_local_file).performClick();
        TextView submit = post.findViewById(R.id.post_server);
        // Four rows are newer than that order. The label counts 2, and the lookups below find the
        // 03-15 and 03-05 donations among them.
        assertEquals("提交（2)", submit.getText().toString());
        submit.performClick();
        assertTrue(waitFor(() -> {
            // The table is read under the lock the tests hold for every StubServer state access.
            synchronized (StubServer.state()) {
                // The two submitted rows bring the table to three.
                return StubServer.state().table("incomes").size() == 3;
            }
        }));

        EditText key = q.findViewById(R.id.edit);
        key.setText("李四");
        q.findViewById(R.id.tv_query).performClick();
        assertTrue(waitFor(() -> has(q.findViewById(R.id.list_view), "2024-03-15 09:00:00")));
        // A found row lists the name, time and amount, with the amount shown as a decimal.
        assertEquals(java.util.Arrays.asList("李四", "2024-03-15 09:00:00", "50.0"), texts(q.findViewById(R.id.list_view)));
        // A search by order number instead of a name finds the 120 donation, together with its
        // note.
        key.setText("2024030522001400000000000004");
        q.findViewById(R.id.tv_query).performClick();
        assertTrue(waitFor(() -> has(q.findViewById(R.id.list_view), "孙七")));
        assertTrue(has(q.findViewById(R.id.list_view), "支持正气"));
        key.setText("周八");
        q.findViewById(R.id.tv_query).performClick();
        TextView tip = q.findViewById(R.id.tv_tip);
        // The 02-20 row is older than the last known order, so the upload stopped before it and 周八
        // finds nothing.
        assertTrue(waitFor(() -> tip.getText().toString().startsWith("未查询到相关记录")));
    }

    /** With no donation on record the last-update line offers a retry; tapping it asks again. */
    @Test
    public void lastUpdateFailsUntilAnIncomeExistsThenRetries() {
        // Empties the incomes table for this test, keeping its rows so they can be restored below.
        java.util.List<com.alibaba.fastjson.JSONObject> kept;
        synchronized (StubServer.state()) {
            kept = new java.util.ArrayList<>(StubServer.state().table("incomes"));
            StubServer.state().table("incomes").clear();
        }
        admin();
        Activity q = tool("赞助查询", ActivityDonateQuery.class);
        TextView time = q.findViewById(R.id.tv_update_time);
        assertTrue(waitFor(() -> time.getText().toString().equals(q.getString(R.string.donate_last_update_time, "查询失败，点此重试"))));
        synchronized (StubServer.state()) {
            StubServer.state().table("incomes").addAll(kept);
        }
        // The expected time is the largest ctime among the kept rows, compared as strings.
        String newest = kept.stream().map(o -> o.getString("ctime")).max(String::compareTo).get();
        // Tapping the failed line queries again, now with the rows back in place.
        time.performClick();
        assertTrue(waitFor(() -> time.getText().toString().equals(q.getString(R.string.donate_last_update_time, newest))));
    }

    @Test
    public void countSumsDonationsAndRewardsAndReceiptIsShownDecrypted() throws Exception {
        admin();
        write("income.txt", EXPORT);
        ActivityIncomeCount c = tool("收入统计", ActivityIncomeCount.class);
        c.findViewById(R.id.read_local_file).performClick();
        TextView count = c.findViewById(R.id.tv_count);
        // The four 支付宝网站 incomes make 50+120+20+10 = 200 over 4 donations. The 3.5 reward from the
        // other channel shows as 3, and the 30 paid out counts in neither total, giving 203.
        assertEquals("总金额：203元\n*** 详细 ***\n捐助金额：200元\n红包金额：3元\n捐助次数：4次\n红包次数：1次", count.getText().toString());
        ((CheckBox) c.findViewById(R.id.check_100)).setChecked(true);
        // Checking the box leaves only the 120 donation in the total, and the text changes without
        // another file read.
        assertTrue(count.getText().toString().startsWith("总金额：120元\n"));

        // The receipt file holds AES-encrypted text, and the screen must show it decrypted.
        write("receipt.txt", AESCrypt.getInstance().encrypt("回执：孙七 120元 2024-03-05"));
        Activity r = tool("回执查看", ActivityReceiptRead.class);
        r.findViewById(R.id.read_local_file).performClick();
        assertEquals("回执：孙七 120元 2024-03-05", ((TextView) r.findViewById(R.id.tv_content)).getText().toString());
    }
}
