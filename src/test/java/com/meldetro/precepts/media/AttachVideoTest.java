package com.meldetro.precepts.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.creation.publishVideo.SelectedVideo;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.records.CoreScreensTest;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;
import com.meldetro.precepts.ui.widget.SelectedVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A video and its cover picked in the post editor's video dialog; the video is uploaded to the stand-in's object store (the VOD address is vod.example). */
@Config(shadows = CoreScreensTest.NumericHosts.class)
public class AttachVideoTest extends AppTest {
    private static final byte[] CLIP = "ftypmp42 morning clip".getBytes();

    /** From the editor's video button (ObjectBox drafts: x86-64 only): the clip is served and its cover kept. */
    @Test
    public void editorShowsAttachedVideo() throws Exception {
        ForumTest.assumeDraftBox();
        login("13900000702");
        Activity main = tab(R.id.tabButton2);   // the community tab's publish button opens the editor
        frames(main);
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof com.meldetro.precepts.ui.fragment.FragmentCommunityEx) {
                assertTrue(seen(f.getView().findViewById(R.id.btn_create)));
                f.getView().findViewById(R.id.btn_create).performClick();
            }
        ActivityPostTheme a = start(ActivityPostTheme.class, shadowOf(main).getNextStartedActivity());
        a.findViewById(R.id.btn_video).performClick();
        attach(a, latestDialog());
        ViewGroup body = a.findViewById(R.id.layout_post_theme);
        SelectedVideoView v = null;
        for (int i = 0; i < body.getChildCount(); i++) if (body.getChildAt(i) instanceof SelectedVideoView) v = (SelectedVideoView) body.getChildAt(i);
        served(v.getVideoPath());
        assertTrue(new File(v.getSelectedImg().getPath()).exists());
    }

    private static void login(String phone) {
        ForumTest.agreedPolicy();
        TestLogin.login(phone, u -> u.gender = "man");
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();   // as MainActivity does on start
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
    }

    /** Picks a video and a cover through the system picker and confirms. */
    private static void attach(Activity a, Dialog d) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AliStsManager.getInstance().check2Update();   // as MainActivity does on resume
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));
        File clip = new File(a.getCacheDir(), "morning.mp4"), cover = new File(a.getCacheDir(), "cover.png");
        Files.write(clip.toPath(), CLIP);
        try (FileOutputStream o = new FileOutputStream(cover)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        TextView tv = d.findViewById(R.id.tv_video);
        String before = tv.getText().toString();
        tv.performClick();
        answer(a, clip);
        assertTrue(waitFor(() -> !tv.getText().toString().equals(before)));
        com.meldetro.precepts.ui.widget.ZqDraweeView img = d.findViewById(R.id.img_cover);
        int placeholderWidth = img.getLayoutParams().width;
        img.performClick();
        answer(a, cover);
        // the picked cover shows, in the size the dialog gives it in place of the placeholder's
        assertTrue(waitFor(() -> img.getLayoutParams().width != placeholderWidth && img.getHierarchy().hasImage()));
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> !d.isShowing()));
    }

    /** The uploaded clip, as the stand-in serves it at its VOD address. */
    private static void served(String url) throws Exception {
        assertTrue(url, url.startsWith(SelectedVideo.ZQ_VOD_URL + "video/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(CLIP, in.readAllBytes());
        }
    }

    private static void answer(Activity a, File f) {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }
}
