/*
 * Asks the express endpoint for one order's shipping record by order_id and keeps nothing from the
 * reply.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 订单的物流信息
 */
public class ExpressModel extends BaseModel {

    public ExpressModel(Context context) {
        super(context);
    }

    public void getExpress(String order_id) {
        post(ProtocolConst.EXPRESS, "order_id", order_id);
    }
}
