/*
 * Parses one cart entry, with its nested photo and attribute list, from the cart-list reply;
 * ShoppingCartModel adds up goods_number over these entries to get its piece count.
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
 * 购物车中的一件商品
 */
@Table(name = "GOODS_LIST")
public class GOODS_LIST {
    @Column(name = "rec_id")
    public int rec_id;//购物车记录ID
    @Column(name = "goods_id")
    public int goods_id;//商品ID
    @Column(name = "goods_name")
    public String goods_name;//商品名称
    @Column(name = "goods_price")
    public String goods_price;//商品价格
    @Column(name = "goods_number")
    public int goods_number;//数量
    @Column(name = "buymax")
    public int buymax;//限购数量，0或以下不限购
    @Column(name = "goods_img")
    public String goods_img;//商品图片地址
    @Column(name = "img")
    public PHOTO img;//商品图片

    /**
     * Initialised empty, so it is non-null after fromJson even when the reply has no goods_attr.
     */
    public List<GOODS_ATTR> goods_attr = new ArrayList<GOODS_ATTR>();//商品属性

    public static GOODS_LIST fromJson(JSONObject jsonObject) throws JSONException {
        GOODS_LIST localItem = new GOODS_LIST();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.rec_id = jsonObject.optInt("rec_id");
            localItem.goods_id = jsonObject.optInt("goods_id");
            localItem.goods_name = jsonObject.optString("goods_name");
            localItem.goods_price = jsonObject.optString("goods_price");
            // A missing count parses as 0 and then adds nothing to the cart's goods_num.
            localItem.goods_number = jsonObject.optInt("goods_number");
            localItem.buymax = jsonObject.optInt("buymax");
            // Null when the img key is missing or is not an object.
            localItem.img = PHOTO.fromJson(jsonObject.optJSONObject("img"));

            JSONArray subItemArray = jsonObject.optJSONArray("goods_attr");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object;
                    // every other element adds a non-null attribute, because a non-null object is
                    // passed in.
                    localItem.goods_attr.add(GOODS_ATTR.fromJson(subItemArray.getJSONObject(i)));
                }
            }
        }
        return localItem;
    }
}
