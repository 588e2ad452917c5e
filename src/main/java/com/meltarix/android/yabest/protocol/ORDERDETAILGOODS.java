/*
 * Holds one purchased item from the order shown after a successful payment; fromJson builds it
 * from a JSON object.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功跳转接口：订单商品
 */

@Table(name = "ORDERDETAILGOODS")
public class ORDERDETAILGOODS {
    /**
     * 商品图标
     */
    @Column(name = "goodsThumb")
    public String goodsThumb;
    /**
     * 商品id
     */
    @Column(name = "goodsId")
    public String goodsId;
    /**
     * 商品名字
     */
    @Column(name = "goodsName")
    public String goodsName;
    /**
     * 商品价钱
     */
    @Column(name = "goodsPrice")
    public String goodsPrice;
    /**
     * 商品数量
     */
    @Column(name = "goodsNumber")
    public String goodsNumber;

    /**
     * Returns null for a null argument; otherwise it copies the five keys with optString, so an
     * absent key becomes an empty string rather than null. Price and quantity stay as text, so any
     * arithmetic on them needs parsing first.
     */
    public static ORDERDETAILGOODS fromJson(JSONObject jsonObject) throws JSONException {
        ORDERDETAILGOODS localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new ORDERDETAILGOODS();
            localItem.goodsPrice = jsonObject.optString("goodsPrice");
            localItem.goodsId = jsonObject.optString("goodsId");
            localItem.goodsThumb = jsonObject.optString("goodsThumb");
            localItem.goodsNumber = jsonObject.optString("goodsNumber");
            localItem.goodsName = jsonObject.optString("goodsName");
        }
        return localItem;
    }
}
