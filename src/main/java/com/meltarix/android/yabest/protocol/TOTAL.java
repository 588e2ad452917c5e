/*
 * Parses the cart totals, keeping amounts as strings and the piece count as an int; a missing key
 * gives an empty string or 0.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车合计
 */
@Table(name = "TOTAL")
public class TOTAL {
    @Column(name = "goods_amount")
    public String goods_amount;//合计
    @Column(name = "goods_price")
    public String goods_price;//总额
    @Column(name = "real_goods_count")
    public int real_goods_count;//商品件数

    public static TOTAL fromJson(JSONObject jsonObject) throws JSONException {
        TOTAL localItem = new TOTAL();
        // ShoppingCartModel replaces this null with a blank TOTAL, whose strings are null rather
        // than empty.
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.goods_amount = jsonObject.optString("goods_amount");
            localItem.goods_price = jsonObject.optString("goods_price");
            localItem.real_goods_count = jsonObject.optInt("real_goods_count");
        }
        return localItem;
    }
}
