/*
 * Requests the red-packet list with no parameters, or adds one packet by sending its serial under
 * the key bonus_sn; no reply is parsed here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 红包：列表与添加
 */
public class RedPacketModel extends BaseModel {

    public RedPacketModel(Context context) {
        super(context);
    }

    public void bonus() {
        post(ProtocolConst.BONUS);
    }

    public void add_bonus(String bonus_sn) {
        post(ProtocolConst.ADD_BONUS, "bonus_sn", bonus_sn);
    }
}
