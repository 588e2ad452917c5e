// Stands in for the shop's backend: wallet and withdrawals, red packets, bookings, partner centre, messages, feedback, browsing history and price inquiries.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * Handles the member pages by registering handlers with route that read and change arrays kept on
 * the signed-in user object, and answer through ok, reply or Fail. A withdrawal takes its amount
 * off the balance at once. bonusAdd copies a pool entry only when no user already holds that
 * bonus_sn. partner/apply fills the partner object that partner() then requires for partner/index
 * and partner/qrcodeCreate. The message handlers mark messages read in place, and readHistory
 * groups history entries by day, using CatalogApi's price and, through recommend, topOf.
 */
class MemberApi {
    private static final String[] CATES = {"toManager", "toCustomId", "toAll"};
    private static final String NONE = "{\"title\":\"暂无消息\",\"sentTime\":\"- -\",\"unReadTotal\":0}";

    static void register() {
        route("user/withdrawList", "[]", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : list(c.user(), "withdrawals")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                for (String key : new String[] {"paid_time", "payment", "process_type", "type", "pay_status", "is_paid",
                        "user_note", "admin_user", "admin_note"}) {
                    w.addProperty(key, str(w, key));
                }
                w.addProperty("short_user_note", str(w, "user_note"));
                w.addProperty("short_admin_note", str(w, "admin_note"));
                list.add(w);
            }
            return ok(list);
        });
        // the amount leaves the balance at once; the account goes in the note
        route("user/withdraw", "{\"lang\":\"\"}", c -> {
            JsonObject user = c.user();
            double amount;
            try {
                amount = Double.parseDouble(c.arg("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            String lang = amount <= 0 ? "提现金额不正确" : c.arg("account").isEmpty() ? "请填写收款账号"
                    : amount > num(user, "money") ? "余额不足" : null;
            if (lang != null) {
                throw new Fail(101, lang, lang(lang));
            }
            user.addProperty("money", money(num(user, "money") - amount));
            JsonObject w = new JsonObject();
            w.addProperty("id", String.valueOf(nextId()));
            w.addProperty("user_id", str(user, "id"));
            w.addProperty("amount", money(amount));
            w.addProperty("add_time", now());
            w.addProperty("process_type", "1");
            w.addProperty("type", "提现");
            w.addProperty("pay_status", "待处理");
            w.addProperty("is_paid", "0");
            w.addProperty("user_note", c.arg("account"));
            list(user, "withdrawals").add(w);
            return ok(lang("提现申请已提交"));
        });
        route("user/bonus", "[]", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : list(c.user(), "bonus")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("use_startdate", str(b, "use_start_date"));
                b.addProperty("use_enddate", str(b, "use_end_date"));
                b.addProperty("status", bonusStatus(b));
                list.add(b);
            }
            return ok(list);
        });
        // a red packet code from the shop's pool goes to the user once
        route("user/bonusAdd", "{\"lang\":\"\"}", c -> {
            JsonObject user = c.user();
            JsonObject bonus = find(state.getAsJsonArray("bonus_pool"), "bonus_sn", c.arg("bonus_sn"));
            if (bonus == null || c.arg("bonus_sn").isEmpty()) {
                throw new Fail(101, "红包序列号不存在", lang("红包序列号不存在"));
            }
            for (JsonElement u : users()) {
                if (find(list(u.getAsJsonObject(), "bonus"), "bonus_sn", c.arg("bonus_sn")) != null) {
                    throw new Fail(101, "该红包已被领取", lang("该红包已被领取"));
                }
            }
            JsonObject mine = bonus.deepCopy();
            mine.addProperty("order_id", "0");
            list(user, "bonus").add(mine);
            return ok(lang("红包添加成功"));
        });
        // list and submit share the path: both answer with the whole list
        route("goods/booking", "[]", c -> {
            JsonObject user = c.user();
            JsonArray bookings = list(user, "bookings");
            if (c.args.has("goodsName")) {
                int number = c.intArg("goodsNumber");
                if (c.arg("goodsName").isEmpty() || number < 1) {
                    throw new Fail(101, "请填写商品名称和数量", bookings.deepCopy());
                }
                JsonObject b = new JsonObject();
                b.addProperty("goodsName", c.arg("goodsName"));
                b.addProperty("goodsNumber", String.valueOf(number));
                b.addProperty("goodsDesc", c.arg("goodsDesc"));
                b.addProperty("status", "预定中");
                bookings.add(b);
            }
            return ok(bookings.deepCopy());
        });
        route("partner/form", "{\"salesPartnerStatus\":0}", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("salesPartnerStatus", (int) num(obj(c.user(), "partner"), "status"));
            return ok(data);
        });
        // success is told by error_code 10017; the applicant becomes a partner at the first rank
        route("partner/apply", "{}", c -> {
            JsonObject user = c.user();
            JsonObject partner = obj(user, "partner");
            if (num(partner, "status") == 1) {
                throw new Fail(10018, "您已经是合伙人", null);
            }
            if (c.arg("realName").isEmpty() || c.arg("mobile_phone").isEmpty() || c.arg("email").isEmpty()) {
                throw new Fail("请填写完整的申请资料");
            }
            user.addProperty("realName", c.arg("realName"));
            partner.addProperty("status", 1);
            partner.addProperty("rank", "普通合伙人");
            partner.addProperty("amount", 0);
            partner.addProperty("proportion", "5%");
            partner.addProperty("sex", c.arg("sex"));
            partner.addProperty("email", c.arg("email"));
            partner.addProperty("mobile_phone", c.arg("mobile_phone"));
            return reply(1, 10017, "申请成功", new JsonObject());
        });
        route("partner/index", "{\"rank\":\"\",\"amount\":0,\"proportion\":\"\",\"index\":[]}", c -> {
            JsonObject partner = partner(c.user());
            JsonObject data = new JsonObject();
            data.addProperty("rank", str(partner, "rank"));
            data.addProperty("amount", (int) num(partner, "amount"));
            data.addProperty("proportion", str(partner, "proportion"));
            data.add("index", list(partner, "orders").deepCopy());
            return ok(data);
        });
        route("partner/qrcodeCreate", "{\"shareImages\":\"\"}", c -> {
            JsonObject user = c.user();
            partner(user);
            JsonObject data = new JsonObject();
            data.addProperty("shareImages", image("qrcode", str(user, "id")));
            return ok(data);
        });
        // messageId: that message (now read); messCate: that category; neither: the summary
        route("user/message", "{\"unReadTotal\":0,\"messCateIndex\":{\"toManager\":" + NONE + ",\"toCustomId\":" + NONE
                + ",\"toAll\":" + NONE + "}}", c -> {
            JsonObject user;
            try {
                user = c.user();
            } catch (Fail f) {
                throw new Fail(f.code, f.getMessage(), c.args.has("messageId") || c.args.has("messCate") ? new JsonArray() : null);
            }
            JsonArray messages = list(user, "messages");
            if (c.args.has("messageId")) {
                JsonObject m = find(messages, "messageId", c.arg("messageId"));
                if (m == null) {
                    throw new Fail(101, "消息不存在", new JsonArray());
                }
                m.addProperty("readed", 1);
                JsonArray one = new JsonArray();
                one.add(m.deepCopy());
                return ok(one);
            }
            if (c.args.has("messCate")) {
                String cate = "toALL".equals(c.arg("messCate")) ? "toAll" : c.arg("messCate");
                if (!Arrays.asList(CATES).contains(cate)) {
                    throw new Fail(101, "消息分类不存在", new JsonArray());
                }
                JsonArray list = new JsonArray();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    JsonObject m = messages.get(i).getAsJsonObject();
                    if (cate.equals(str(m, "cate"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("messageId", str(m, "messageId"));
                        item.addProperty("title", str(m, "title"));
                        item.addProperty("sentTime", str(m, "sentTime"));
                        item.addProperty("readed", (int) num(m, "readed"));
                        list.add(item);
                    }
                }
                return ok(list);
            }
            JsonObject index = new JsonObject();
            int unread = 0;
            for (String cate : CATES) {
                JsonObject summary = new JsonObject();
                summary.addProperty("title", "暂无消息");
                summary.addProperty("sentTime", "- -");
                int n = 0;
                for (JsonElement e : messages) {
                    JsonObject m = e.getAsJsonObject();
                    if (cate.equals(str(m, "cate"))) {
                        summary.addProperty("title", str(m, "title"));
                        summary.addProperty("sentTime", str(m, "sentTime"));
                        n += num(m, "readed") == 0 ? 1 : 0;
                    }
                }
                summary.addProperty("unReadTotal", n);
                index.add(cate, summary);
                unread += n;
            }
            JsonObject data = new JsonObject();
            data.addProperty("unReadTotal", unread);
            data.add("messCateIndex", index);
            return ok(data);
        });
        route("user/messageDelete", "{}", c -> {
            JsonObject user = c.user();
            if (!list(user, "messages").remove(find(list(user, "messages"), "messageId", c.arg("messageId")))) {
                throw new Fail("消息不存在");
            }
            return ok(new JsonObject());
        });
        // type: 0 留言, 1 投诉, 2 售后, 3 求购
        route("user/service", "{}", c -> {
            JsonObject user = c.user();
            if (!c.arg("type").matches("[0-3]") || c.arg("content").isEmpty()) {
                throw new Fail("请选择类型并填写内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("type", c.arg("type"));
            f.addProperty("title", c.arg("title"));
            f.addProperty("content", c.arg("content"));
            f.addProperty("add_time", now());
            list(user, "feedback").add(f);
            return ok(new JsonObject());
        });
        // by day, newest first; each goods with others of its category to recommend
        route("user/readHistory", "[]", c -> {
            JsonArray days = new JsonArray();
            JsonArray history = list(c.user(), "history");
            for (int i = history.size() - 1; i >= 0; i--) {
                JsonObject seen = history.get(i).getAsJsonObject();
                JsonObject g = goods(str(seen, "goods_id"));
                JsonObject day = find(days, "time", str(seen, "time"));
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("time", str(seen, "time"));
                    days.add(day);
                }
                JsonObject item = new JsonObject();
                item.addProperty("goodsId", str(g, "id"));
                item.addProperty("goodsName", str(g, "name"));
                item.addProperty("goodsPrice", money(CatalogApi.price(g)));
                item.addProperty("goodsThumb", image("goods", str(g, "id") + "_thumb"));
                item.add("recommendInfo", recommend(g));
                list(day, "history").add(item);
            }
            return ok(days);
        });
        // the json field with session, title (a phone) and content; the photo, when sent, in the file part "licence"
        route("user/inquirePrice", "{}", c -> {
            JsonObject user = c.user();
            if (c.arg("title").isEmpty() || c.arg("content").isEmpty()) {
                throw new Fail("请填写手机号和商品描述");
            }
            JsonObject inquiry = new JsonObject();
            inquiry.addProperty("title", c.arg("title"));
            inquiry.addProperty("content", c.arg("content"));
            inquiry.addProperty("licence_bytes", c.files.containsKey("licence") ? c.files.get("licence").length : 0);
            inquiry.addProperty("add_time", now());
            list(user, "inquiries").add(inquiry);
            return ok(new JsonObject());
        });
    }

    /** 未使用, 已使用 (spent on an order) or 已过期 (past use_end_date). */
    static String bonusStatus(JsonObject bonus) {
        if (!str(bonus, "order_id").isEmpty() && !"0".equals(str(bonus, "order_id"))) {
            return "已使用";
        }
        return LocalDate.parse(str(bonus, "use_end_date")).isBefore(LocalDate.now()) ? "已过期" : "未使用";
    }

    private static JsonObject partner(JsonObject user) throws Fail {
        JsonObject partner = obj(user, "partner");
        if (num(partner, "status") != 1) {
            throw new Fail("您还不是合伙人");
        }
        return partner;
    }

    private static JsonObject lang(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("lang", text);
        return data;
    }

    /** Up to three other goods of the same top category, or any others when it has none. */
    private static JsonArray recommend(JsonObject g) {
        JsonArray same = new JsonArray(), other = new JsonArray();
        String top = str(CatalogApi.topOf(g), "id");
        for (JsonElement e : state.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "id").equals(str(g, "id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("recommendId", str(o, "id"));
                r.addProperty("recommendThumb", image("goods", str(o, "id") + "_thumb"));
                (top.equals(str(CatalogApi.topOf(o), "id")) ? same : other).add(r);
            }
        }
        same.addAll(other);
        while (same.size() > 3) {
            same.remove(same.size() - 1);
        }
        return same;
    }
}
