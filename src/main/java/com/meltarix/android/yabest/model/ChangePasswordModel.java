/*
 * Sends the old and new password under old_password and new_password to the change-password
 * endpoint, and keeps nothing from the reply.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 修改登录密码
 */
public class ChangePasswordModel extends BaseModel {

    public ChangePasswordModel(Context context) {
        super(context);
    }

    public void changePsw(String oldPassword, String newPassword) {
        post(ProtocolConst.CHANGEPASSWORD, "old_password", oldPassword, "new_password", newPassword);
    }
}
