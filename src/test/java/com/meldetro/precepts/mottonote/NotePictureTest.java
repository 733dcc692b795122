/*
 * Signs in, opens the note editor with a date, title and text, adds a PNG picture through the
 * editor's activity-result path, and publishes. It then reads the stored note's "[img]" entry from
 * the stub server and checks that it carries the private-picture prefix. Finally it opens the
 * note's page through the notes list and waits until a laid-out ZqPrivateImageView holds an image.
 * The NumericHosts shadow is applied to every test here.
 */
package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.note.NoteEditContentList;
import com.meldetro.precepts.note.ZqPrivateImageView;
import com.meldetro.precepts.records.CoreScreensTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;
import stubs.server.User;

/** A picture added to a note is uploaded as a private note picture, and the note's page signs and fetches it. */
@Config(shadows = CoreScreensTest.NumericHosts.class)   // the OSS SDK's https check
public class NotePictureTest extends MottoNoteTest {
    /**
     * Depth-first search that returns v itself or the first ZqPrivateImageView below it, or null
     * if there is none; unlike find, it does not check visibility.
     */
    private static ZqPrivateImageView image(View v) {
        if (v instanceof ZqPrivateImageView) return (ZqPrivateImageView) v;
        // The instanceof test sits in the loop condition, so a leaf view never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ZqPrivateImageView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pictureIsSignedAndFetchedOnTheNotesPage() throws Exception {
        User me = login(false);
        // Granted before the add-picture tap, so the permission is already held when the editor
        // asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NoteEditContentList list = NoteTest.editor("[date]20260110", "[title]晨记", "[txt]湖边的日出");
        // The upload needs OSS credentials, so the test waits for them before a picture is added.
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));   // MainActivity asks on resume
        Activity a = (Activity) list.getContext();
        a.findViewById(R.id.btn_add_pic).performClick();
        idle();
        // A 60×40 solid red bitmap, written as a PNG into the cache directory, becomes the file
        // the picker returns.
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File f = new File(a.getCacheDir(), "sunrise.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Answers the picker started for a result with RESULT_OK and the file's Uri, as a chosen
        // picture would come back.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertTrue(waitFor(() -> {
            // Each poll lets 100 ms of main-looper time pass, so the list can bind and lay out the
            // new picture row.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return image(list.findViewById(R.id.recycler_view)) != null;
        }));
        a.findViewById(R.id.tv_publish).performClick();
        // A one-element array lets the polling lambda hand the found row back out.
        JSONObject[] note = new JSONObject[1];
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                // Takes the first note whose unid is this user's id; the user is new, so that is
                // the note just published.
                note[0] = StubServer.state().table("notes").stream().filter(n -> n.getIntValue("unid") == me.id).findFirst().orElse(null);
                return note[0] != null;
            }
        }));
        // substring(5) drops the five-character "[img]" tag; get() throws if the content holds no
        // picture entry.
        String url = note[0].getJSONArray("content").stream().map(String::valueOf).filter(s -> s.startsWith("[img]")).findFirst().get().substring(5);
        assertTrue(url, url.startsWith(ZqPrivateImageView.ZQ_PRIVATE_IMAGE_PREFIX));

        Activity page = NoteReadTest.detail("晨记");
        assertTrue(waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            ZqPrivateImageView v = image(page.getWindow().getDecorView());
            return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
        }));
        // signed and fetched from the stand-in's object store into the view (a picture made in the last 10 s comes from the
        // OSS address, kept under its own key; the decoded-image source ends empty under Robolectric, so no drawn pixel is read)
        assertTrue(waitFor(() -> image(page.getWindow().getDecorView()).getHierarchy().hasImage()));
    }
}
