package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.ecommerce.FloatingMall;

import org.junit.Test;

import stubs.server.User;

/** The home tab's floating mall (alone in its class: the main screen opens once a JVM). */
public class FloatingMallTest extends StoreTestBase {
    @Test
    public void homeFloatingMallShowsAGoodsAdWhoseTapOpensTheShopAndAddsTreeScore() throws Exception {
        User me = login(u -> {});
        Activity main = launch();
        FloatingMall mall = main.findViewById(R.id.floating_mall);
        View goods = mall.findViewById(R.id.layout_goods_content);
        assertTrue(frames(mall, () -> mall.getProgress() == 1 && has(goods, "静心坐垫")));   // shown in full
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertTrue(texts(goods).containsAll(java.util.Arrays.asList("¥59.00", "+10")));
        while (nextIntent() != null) ;
        mall.findViewById(R.id.img_goods).performClick();
        assertEquals("https://item.taobao.example/item?id=1", nextIntent().getDataString());   // no Taobao app: the browser
        Intent shop = nextIntent();   // (the latest first) the mall at the goods' category
        assertEquals(ActivityECommerce.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("extra_category_id", 0));
        assertTrue(waitFor(() -> AdsTest.score(me) == 10));   // the score the ad carried, reported by onGoodsAdClick
        assertTrue(frames(mall, () -> mall.getProgress() == 0));   // the card hides after the tap
        assertEquals(View.INVISIBLE, goods.getVisibility());
    }

    /** settle, with the card drawn on each step: MotionLayout moves its transitions on as it draws (nothing draws here). */
    private static boolean frames(View v, java.util.function.BooleanSupplier cond) {
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        return settle(() -> {
            v.draw(c);
            return cond.getAsBoolean();
        });
    }
}
