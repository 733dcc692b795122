/*
 * Logs in, opens the player for 晨钟 from the music albums screen, opens the comment screen from the
 * player, sends a comment, and checks it both in StubServer's comments table and on the screen.
 * The steps run in order: the policy is agreed to and the user logged in with the phone bind info
 * loaded before any music screen opens, and the song must be id 3 before the comment is sent,
 * since the stored row is matched on that id.
 */
package com.meldetro.precepts.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.music.comment.ActivityCommonComment;
import com.meldetro.precepts.music.player.MusicPlayService;
import com.meldetro.precepts.music.player.MusicPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A comment on a track, sent from the comment screen the player opens, kept by the stand-in and listed. */
public class MusicCommentTest extends AppTest {
    @Test
    public void commentOnMusic() {
        AppModeManager.getInstance().setAgreePolicy();
        // The lambda sets the test user's gender before the login.
        TestLogin.login("13800000710", u -> u.gender = "man");
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        // The flow goes on only once the bind info is non-null after the update call.
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        Activity albums = homeEntry(R.id.btn_music);   // the player of 晨钟 (id 3), from its album in the home menu's music
        assertTrue(waitFor(() -> texts(albums.getWindow().getDecorView()).contains("晨读")));
        ((android.view.View) findText(albums.getWindow().getDecorView(), "晨读").getParent()).performClick();
        Activity album = start(com.meldetro.precepts.music.ActivityMusicAlbum.class, shadowOf(albums).getNextStartedActivity());
        android.widget.ListView lv = album.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> texts(lv).contains("晨钟")));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the player polls its position without end
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity play = start(com.meldetro.precepts.music.ActivityMusicPlay.class, shadowOf(album).getNextStartedActivity());
        Robolectric.buildService(MusicPlayService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The wait is on song id 3, not just on playback, because the comment's tid is checked
        // against 3 below.
        assertTrue(waitFor(() -> MusicPlayer.getInstance().getCurrentSong() != null && MusicPlayer.getInstance().getCurrentSong().id == 3));
        play.findViewById(R.id.btn_comment).performClick();
        Activity a = start(ActivityCommonComment.class, shadowOf(play).getNextStartedActivity());
        // The screen must first show a count of 0, so the later count of 1 comes from this comment
        // alone.
        assertTrue(BookTest.settle(() -> texts(a.getWindow().getDecorView()).contains("评论(0)")));
        ((EditText) a.findViewById(R.id.edit_input)).setText("钟声清远");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> {
            // The table is read while holding the state object's lock, so the scan does not
            // overlap any write made under the same lock.
            synchronized (StubServer.state()) {
                // A row counts only if its tid_type, tid and content all match the music comment
                // just sent.
                return StubServer.state().table("comments").stream().anyMatch(c -> "music".equals(c.getString("tid_type"))
                        && c.getIntValue("tid") == 3 && "钟声清远".equals(c.getString("content")));
            }
        }));
        // The comment text and the raised count must both be on screen.
        assertTrue(BookTest.settle(() -> com.meldetro.precepts.forum.ForumTest.shown(a).contains("钟声清远") && texts(a.getWindow().getDecorView()).contains("评论(1)")));
    }
}
