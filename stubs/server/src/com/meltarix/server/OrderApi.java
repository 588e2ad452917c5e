// Stands in for the shop's backend: orders, their payment pages (never paid here), shipment tracking and addresses.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

class OrderApi {
    /** Order status flag -> the order, pay and shipping status texts that the order screens show. */
    static final String[] STATUSES = {"await_pay", "await_ship", "shipped", "finished", "cancelled"};
    private static final String[][] TEXTS = {
        {"未确定", "未付款", "未发货"}, {"已确认", "已付款", "未发货"}, {"已确认", "已付款", "已发货"},
        {"已完成", "已付款", "已收货"}, {"已取消", "未付款", "未发货"}};

    static void register() {
        route("order/detail", "{\"orderGoods\":[],\"orderAmount\":\"0\",\"shippingFee\":\"0\",\"integralMoney\":\"0\",\"postscript\":null}", c -> {
            JsonObject order = order(c.user(), c.arg("order_id"));
            String[] texts = TEXTS[status(order)];
            JsonObject payment = obj(obj(state, "payments"), str(order, "payment"));
            JsonObject d = new JsonObject();
            d.addProperty("orderSN", str(order, "order_sn"));
            d.addProperty("orderStatus", texts[0]);
            d.addProperty("payStatus", texts[1]);
            d.addProperty("shippingStatus", texts[2]);
            d.addProperty("addTime", str(order, "add_time"));
            d.addProperty("consignee", str(order, "consignee"));
            d.addProperty("mobile", str(order, "mobile"));
            d.addProperty("address", str(order, "address"));
            d.addProperty("paymentName", str(order, "payment"));
            d.addProperty("payOnline", str(payment, "online"));
            d.addProperty("payDesc", str(payment, "desc"));
            d.addProperty("goodsAmount", money(goodsAmount(order)));
            d.addProperty("shippingFee", money(num(order, "shipping_fee")));
            d.addProperty("integralMoney", money(num(order, "integral_money")));
            d.addProperty("orderAmount", money(goodsAmount(order) + num(order, "shipping_fee")));
            d.addProperty("invPayee", str(order, "inv_payee"));
            d.addProperty("invContent", str(order, "inv_content"));
            d.add("postscript", order.get("postscript"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : list(order, "goods")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = goods(str(line, "goods_id"));
                JsonObject item = new JsonObject();
                item.addProperty("goodsId", str(line, "goods_id"));
                item.addProperty("goodsName", str(g, "name"));
                item.addProperty("goodsPrice", str(line, "goods_price"));
                item.addProperty("goodsNumber", str(line, "goods_number"));
                item.addProperty("goodsThumb", image("goods", str(line, "goods_id") + "_thumb"));
                goods.add(item);
            }
            d.add("orderGoods", goods);
            return ok(d);
        });
        // the pay page for the web payments; paying happens outside the shop, so the order stays unpaid
        route("order/pay", "\"\"", c -> {
            JsonObject order = unpaid(c.user(), c.arg("order_id"));
            String html = "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                    + "<h3>订单号：" + str(order, "order_sn") + "</h3>"
                    + "<p>应付金额：￥" + money(goodsAmount(order) + num(order, "shipping_fee") - num(order, "integral_money")) + "</p>"
                    + "<p>支付方式：" + str(order, "payment") + "</p>"
                    + "<p>" + str(obj(obj(state, "payments"), str(order, "payment")), "desc") + "</p></body></html>";
            return ok(text(html));
        });
        // the parameters of a WeChat payment request for an unpaid order
        route("order/wechatPay", "{}", c -> {
            JsonObject order = unpaid(c.user(), c.arg("order_id"));
            JsonObject d = new JsonObject();
            d.addProperty("appid", "YOUR_WX_APP_ID");
            d.addProperty("noncestr", token().substring(0, 16));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("partnerid", "1230000109");
            d.addProperty("prepayid", "wx" + str(order, "order_sn") + token().substring(0, 8));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                signed.append(key).append('=').append(str(d, key)).append('&');
            }
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
                d.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return ok(d);
        });
        route("order/cancel", "{}", c -> {
            JsonObject order = unpaid(c.user(), c.arg("order_id"));
            order.addProperty("status", "cancelled");
            return ok(new JsonObject());
        });
        route("order/express", "{\"invoice_no\":\"\",\"shipping_name\":\"\",\"content\":[]}", c -> {
            JsonObject order = order(c.user(), c.arg("order_id"));
            if (status(order) != 2 && status(order) != 3) {
                throw new Fail("订单尚未发货");
            }
            JsonObject d = new JsonObject();
            d.addProperty("invoice_no", str(order, "invoice_no"));
            d.addProperty("shipping_name", str(order, "shipping_name"));
            d.add("content", list(order, "tracking").deepCopy());
            return ok(d);
        });
        route("address/list", "[]", c -> ok(list(c.user(), "addresses").deepCopy()));
        route("address/setDefault", "{}", c -> {
            JsonObject user = c.user();
            JsonObject address = find(list(user, "addresses"), "id", c.arg("address_id"));
            if (address == null) {
                throw new Fail("地址不存在");
            }
            for (JsonElement e : list(user, "addresses")) {
                e.getAsJsonObject().addProperty("default_address", 0);
            }
            address.addProperty("default_address", 1);
            return ok(new JsonObject());
        });
    }

    static JsonObject order(JsonObject user, String orderId) throws Fail {
        JsonObject order = find(list(user, "orders"), "order_id", orderId);
        if (order == null) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    /** An order that can still be paid or cancelled. */
    static JsonObject unpaid(JsonObject user, String orderId) throws Fail {
        JsonObject order = order(user, orderId);
        if (status(order) != 0) {
            throw new Fail("订单" + TEXTS[status(order)][0] + "，不能支付或取消");
        }
        return order;
    }

    /** The index of the order's status flag in STATUSES. */
    static int status(JsonObject order) {
        return Arrays.asList(STATUSES).indexOf(str(order, "status"));
    }

    static double goodsAmount(JsonObject order) {
        double sum = 0;
        for (JsonElement e : list(order, "goods")) {
            sum += num(e.getAsJsonObject(), "goods_price") * num(e.getAsJsonObject(), "goods_number");
        }
        return sum;
    }

    /** The number of the user's orders under each status flag, as text. */
    static JsonObject counts(JsonObject user) {
        JsonObject counts = new JsonObject();
        for (String s : STATUSES) {
            int n = 0;
            for (JsonElement e : list(user, "orders")) {
                n += s.equals(str(e.getAsJsonObject(), "status")) ? 1 : 0;
            }
            counts.addProperty(s, String.valueOf(n));
        }
        return counts;
    }
}
