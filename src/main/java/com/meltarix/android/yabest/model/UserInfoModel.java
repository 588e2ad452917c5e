/*
 * Posts the user-info and account requests, but parses only the user-info reply into user, which
 * stays null until then and becomes null if that reply has no data object.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息与账户余额
 */
public class UserInfoModel extends BaseModel {
    public USER user;

    public UserInfoModel(Context context) {
        super(context);
    }

    public void getUserInfo() {
        post(ProtocolConst.USERINFO);
    }

    public void getAccount() {
        post(ProtocolConst.ACCOUNT);
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        if (url.endsWith(ProtocolConst.USERINFO)) {
            user = USER.fromJson(jo.optJSONObject("data"));
        }
    }
}
