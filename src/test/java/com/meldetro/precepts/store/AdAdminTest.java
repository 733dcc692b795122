/*
 * Exercises the ad screens reached from the admin hub. fromHub switches to the admin build, logs
 * in an admin user, opens the hub from the My tab, taps the named row and returns the screen that
 * starts. The tests cover three things: ad lists by review state and by search; blocking a waiting
 * ad and adding and removing a black word; and uploading the ad-filter config, which must be
 * stored in encrypted form and then make AdFilter reject matching ads. All reads of StubServer
 * state take its monitor, and the tests poll with waitFor or settle because each change reaches
 * the server asynchronously.
 */
package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.advert.ActivityAdvertisingManagement;
import com.meldetro.precepts.advert.AdInfo;
import com.meldetro.precepts.advert.AdInfoBase;
import com.meldetro.precepts.advert.audit.ActivityAuditAd;
import com.meldetro.precepts.advert.filter.ActivityUploadAdFilterConfig;
import com.meldetro.precepts.advert.filter.AdFilter;
import com.meldetro.precepts.advert.search.ActivitySearchAd;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.alyoss.AliStsManager;

import com.meldetro.precepts.records.CoreScreensTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


import stubs.server.StubServer;

/** From the admin hub: ads by review state and search, audit and black words, the ad-filter upload and its rule. */
@Config(shadows = CoreScreensTest.NumericHosts.class)   // the OSS SDK's https check
public class AdAdminTest extends StoreTestBase {
    /**
     * The order matters: the build and the admin flag are set before the My tab is opened, and
     * next(cls) fails unless the last started screen is cls.
     */
    static <T extends Activity> T fromHub(String row, Class<T> cls) {
        TestLogin.adminBuild();
        login(u -> u.isAdmin = true);
        Activity hub = fromMyTab("社区管理员");
        com.meldetro.precepts.forum.ForumTest.tapShown(hub, row);
        return next(cls);
    }

    /** Shows the pager's page i and waits until it shows text. */
    static View page(ViewPager pager, java.util.List<View> pages, int i, String text) {
        // false switches the page at once, without smooth scrolling, so the wait below only covers
        // loading its list.
        pager.setCurrentItem(i, false);
        // On timeout the message shows the page index and every text it held.
        assertTrue(i + ": " + texts(pages.get(i)), settle(() -> has(pages.get(i), text)));
        return pages.get(i);
    }

    /**
     * Looks up the ads row by id, under the state lock so the read does not race the server's
     * writes.
     */
    private static JSONObject ad(int id) {
        synchronized (StubServer.state()) {
            return StubServer.state().row("ads", id);
        }
    }

    @Test
    public void listsByReviewStateAndSearch() {
        Activity a = fromHub("广告管理", ActivityAdvertisingManagement.class);
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The pager's pages come from the screen's private adsList field; the pager's own children
        // may not yet include off-screen pages.
        java.util.List<View> pages = ReflectionHelpers.getField(a, "adsList");
        // Page 0 holds both seeded ads.
        assertTrue(has(page(pager, pages, 0, "贷款秒到"), "棋牌游戏"));   // the newest first
        // Page 2 lists 贷款秒到 but not 棋牌游戏, so the pages filter by review state.
        assertFalse(has(page(pager, pages, 2, "贷款秒到"), "棋牌游戏"));
        // Page 4 must show a reason line.
        page(pager, pages, 4, "reason:赌博");
        a.findViewById(R.id.btn_search).performClick();
        Activity s = next(ActivitySearchAd.class);
        ((EditText) s.findViewById(R.id.edit_input)).setText("贷款");
        s.findViewById(R.id.btn_search).performClick();
        // Searching 贷款 must return 贷款秒到 and leave out 棋牌游戏.
        assertTrue(settle(() -> has(s.findViewById(R.id.ads_list), "贷款秒到")));
        assertFalse(has(s.findViewById(R.id.ads_list), "棋牌游戏"));
    }

    @Test
    public void auditBlocksAWaitingAdAndManagesBlackWords() {
        Activity a = fromHub("广告审核", ActivityAuditAd.class);
        View first = ((ViewPager) a.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(settle(() -> has(first, "轻松学英语")));
        View title = findText(first, "轻松学英语");
        // The title's direct parent is the list item that holds the img_showable toggle.
        View item = (View) title.getParent();
        item.findViewById(R.id.img_showable).performClick();
        idle();
        latestDialog().findViewById(R.id.tv_confirm).performClick();   // nothing checked: block
        // Blocking leaves ad 1 hidden (showable off) and marked as reviewed (verify on); both must
        // hold together.
        assertTrue(waitFor(() -> ForumTest.locked(s -> "off".equals(ad(1).getString("showable")) && "on".equals(ad(1).getString("verify")))));
        idle();
        // Tapping the title and confirming adds it to the black words; a long press and confirm
        // below removes it again.
        title.performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> blackWords().contains("轻松学英语")));
        idle();
        title.performLongClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> !blackWords().contains("轻松学英语")));
    }

    /**
     * The whole table as one JSON string, so contains checks whether any row holds the word.
     */
    private static String blackWords() {
        synchronized (StubServer.state()) {
            return StubServer.state().table("ad_black_words").toString();
        }
    }

    @Test
    public void filterConfigIsUploadedEncryptedAndRejectsMatchingAds() {
        Activity a = fromHub("广告过滤配置", ActivityUploadAdFilterConfig.class);
        AliStsManager.getInstance().check2Update();   // as the main screen does on start
        // The upload needs OSS credentials, so the test waits until the check has fetched them.
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));
        ((EditText) a.findViewById(R.id.edit_config)).setText("{\"enable\":true,\"downloadEnable\":false,\"words\":[\"贷款\"]}");
        a.findViewById(R.id.tv_upload).performClick();
        // The upload ends by writing the config row, so its presence means the object is stored.
        assertTrue(waitFor(() -> cfgRow() != null));
        synchronized (StubServer.state()) {
            // The row's path is cut at /keywordfilter/ because the server keys its stored objects
            // by that suffix.
            String path = JSONObject.parseObject(cfgRow()).getString("path");
            String stored = new String(StubServer.state().objects.get(path.substring(path.indexOf("/keywordfilter/"))));
            assertFalse(stored.contains("贷款") || stored.contains("enable"));   // kept in its AES form
        }
        // ServCfg must refetch to see the new key before AdFilter.update can read it.
        ServCfg.update();
        assertTrue(waitFor(() -> ServCfg.getText("a_filter_config", null) != null));
        AdFilter.getInstance().update();
        assertTrue(waitFor(() -> AdFilter.getInstance().getConfigJson().contains("贷款")));
        AdFilter f = AdFilter.getInstance();
        // Expected: a plain title with an image passes, a title containing 贷款 fails, a package URL
        // fails with downloads off, and a missing image fails.
        assertTrue(f.isValid(ad("英语", "http://a.example/1.jpg", null)));
        assertFalse(f.isValid(ad("贷款秒到", "http://a.example/1.jpg", null)));
        assertFalse(f.isValid(ad("英语", "http://a.example/1.jpg", "http://a.example/1.apk")));   // downloads off
        assertFalse(f.isValid(ad("英语", null, null)));
    }

    /**
     * Returns the value of the first config row keyed a_filter_config, or null if there is none
     * yet.
     */
    private static String cfgRow() {
        synchronized (StubServer.state()) {
            return StubServer.state().table("config").stream().filter(c -> "a_filter_config".equals(c.getString("key")))
                    .map(c -> c.getString("value")).findFirst().orElse(null);
        }
    }

    /**
     * Builds an AdInfoBase with a null argument and sets its private adInfo by reflection, so
     * isValid sees just these three fields.
     */
    private static AdInfoBase ad(String title, String img, String apk) {
        AdInfo i = new AdInfo();
        i.title = title;
        i.imgUrl = img;
        i.packageUrl = apk;
        AdInfoBase b = new AdInfoBase(null);
        ReflectionHelpers.setField(b, "adInfo", i);
        return b;
    }
}
