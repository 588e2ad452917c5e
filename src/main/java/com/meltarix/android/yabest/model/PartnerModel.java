/*
 * Checks the partner application state, submits an application, opens the partner center and asks
 * for a promotion QR code. Each is a plain post whose reply is not kept here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 合伙人：申请状态、申请、合伙人中心与推广二维码
 */
public class PartnerModel extends BaseModel {

    public PartnerModel(Context context) {
        super(context);
    }

    public void salesPartnerForm() {
        post(ProtocolConst.PARTNERFORM);
    }

    /** sex: "1", "2" or "0" */
    public void salesPartnerApply(String realName, String sex, String email, String mobile) {
        // The phone goes under "mobile_phone", as in sign-up and profile updates.
        post(ProtocolConst.PARTNERAPPLY, "realName", realName, "sex", sex, "email", email, "mobile_phone", mobile);
    }

    public void salesPartnerIndex() {
        post(ProtocolConst.PARTNERINDEX);
    }

    public void qrCodeCreate() {
        post(ProtocolConst.QRCODECREATE);
    }
}
