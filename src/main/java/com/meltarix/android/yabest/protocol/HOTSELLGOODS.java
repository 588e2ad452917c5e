/*
 * A persisted Model for a brand entry whose fromJson fills brand id, name and image url from a
 * JSON object.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "HOTSELLGOODS")
public class HOTSELLGOODS extends Model {
    @Column(name = "brand_id")
    public String  brand_id;//品牌ID
    @Column(name = "url")
    public String url;//图片
    @Column(name = "brand_name")
    public String  brand_name;//品牌名称
    /**
     * fromJson never fills this list; it starts empty and has no Column annotation.
     */
    public List<HOTSELLGOODS> goods_list = new ArrayList<HOTSELLGOODS>();


    /**
     * 解析JSONObject对象生成HOTSELLGOODS对象
     *
     * @param jsonObject JSONObject对象
     * @return HOTSELLGOODS对象
     * @throws JSONException
     */
    public static HOTSELLGOODS fromJson(JSONObject jsonObject) throws JSONException {
        // Returns null for null input; missing keys give empty strings through optString.
        HOTSELLGOODS localItem = new HOTSELLGOODS();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.brand_id = jsonObject.optString("brand_id");
            localItem.brand_name = jsonObject.optString("brand_name");
            localItem.url = jsonObject.optString("url");
        }
        return localItem;
    }
}
