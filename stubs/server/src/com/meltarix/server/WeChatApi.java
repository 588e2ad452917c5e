// Plain stand-in for WeChat's sign-in endpoints (api.weixin.qq.com, TLS on 443): a token and openid for a known code, then the unionid.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonObject;

/**
 * Issues a token for a known seed code, then answers userinfo only for that token's openid.
 */
class WeChatApi {

    static void register() {
        // the seed's "wechat" list holds the codes this stand-in knows, each with its unionid
        page("/sns/oauth2/access_token", c -> {
            JsonObject known = find(state.getAsJsonArray("wechat"), "code", String.valueOf(c.query.get("code")));
            JsonObject reply = new JsonObject();
            // Unlike WeChat, appid and secret are ignored and a known code can be reused until
            // reset.
            if (known == null || !"authorization_code".equals(c.query.get("grant_type"))) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
            } else {
                String token = token();
                obj(state, "wx_tokens").addProperty(token, str(known, "openid"));
                reply.addProperty("access_token", token);
                reply.addProperty("expires_in", 7200);
                reply.addProperty("refresh_token", token());
                reply.addProperty("openid", str(known, "openid"));
                reply.addProperty("scope", "snsapi_userinfo");
                reply.addProperty("unionid", str(known, "unionid"));
            }
            c.sendJson(reply);
        });
        page("/sns/userinfo", c -> {
            String openid = String.valueOf(c.query.get("openid"));
            JsonObject reply = new JsonObject();
            if (!openid.equals(str(obj(state, "wx_tokens"), String.valueOf(c.query.get("access_token"))))) {
                reply.addProperty("errcode", 40014);
                reply.addProperty("errmsg", "invalid access_token");
            } else {
                JsonObject known = find(state.getAsJsonArray("wechat"), "openid", openid);
                reply.addProperty("openid", openid);
                reply.addProperty("nickname", str(known, "nickname"));
                reply.addProperty("sex", 0);
                reply.addProperty("headimgurl", image("wechat", openid));
                reply.addProperty("unionid", str(known, "unionid"));
            }
            c.sendJson(reply);
        });
    }
}
