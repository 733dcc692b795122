package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.ui.activity.ActivityBookParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** The admin's import of a book from txt files. */
public class BookImportTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Chapters parsed from numbered txt files in sdcard/zqbk go up one by one, in file order. */
    @Test
    public void adminImportsBook() throws Exception {
        // The path is relative, so the folder is made under the test's working directory rather
        // than on a device.
        File dir = new File("sdcard/zqbk");
        dir.mkdirs();
        try {
            // The second chapter is written first, so the order checked at the end cannot come
            // from creation order alone.
            Files.write(new File(dir, "2.第二章.txt").toPath(), "第二章\n后文。".getBytes("UTF-8"));
            Files.write(new File(dir, "1.第一章.txt").toPath(), "第一章\n前文。".getBytes("UTF-8"));
            TestLogin.withRoles("13800001011", u -> u.isAdmin = true);
            Activity hub = fromMyTab("社区管理员");
            com.meldetro.precepts.forum.ForumTest.tapShown(hub, "书籍导入");
            Activity a = start(ActivityBookParser.class, shadowOf(hub).getNextStartedActivity());
            a.findViewById(R.id.btn_next).performClick();   // before any parse: stays, no chapter to show
            a.findViewById(R.id.btn_start_parse).performClick();
            assertTrue(BookTest.settle(() -> BookTest.shows(a, "1.第一章")));
            a.findViewById(R.id.btn_post).performClick();
            assertTrue(BookTest.settle(() -> {
                synchronized (StubServer.state()) {
                    // The names are read only after both rows with bid 30 exist, so a partial
                    // upload never reaches the order check.
                    return StubServer.state().table("chapters").stream().filter(c -> c.getIntValue("bid") == 30).count() == 2;
                }
            }));
            synchronized (StubServer.state()) {
                List<String> names = StubServer.state().table("chapters").stream().filter(c -> c.getIntValue("bid") == 30)
                        .map(c -> c.getString("name")).collect(Collectors.toList());
                assertEquals(List.of("1.第一章", "2.第二章"), names);
            }
        } finally {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
            // File.delete fails on a folder that is not empty, so this only removes sdcard when
            // the import left nothing else there.
            dir.getParentFile().delete();
        }
    }
}
