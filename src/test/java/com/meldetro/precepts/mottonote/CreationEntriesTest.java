package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.creation.ActivityCreatorCertification;
import com.meldetro.precepts.creation.collection.ActivityCollection;
import com.meldetro.precepts.main.HomeFunctionMenu;
import com.meldetro.precepts.records.RecordsTest;

import org.junit.Test;

/** N7 and N5: the server's config shows the home menu's collections entry and the My tab's creation centre. */
public class CreationEntriesTest extends RecordsTest {
    private static HomeFunctionMenu find(View v) {
        if (v instanceof HomeFunctionMenu) return (HomeFunctionMenu) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            HomeFunctionMenu m = find(((android.view.ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    /** N7: the collections entry shows on the home menu and opens the collections. */
    @Test
    public void collectionsOnHomeMenu() throws Exception {
        Activity main = tab(4, true);
        main.findViewById(R.id.tabButton0).performClick();
        idle();
        HomeFunctionMenu menu = find(main.getWindow().getDecorView());
        ListView list = (ListView) menu.getParent();
        list.setSelectionFromTop(list.getPositionForView(menu), 0);
        View entry = menu.findViewById(R.id.btn_collection);
        assertTrue(waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return entry.isShown();
        }));
        entry.performClick();
        next(ActivityCollection.class);
    }

    /** N5: the creation centre shows on the My tab; for a member who is no creator it opens the certification intro. */
    @Test
    public void creationCentreOnMyTab() throws Exception {
        row(tab(4, true), "创作中心");
        Activity intro = next(ActivityCreatorCertification.class);
        assertTrue(waitFor(() -> texts(intro.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("原创内容满十篇即可申请创作者认证"))));
    }
}
