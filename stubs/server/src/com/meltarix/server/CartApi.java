// Stands in for the shop's backend: the signed-in user's cart.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CartApi {
    static final String EMPTY = "{\"goods_list\":[],\"total\":{\"goods_amount\":\"0.00\",\"goods_price\":\"0.00\",\"real_goods_count\":0}}";

    static void register() {
        route("cart/list", EMPTY, c -> ok(cart(c.user())));
        route("cart/delete", EMPTY, c -> {
            JsonObject user = c.user();
            list(user, "cart").remove(line(user, c.intArg("rec_id")));
            return ok(cart(user));
        });
        route("cart/update", EMPTY, c -> {
            JsonObject user = c.user();
            JsonObject line = line(user, c.intArg("rec_id"));
            int number = c.intArg("new_number");
            int max = (int) num(goods(str(line, "goods_id")), "buymax");
            if (number < 1 || (max > 0 && number > max)) {
                throw new Fail(max > 0 ? "数量须在1到" + max + "之间" : "数量至少为1");
            }
            line.addProperty("goods_number", number);
            return ok(cart(user));
        });
        // a goods with its chosen specification value; the same goods and value again adds to that line
        route("cart/create", EMPTY, c -> {
            JsonObject user = c.user();
            JsonObject g = goods(c.arg("goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            JsonArray attr = new JsonArray();
            JsonObject spec = list(g, "specification").size() > 0 ? list(g, "specification").get(0).getAsJsonObject() : null;
            if (spec != null) {
                if (!list(spec, "values").contains(text(c.arg("spec")))) {
                    throw new Fail("请选择" + str(spec, "name"));
                }
                JsonObject value = new JsonObject();
                value.addProperty("name", str(spec, "name"));
                value.addProperty("value", c.arg("spec"));
                attr.add(value);
            }
            JsonObject line = null;
            for (JsonElement e : list(user, "cart")) {
                if (str(e.getAsJsonObject(), "goods_id").equals(str(g, "id")) && list(e.getAsJsonObject(), "goods_attr").equals(attr)) {
                    line = e.getAsJsonObject();
                }
            }
            int number = c.intArg("number") + (line == null ? 0 : (int) num(line, "goods_number"));
            int max = (int) num(g, "buymax");
            if (c.intArg("number") < 1 || (max > 0 && number > max)) {
                throw new Fail(max > 0 ? "每人限购" + max + "件" : "数量至少为1");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("rec_id", nextId());
                line.addProperty("goods_id", str(g, "id"));
                line.add("goods_attr", attr);
                list(user, "cart").add(line);
            }
            line.addProperty("goods_number", number);
            return ok(cart(user));
        });
        route("cart/clear", EMPTY, c -> {
            JsonObject user = c.user();
            user.add("cart", new JsonArray());
            return ok(cart(user));
        });
        // the cart grouped by shop
        route("cart/list1", "{\"total\":{\"real_goods_count\":0,\"goods_amount\":\"0.00\",\"goods_price\":\"0.00\"},\"sup_goods_list\":[]}", c -> {
            JsonObject cart = cart(c.user());
            JsonArray shops = new JsonArray();
            for (JsonElement e : cart.getAsJsonArray("goods_list")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject shop = find(shops, "shop_name", str(item, "shop_name"));
                if (shop == null) {
                    shop = new JsonObject();
                    shop.addProperty("shop_name", str(item, "shop_name"));
                    shops.add(shop);
                }
                list(shop, "goods_list").add(item);
            }
            JsonObject data = new JsonObject();
            data.add("total", cart.get("total"));
            data.add("sup_goods_list", shops);
            return ok(data);
        });
    }

    private static JsonObject line(JsonObject user, int recId) throws Fail {
        JsonObject line = find(list(user, "cart"), "rec_id", String.valueOf(recId));
        if (line == null) {
            throw new Fail("购物车中没有该商品");
        }
        return line;
    }

    /** The cart's goods with prices, and the totals: goods_price at shop prices, goods_amount at the prices paid. */
    static JsonObject cart(JsonObject user) {
        JsonArray items = new JsonArray();
        double amount = 0, full = 0;
        int count = 0;
        for (JsonElement e : list(user, "cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(str(line, "goods_id"));
            int number = (int) num(line, "goods_number");
            JsonObject item = new JsonObject();
            item.add("rec_id", line.get("rec_id"));
            item.addProperty("goods_id", Integer.parseInt(str(g, "id")));
            item.addProperty("goods_name", str(g, "name"));
            item.addProperty("goods_number", number);
            item.addProperty("goods_price", money(CatalogApi.price(g)));
            item.addProperty("market_price", str(g, "market_price"));
            item.addProperty("subtotal", money(CatalogApi.price(g) * number));
            item.addProperty("buymax", (int) num(g, "buymax"));
            item.addProperty("shop_name", str(g, "shop_name").isEmpty() ? "自营店" : str(g, "shop_name"));
            item.add("img", photo("goods", str(g, "id")));
            item.add("goods_attr", list(line, "goods_attr").deepCopy());
            items.add(item);
            amount += CatalogApi.price(g) * number;
            full += num(g, "shop_price") * number;
            count += number;
        }
        JsonObject total = new JsonObject();
        total.addProperty("goods_amount", money(amount));
        total.addProperty("goods_price", money(full));
        total.addProperty("real_goods_count", count);
        JsonObject data = new JsonObject();
        data.add("goods_list", items);
        data.add("total", total);
        return data;
    }
}
