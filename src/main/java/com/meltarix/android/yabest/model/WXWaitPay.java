/*
 * Sends the order id, as a string under order_id, to the pending-order payment endpoint; no reply
 * is parsed here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 待付款订单的微信支付参数
 */
public class WXWaitPay extends BaseModel {

    public WXWaitPay(Context context) {
        super(context);
    }

    public void awaitpay_wechatpay(String order_id) {
        post(ProtocolConst.AWAITPAY_WECHATPAY, "order_id", order_id);
    }
}
