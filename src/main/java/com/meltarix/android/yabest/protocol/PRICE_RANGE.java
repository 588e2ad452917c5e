/*
 * Carries a pair of price bounds and converts it both ways between JSON and fields. toJson writes
 * the same two keys that fromJson reads, so a round trip keeps both values.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格范围
 */
public class PRICE_RANGE extends Model {
    /**
     * 价格范围：最小值
     */
    @Column(name = "price_min")
    public int price_min;
    /**
     * 价格范围：最大值
     */
    @Column(name = "price_max")
    public int price_max;

    /**
     * Returns null for null input. An absent bound reads as 0, so {"price_max":50} gives the range
     * 0 to 50.
     */
    public static PRICE_RANGE fromJson(JSONObject jsonObject) throws JSONException {
        PRICE_RANGE localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new PRICE_RANGE();
            localItem.price_min = jsonObject.optInt("price_min");
            localItem.price_max = jsonObject.optInt("price_max");
        }
        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("price_min", price_min);
        localItemObject.put("price_max", price_max);
        return localItemObject;
    }
}
