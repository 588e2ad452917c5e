/*
 * Both requests send the number under the key mobile_phone, and the second also sends the new
 * password under the key password; neither reply is parsed here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 找回密码：发送短信验证码，设置新密码
 */
public class RetrievePasswordModel extends BaseModel {

    public RetrievePasswordModel(Context context) {
        super(context);
    }

    public void get_password_msm(String mobile) {
        post(ProtocolConst.GET_PASSWORD_MSM, "mobile_phone", mobile);
    }

    public void get_password(String mobile, String newPassword) {
        post(ProtocolConst.GET_PASSWORD, "mobile_phone", mobile, "password", newPassword);
    }
}
