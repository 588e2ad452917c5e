/*
 * Sends order requests for detail, list, payment, cancellation, the checkout preview and order
 * submission, and parses no reply.
 */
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

    /**
     * Here and in orderCancel order_id is an int, but orderDetail and ExpressModel send it as a
     * String.
     */
    public void orderPay(int order_id) {
        post(ProtocolConst.ORDER_PAY, "order_id", order_id);
    }

    public void orderList(String type) {
        post(ProtocolConst.ORDER_LIST, "type", type);
    }

    public void orderCancel(int order_id) {
        post(ProtocolConst.ORDER_CANCLE, "order_id", order_id);
    }

    /** 结算页：购物车商品、默认地址与支付方式 */
    public void checkOrder() {
        post(ProtocolConst.CHECK_ORDER);
    }

    /** 提交订单；args 依次为参数名与值（address_id、pay_name、发票信息） */
    public void flowDone(Object... args) {
        // args reaches post unchanged, and no fields are checked or added here.
        post(ProtocolConst.ORDER_DONE, args);
    }
}
