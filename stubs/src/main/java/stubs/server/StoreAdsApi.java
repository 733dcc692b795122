package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: the goods store (categories, goods lists, search, detail, market activities)
 * and the ad tree (score, level, show or hide, tree-ad shows). Goods rows carry id = gid; the ad tree keeps its
 * per-user score in User.ext ("adtree").
 */
public final class StoreAdsApi implements StubServer.Area {
    static final int SCORE_PER_LEVEL = 100;
    static final int TREE_AD_SCORE = 10;
    static final int TREE_ADS_PER_DAY = 5;

    @Override
    public void register() {
        route("/store/store/listGoodsCategory", r -> new JSONArray(state().table("goods_categories").stream()
                .filter(c -> "on".equals(c.getString("is_show")))
                .sorted(Comparator.comparingInt(c -> c.getIntValue("sort"))).collect(Collectors.toList())));
        // sort descending; last_sort pages on (0 = first page)
        route("/store/store/listGoods", r -> {
            int cid = r.i("cid", 0), last = r.i("last_sort", 0);
            return new JSONArray(shown().stream().filter(g -> g.getIntValue("cid") == cid)
                    .filter(g -> last <= 0 || g.getIntValue("sort") < last)
                    .limit(Math.max(1, r.i("limit", 20))).map(StoreAdsApi::brief).collect(Collectors.toList()));
        });
        route("/store/store/search", r -> {
            String kw = r.p("key_word", "").trim();
            if (kw.isEmpty()) throw new Fail("请输入关键词");
            List<JSONObject> hits = shown().stream().filter(g -> g.getString("name").contains(kw)
                    || String.valueOf(g.getString("desc")).contains(kw)).map(StoreAdsApi::brief).collect(Collectors.toList());
            return StubServer.page(hits, r);
        });
        route("/store/store/detail", r -> {
            JSONObject g = state().row("goods", r.i("gid", 0));
            if (g == null || !"on".equals(g.getString("is_show"))) throw new Fail("商品不存在或已下架");
            return g;
        });
        route("/adTree/listMarketActivity", r -> new JSONArray(state().table("market_activities").stream()
                .filter(a -> a.getString("deleted_at") == null).collect(Collectors.toList())));

        // goods ads: the shown goods in turn (per user), with the tree score a click adds
        route("/store/store/goodsAd", r -> {
            List<JSONObject> all = shown();
            if (all.isEmpty()) return null;
            JSONObject t = r.viewer() == null ? new JSONObject() : tree(r.viewer());
            int n = t.getIntValue("goodsAd");
            t.put("goodsAd", n + 1);
            JSONObject g = brief(all.get(n % all.size()));
            g.put("adtree_add_score", TREE_AD_SCORE);
            return g;
        });
        route("/adTree/onGoodsAdClick", r -> add(r.me(), Math.min(TREE_AD_SCORE, r.i("add_score", 0))));

        // ---- ad tree ----
        route("/adTree/getUserInfo", r -> {
            User u = state().userByUid(r.p("uid", ""));
            if (u == null) throw new Fail("用户不存在");
            JSONObject t = tree(u);
            int score = t.getIntValue("score"), level = score / SCORE_PER_LEVEL + 1;
            JSONObject o = new JSONObject(true);
            o.put("unid", u.id);
            o.put("level", level);
            o.put("score", score);
            o.put("today_add_score", t.getIntValue("today"));
            o.put("score_to_next_level", level * SCORE_PER_LEVEL - score);
            o.put("current_level_icon", "http://forum-content.example/adtree/lv" + level + ".png");
            o.put("next_level_icon", "http://forum-content.example/adtree/lv" + (level + 1) + ".png");
            o.put("show_my_adtree", t.getString("show"));
            o.put("created_at", u.createTime);
            return o;
        });
        route("/adTree/showMyAdtree", r -> {
            String show = r.p("show");
            if (!"on".equals(show) && !"off".equals(show)) throw new Fail("参数错误");
            tree(r.me()).put("show", show);
            return "";
        });
        route("/adTree/checkCanShowTreeAd", r -> {
            JSONObject t = tree(r.me()), o = new JSONObject(true);
            boolean can = todayShows(t) < TREE_ADS_PER_DAY;
            o.put("can_show", can ? 1 : 0);
            o.put("reason", can ? null : "今日观看次数已用完，明天再来吧");
            return o;
        });
        // a tree-ad show counts once per call while today's shows last, and adds its score
        route("/adTree/onTreeAdShowd", r -> add(r.me(), TREE_AD_SCORE));
    }

    private static JSONObject add(User me, int score) {
        JSONObject t = tree(me), o = new JSONObject(true);
        int add = 0;
        if (score > 0 && todayShows(t) < TREE_ADS_PER_DAY) {
            add = score;
            t.put("shows", todayShows(t) + 1);
            t.put("today", t.getIntValue("today") + add);
            t.put("score", t.getIntValue("score") + add);
            me.adtreeLevel = t.getIntValue("score") / SCORE_PER_LEVEL + 1;
        }
        o.put("add_score", add);
        o.put("adtree_level", me.adtreeLevel);
        return o;
    }

    private static List<JSONObject> shown() {
        return state().table("goods").stream().filter(g -> "on".equals(g.getString("is_show")))
                .sorted((a, b) -> b.getIntValue("sort") - a.getIntValue("sort")).collect(Collectors.toList());
    }

    /** A goods row as lists show it (CategoryGoods): without the detail's images, content and shop. */
    private static JSONObject brief(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.putAll(g);
        o.remove("main_images");
        o.remove("content");
        o.remove("shop_info");
        return o;
    }

    /** The user's tree: score, show, and today's day/shows/today (score added today). */
    private static JSONObject tree(User u) {
        JSONObject t = u.ext.getJSONObject("adtree");
        if (t == null) {
            t = new JSONObject(true);
            t.put("score", 0);
            t.put("show", "on");
            u.ext.put("adtree", t);
        }
        String day = StubServer.now().substring(0, 10);
        if (!day.equals(t.getString("day"))) {
            t.put("day", day);
            t.put("shows", 0);
            t.put("today", 0);
        }
        return t;
    }

    private static int todayShows(JSONObject t) {
        return t.getIntValue("shows");
    }
}
