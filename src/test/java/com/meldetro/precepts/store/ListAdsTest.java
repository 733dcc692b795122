package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdInfo;
import com.meldetro.precepts.advert.express.ExpressAdAdapter;
import com.meldetro.precepts.advert.express.ExpressAdInfo;
import com.meldetro.precepts.advert.express.ExpressAdManager;
import com.meldetro.precepts.advert.express.ExpressAdView;
import com.meldetro.precepts.advert.mall.GoodsAdView;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Collections;

import stubs.server.StubServer;
import stubs.server.User;

/** The in-list ad of the thread page (GDT express ad: no fill), its goods ad from the ad tree. */
public class ListAdsTest extends StoreTestBase {
    @Test
    public void withoutGoodsAdTheThreadAsksGdtWhichFillsNoneAndItsRowsStay() {
        synchronized (StubServer.state()) {
            StubServer.state().table("goods").forEach(g -> g.put("is_show", "off"));   // no goods ad to give
        }
        JSONObject cfg = serverConfig("zq_theme_ad_config", "text", "{\"enabled\":true,\"max_times\":10,\"required_times\":3,\"time_interval\":60000}");
        try {
            assertTrue(waitFor(() -> ServCfg.getText("zq_theme_ad_config", null) != null));
            login(u -> {});
            ListView list = thread("无广告的帖子", "正文照常显示");
            assertTrue(settle(() -> has(list, "正文照常显示")));
            assertTrue(settle(() -> row(list, CommentListTabLayout.class) != null));   // the rows after the ads
            assertTrue(ExpressAdManager.getInstance().needShowAd());
            assertFalse(ExpressAdManager.getInstance().hasCached());
            for (View ad : new View[]{row(list, ExpressAdView.class), row(list, GoodsAdView.class)}) {
                assertEquals(View.GONE, ad.getVisibility());
                assertEquals(0, ad.getHeight());   // no gap in the list
            }
        } finally {
            synchronized (StubServer.state()) {
                StubServer.state().table("config").remove(cfg);
                StubServer.state().table("goods").forEach(g -> g.put("is_show", "on"));
            }
        }
    }

    @Test
    public void goodsAdInTheThreadOpensTheShopAndAddsTreeScore() {
        User me = login(u -> {});
        ListView list = thread("有商品广告的帖子", "正文");
        assertTrue(settle(() -> row(list, GoodsAdView.class) != null && has(row(list, GoodsAdView.class), "静心坐垫")));
        while (nextIntent() != null) ;
        row(list, GoodsAdView.class).findViewById(R.id.content).performClick();
        assertEquals("https://item.taobao.example/item?id=1", nextIntent().getDataString());   // no Taobao app: the browser
        Intent mall = nextIntent();   // (the latest first) the mall at the goods' category
        assertEquals(ActivityECommerce.class.getName(), mall.getComponent().getClassName());
        assertEquals(1, mall.getIntExtra("extra_category_id", 0));
        assertTrue(waitFor(() -> AdsTest.score(me) == 10));   // the score the ad carried, reported by onGoodsAdClick
    }

    /** A list's ad entry shows its ad in its row (called directly: no list here is given one, nor is an ad filled). */
    @Test
    public void adEntryRowShowsItsAd() throws Exception {
        NativeUnifiedADData data = (NativeUnifiedADData) Proxy.newProxyInstance(ListAdsTest.class.getClassLoader(), new Class<?>[]{NativeUnifiedADData.class},
                (p, m, a) -> "getDesc".equals(m.getName()) ? "静心禅修营" : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        Constructor<ExpressAdInfo> ad = ExpressAdInfo.class.getDeclaredConstructor(NativeUnifiedADData.class, AdInfo.class);
        ad.setAccessible(true);
        ExpressAdAdapter<Object> adapter = new ExpressAdAdapter<Object>(Collections.singletonList(ad.newInstance(data, new AdInfo()))) {
            @Override
            protected View getInfoItemView(Object info, View convertView) {
                return null;
            }
        };
        adapter.notifyDataSetChanged();
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("静心禅修营", ((TextView) row.findViewById(R.id.text_desc)).getText().toString());
    }

    /** A thread of a seeded user, opened from its row in the 话题 tab of their page (ForumTest.threadPage); the thread page's list. */
    private static ListView thread(String title, String text) {
        User author;
        synchronized (StubServer.state()) {
            author = StubServer.state().user(101);
        }
        ForumTest.thread(author, 1, title, text);
        return ForumTest.threadPage(author, title).findViewById(R.id.list_comment);
    }

    /** The list's laid-out row of this kind, or null; the list scrolled down to its last row (as a reader does). */
    private static View row(ListView list, Class<? extends View> cls) {
        list.setSelection(list.getCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) if (cls.isInstance(list.getChildAt(i))) return list.getChildAt(i);
        return null;
    }
}
