/*
 * A persisted Model for a product with prices, name, id and a nested PHOTO, filled from JSON by
 * fromJson and annotated as table LIKEGOODS.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "LIKEGOODS")
public class LIKEGOODS extends Model {
    @Column(name = "shop_price")
    public String  shop_price;//商品现价
    /**
     * Stored as a column of the nested PHOTO type, filled by PHOTO.fromJson.
     */
    @Column(name = "img")
    public PHOTO img;//相关照片
    @Column(name = "goods_name")
    public String goods_name;//商品名称
    @Column(name = "goods_id")
    public String goods_id;//商品ID
    @Column(name = "market_price")
    public String market_price;//商品原价


    /**
     * 解析JSONObject对象生成LIKEGOODS对象
     *
     * @param jsonObject JSONObject对象
     * @return LIKEGOODS对象
     * @throws JSONException
     */
    public static LIKEGOODS fromJson(JSONObject jsonObject) throws JSONException {
        LIKEGOODS localItem = new LIKEGOODS();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.shop_price = jsonObject.optString("shop_price");
            localItem.market_price = jsonObject.optString("market_price");
            // When img is missing or not an object, optJSONObject yields null, which is passed on
            // to PHOTO.fromJson.
            localItem.img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
            localItem.goods_name = jsonObject.optString("goods_name");
            localItem.goods_id = jsonObject.optString("goods_id");
        }
        return localItem;
    }
}
