// Stands in for the shop's backend: orders, their payment pages (never paid here), shipment tracking and addresses.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OrderApi {
    /** Order status flag -> the order, pay and shipping status texts that the order screens show. */
    static final String[] STATUSES = {"await_pay", "await_ship", "shipped", "finished", "cancelled"};
    private static final String[][] TEXTS = {
        {"未确定", "未付款", "未发货"}, {"已确认", "已付款", "未发货"}, {"已确认", "已付款", "已发货"},
        {"已完成", "已付款", "已收货"}, {"已取消", "未付款", "未发货"}};
    /** The status as the order list names it. */
    private static final String[] LABELS = {"待付款", "待发货", "已发货", "已完成", "已取消"};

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
                    + "<p>应付金额：￥" + money(payable(order)) + "</p>"
                    + "<p>支付方式：" + str(order, "payment") + "</p>"
                    + "<p>" + str(obj(obj(state, "payments"), str(order, "payment")), "desc") + "</p></body></html>";
            return ok(text(html));
        });
        // the parameters of a WeChat payment request for an unpaid order
        route("order/wechatPay", "{}", c -> {
            JsonObject order = unpaid(c.user(), c.arg("order_id"));
            JsonObject d = new JsonObject();
            // The appid and partnerid are fixed values in this stub, while a real WeChat app
            // payment has to carry the merchant's own registered ids.
            d.addProperty("appid", "YOUR_WX_APP_ID");
            d.addProperty("noncestr", token().substring(0, 16));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("partnerid", "1230000109");
            // This prepayid is made here from the order number and a random part, while WeChat
            // issues the real one from its own prepay call, so these parameters cannot start a
            // payment.
            d.addProperty("prepayid", "wx" + str(order, "order_sn") + token().substring(0, 8));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is an uppercase MD5 over these six fields alone, each followed by '&'.
            // WeChat's signing also appends the merchant's API key, which this stub leaves out.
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
        route("order/list", "[]", c -> ok(orders(c.user(), c.arg("type"))));
        route("flow/checkOrder", "{}", c -> ok(checkout(c.user())));
        route("flow/done", "{}", c -> ok(place(c.user(), c)));
        route("address/add", "{}", c -> {
            JsonObject user = c.user();
            JsonObject address = new JsonObject();
            fill(address, c);
            address.addProperty("id", String.valueOf(nextId()));
            address.addProperty("default_address", list(user, "addresses").size() == 0 ? 1 : 0);
            list(user, "addresses").add(address);
            JsonObject d = new JsonObject();
            d.addProperty("address_id", str(address, "id"));
            return ok(d);
        });
        route("address/update", "{}", c -> {
            JsonObject address = find(list(c.user(), "addresses"), "id", c.arg("address_id"));
            if (address == null) {
                throw new Fail("地址不存在");
            }
            fill(address, c);
            JsonObject d = new JsonObject();
            d.addProperty("address_id", str(address, "id"));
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

    /** The orders of one status flag, newest first; all_list gives every order. */
    static JsonArray orders(JsonObject user, String flag) throws Fail {
        if (!flag.equals("all_list") && !Arrays.asList(STATUSES).contains(flag)) {
            throw new Fail("参数错误：type");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(user, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!flag.equals("all_list") && !flag.equals(str(order, "status"))) {
                continue;
            }
            StringBuilder names = new StringBuilder();
            for (JsonElement g : list(order, "goods")) {
                names.append(names.length() == 0 ? "" : "、").append(str(goods(str(g.getAsJsonObject(), "goods_id")), "name"))
                        .append(" ×").append(str(g.getAsJsonObject(), "goods_number"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("order_id", str(order, "order_id"));
            item.addProperty("order_sn", str(order, "order_sn"));
            item.addProperty("order_time", str(order, "add_time"));
            item.addProperty("status", str(order, "status"));
            item.addProperty("status_text", LABELS[status(order)]);
            item.addProperty("goods_names", names.toString());
            item.addProperty("total_fee", money(payable(order)));
            items.add(item);
        }
        items.sort((a, b) -> str(b, "order_time").compareTo(str(a, "order_time")));
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** The address an order goes to: the default one, else the first; null when the user has none. */
    static JsonObject consignee(JsonObject user) {
        JsonArray addresses = list(user, "addresses");
        JsonObject address = find(addresses, "default_address", "1");
        return address != null || addresses.size() == 0 ? address : addresses.get(0).getAsJsonObject();
    }

    static String fullAddress(JsonObject a) {
        StringBuilder s = new StringBuilder();
        for (String key : new String[] {"province_name", "city_name", "district_name", "address"}) {
            s.append(str(a, key).isEmpty() ? "" : (s.length() == 0 ? "" : " ") + str(a, key));
        }
        return s.toString();
    }

    /** The checkout: the cart's lines at the prices paid, the address, the ways to pay and the totals. */
    static JsonObject checkout(JsonObject user) {
        JsonObject d = new JsonObject();
        JsonObject address = consignee(user);
        if (address != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", str(address, "id"));
            a.addProperty("consignee", str(address, "consignee"));
            a.addProperty("mobile", str(address, "mobile"));
            a.addProperty("address", fullAddress(address));
            d.add("consignee", a);
        }
        JsonArray goods = new JsonArray();
        double amount = 0;
        for (JsonElement e : list(user, "cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(str(line, "goods_id"));
            JsonObject item = new JsonObject();
            item.addProperty("goodsId", str(g, "id"));
            item.addProperty("goodsName", str(g, "name"));
            item.addProperty("goodsPrice", money(CatalogApi.price(g)));
            item.addProperty("goodsNumber", str(line, "goods_number"));
            item.addProperty("goodsThumb", image("goods", str(g, "id") + "_thumb"));
            goods.add(item);
            amount += CatalogApi.price(g) * num(line, "goods_number");
        }
        d.add("goods_list", goods);
        JsonArray payments = new JsonArray();
        for (String name : obj(state, "payments").keySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("pay_name", name);
            p.addProperty("pay_desc", str(obj(obj(state, "payments"), name), "desc"));
            payments.add(p);
        }
        d.add("payment_list", payments);
        d.addProperty("goods_amount", money(amount));
        d.addProperty("shipping_fee", money(0));
        d.addProperty("order_amount", money(amount));
        return d;
    }

    /** Places the cart as an unpaid order to the given address, paid the given way, and empties the cart. */
    static JsonObject place(JsonObject user, Call c) throws Fail {
        if (list(user, "cart").size() == 0) {
            throw new Fail("购物车中没有商品");
        }
        JsonObject address = find(list(user, "addresses"), "id", c.arg("address_id"));
        if (address == null) {
            throw new Fail("请选择收货地址");
        }
        if (!obj(state, "payments").has(c.arg("pay_name"))) {
            throw new Fail("请选择支付方式");
        }
        JsonObject order = new JsonObject();
        int id = nextId();
        order.addProperty("order_id", String.valueOf(id));
        order.addProperty("order_sn", now().replaceAll("\\D", "").substring(0, 8) + String.format("%05d", id));
        order.addProperty("status", "await_pay");
        order.addProperty("add_time", now());
        order.addProperty("consignee", str(address, "consignee"));
        order.addProperty("mobile", str(address, "mobile"));
        order.addProperty("address", fullAddress(address));
        order.addProperty("payment", c.arg("pay_name"));
        order.addProperty("shipping_fee", money(0));
        order.addProperty("integral_money", money(0));
        order.addProperty("inv_payee", c.arg("inv_payee"));
        order.addProperty("inv_content", c.arg("inv_content"));
        if (c.arg("inv_type").equals("增值税发票")) {
            JsonObject vat = new JsonObject();
            String[][] keys = {{"unitName", "inv_name"}, {"taxpayerIDCode", "inv_verify"}, {"registeredAddress", "inv_address"},
                {"registeredMobile", "inv_tel"}, {"bankName", "inv_bank"}, {"bankAccount", "inv_bankuser"}};
            for (String[] k : keys) {
                vat.addProperty(k[0], c.arg(k[1]));
            }
            order.addProperty("postscript", vat.toString());
        } else {
            order.add("postscript", JsonNull.INSTANCE);
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : list(user, "cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", str(line, "goods_id"));
            item.add("goods_number", line.get("goods_number"));
            item.addProperty("goods_price", money(CatalogApi.price(goods(str(line, "goods_id")))));
            goods.add(item);
        }
        order.add("goods", goods);
        list(user, "orders").add(order);
        user.add("cart", new JsonArray());
        JsonObject d = new JsonObject();
        d.addProperty("order_id", id);
        d.addProperty("order_sn", str(order, "order_sn"));
        return d;
    }

    /** Writes the address form's fields, all of which are required. */
    static void fill(JsonObject address, Call c) throws Fail {
        for (String key : new String[] {"consignee", "mobile", "address"}) {
            if (c.arg(key).isEmpty()) {
                throw new Fail("收货人、手机号码和详细地址不能为空");
            }
        }
        for (String key : new String[] {"consignee", "mobile", "address"}) {
            address.addProperty(key, c.arg(key));
        }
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

    /** What the order detail shows to pay: its total (orderAmount) less shipping and points. */
    static double payable(JsonObject order) {
        return goodsAmount(order) - num(order, "integral_money");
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
