// Stands in for the shop's backend: sign-in, SMS codes, passwords, profile, account figures and the WeChat account link.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

class AccountApi {
    static final String EMPTY_USER = "{\"name\":\"\",\"rank_level\":0,\"realName\":\"\",\"order_num\":"
            + "{\"await_pay\":\"0\",\"await_ship\":\"0\",\"shipped\":\"0\",\"finished\":\"0\",\"cancelled\":\"0\"}}";

    static void register() {
        route("user/signin", "{\"session\":{\"uid\":\"\",\"sid\":\"\"},\"user\":" + EMPTY_USER + "}", c -> {
            JsonObject user = find(users(), "name", c.arg("name"));
            if (user == null || c.arg("name").isEmpty() || !str(user, "password").equals(c.arg("password"))) {
                throw new Fail("用户名或密码错误");
            }
            JsonObject data = new JsonObject();
            data.add("session", signIn(user));
            data.add("user", info(user));
            return ok(data);
        });
        route("user/info", EMPTY_USER, c -> ok(info(c.user())));
        // coupon: the red packets that can still be used
        route("user/account", "{\"money\":\"0.00\",\"point\":\"0\",\"coupon\":\"0\"}", c -> {
            JsonObject user = c.user();
            int usable = 0;
            for (JsonElement e : list(user, "bonus")) {
                usable += "未使用".equals(MemberApi.bonusStatus(e.getAsJsonObject())) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", money(num(user, "money")));
            data.addProperty("point", str(user, "point"));
            data.addProperty("coupon", String.valueOf(usable));
            return ok(data);
        });
        route("user/profile", "{\"sex\":\"0\",\"email\":\"\",\"mobile_phone\":\"\"}", c -> ok(profile(c.user())));
        // sex comes as its code or as the label that the profile shows, and is kept as its code: 0 anonymous, 1 male, 2 female
        route("user/profileUpdate", "{\"sex\":\"0\",\"email\":\"\",\"mobile_phone\":\"\"}", c -> {
            JsonObject user = c.user();
            int label = Arrays.asList("匿名", "男", "女").indexOf(c.arg("sex"));
            String code = label < 0 ? c.arg("sex") : String.valueOf(label);
            if (!code.matches("[012]") || c.arg("email").isEmpty() || c.arg("mobile_phone").isEmpty()) {
                throw new Fail("资料填写不正确");
            }
            user.addProperty("sex", code);
            user.addProperty("email", c.arg("email"));
            user.addProperty("mobile_phone", c.arg("mobile_phone"));
            return ok(profile(user));
        });
        route("user/changePassword", "{}", c -> {
            JsonObject user = c.user();
            if (!str(user, "password").equals(c.arg("old_password"))) {
                throw new Fail("原密码错误");
            }
            if (c.arg("new_password").isEmpty()) {
                throw new Fail("新密码不能为空");
            }
            user.addProperty("password", c.arg("new_password"));
            return ok(new JsonObject());
        });
        // a new phone for registration: the code goes back in the reply and is remembered for the phone
        route("user/phoneCheck", "{\"code\":0,\"message\":\"\"}", c -> {
            String phone = phone(c);
            if (find(users(), "mobile_phone", phone) != null) {
                throw new Fail(101, "该手机号已注册", json("{\"code\":0,\"message\":\"该手机号已注册\"}"));
            }
            int code = randomCode();
            obj(state, "sms").addProperty(phone, String.valueOf(code));
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            data.addProperty("message", "验证码已发送");
            return ok(data);
        });
        route("user/getPasswordSms", "{\"code\":\"\"}", c -> {
            String phone = phone(c);
            if (find(users(), "mobile_phone", phone) == null) {
                throw new Fail("该手机号未注册");
            }
            String code = String.valueOf(randomCode());
            obj(state, "sms").addProperty(phone, code);
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            return ok(data);
        });
        // only after a code was sent to the phone; the code is used up
        route("user/getPassword", "{}", c -> {
            String phone = phone(c);
            JsonObject user = find(users(), "mobile_phone", phone);
            if (user == null || !obj(state, "sms").has(phone)) {
                throw new Fail("请先获取验证码");
            }
            if (c.arg("password").isEmpty()) {
                throw new Fail("密码不能为空");
            }
            obj(state, "sms").remove(phone);
            user.addProperty("password", c.arg("password"));
            return ok(new JsonObject());
        });
        // with name and password: register a shop user for the WeChat unionid; without: look the unionid up
        route("user/wxLogin", "{\"userid\":\"\",\"userStatus\":\"\",\"sessionId\":\"\"}", c -> {
            String unionid = c.arg("unionid");
            if (unionid.isEmpty()) {
                throw new Fail("unionid 不能为空");
            }
            JsonObject user = find(users(), "unionid", unionid);
            if (c.args.has("name")) {
                if (user != null) {
                    throw new Fail("该微信已绑定账号");
                }
                if (c.arg("name").isEmpty() || find(users(), "name", c.arg("name")) != null || c.arg("password").isEmpty()) {
                    throw new Fail("用户名已被注册或密码为空");
                }
                user = newUser(c);
                user.addProperty("unionid", unionid);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userid", user == null ? "" : str(user, "id"));
            data.addProperty("userStatus", user == null ? "newUser" : "oldUser");
            data.addProperty("sessionId", user == null ? "" : str(signIn(user), "sid"));
            return ok(data);
        });
        // exist: true when a user already has the name
        route("user/uniqueUsername", "{\"exist\":true}", c -> {
            if (c.arg("name").isEmpty()) {
                throw new Fail("用户名不能为空");
            }
            JsonObject data = new JsonObject();
            data.addProperty("exist", find(users(), "name", c.arg("name")) != null);
            return ok(data);
        });
        // registration by phone: only after phoneCheck sent the phone a code, which is used up; signs the user in
        route("user/signup", "{\"session\":{\"uid\":\"\",\"sid\":\"\"}}", c -> {
            String phone = phone(c);
            if (!obj(state, "sms").has(phone) || find(users(), "mobile_phone", phone) != null) {
                throw new Fail("请先获取验证码");
            }
            if (c.arg("name").isEmpty() || find(users(), "name", c.arg("name")) != null || c.arg("password").isEmpty()) {
                throw new Fail("用户名已被注册或密码为空");
            }
            obj(state, "sms").remove(phone);
            JsonObject user = newUser(c);
            user.addProperty("mobile_phone", phone);
            JsonObject data = new JsonObject();
            data.add("session", signIn(user));
            return ok(data);
        });
        // an enterprise application of the signed-in user, every field required
        route("user/enterpriseApply", "{}", c -> {
            JsonObject user = c.user();
            JsonObject form = new JsonObject();
            for (String key : new String[] {"company", "contact", "mobile_phone", "email"}) {
                if (c.arg(key).isEmpty()) {
                    throw new Fail("请填写完整的申请信息");
                }
                form.addProperty(key, c.arg(key));
            }
            form.addProperty("time", now());
            list(user, "enterprise").add(form);
            return ok(new JsonObject());
        });
    }

    /** A new user with the call's name and password, nothing bought or kept yet. */
    private static JsonObject newUser(Call c) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId()));
        user.addProperty("name", c.arg("name"));
        user.addProperty("password", c.arg("password"));
        user.addProperty("sex", "0");
        user.addProperty("rank_level", 0);
        user.addProperty("money", "0.00");
        user.addProperty("point", "0");
        users().add(user);
        return user;
    }

    private static String phone(Call c) throws Fail {
        String phone = c.arg("mobile_phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    /** The USER form, with the order counts, plus realName (empty until the user applied as partner). */
    static JsonObject info(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", str(user, "id"));
        data.addProperty("name", str(user, "name"));
        data.addProperty("rank_level", (int) num(user, "rank_level"));
        data.addProperty("rank_name", str(user, "rank_name"));
        data.addProperty("email", str(user, "email"));
        data.addProperty("mobile_phone", str(user, "mobile_phone"));
        data.add("order_num", OrderApi.counts(user));
        data.addProperty("realName", str(user, "realName"));
        return data;
    }

    static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("sex", str(user, "sex").isEmpty() ? "0" : str(user, "sex"));
        data.addProperty("email", str(user, "email"));
        data.addProperty("mobile_phone", str(user, "mobile_phone"));
        return data;
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
