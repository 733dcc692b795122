/*
 * Serves the VIP, order, bill and donation routes from the shared State tables. make-order adds an
 * "unpaid" row to orders. prepay finds that row, or a pay_orders deposit, by oid and the caller's
 * id, and returns payment fields for the chosen method. The history routes read orders back
 * through nextPage, 20 a page. A gift is an order whose detail names another user's uid, so
 * receiver() decides between "bought" and "given" rows.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: VIP and ad-free status and goods, orders (make-order, prepay), the bill and the
 * donations (incomes).
 * Orders stay "unpaid": no pay SDK ever confirms a payment here, so nothing grants VIP; a test sets
 * User.vipExpiredAt itself.
 */
public final class VipPayApi implements StubServer.Area {
    @Override
    public void register() {
        // key=adblock: the ad-free pack; else VIP
        route("/app/vip/status", r -> {
            User me = r.me();
            boolean adblock = "adblock".equals(r.p("key"));
            String expire = adblock ? me.adblockExpiredAt : me.vipExpiredAt;
            long until = expire == null ? 0 : StubServer.parseTime(expire), now = System.currentTimeMillis();
            JSONObject o = new JSONObject(true);
            o.put("isVip", until > now ? "on" : "off");
            o.put("expire", until > now ? expire : null);
            String since = me.ext.getString(adblock ? "adblockSince" : "vipSince");
            o.put("days", until > now && since != null ? (now - StubServer.parseTime(since)) / 86400000L + 1 : 0);
            return o;
        });
        route("/app/vip/goods", r -> {
            String cate = r.p("cate", "vip");
            return new JSONArray(state().table("vip_goods").stream()
                    .filter(g -> cate.equals(g.getString("category"))).collect(Collectors.toList()));
        });
        // ad-free days left convert into VIP days at half (the ad-free pack costs half the VIP price)
        route("/app/vip/convert-preview", r -> {
            JSONObject o = new JSONObject(true);
            int days = adFreeDaysLeft(r.me());
            o.put("from", days);
            o.put("to", days / 2);
            return o;
        });
        route("/app/vip/convert", r -> {
            User me = r.me();
            int to = adFreeDaysLeft(me) / 2;
            if (to <= 0) throw new Fail("剩余去广告天数不足以兑换成会员");
            long now = System.currentTimeMillis(), vip = me.vipExpiredAt == null ? 0 : StubServer.parseTime(me.vipExpiredAt);
            if (vip <= now) me.ext.put("vipSince", StubServer.now());
            me.vipExpiredAt = StubServer.time(Math.max(vip, now) + to * 86400000L);
            me.adblockExpiredAt = StubServer.now();
            return "";
        });
        route("/app/vip/make-order", r -> {
            User me = r.me();
            JSONObject goods = goods(r.i("gid", 0));
            int num = r.i("num", 0);
            if (goods == null || num < 1) throw new Fail("商品不存在");
            JSONObject order = new JSONObject(true);
            order.put("id", state().nextId("orders"));
            order.put("oid", String.format("ZQ%d%04d", System.currentTimeMillis(), order.getIntValue("id")));
            order.put("unid", me.id);
            order.put("gid", goods.getIntValue("gid"));
            order.put("num", num);
            order.put("price", new java.math.BigDecimal(goods.getString("money")).multiply(java.math.BigDecimal.valueOf(num)).toPlainString());
            order.put("message", r.p("message"));
            order.put("detail", r.p("detail"));
            order.put("extra_info", r.p("extra_info"));
            order.put("status", "unpaid");
            order.put("created_at", StubServer.now());
            state().table("orders").add(order);
            JSONObject o = new JSONObject(true);
            o.put("oid", order.getString("oid"));
            return o;
        });
        // alipay: the signed order string (biz_content carries out_trade_no); wechat: the PayReq fields.
        // An order is a VIP goods order (orders) or a check-in deposit (pay_orders, CheckinApi's /deposit/order).
        route("/pay/prepay", r -> {
            User me = r.me();
            JSONObject order = java.util.stream.Stream.of("orders", "pay_orders").flatMap(t -> state().table(t).stream())
                    .filter(o -> o.getString("oid").equals(r.p("oid")) && o.getIntValue("unid") == me.id).findFirst().orElse(null);
            if (order == null) throw new Fail("订单不存在");
            if (!"unpaid".equals(order.getString("status"))) throw new Fail("订单已支付");
            boolean deposit = order.containsKey("amount");
            String method = r.p("pay_method");
            order.put("pay_method", method);
            if ("alipay".equals(method)) {
                JSONObject biz = new JSONObject(true);
                biz.put("out_trade_no", order.getString("oid"));
                biz.put("total_amount", order.getString(deposit ? "amount" : "price"));
                biz.put("subject", deposit ? "挑战金" : goods(order.getIntValue("gid")).getString("name"));
                order.put("payment_mark", order.getString("oid"));
                // The sign is an MD5 hex of the biz_content JSON, and the string holds only
                // app_id, biz_content, method and sign. Alipay's app-pay order string is signed
                // with RSA or RSA2 and also carries charset, sign_type, timestamp and version.
                return "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz.toJSONString(), StandardCharsets.UTF_8)
                        + "&method=alipay.trade.app.pay&sign=" + StubServer.md5(biz.toJSONString());
            }
            if ("wechat".equals(method)) {
                JSONObject w = new JSONObject(true);
                w.put("appid", "YOUR_WX_APP_ID");
                w.put("partnerid", "YOUR_WX_PARTNER_ID");
                // This prepay id is built from the MD5 of the order id, whereas a real prepay id
                // comes from WeChat Pay's unified order call.
                w.put("prepayid", "wx" + StubServer.md5(order.getString("oid")).substring(0, 24));
                w.put("package", "Sign=WXPay");
                w.put("noncestr", StubServer.md5(UUID.randomUUID().toString()));
                w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // This signs the MD5 of the JSON text of the fields so far, upper-cased. WeChat
                // Pay signs the key=value pairs sorted by key, with the merchant key appended.
                w.put("sign", StubServer.md5(w.toJSONString()).toUpperCase());
                order.put("payment_mark", w.getString("prepayid"));
                return w;
            }
            throw new Fail("不支持的支付方式");
        });
        // the bill: my orders, newest first, paged by a "next" code (the next offset)
        route("/history/pay", r -> nextPage(r, (me, o) -> o.getIntValue("unid") == me.id, VipPayApi::bill));
        // VIP received: my paid orders for myself and paid gifts to me; gifts: my paid orders for another
        route("/history/v2/service", r -> nextPage(r, (me, o) -> paid(o) && (o.getIntValue("unid") == me.id ? receiver(o) == null : receiver(o) == me), o -> {
            JSONObject h = history(o);
            User giver = receiver(o) == null ? null : state().user(o.getIntValue("unid"));
            h.put("from", giver == null ? "购买" : "赠送");
            h.put("duration", goods(o.getIntValue("gid")).getIntValue("days") * o.getIntValue("num") + "天");
            if (giver != null) h.put("giver", giver.brief());
            return h;
        }));
        route("/history/gift", r -> nextPage(r, (me, o) -> paid(o) && o.getIntValue("unid") == me.id && receiver(o) != null, o -> {
            JSONObject h = history(o);
            h.put("receiver", receiver(o).brief());
            return h;
        }));
        // donations received (DonateInfo rows, "incomes"): anyone looks up a donor's name or an order id; an admin uploads
        // the rows parsed from the pay account's export, each order id once
        route("/income/getByName", r -> {
            String key = r.p("key", "");
            return incomes(o -> !key.isEmpty() && o.getString("nickname").contains(key));
        });
        route("/income/getByOrderId", r -> incomes(o -> o.getString("orderid").equals(r.p("key"))));
        route("/income/getLastOrder", r -> {
            JSONArray all = incomes(o -> true);
            if (all.isEmpty()) throw new Fail("暂无记录");
            return all.get(0);
        });
        route("/forum/admin/addIncome", r -> {
            if (!r.me().isAdmin) throw new Fail("没有权限");
            int added = 0;
            for (JSONObject o : JSON.parseArray(r.p("data", "[]"), JSONObject.class)) {
                if (o.getString("orderid") == null || !incomes(i -> i.getString("orderid").equals(o.getString("orderid"))).isEmpty()) continue;
                state().table("incomes").add(o);
                added++;
            }
            return String.valueOf(added);
        });
    }

    /** The incomes passing filter, newest first. */
    private static JSONArray incomes(java.util.function.Predicate<JSONObject> filter) {
        return new JSONArray(state().table("incomes").stream().filter(filter)
                .sorted((a, b) -> b.getString("ctime").compareTo(a.getString("ctime"))).collect(Collectors.toList()));
    }

    /** Orders passing filter(me, order), newest first, as item(order), 20 a page; "next" is the next offset. */
    private static JSONObject nextPage(Req r, java.util.function.BiPredicate<User, JSONObject> filter,
                                       java.util.function.Function<JSONObject, JSONObject> item) throws Fail {
        User me = r.me();
        List<JSONObject> rows = state().table("orders").stream().filter(o -> filter.test(me, o))
                .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id")).collect(Collectors.toList());
        int from = r.i("next", 0), to = Math.min(rows.size(), from + 20);
        JSONArray list = new JSONArray();
        for (JSONObject o : rows.subList(Math.min(from, to), to)) list.add(item.apply(o));
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        out.put("next", to < rows.size() ? String.valueOf(to) : "");
        return out;
    }

    private static int adFreeDaysLeft(User u) {
        long left = u.adblockExpiredAt == null ? 0 : StubServer.parseTime(u.adblockExpiredAt) - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) Math.ceil(left / 86400000.0);
    }

    private static boolean paid(JSONObject order) {
        return "paid".equals(order.getString("status"));
    }

    /** The user a gift order is for (its detail {"usid": uid}), or null. */
    private static User receiver(JSONObject order) {
        String d = order.getString("detail");
        return d == null || d.isEmpty() ? null : state().userByUid(JSON.parseObject(d).getString("usid"));
    }

    /** The common fields of VipHistoryInfo and VipGiveHistoryInfo. */
    private static JSONObject history(JSONObject order) {
        JSONObject g = goods(order.getIntValue("gid")), goods = new JSONObject(true), h = new JSONObject(true);
        goods.put("name", g.getString("name"));
        goods.put("fullName", g.getString("name") + " x" + order.getIntValue("num"));
        goods.put("type", g.getString("category"));
        goods.put("typeDesc", "adblock".equals(g.getString("category")) ? "去广告" : "会员");
        goods.put("thumb", g.getString("thumb"));
        h.put("createdAt", order.getString("created_at"));
        h.put("goods", goods);
        h.put("message", order.getString("message"));
        return h;
    }

    private static JSONObject goods(int gid) {
        return state().table("vip_goods").stream().filter(g -> g.getIntValue("gid") == gid).findFirst().orElse(null);
    }

    /** An order as the bill shows it (BillInfo). */
    private static JSONObject bill(JSONObject order) {
        JSONObject g = goods(order.getIntValue("gid")), goods = new JSONObject(true), status = new JSONObject(true);
        goods.put("name", g.getString("name"));
        goods.put("category", g.getString("category"));
        goods.put("fullName", g.getString("name") + " x" + order.getIntValue("num"));
        goods.put("money", g.getString("money"));
        goods.put("thumb", g.getString("thumb"));
        boolean paid = "paid".equals(order.getString("status"));
        status.put("status", order.getString("status"));
        status.put("desc", paid ? "已支付" : "未支付");
        JSONObject o = new JSONObject(true);
        o.put("createdAt", order.getString("created_at"));
        o.put("price", "¥" + order.getString("price"));
        o.put("message", order.getString("message"));
        o.put("goods", goods);
        o.put("status", status);
        o.put("display", new JSONObject(java.util.Map.of("priceColor", paid ? "e64340" : "999999")));
        return o;
    }
}
