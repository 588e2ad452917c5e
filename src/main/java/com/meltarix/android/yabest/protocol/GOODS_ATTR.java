/*
 * Parses one name and value pair of a cart item; a null object gives null, and missing keys give
 * empty strings.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品的一个属性，如 颜色：红
 */
@Table(name = "GOODS_ATTR")
public class GOODS_ATTR {
    @Column(name = "name")
    public String name;//属性名
    @Column(name = "value")
    public String value;//属性值

    /**
     * Called by GOODS_LIST.fromJson once for each element of goods_attr.
     */
    public static GOODS_ATTR fromJson(JSONObject jsonObject) throws JSONException {
        GOODS_ATTR localItem = new GOODS_ATTR();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.name = jsonObject.optString("name");
            localItem.value = jsonObject.optString("value");
        }
        return localItem;
    }
}
