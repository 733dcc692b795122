/*
 * Takes an admin through publishing goods against the stub server. Image bytes are put under the
 * paths the page markup points at, an admin logs in, and the test waits for upload credentials and
 * categories before it opens the publish form from the admin page. Two share texts go into the
 * parse dialog: the second fills the form and starts the parse page. That page is fed PAGE through
 * its script interface, and its result is handed back to the form. The publish is then checked by
 * polling the goods table for the new row.
 */
package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.GoodsManager;
import com.meldetro.precepts.ecommerce.publish.ActivityParseGoods;
import com.meldetro.precepts.ecommerce.publish.ActivityPublishGoods;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.records.CoreScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServer;

/** An admin publishes goods from a shared JD link: its text fills the form and opens the parse page, whose script hands the shop page back; the images upload. */
@Config(shadows = CoreScreensTest.NumericHosts.class)   // the OSS SDK's https check
public class PublishGoodsTest extends StoreTestBase {
    /** The shop page's markup as the parser reads it; images on the stand-in, named as the JD patterns want. */
    private static final String IMG = "http://forum-content.example/jd/", PAGE = "<head></head><body>"
            + "<div id=\"fShop\"><div class=\"name\">静心旗舰店</div><div class=\"shop-logo\"><img src=\"" + IMG + "img14.360buyimg.com/logo.jpg\"></div>"
            + "<div data-url=\"https://shop.m.jd.com/?shopId=1000123&from=item\"></div></div>"
            + "<div id=\"part_main\"><div id=\"loopImgDiv\"><img src=\"" + IMG + "m.360buyimg.com/mobilecms/1.dpg.webp\"></div></div>"
            + "<div id=\"commDesc\"><img src=\"" + IMG + "img30.360buyimg.com/sku/2.jpg\"></div></body>";

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the external
     * storage root set below is new for every run.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One test covers the whole flow because each step works on the form state that the step
     * before it left.
     */
    @Test
    public void parsedShopPagePublishesGoods() throws Exception {
        // a short cache path as on a phone: xUtils names its download locks by a hash of the path that collides
        // for the sandbox's long temp paths, and all downloads but one would fail as locked
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        // An 8x8 JPEG is served for each image the markup names, so each download and re-upload
        // gets real image bytes.
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpg);
        // Every access to StubServer.state() in these tests holds its lock, and this write does
        // too.
        synchronized (StubServer.state()) {
            // The keys take the path after the host of IMG, so a URL of the form IMG plus p is
            // served from the key "/jd/" plus p.
            for (String p : new String[]{"img14.360buyimg.com/logo.jpg", "m.360buyimg.com/mobilecms/1.dpg.webp", "img30.360buyimg.com/sku/2.jpg"})
                StubServer.state().objects.put("/jd/" + p, jpg.toByteArray());
        }
        com.meldetro.precepts.TestLogin.adminBuild();
        // The setup callback marks the new account as an admin before it signs in, so the admin
        // entry and its publish item are offered.
        login(u -> u.isAdmin = true);
        AliStsManager.getInstance().check2Update();   // as the main screen does on start
        // Credentials are needed for the image upload at publish time, and the form is opened only
        // once the categories have loaded as well.
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null
                && !GoodsManager.getInstance().getCategoryNameList().isEmpty()));
        // This opens the admin page from the tab by its label; the next line taps the publish item
        // on it.
        Activity hub = fromMyTab("社区管理员");
        com.meldetro.precepts.forum.ForumTest.tapShown(hub, "发布商品");
        // next() asserts that the intent the tap started targets ActivityPublishGoods and then
        // starts that activity.
        ActivityPublishGoods a = next(ActivityPublishGoods.class);
        a.findViewById(R.id.btn_parse_url).performClick();   // a Taobao text without its link: ¥19.80 is 1980 cents
        // Queued main-thread work runs here so that the parse dialog exists before latestDialog()
        // is read.
        idle();
        ((EditText) latestDialog().findViewById(R.id.edit_msg)).setText("【现价】 19.80 元\n【券后价】 16.80 元\nhttps://m.tb.cn/h.");
        // Only the price is checked for this text, because its link is cut short.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // The price field holds cents as a whole number.
        assertEquals("1980", text(a.findViewById(R.id.goods_info_editor), R.id.edit_price));
        // The dialog is opened again and the second text overwrites the form.
        a.findViewById(R.id.btn_parse_url).performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.edit_msg)).setText("【京东】【自营】静心蒲团\n———————\n京东价: ¥59.90\n到手价: ¥49.90\n"
                + "抢购链接: https://u.jd.com/AbC1234\n———————");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // For the second text, ¥59.90 becomes 5990 and the coupon is 59.90 − 49.90 = 10.00, stored
        // as 1000; the name and link come from the text.
        View info = a.findViewById(R.id.goods_info_editor);
        assertEquals(java.util.Arrays.asList("静心蒲团", "5990", "1000", "https://u.jd.com/AbC1234"), java.util.Arrays.asList(
                text(info, R.id.edit_name), text(info, R.id.edit_price), text(info, R.id.edit_coupon), text(info, R.id.edit_url)));
        // Confirming the second text also started the parse page, with the link in its extras.
        Intent parse = nextIntent();
        assertEquals(ActivityParseGoods.class.getName(), parse.getComponent().getClassName());
        assertTrue(parse.getExtras().toString().contains("https://u.jd.com/AbC1234"));
        // Robolectric only records started activities, so the parse page is started by hand with
        // the recorded intent.
        ActivityParseGoods p = start(ActivityParseGoods.class, parse);
        // The test passes PAGE to the object registered as "parse_html_object", in place of the
        // script a loaded page would run.
        p.findViewById(R.id.tv_parse).performClick();
        ((ActivityParseGoods.ParseHtmlObject) shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) p.findViewById(R.id.webView)).getView())
                .getJavascriptInterface("parse_html_object")).parseHtml(PAGE);
        // The parse page sets its result and finishes once it has read the markup.
        assertTrue(waitFor(p::isFinishing));
        ShadowActivity sp = shadowOf(p);
        // The parse page's result code and intent are delivered to the form as the answer to the
        // parse request.
        shadowOf(a).receiveResult(parse, sp.getResultCode(), sp.getResultIntent());
        View shop = a.findViewById(R.id.shop_info_editor);
        // The expected shop URL is the markup's data-url without its trailing "&from=item".
        assertEquals(java.util.Arrays.asList("静心旗舰店", "https://shop.m.jd.com/?shopId=1000123"), java.util.Arrays.asList(
                ((EditText) shop.findViewById(R.id.edit_name)).getText().toString(), ((EditText) shop.findViewById(R.id.edit_url)).getText().toString()));
        // One thumbnail is shown for each image the parse handed back.
        LinearLayout thumbs = a.findViewById(R.id.layout_thumb);
        thumbs.getChildAt(0).findViewById(R.id.tv_select).performClick();   // the preview becomes the goods cover
        // Publishing uploads the images and then writes the goods row; the poll below waits for
        // both.
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                // There is one main image because the markup's image loop holds one picture, and
                // the description images are expected to be re-uploaded under /market/ as well.
                return StubServer.state().table("goods").stream().anyMatch(g -> "静心蒲团".equals(g.getString("name"))
                        && g.getIntValue("price") == 5990 && "jd".equals(g.getString("to_app"))
                        && g.getString("cover_image").startsWith("http://forum-content.example/market/")
                        && g.getJSONArray("main_images").size() == 1 && g.getJSONArray("content").getString(0).contains("/market/"));
            }
        }));
    }

    /**
     * Reads the text of the EditText with this id under v.
     */
    private static String text(View v, int id) {
        return ((EditText) v.findViewById(id)).getText().toString();
    }
}
