package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 订单详情与支付（支付宝、银行转账）
 */
public class OrderModel extends BaseModel {

    public OrderModel(Context context) {
        super(context);
    }

    public void orderDetail(String order_id) {
        post(ProtocolConst.ORDERDETAIL, "order_id", order_id);
    }

    public void orderPay(int order_id) {
        post(ProtocolConst.ORDER_PAY, "order_id", order_id);
    }
}
