package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.zq.DialogGoodsAd;
import com.meldetro.precepts.manager.ServCfg;

import org.junit.Test;

import stubs.server.User;

/** The ad tree's goods ad: BeiZi and GDT fill none, so the tree shows a goods ad (DialogGoodsAd). */
public class TreeGoodsAdTest extends StoreTestBase {
    @Test
    public void noAdFilledShowsAGoodsAdWhoseTapOpensTheShopAndAddsTreeScore() {
        serverConfig("show_beizi_splash_ad_on_tree_page", "bool", "1");
        assertTrue(waitFor(() -> ServCfg.getBool("show_beizi_splash_ad_on_tree_page", false)));
        User me = login(u -> {});
        fromMyTab(ServCfg.getString(R.string.adtree_title));   // entering asks (silently) for an ad: the BeiZi splash, then GDT and the goods ad
        assertTrue(waitFor(() -> latestDialog() instanceof DialogGoodsAd && latestDialog().isShowing()));
        Dialog ad = latestDialog();
        assertTrue(has(ad.findViewById(R.id.card), "静心坐垫"));   // the goods on the card a tap opens
        assertTrue(waitFor(() -> AdsTest.score(me) == 10));   // the shown ad counts as a tree-ad show
        while (nextIntent() != null) ;
        ad.findViewById(R.id.card).performClick();
        assertEquals("https://item.taobao.example/item?id=1", nextIntent().getDataString());   // no Taobao app: the browser
        assertTrue(waitFor(() -> AdsTest.score(me) == 20));   // the ad's score, reported by onGoodsAdClick
        assertFalse(ad.isShowing());
    }
}
