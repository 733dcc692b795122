package stubs.server;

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
 * Backend stand-in (StubServer) area: VIP and ad-free status and goods, orders (make-order, prepay) and the bill.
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
        // alipay: the signed order string (biz_content carries out_trade_no); wechat: the PayReq fields
        route("/pay/prepay", r -> {
            User me = r.me();
            JSONObject order = state().table("orders").stream().filter(o -> o.getString("oid").equals(r.p("oid"))
                    && o.getIntValue("unid") == me.id).findFirst().orElse(null);
            if (order == null) return CheckinApi.prepayDeposit(r);   // a goal's deposit
            if (!"unpaid".equals(order.getString("status"))) throw new Fail("订单已支付");
            String method = r.p("pay_method");
            order.put("pay_method", method);
            if ("alipay".equals(method)) {
                JSONObject biz = new JSONObject(true);
                biz.put("out_trade_no", order.getString("oid"));
                biz.put("total_amount", order.getString("price"));
                biz.put("subject", goods(order.getIntValue("gid")).getString("name"));
                order.put("payment_mark", order.getString("oid"));
                return "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz.toJSONString(), StandardCharsets.UTF_8)
                        + "&method=alipay.trade.app.pay&sign=" + StubServer.md5(biz.toJSONString());
            }
            if ("wechat".equals(method)) {
                JSONObject w = new JSONObject(true);
                w.put("appid", "YOUR_WX_APP_ID");
                w.put("partnerid", "YOUR_WX_PARTNER_ID");
                w.put("prepayid", "wx" + StubServer.md5(order.getString("oid")).substring(0, 24));
                w.put("package", "Sign=WXPay");
                w.put("noncestr", StubServer.md5(UUID.randomUUID().toString()));
                w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                w.put("sign", StubServer.md5(w.toJSONString()).toUpperCase());
                order.put("payment_mark", w.getString("prepayid"));
                return w;
            }
            throw new Fail("不支持的支付方式");
        });
        // the bill: my orders, newest first, paged by a "next" code (the next offset)
        route("/history/pay", r -> {
            User me = r.me();
            List<JSONObject> mine = state().table("orders").stream().filter(o -> o.getIntValue("unid") == me.id)
                    .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id")).collect(Collectors.toList());
            int from = r.i("next", 0), to = Math.min(mine.size(), from + 20);
            JSONArray list = new JSONArray();
            for (JSONObject o : mine.subList(Math.min(from, to), to)) list.add(bill(o));
            JSONObject out = new JSONObject(true);
            out.put("list", list);
            out.put("next", to < mine.size() ? String.valueOf(to) : "");
            return out;
        });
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
