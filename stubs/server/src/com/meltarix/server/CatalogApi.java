// Stands in for the shop's backend: home data, categories, goods search, goods details, hot-selling goods, favourites and guess-you-like.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers catalogue requests by registering handlers with route, where each handler reads the
 * shared JSON state and answers with ok or fails with Fail. Categories form a tree through their
 * children arrays, and goods point into that tree by cat_id. inCategory gathers a category's
 * subtree ids through the recursive collect, and topOf finds the top category whose subtree holds
 * a goods. The goods lists are built from card. goods/detail, guessLike and hotSelling also read
 * the user's cart, history, collect and orders, and goods/detail and collectCreate add entries to
 * the user's history and collect arrays.
 */
class CatalogApi {

    static void register() {
        registerGoods();
        route("home/data", "{\"player\":[]}", c -> {
            JsonArray players = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("players")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.add("photo", photo("banner", str(p, "id")));
                players.add(p);
            }
            JsonObject data = new JsonObject();
            data.add("player", players);
            return ok(data);
        });
        // one group a top category, with the goods of it and of its sub-categories
        route("home/category", "[]", c -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : categories()) {
                JsonObject top = e.getAsJsonObject();
                JsonArray goods = new JsonArray();
                for (JsonObject g : inCategory(str(top, "id"))) {
                    goods.add(card(g));
                }
                if (goods.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("id", str(top, "id"));
                    group.addProperty("name", str(top, "name"));
                    group.add("goods", goods);
                    group.add("goodsIndex", goods); // the same goods, under the name the related-goods screen reads
                    groups.add(group);
                }
            }
            return ok(groups);
        });
        route("home/classification", "[]", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : categories()) {
                JsonObject top = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("cateId", top.get("id"));
                item.add("cateName", top.get("name"));
                item.addProperty("cateLogo", image("cate", str(top, "id")));
                list.add(item);
            }
            return ok(list);
        });
        // no cateId: the first category
        route("home/classificationInfo", "{\"cateBanner\":null,\"cateId\":\"\",\"cateInfo2\":[]}", c -> {
            JsonObject top = c.arg("cateId").isEmpty() ? categories().get(0).getAsJsonObject()
                    : find(categories(), "id", String.valueOf(c.intArg("cateId")));
            if (top == null) {
                throw new Fail("分类不存在");
            }
            JsonArray second = new JsonArray();
            for (JsonElement e : list(top, "children")) {
                JsonObject two = e.getAsJsonObject();
                JsonArray third = new JsonArray();
                for (JsonElement t : list(two, "children")) {
                    JsonObject three = new JsonObject();
                    three.add("cateId3", t.getAsJsonObject().get("id"));
                    three.add("cateName3", t.getAsJsonObject().get("name"));
                    three.addProperty("cateLogo", image("cate", str(t.getAsJsonObject(), "id")));
                    third.add(three);
                }
                JsonObject item = new JsonObject();
                item.add("cateId2", two.get("id"));
                item.add("cateName2", two.get("name"));
                item.add("cateInfo3", third);
                second.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("cateBanner", "true".equals(str(top, "banner")) ? text(image("cate", str(top, "id") + "_banner")) : JsonNull.INSTANCE);
            data.addProperty("cateId", str(top, "id"));
            data.add("cateInfo2", second);
            return ok(data);
        });
        route("search", "[]", c -> {
            JsonObject filter = c.args.has("filter") && c.args.get("filter").isJsonObject() ? c.args.getAsJsonObject("filter") : new JsonObject();
            String category = str(filter, "category_id");
            String keywords = str(filter, "keywords").trim().toLowerCase(Locale.ROOT);
            String brand = str(filter, "brand_id");
            JsonArray found = new JsonArray();
            for (JsonObject g : inCategory(category)) {
                if ((keywords.isEmpty() || (str(g, "name") + " " + str(g, "brand_name")).toLowerCase(Locale.ROOT).contains(keywords))
                        && (brand.isEmpty() || brand.equals(str(g, "brand_id")))) {
                    found.add(card(g));
                }
            }
            return ok(found);
        });
        // goods near what the user has in the cart or has looked at, not already in the cart
        route("goods/guessLike", "[]", c -> {
            JsonObject user = c.optionalUser();
            Set<String> near = new HashSet<>();
            if (user != null) {
                for (String key : new String[] {"cart", "history"}) {
                    for (JsonElement e : list(user, key)) {
                        near.add(str(topOf(goods(str(e.getAsJsonObject(), "goods_id"))), "id"));
                    }
                }
            }
            JsonArray liked = new JsonArray(), rest = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (user == null || !hasGoods(list(user, "cart"), str(g, "id"))) {
                    (near.contains(str(topOf(g), "id")) ? liked : rest).add(card(g));
                }
            }
            liked.addAll(rest);
            while (liked.size() > 6) {
                liked.remove(liked.size() - 1);
            }
            return ok(liked);
        });
    }

    static void registerGoods() {
        // a goods with its pictures and specification; a signed-in viewer's view goes into the history, once a day
        route("goods/detail", "{}", c -> {
            JsonObject g = goods(c.arg("goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            String id = str(g, "id");
            JsonObject data = card(g);
            data.addProperty("buymax", (int) num(g, "buymax"));
            JsonArray pictures = new JsonArray();
            pictures.add(photo("goods", id));
            pictures.add(photo("goods", id + "_2"));
            data.add("pictures", pictures);
            JsonArray specs = new JsonArray();
            for (JsonElement e : list(g, "specification")) {
                JsonArray values = new JsonArray();
                for (JsonElement v : list(e.getAsJsonObject(), "values")) {
                    JsonObject value = new JsonObject();
                    value.add("label", v);
                    values.add(value);
                }
                JsonObject spec = new JsonObject();
                spec.addProperty("name", str(e.getAsJsonObject(), "name"));
                spec.add("value", values);
                specs.add(spec);
            }
            data.add("specification", specs);
            JsonObject user = c.optionalUser();
            data.addProperty("collected", user != null && find(list(user, "collect"), "goods_id", id) != null);
            if (user != null) {
                JsonArray history = list(user, "history");
                String today = now().substring(0, 10);
                for (int i = history.size() - 1; i >= 0; i--) {
                    JsonObject seen = history.get(i).getAsJsonObject();
                    if (str(seen, "goods_id").equals(id) && str(seen, "time").equals(today)) {
                        history.remove(i);
                    }
                }
                JsonObject seen = new JsonObject();
                seen.addProperty("goods_id", id);
                seen.addProperty("time", today);
                history.add(seen);
            }
            return ok(data);
        });
        // the goods most bought in orders that were not cancelled
        route("goods/hotSelling", "[]", c -> {
            Map<String, Double> sold = new HashMap<>();
            for (JsonElement u : users()) {
                for (JsonElement o : list(u.getAsJsonObject(), "orders")) {
                    if (!"cancelled".equals(str(o.getAsJsonObject(), "status"))) {
                        for (JsonElement line : list(o.getAsJsonObject(), "goods")) {
                            sold.merge(str(line.getAsJsonObject(), "goods_id"), num(line.getAsJsonObject(), "goods_number"), Double::sum);
                        }
                    }
                }
            }
            List<String> ids = new ArrayList<>(sold.keySet());
            ids.sort((a, b) -> Double.compare(sold.get(b), sold.get(a)));
            JsonArray hot = new JsonArray();
            for (String id : ids) {
                if (goods(id) != null) {
                    hot.add(card(goods(id)));
                }
            }
            return ok(hot);
        });
        // the user's favourites, the last kept first
        route("user/collectList", "[]", c -> {
            JsonArray kept = list(c.user(), "collect");
            JsonArray cards = new JsonArray();
            for (int i = kept.size() - 1; i >= 0; i--) {
                JsonObject g = goods(str(kept.get(i).getAsJsonObject(), "goods_id"));
                if (g != null) {
                    cards.add(card(g));
                }
            }
            return ok(cards);
        });
        route("user/collectCreate", "{}", c -> {
            JsonObject user = c.user();
            JsonObject g = goods(c.arg("goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            if (find(list(user, "collect"), "goods_id", str(g, "id")) == null) {
                JsonObject kept = new JsonObject();
                kept.addProperty("goods_id", str(g, "id"));
                kept.addProperty("add_time", now());
                list(user, "collect").add(kept);
            }
            return ok(new JsonObject());
        });
    }

    static JsonArray categories() {
        return state.getAsJsonArray("categories");
    }

    /** The goods of a category and all below it; every goods for "". */
    static List<JsonObject> inCategory(String categoryId) {
        Set<String> ids = new HashSet<>();
        collect(categories(), categoryId, categoryId.isEmpty(), ids);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("goods")) {
            if (categoryId.isEmpty() || ids.contains(str(e.getAsJsonObject(), "cat_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static void collect(JsonArray level, String id, boolean below, Set<String> ids) {
        for (JsonElement e : level) {
            JsonObject cat = e.getAsJsonObject();
            boolean in = below || str(cat, "id").equals(id);
            if (in) {
                ids.add(str(cat, "id"));
            }
            collect(list(cat, "children"), id, in, ids);
        }
    }

    /** The top category that holds the goods' category. */
    static JsonObject topOf(JsonObject goods) {
        for (JsonElement e : categories()) {
            Set<String> ids = new HashSet<>();
            JsonArray one = new JsonArray();
            one.add(e);
            collect(one, str(e.getAsJsonObject(), "id"), false, ids);
            if (goods != null && ids.contains(str(goods, "cat_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasGoods(JsonArray cart, String goodsId) {
        return find(cart, "goods_id", goodsId) != null;
    }

    /** A goods in the short form every list reads (SIMPLEGOODS, LIKEGOODS, the home grid). */
    static JsonObject card(JsonObject g) {
        JsonObject card = new JsonObject();
        card.addProperty("id", str(g, "id"));
        card.addProperty("goods_id", str(g, "id"));
        card.addProperty("name", str(g, "name"));
        card.addProperty("goods_name", str(g, "name"));
        card.addProperty("shop_price", str(g, "shop_price"));
        card.addProperty("market_price", str(g, "market_price"));
        card.addProperty("promote_price", str(g, "promote_price"));
        card.add("img", photo("goods", str(g, "id")));
        return card;
    }

    /** The price a buyer pays now: the promotion price when there is one. */
    static double price(JsonObject g) {
        return str(g, "promote_price").isEmpty() ? num(g, "shop_price") : num(g, "promote_price");
    }
}
