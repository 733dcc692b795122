/*
 * Drives a forum thread page under Robolectric and checks its video content. The tests append
 * video entries to a stub thread's content, open the thread page through its author's page, and
 * check three things: inline playback, the card's hand-off of its link to an installed app, and
 * the player moving onto the page when its row scrolls away. page() logs in and waits for the
 * phone-bind info before opening the thread. videoThread() leaves the video row at the top of the
 * list with its player shown. Content edits run while holding the StubServer state lock.
 */
package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.ui.activity.ActivityBilibiliVideo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIVideoInfo;
import com.meldetro.precepts.video.ListPlayerManager;
import com.meldetro.precepts.video.videoPlayer.VideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import stubs.server.StubServer;

/** A thread's video plays inline (full screen: MediaControlsTest.videoControls); its Bilibili card opens the web page, whose button hands the link to the Bilibili app. */
public class ThreadVideoTest extends ForumTest {
    /**
     * VIDEO is written into the thread content and is also the key ListPlayerManager.getPlayer
     * finds the player by; BILI is the link the hand-off intent must carry as its data.
     */
    private static final String VIDEO = "https://vod.example/video/1.mp4", BILI = "https://www.bilibili.com/video/BV1xx";

    @Test
    public void playInlineFullScreenAndBilibili() {
        AppModeManager.getInstance().setAgreePolicy();
        // ShadowMediaPlayer needs media info for a data source before it can prepare; this gives
        // every source a 5000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        int tid = thread(ModLogin.user(101), 1, "晨练视频", "一段晨练");
        synchronized (StubServer.state()) {
            // The row's content list is copied into a new JSONArray and put back on the row first,
            // so entries added next go into the array the row now holds rather than the original
            // list.
            JSONArray content = new JSONArray(new ArrayList<>(StubServer.state().row("threads", tid).getJSONArray("content")));
            StubServer.state().row("threads", tid).put("content", content);
            // Each content entry is a bracketed type tag followed by JSON: the video entry carries
            // the path and the description shown in its row, and the card entry carries url, title
            // and thumbnail.
            content.add("[video]{\"videoPath\":\"" + VIDEO + "\",\"desc\":\"晨练要领\"}");
            content.add("[b_video]{\"url\":\"" + BILI + "\",\"title\":\"站外晨练\",\"thumb\":\"https://i0.hdslb.example/bfs/1.jpg\"}");
        }
        ActivityThemeDetail a = page("晨练视频");
        // The description appearing means the video row is bound, which the getPlayer lookup that
        // follows relies on.
        assertTrue(BookTest.settle(() -> shown(a).contains("晨练要领")));
        VideoPlayer player = ListPlayerManager.getInstance().getPlayer(VIDEO);
        player.findViewById(R.id.btn_play).performClick();
        assertTrue(waitFor(player::isPlaying));

        // Registers the package as installed, and the hand-off intent at the end must target this
        // same package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(new PackageInfo() {{ packageName = "tv.danmaku.bili"; }});
        assertTrue(shows(a, "站外晨练"));
        // seenText returns the text view showing the title; the loop below climbs its parents to
        // the BVideoCard that holds the play button.
        View card = seenText(a.findViewById(R.id.list_comment), "站外晨练");
        while (!(card instanceof BVideoCard)) card = (View) card.getParent();
        card.findViewById(R.id.img_play).performClick();
        Intent page = null;
        // Drains the activity's started-intent queue and keeps only the last intent, which is the
        // one the card's play tap started.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) page = i;
        // Robolectric does not launch started activities by itself, so the web page is built from
        // the captured intent.
        Activity web = start(ActivityBilibiliVideo.class, page);
        idle();
        web.findViewById(R.id.tv_bilibili_btn).performClick();
        // The hand-off is read from the application's queue; it must name the installed package
        // and carry BILI as its data.
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tv.danmaku.bili", handOff.getComponent().getPackageName());
        assertEquals(BILI, handOff.getDataString());
    }

    /** The page of user 101's thread of that title, as a tap on it in the 话题 tab of their page opens it. */
    private static ActivityThemeDetail page(String title) {
        com.meldetro.precepts.TestLogin.login("13800000720", u -> u.gender = "man");   // the search asks for a login
        com.meldetro.precepts.login.PhoneVerifyManager.getInstance().updatePhoneBindStatus();   // as MainActivity does on start
        // Waits until the bind request has stored its result before the author's page is opened.
        assertTrue(waitFor(() -> com.meldetro.precepts.login.PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        // The cast holds because threadPage opens the user's page and taps the thread, which
        // starts ActivityThemeDetail.
        return (ActivityThemeDetail) threadPage(ModLogin.user(101), title);
    }

    /** A thread with a video among twenty paragraphs, opened on its page and scrolled to the video's row, whose player shows. */
    static ActivityThemeDetail videoThread(String video, String title, String desc) {
        int tid = thread(ModLogin.user(101), 1, title, "一段" + title);
        synchronized (StubServer.state()) {
            JSONArray content = new JSONArray(new ArrayList<>(StubServer.state().row("threads", tid).getJSONArray("content")));
            StubServer.state().row("threads", tid).put("content", content);
            content.add("[video]{\"videoPath\":\"" + video + "\",\"desc\":\"" + desc + "\"}");
            // Twenty text paragraphs after the video make the list long enough to scroll the video
            // row away; the settle below waits for more than 20 rows.
            for (int i = 0; i < 20; i++) content.add("[txt]第" + i + "段");
        }
        ActivityThemeDetail a = page(title);
        ListView list = a.findViewById(R.id.list_comment);
        assertTrue(BookTest.settle(() -> list.getCount() > 20));
        // Finds the first adapter item that is a ThemeUIVideoInfo instead of assuming a row index;
        // setSelection then puts that row at the top.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof ThemeUIVideoInfo)) row++;
        list.setSelection(row);
        // The player is null until its row binds, so the null check has to come before isShown.
        assertTrue(BookTest.settle(() -> ListPlayerManager.getInstance().getPlayer(video) != null && ListPlayerManager.getInstance().getPlayer(video).isShown()));
        return a;
    }

    /** A playing video whose row scrolls off the top moves to a tiny window over the page, and back into its row when the row above it shows again. */
    @Test
    public void tinyWindowWhileScrolledAway() {
        String video = "https://vod.example/video/2.mp4";
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityThemeDetail a = videoThread(video, "小窗视频", "拉伸要领");
        ListView list = a.findViewById(R.id.list_comment);
        VideoPlayer player = ListPlayerManager.getInstance().getPlayer(video);
        // The player's first child is the box that moves between the row and the page, so its
        // parent shows where the video is drawn.
        View box = player.getChildAt(0);
        player.findViewById(R.id.btn_play).performClick();
        assertTrue(waitFor(player::isPlaying));

        // With the video row at the top, a 1-pixel scroll pushes it past the list's top edge; the
        // player must then report mode 1, and its box must sit in the activity's content view.
        list.scrollListBy(1);
        idle();
        assertEquals(1, player.getPlayMode());
        assertSame(a.findViewById(android.R.id.content), box.getParent());
        // Scrolling back 20 pixels brings the row above into view again, so the box must return to
        // the player, in mode 0.
        list.scrollListBy(-20);
        idle();
        assertEquals(0, player.getPlayMode());
        assertSame(player, box.getParent());
    }
}
