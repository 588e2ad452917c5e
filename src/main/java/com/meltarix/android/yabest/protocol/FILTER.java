/*
 * Carries three optional filter strings to and from JSON; unlike most classes here, fromJson
 * returns an empty FILTER rather than null for a null object.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表的筛选条件
 */
@Table(name = "FILTER")
public class FILTER {
    @Column(name = "category_id")
    public String category_id;//分类ID
    @Column(name = "keywords")
    public String keywords;//搜索关键字
    @Column(name = "brand_id")
    public String brand_id;//品牌ID

    /**
     * 根据FILTER对象生成JSONObject对象，未设置的条件不写入
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put with a null value drops the key, so an unset condition does not appear in the
        // object.
        localItemObject.put("category_id", category_id);
        localItemObject.put("keywords", keywords);
        localItemObject.put("brand_id", brand_id);
        return localItemObject;
    }

    /**
     * 解析JSONObject对象生成FILTER对象
     */
    public static FILTER fromJson(JSONObject jsonObject) {
        FILTER localItem = new FILTER();
        if (jsonObject != null) {
            // The null fallback turns a missing key into null instead of an empty string, so
            // toJson followed by fromJson leaves unset fields unset.
            localItem.category_id = jsonObject.optString("category_id", null);
            localItem.keywords = jsonObject.optString("keywords", null);
            localItem.brand_id = jsonObject.optString("brand_id", null);
        }
        return localItem;
    }
}
