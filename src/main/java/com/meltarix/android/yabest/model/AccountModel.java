/*
 * Sends sign-in, sign-up and enterprise-application forms to their endpoints as name/value pairs,
 * and stores nothing from the replies.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 账户：登录与手机注册（回复 data.session 带 uid、sid）、企业申请
 */
public class AccountModel extends BaseModel {

    public AccountModel(Context context) {
        super(context);
    }

    public void signin(String name, String password) {
        post(ProtocolConst.SIGNIN, "name", name, "password", password);
    }

    /**
     * Sign-up sends the phone under "mobile_phone", the same key the profile and partner forms
     * use.
     */
    public void signup(String name, String password, String mobile) {
        post(ProtocolConst.SIGNUP, "name", name, "password", password, "mobile_phone", mobile);
    }

    public void enterpriseApply(String company, String contact, String mobile, String email) {
        post(ProtocolConst.ENTERPRISE_APPLY, "company", company, "contact", contact, "mobile_phone", mobile, "email", email);
    }
}
