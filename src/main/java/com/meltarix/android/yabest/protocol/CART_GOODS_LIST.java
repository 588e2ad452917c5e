/*
 * Parses one shop's cart entry: shop_name plus a goods_list array whose objects are parsed one by
 * one through GOODS_LIST.fromJson in array order.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "CART_GOODS_LIST")
public class CART_GOODS_LIST {

    /**
     * Starts empty, so the list is empty rather than null when goods_list is absent; it has no
     * Column annotation.
     */
    public List<GOODS_LIST> goods_list = new ArrayList<GOODS_LIST>();
    @Column(name = "shop_name")
    public String shop_name;

    public static CART_GOODS_LIST fromJson(JSONObject jsonObject) throws JSONException {
        CART_GOODS_LIST localItem = new CART_GOODS_LIST();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.shop_name = jsonObject.optString("shop_name");

            JSONArray subItemArray = jsonObject.optJSONArray("goods_list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole parse.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    GOODS_LIST subItem = GOODS_LIST.fromJson(subItemObject);
                    localItem.goods_list.add(subItem);
                }
            }
        }
        return localItem;
    }
}
