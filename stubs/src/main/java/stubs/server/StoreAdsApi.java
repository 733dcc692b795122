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
    static final int OFF_SALE = 1000;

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

        // ---- admin: goods (cid 1000 holds goods taken off sale) ----
        route("/store/store/createGoods", r -> {
            admin(r);
            JSONObject g = new JSONObject(true);
            int id = state().nextId("goods");
            g.put("id", id);
            g.put("gid", id);
            g.put("cid", r.i("cid", OFF_SALE));
            g.put("sort", shown().stream().mapToInt(x -> x.getIntValue("sort")).max().orElse(0) + 1);
            g.put("is_show", "on");
            state().table("goods").add(fill(g, r));
            return brief(g);
        });
        route("/store/store/editGoods", r -> {
            admin(r);
            return brief(fill(goods(r), r));
        });
        route("/store/store/moveCategory", r -> {
            admin(r);
            goods(r).put("cid", r.i("to_cid", 0));
            return "";
        });
        route("/store/store/setRecommend", r -> {
            admin(r);
            int top = state().table("goods").stream().mapToInt(x -> x.getIntValue("recommend_rank")).max().orElse(0);
            goods(r).put("recommend_rank", "on".equals(r.p("recommend")) ? top + 1 : 0);
            return "";
        });
        route("/store/store/delete", r -> {
            admin(r);
            state().table("goods").remove(goods(r));
            return "";
        });
        // gids[] come last-shown first: the first gets the lowest sort
        route("/store/store/updateGoodsSort", r -> {
            admin(r);
            List<String> gids = r.all("gids[]");
            for (int i = 0; i < gids.size(); i++) {
                JSONObject g = state().row("goods", Integer.parseInt(gids.get(i)));
                if (g == null || g.getIntValue("cid") != r.i("cid", 0)) throw new Fail("商品不在该分类");
                g.put("sort", i + 1);
            }
            return "";
        });

        // goods ads: the shown goods in turn (per user and page: main, tree, thread_detail), with the tree score a click adds
        route("/store/store/goodsAd", r -> {
            List<JSONObject> all = shown();
            if (all.isEmpty()) return null;
            JSONObject t = r.viewer() == null ? new JSONObject() : tree(r.viewer());
            String turn = "goodsAd." + r.p("page", "");
            int n = t.getIntValue(turn);
            t.put(turn, n + 1);
            JSONObject g = brief(all.get(n % all.size()));
            g.put("adtree_add_score", TREE_AD_SCORE);
            return g;
        });
        route("/adTree/onGoodsAdClick", r -> add(r.me(), Math.min(TREE_AD_SCORE, r.i("add_score", 0))));

        // ---- admin: ads ("ads": showable wait/on/off, verify on/off; "ad_reports"; "ad_black_words") ----
        // lists page from 0, 20 a page, the order field descending
        route("/ad/ad/lists", r -> {
            admin(r);
            String show = r.p("showable", "all"), verify = r.p("verify");
            return from0(state().table("ads").stream().filter(a -> "all".equals(show) || show.equals(a.getString("showable")))
                    .filter(a -> verify == null || verify.equals(a.getString("verify")))
                    .sorted(Comparator.comparing((JSONObject a) -> String.valueOf(a.get(r.p("order", "id"))),
                            Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder())).reversed())
                    .collect(Collectors.toList()), r);
        });
        route("/ad/ad/listWaitVerify", r -> {
            admin(r);
            return from0(state().table("ads").stream().filter(a -> "off".equals(a.getString("verify"))).collect(Collectors.toList()), r);
        });
        route("/ad/ad/listReport", r -> {
            admin(r);
            List<JSONObject> out = new java.util.ArrayList<>();
            for (JSONObject p : state().table("ad_reports")) {
                JSONObject a = new JSONObject(true);
                a.putAll(ad(p.getString("adid")));
                a.put("reason", p.getString("reason"));
                out.add(a);
            }
            return StubServer.page(out, r);   // pages from 1
        });
        // a user's report of an ad (AdvertManager.report sends adid alone): one row a report, which listReport lists
        route("/ad/ad/report", r -> {
            JSONObject p = new JSONObject(true);
            p.put("unid", r.me().id);
            p.put("adid", ad(r.p("adid")).getString("adid"));
            p.put("id", state().nextId("ad_reports"));
            p.put("created_at", StubServer.now());
            state().table("ad_reports").add(p);
            return "";
        });
        route("/ad/ad/searchKeywords", r -> {
            admin(r);
            String kw = r.p("keyword", "").trim();
            if (kw.isEmpty()) throw new Fail("请输入关键词");
            return StubServer.page(state().table("ads").stream().filter(a -> (a.getString("title") + a.getString("describe")
                    + a.getString("btn_text")).contains(kw)).collect(Collectors.toList()), r);
        });
        route("/ad/ad/verify", r -> {
            admin(r);
            ad(r.p("adid")).put("verify", "on");
            return "";
        });
        route("/admin/ad/v2/list", r -> {
            admin(r);
            String show = r.p("showable", "wait");
            return StubServer.afterId(state().table("ads").stream().filter(a -> show.equals(a.getString("showable")))
                    .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id")).collect(Collectors.toList()), r, a -> a.getIntValue("id"));
        });
        route("/admin/ad/v2/audit", r -> {
            admin(r);
            JSONObject a = ad(r.has("black") ? r.p("black") : r.p("white"));
            a.put("showable", r.has("black") ? "off" : "on");
            if ("on".equals(r.p("verify"))) a.put("verify", "on");
            a.put("updated_at", StubServer.now());
            return "";
        });
        route("/admin/ad/black-word/add", r -> {
            admin(r);
            String w = r.p("word", "").trim();
            if (w.isEmpty() || blackWord(w) != null) throw new Fail(w.isEmpty() ? "请输入关键词" : "黑词已存在");
            JSONObject o = new JSONObject(true);
            o.put("word", w);
            state().table("ad_black_words").add(o);
            return "";
        });
        route("/admin/ad/v2/black-word/del", r -> {
            admin(r);
            JSONObject o = blackWord(r.p("word", "").trim());
            if (o == null) throw new Fail("黑词不存在");
            state().table("ad_black_words").remove(o);
            return "";
        });
        // the check of an interstitial that the ad SDK filled (AdChecker: touch, then query while it waits for review),
        // and its show (AdPuller.postDisplayAd); an ad is known by its picture, a new one waits for the admin's review
        route("/charity/v2/touch", r -> {
            JSONObject a = filled(r);
            a.put("pull_num", a.getIntValue("pull_num") + 1);
            return check(a);
        });
        route("/charity/v2/query", r -> check(filled(r)));
        route("/charity/v1/display", r -> {
            JSONObject a = filled(r);
            a.put("show_num", a.getIntValue("show_num") + 1);
            return "";
        });
        // ForumAdminController.updateAdFilterConfig: the server config "a_filter_config" that AdFilter reads
        route("/forum/admin/updateAFilterConfig", r -> {
            if (!r.me().isAdmin && !r.me().isVolunteer) throw new Fail("没有权限");
            JSONObject v = new JSONObject(true);
            v.put("md5", r.p("md5"));
            v.put("path", r.p("path"));
            state().table("config").removeIf(c -> "a_filter_config".equals(c.getString("key")));
            JSONObject c = new JSONObject(true);
            c.put("key", "a_filter_config");
            c.put("type", "text");
            c.put("value", v.toJSONString());
            state().table("config").add(c);
            return "";
        });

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
            StubServer.picture("/adtree/lv" + level + ".png");
            StubServer.picture("/adtree/lv" + (level + 1) + ".png");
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

    private static JSONObject ad(String adid) throws Fail {
        for (JSONObject a : state().table("ads")) if (a.getString("adid").equals(adid)) return a;
        throw new Fail("广告不存在");
    }

    /** The ad of the request's picture (img_url), kept as a new ad waiting for review if there is none. */
    private static JSONObject filled(Req r) {
        for (JSONObject a : state().table("ads")) if (a.getString("img_url").equals(r.p("img_url", ""))) return a;
        JSONObject a = new JSONObject(true);
        int id = state().nextId("ads");
        a.put("id", id);
        a.put("adid", "gdt_a" + id);
        for (String k : new String[]{"title", "describe", "btn_text", "img_url"}) a.put(k, r.p(k, ""));
        a.put("showable", "wait");
        a.put("verify", "off");
        a.put("created_at", StubServer.now());
        state().table("ads").add(a);
        return a;
    }

    private static JSONObject check(JSONObject ad) {
        JSONObject o = new JSONObject(true);
        o.put("showable", ad.getString("showable"));
        o.put("adid", ad.getString("adid"));
        return o;
    }

    private static JSONObject blackWord(String w) {
        return state().table("ad_black_words").stream().filter(o -> o.getString("word").equals(w)).findFirst().orElse(null);
    }

    /** Pages counted from 0 (the admin ad lists), 20 a page. */
    private static JSONArray from0(List<JSONObject> all, Req r) {
        int from = Math.max(0, r.i("page", 0)) * 20;
        return new JSONArray(from >= all.size() ? new java.util.ArrayList<>() : new java.util.ArrayList<Object>(all.subList(from, Math.min(all.size(), from + 20))));
    }

    private static void admin(Req r) throws Fail {
        if (!r.me().isAdmin) throw new Fail("没有权限");
    }

    private static JSONObject goods(Req r) throws Fail {
        JSONObject g = state().row("goods", r.i("gid", 0));
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    /** Sets the goods fields the publish form sends (prices in cents). */
    private static JSONObject fill(JSONObject g, Req r) {
        for (String k : new String[]{"name", "desc", "goods_url", "to_app", "cover_image", "valid_time"}) if (r.has(k)) g.put(k, r.p(k));
        if (r.has("main_images[]")) g.put("main_images", r.all("main_images[]"));
        if (r.has("content")) g.put("content", JSONArray.parseArray(r.p("content")));
        for (String k : new String[]{"cid", "price", "original_price", "coupon_money"}) if (r.has(k)) g.put(k, r.i(k, 0));
        return g;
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
