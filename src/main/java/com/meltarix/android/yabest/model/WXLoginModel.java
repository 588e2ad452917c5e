/*
 * checkIsRegister and register post to the same endpoint and differ only in whether name and
 * password go along with unionid; usernameCheck sends just the name to a separate endpoint. No
 * reply is parsed here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 微信登录：是否已注册、注册、用户名是否可用
 */
public class WXLoginModel extends BaseModel {

    public WXLoginModel(Context context) {
        super(context);
    }

    public void checkIsRegister(String unionid) {
        post(ProtocolConst.WXLOGIN, "unionid", unionid);
    }

    public void register(String name, String password, String unionid) {
        post(ProtocolConst.WXLOGIN, "name", name, "password", password, "unionid", unionid);
    }

    public void usernameCheck(String name) {
        post(ProtocolConst.UNIQUEUSERNAME, "name", name);
    }
}
