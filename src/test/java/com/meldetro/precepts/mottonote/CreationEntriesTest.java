package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldetro.precepts.creation.ActivityCreatorCertification;
import com.meldetro.precepts.records.RecordsTest;

import org.junit.Test;

/** The server's config shows the My tab's creation centre. */
public class CreationEntriesTest extends RecordsTest {
    /** The creation centre shows on the My tab; for a member who is no creator it opens the certification intro. */
    @Test
    public void creationCentreOnMyTab() throws Exception {
        row(tab(4, true), "创作中心");
        Activity intro = next(ActivityCreatorCertification.class);
        assertTrue(waitFor(() -> texts(intro.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("原创内容满十篇即可申请创作者认证"))));
    }
}
