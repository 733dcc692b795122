package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.ui.activity.ActivityBookContent;
import com.meldetro.precepts.ui.activity.ActivityBookDownload;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityBookShelf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The book store from the home menu, book info, bookshelf, chapter download, reading, against the stand-in's books. */
public class BookTest extends AppTest {
    /** waitFor with the clock moving on, so that frames (layout of lists filled late) and delayed messages run. */
    static boolean settle(BooleanSupplier cond) {
        return waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The info page of the book of that name, as a tap on its row in the store (the home menu's 读书) opens it. */
    static Activity bookInfo(String name) {
        Activity store = homeEntry(R.id.btn_book, "home_menu_show_book2", "text", "on");
        View list = store.findViewById(R.id.list);
        assertTrue(settle(() -> findText(list, name) != null));
        View row = findText(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        return start(ActivityBookInfo.class, shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void storeInfoAndShelf() {
        Activity store = homeEntry(R.id.btn_book, "home_menu_show_book2", "text", "on");
        assertTrue(settle(() -> ForumTest.shown(store).contains("大学") && ForumTest.shown(store).contains("了凡四训")));   // seen
        View list = store.findViewById(R.id.list);
        int[] at = new int[2];
        assertTrue(settle(() -> {   // the list takes the screen down to its bottom
            list.getLocationInWindow(at);
            return at[1] + list.getHeight() == store.getWindow().getDecorView().getHeight();
        }));
        ((RecyclerView) store.findViewById(R.id.list)).getChildAt(0).performClick();
        Activity info = start(ActivityBookInfo.class, shadowOf(store).getNextStartedActivity());
        assertTrue(settle(() -> shows(info, "曾子")));
        info.findViewById(R.id.tv_add_bookshelf).performClick();
        assertTrue(BookDownloadManager.getInstance().isDownload(2));
        assertTrue(shows(info, "在书架"));

        store.findViewById(R.id.tv_shelf).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ActivityBookShelf.class.getName(), next.getComponent().getClassName());
        Activity shelf = start(ActivityBookShelf.class, next);
        assertTrue(settle(() -> shows(shelf, "大学")));
        // its bar at the top: the back button, button-sized, beside the title
        View back = shelf.findViewById(R.id.btn_back), title = findText(shelf.getWindow().getDecorView(), "我的书架");
        int[] b = new int[2], t = new int[2];
        back.getLocationInWindow(b);
        title.getLocationInWindow(t);
        assertTrue(seen(back) && seen(title));
        assertTrue(b[1] < back.getHeight() && t[1] < back.getHeight() && t[0] >= b[0] + back.getWidth());
        assertTrue(back.getWidth() < shelf.getWindow().getDecorView().getWidth() / 3);
    }

    /** A book's cover shows though it is almost all white, with no colour in it for the page's header to take. */
    @Test
    public void whiteCoverShown() {
        android.graphics.Bitmap white = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        white.eraseColor(android.graphics.Color.WHITE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        white.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        synchronized (stubs.server.StubServer.state()) {
            stubs.server.StubServer.state().objects.put("/pic/white.png", png.toByteArray());
            stubs.server.StubServer.state().table("books").stream().filter(b -> b.getIntValue("bid") == 2).findFirst().get()
                    .put("thumb", "https://forum-oss.example/pic/white.png");
        }
        Activity info = bookInfo("大学");
        com.meldetro.precepts.ui.widget.ZqDraweeView cover = info.findViewById(R.id.img_thumb);
        assertTrue(settle(() -> cover.getHierarchy().hasImage()));
    }

    /** The chapters come down in one request and are kept on the card encrypted; the reader gets them back as text. */
    @Test
    public void downloadChaptersRoundTrip() throws Exception {
        Activity info = bookInfo("了凡四训");
        assertTrue(settle(() -> shows(info, "袁了凡")));
        info.findViewById(R.id.tv_download).performClick();
        Activity a = start(ActivityBookDownload.class, shadowOf(info).getNextStartedActivity());
        assertTrue(settle(() -> shows(a, "立命之学")));
        a.findViewById(R.id.tv_sel_all).performClick();
        idle();
        assertEquals("下载1章", ((TextView) a.findViewById(R.id.btn_download)).getText().toString());
        a.findViewById(R.id.btn_download).performClick();
        BookDownloadManager bdm = BookDownloadManager.getInstance();
        assertTrue(settle(() -> bdm.isChapterDownload(3, 301) && shows(a, "已全部下载")));

        File file = new File(bdm.getBookDirPath() + "/3/301.zqt");
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("余童年丧父"));
        BookChapter chapter = bdm.getLocalChapter(3, 0);
        assertEquals("立命之学", chapter.name);
        assertEquals(Arrays.asList("[txt]余童年丧父。"), chapter.contents);
        assertEquals("了凡四训", bdm.getLocalBookInfo(3).name);
    }

    /** Opens at the first chapter; a tap in the page's middle opens the menu, whose catalog moves to another chapter (kept as
     * the reading record) and whose settings change the theme. */
    @Test
    public void readWithCatalogAndSettings() {
        Activity info = bookInfo("大学");
        assertTrue(settle(() -> shows(info, "曾子")));
        info.findViewById(R.id.btn_read).performClick();
        ActivityBookContent a = start(ActivityBookContent.class, shadowOf(info).getNextStartedActivity());
        BookManager bm = BookManager.getInstance();
        assertTrue(settle(() -> bm.getChapter(201) != null && bm.getBookInfo(2) != null));
        View page = ((android.view.ViewGroup) a.findViewById(R.id.layout_content)).getChildAt(0);
        tapMiddle(page);
        View menu = latestDialog().getWindow().getDecorView();   // the page shows between its bars, which reach the screen's edges
        assertTrue(android.graphics.Color.alpha(drawn(menu).getPixel(menu.getWidth() / 2, menu.getHeight() / 2)) == 0
                && latestDialog().findViewById(R.id.top_bar).getWidth() == page.getRootView().getWidth());
        latestDialog().findViewById(R.id.btn_category).performClick();
        assertTrue(settle(() -> texts(latestDialog().getWindow().getDecorView()).contains("传一章")));
        assertTrue(readsOnPanel((View) latestDialog().findViewById(R.id.tv_title).getParent(), R.id.tv_title, R.id.tv_count)   // on a panel
                && readableOnScreen(findText(latestDialog().getWindow().getDecorView(), "传一章")));
        ListView list = latestDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(settle(() -> bm.getChapter(202) != null && bm.getBookInfo(2).readRecord != null
                && bm.getBookInfo(2).readRecord.last_cid == 202));

        tapMiddle(page);
        latestDialog().findViewById(R.id.btn_setting).performClick();
        idle();
        assertTrue(readsOnPanel(latestDialog().findViewById(R.id.ll_read_setting_menu), R.id.tv_text_size_dec, R.id.tv_text_size,
                R.id.tv_text_size_inc, R.id.rb_space_small, R.id.rb_theme_white, R.id.rb_page, R.id.check_box_volume_control));
        int before = bm.getReadSettingInfo().getThemeBgColor();
        latestDialog().findViewById(R.id.rb_theme_black).performClick();
        idle();
        assertTrue(before != bm.getReadSettingInfo().getThemeBgColor());
    }

    /** The book opened again while its last-read chapter gets no answer (as offline) says the load failed and stays
     * on the recent-read shelf. */
    @Test
    public void unansweredChapterKeepsRecentRead() {
        Activity info = bookInfo("大学");
        assertTrue(settle(() -> shows(info, "曾子")));
        info.findViewById(R.id.btn_read).performClick();
        start(ActivityBookContent.class, shadowOf(info).getNextStartedActivity()).finish();
        BookManager bm = BookManager.getInstance();
        assertTrue(settle(() -> bm.getBookInfo(2).readRecord != null && bm.getBookRecentReadList().contains(bm.getBookInfo(2))));
        boolean[] asked = {false};
        StubServer.route("/book/book/content", r -> {
            asked[0] = true;
            throw new IllegalStateException("no answer");
        });
        try {
            info.findViewById(R.id.btn_read).performClick();
            start(ActivityBookContent.class, shadowOf(info).getNextStartedActivity());
            assertTrue(settle(() -> asked[0] && ShadowToast.showedToast("章节加载失败，请检查网络")));
            assertTrue(bm.getBookRecentReadList().contains(bm.getBookInfo(2)));
        } finally {
            new stubs.server.BookApi().register();
        }
    }

    /** Reading in the scroll mode: 下一章 tapped before the book's catalog has come shows the not-loaded toast. */
    @Test
    public void scrollNextBeforeCatalog() {
        synchronized (StubServer.state()) {   // a book of its own, whose catalog no other test has fetched
            int bid = StubServer.state().nextId("books");
            StubServer.state().table("books").add(com.alibaba.fastjson.JSON.parseObject("{\"bid\":" + bid + ",\"id\":" + bid
                    + ",\"cid\":2,\"name\":\"弟子规\",\"author\":\"李毓秀\",\"brief\":\"总叙\",\"thumb\":\"\",\"comment_num\":0,\"catalog_version\":1}"));
            StubServer.state().table("chapters").add(com.alibaba.fastjson.JSON.parseObject("{\"id\":" + StubServer.state().nextId("chapters")
                    + ",\"bid\":" + bid + ",\"sort\":1,\"version\":1,\"name\":\"总叙\",\"content\":[\"[txt]弟子规，圣人训。\"]}"));
        }
        Activity info = bookInfo("弟子规");
        assertTrue(settle(() -> shows(info, "李毓秀")));
        ReadSettingInfo setting = BookManager.getInstance().getReadSettingInfo();
        setting.turningType = ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_SCROLL;
        try {
            info.findViewById(R.id.btn_read).performClick();
            synchronized (StubServer.state()) {   // the stand-in answers nothing until the tap is done
                ActivityBookContent a = Robolectric.buildActivity(ActivityBookContent.class, shadowOf(info).getNextStartedActivity()).setup().get();
                a.findViewById(R.id.tv_next).performClick();
            }
            idle();
            assertTrue(ShadowToast.showedToast("文章还未加载完成"));
        } finally {
            setting.turningType = ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_PAGE;
        }
    }

    /** After a page turn, a drag too short to turn a page (past a tap's 10 px, under 6 dp: 11 px at xhdpi) back towards
     * the page before leaves the reader on the page it shows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void shortDragKeepsPage() {
        View page = readerOn("大学之道，在明明德，在亲民，在止于至善。知止而后有定，定而后能静，静而后能安，安而后能虑，虑而后能得。");   // several pages
        com.meldetro.precepts.ui.widget.bookpage.IBookContentView reader = (com.meldetro.precepts.ui.widget.bookpage.IBookContentView) page;
        assertTrue(settle(() -> reader.getReadRecord() != null));
        float x = page.getWidth() * 5 / 6f, y = page.getHeight() / 2f;
        drag(page, x, y, x);   // a tap on the right turns to the next page
        int turned = reader.getReadRecord().index;
        assertTrue(turned > 0);
        drag(page, x, y, x + 11);
        assertEquals(turned, reader.getReadRecord().index);
    }

    /** A long press on a line selects it; its end cursor dragged back to a point of the line keeps the characters from
     * the line's start up to that point, which 复制 copies. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void copyPartOfLine() {
        View page = readerOn("大学之道aaaaaaaaaa");   // lines of four wide characters, then narrow ones
        com.meldetro.precepts.ui.widget.bookpage.util.SelectAssistUtil select = com.meldetro.precepts.ui.widget.bookpage.util.SelectAssistUtil.getInstance();
        for (int y = page.getHeight() / 3; !select.isSelected() && y < page.getHeight() * 2 / 3; y += 10) {   // pressed on a line, not between two
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            long t = android.os.SystemClock.uptimeMillis();
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, y, 0));
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 40, y, 0));
            idle();
        }
        assertTrue(select.isSelected());
        android.graphics.Rect line = select.getSelectLines().get(0).getSelectRect();
        drag(page, line.right, line.bottom, line.left + (line.right - line.left) * 0.3f);   // back into the third wide character: the two before it stay
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) page.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("大学", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens 大学's reader on a first chapter of 40 such lines; its page, once the reader holds the chapter. */
    private static View readerOn(String line) {
        synchronized (stubs.server.StubServer.state()) {
            com.alibaba.fastjson.JSONArray content = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < 40; i++) content.add("[txt]" + line);
            stubs.server.StubServer.state().row("chapters", 201).fluentPut("content", content).put("version", 9);
        }
        Activity info = bookInfo("大学");
        assertTrue(settle(() -> shows(info, "曾子")));
        info.findViewById(R.id.btn_read).performClick();
        ActivityBookContent a = start(ActivityBookContent.class, shadowOf(info).getNextStartedActivity());
        assertTrue(settle(() -> BookManager.getInstance().getChapter(201) != null && BookManager.getInstance().getChapter(201).contents.size() == 40));
        return ((android.view.ViewGroup) a.findViewById(R.id.layout_content)).getChildAt(0);
    }

    /** A finger pressed at (x, y), moved to x2 and lifted there. */
    private static void drag(View page, float x, float y, float x2) {
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (x2 != x) page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, x2, y, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x2, y, 0));
        idle();
    }

    /** Whether panel hides the page under it (the settings' last row, the page's clock) and these texts read on it. */
    private static boolean readsOnPanel(View panel, int... ids) {
        if (!settle(() -> opaque(panel))) return false;
        for (int id : ids) if (!readableOnScreen((TextView) panel.getRootView().findViewById(id))) return false;
        return true;
    }

    /** A tap in the middle of the page, as a finger lifts where it pressed. */
    private static void tapMiddle(View page) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
