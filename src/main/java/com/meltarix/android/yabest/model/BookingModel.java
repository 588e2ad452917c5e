/*
 * Lists bookings or submits one on the same booking endpoint. The two calls differ only in whether
 * goodsName, goodsNumber and goodsDesc are sent, so a listener cannot tell their replies apart by
 * url.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 商品预订：预订列表与提交预订，两者的回复都是完整的预订列表
 */
public class BookingModel extends BaseModel {

    public BookingModel(Context context) {
        super(context);
    }

    public void goodsBookingList() {
        post(ProtocolConst.BOOKING);
    }

    public void goodsBooking(String goodsName, int goodsNumber, String goodsDesc) {
        post(ProtocolConst.BOOKING, "goodsName", goodsName, "goodsNumber", goodsNumber, "goodsDesc", goodsDesc);
    }
}
