/*
 * Builds VIEW intents aimed straight at MainActivity, starts MainActivity with them, then drains
 * the application's queue of started activities to find the ActivityThemeDetail intent and its tid
 * extra. The first test stores policy consent and seeds a thread. It checks that the manifest
 * resolves the bare link to MainActivity, then opens the detail screen until the thread's body
 * shows. The second test expects no detail start without consent or without nid. Consent sits in
 * the CommonPreferences singleton, so it is removed after each test.
 */
package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Deep links: a zhengqiapp:// VIEW intent that reaches MainActivity opens its screen for the nid. */
public class DeepLinkTest extends ForumTest {
    /**
     * setClass makes the intent explicit, so start() hands the link to MainActivity without
     * resolution; the manifest route is checked on its own in threadLinkOpensTheThread.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app(), MainActivity.class);
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The started intent for the given screen, or null. */
    private static Intent started(Class<?> cls) {
        Intent i;
        // Each getNextStartedActivity call removes the intent it returns, so the loop consumes
        // every queued start up to the match, and the starts it skips are lost to later calls.
        while ((i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @After
    public void forgetConsent() {
        CommonPreferences.getInstance().remove("user_agree_policy");   // the singleton outlives the test's app
    }

    @Test
    public void threadLinkOpensTheThread() {
        CommonPreferences.getInstance().setUserAgreePolicy();
        int tid = thread(ModLogin.user(101), 1, "链接里的帖子", "从链接打开的正文");
        // the manifest routes the link to MainActivity
        Intent resolved = new Intent(Intent.ACTION_VIEW, Uri.parse("zhengqiapp://thread?nid=" + tid));
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(resolved, 0).activityInfo.name);
        start(MainActivity.class, link("zhengqiapp://thread?nid=" + tid));
        Intent detail = started(ActivityThemeDetail.class);
        // -1 is the fallback for a missing extra, so an intent that lost the nid fails here.
        assertEquals(tid, detail.getIntExtra(ActivityThemeDetail.EXTRA_TID, -1));
        ActivityThemeDetail a = start(ActivityThemeDetail.class, detail);
        org.junit.Assert.assertTrue(waitFor(() -> shown(a).contains("从链接打开的正文")));
    }

    @Test
    public void noLinkBeforeConsentOrWithoutNid() {
        // No consent stored yet, and forgetConsent cleared any from an earlier test, so the link
        // must not open the detail screen.
        start(MainActivity.class, link("zhengqiapp://thread?nid=7"));
        assertNull(started(ActivityThemeDetail.class));
        CommonPreferences.getInstance().setUserAgreePolicy();
        start(MainActivity.class, link("zhengqiapp://thread"));
        assertNull(started(ActivityThemeDetail.class));
    }
}
