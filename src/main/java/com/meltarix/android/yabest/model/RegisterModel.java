/*
 * Sends the given number under the key mobile_phone to the phone-check endpoint; this class parses
 * no reply itself.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 注册：手机号校验，回复带短信验证码
 */
public class RegisterModel extends BaseModel {

    public RegisterModel(Context context) {
        super(context);
    }

    public void phonecheck(String mobile) {
        post(ProtocolConst.PHONECHECK, "mobile_phone", mobile);
    }
}
