package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.ActivitySearchGoods;
import com.meldetro.precepts.ecommerce.MarketActivityCard;
import com.meldetro.precepts.commons.Commons;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The mall by category, search, opening goods (no shop app: the browser fallback), market activities in its banner. */
public class StoreTest extends StoreTestBase {
    @Test
    public void mallShowsCategoriesGoodsAndOpensTheShopLink() throws Exception {
        Activity a = mall();
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3 && has(pager, "静心坐垫")));
        assertTrue(texts(a.findViewById(R.id.magic_indicator)).containsAll(java.util.Arrays.asList("推荐", "书籍", "运动")));
        View first = ((RecyclerView) pager.findViewById(R.id.list)).getLayoutManager().findViewByPosition(1);
        RecyclerView list = (RecyclerView) first.getParent();
        assertTrue(has(list, "跳绳"));
        assertFalse(has(list, "哑铃套装"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://item.taobao.example/item?id=1", nextIntent().getDataString());
        // another category (no market activities): its first goods at the top, with no empty banner above them
        findText(a.findViewById(R.id.magic_indicator), "书籍").performClick();
        frames(a);   // the pager slides to its page
        View[] row = new View[1];
        assertTrue(settle(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View r = ((RecyclerView) pager.getChildAt(i).findViewById(R.id.list)).getLayoutManager().findViewByPosition(1);
                if (r != null && has(r, "静心读本") && seen(r)) row[0] = r;
            }
            return row[0] != null;
        }));
        int[] at = new int[2], top = new int[2];
        row[0].getLocationInWindow(at);
        pager.getLocationInWindow(top);
        assertTrue(at[1] - top[1] < 48 * a.getResources().getDisplayMetrics().density);
    }

    @Test
    public void searchListsOnlyMatchingGoods() throws Exception {
        TextView search = mall().findViewById(R.id.tv_search);
        assertTrue(seen(search));
        assertEquals("搜索商品", search.getHint().toString());
        search.performClick();
        Activity a = next(ActivitySearchGoods.class);
        ((android.widget.EditText) a.findViewById(R.id.edit_input)).setText("静心");
        a.findViewById(R.id.btn_search).performClick();
        View list = a.findViewById(R.id.goods_list);
        assertTrue(waitFor(() -> has(list, "静心读本")));
        assertTrue(has(list, "静心坐垫"));
        assertFalse(has(list, "跳绳"));
    }

    /** The recommended goods' banner shows the market activities, the higher sort first and the next as it turns by itself,
     * its page dots seen over the foot of the picture; a card's link button copies its link, a card of the dialog kind shows
     * its code, copied. */
    @Test
    public void marketActivitiesShowHigherSortFirstAndCopyTheirCodes() throws Exception {
        View decor = mall().getWindow().getDecorView();
        View first = card(decor, null);
        assertNotNull("the higher sort shows first", findText(first, "运动季"));
        // the page dots (the code paints them white) lie over the foot of the card's picture, seen on it
        View dots = ((View) first.getParent().getParent()).findViewById(R.id.indicator), picture = first.findViewById(R.id.img_big_thumb);
        int[] d = new int[2], p = new int[2];
        dots.getLocationInWindow(d);
        picture.getLocationInWindow(p);
        assertTrue(seen(dots) && d[1] > p[1] + picture.getHeight() / 2 && d[1] + dots.getHeight() <= p[1] + picture.getHeight());
        assertTrue(settle(() -> {
            Bitmap b = drawn(decor);
            for (int x = d[0]; x < d[0] + dots.getWidth(); x++) if (apart(b.getPixel(x, d[1] + dots.getHeight() / 2), b.getPixel(d[0], d[1] + dots.getHeight() / 2))) return true;
            return false;
        }));
        first.findViewById(R.id.btn_link).performClick();
        assertEquals("https://s.example/sport", Commons.getClipboardText());
        card(decor, "读书月").findViewById(R.id.card).performClick();
        assertEquals("复制口令打开淘宝", ((TextView) latestDialog().findViewById(R.id.tv_text)).getText().toString());
        assertEquals("￥READ2024￥", Commons.getClipboardText());
    }

    /** The banner's card of that title (any, for null), once a user sees it (the banner turns by itself; its frames drawn as the screen draws them). */
    private static View card(View decor, String title) {
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(title, settle(() -> {
            decor.draw(frame);
            return seenCard(decor, title) != null;
        }));
        return seenCard(decor, title);
    }

    /** The banner's card of that title (any, for null) that a user sees, or null. */
    private static View seenCard(View v, String title) {
        if (v instanceof MarketActivityCard) return (title == null || findText(v, title) != null) && seen(v) ? v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = seenCard(((ViewGroup) v).getChildAt(i), title);
            if (c != null) return c;
        }
        return null;
    }
}
