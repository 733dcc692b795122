package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.ecommerce.ActivitySearchGoods;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** S1–S4: the mall by category, search, opening goods (no shop app: the browser fallback). */
public class StoreTest extends Base9 {
    @Test
    public void mallShowsCategoriesGoodsAndOpensTheShopLink() {
        ActivityECommerce.start(host());
        Activity a = next(ActivityECommerce.class);
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3 && has(pager, "静心坐垫")));
        assertTrue(texts(a.findViewById(R.id.magic_indicator)).containsAll(java.util.Arrays.asList("推荐", "书籍", "运动")));
        View first = ((RecyclerView) pager.findViewById(R.id.list)).getLayoutManager().findViewByPosition(1);
        RecyclerView list = (RecyclerView) first.getParent();
        assertTrue(has(list, "跳绳"));
        assertFalse(has(list, "哑铃套装"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://item.taobao.example/item?id=1", nextIntent().getDataString());
    }

    @Test
    public void searchListsOnlyMatchingGoods() {
        ActivitySearchGoods.start(host());
        Activity a = next(ActivitySearchGoods.class);
        ((android.widget.EditText) a.findViewById(R.id.edit_input)).setText("静心");
        a.findViewById(R.id.btn_search).performClick();
        View list = a.findViewById(R.id.goods_list);
        assertTrue(waitFor(() -> has(list, "静心读本")));
        assertTrue(has(list, "静心坐垫"));
        assertFalse(has(list, "跳绳"));
    }
}
