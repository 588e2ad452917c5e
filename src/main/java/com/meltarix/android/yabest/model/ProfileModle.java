/*
 * Reads the profile and updates sex, email and phone in one request, and the update always sends
 * all three keys, mobile_phone among them.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 个人资料：读取与修改性别、邮箱、手机号
 */
public class ProfileModle extends BaseModel {

    public ProfileModle(Context context) {
        super(context);
    }

    public void profile() {
        post(ProtocolConst.PROFILE);
    }

    public void changeProfile(String sex, String email, String mobile_phone) {
        post(ProtocolConst.PROFILE_UPDATE, "sex", sex, "email", email, "mobile_phone", mobile_phone);
    }
}
