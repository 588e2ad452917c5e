/*
 * Maps a category with an id, a name and a logo to and from JSON, using the same three keys in
 * both directions, annotated as table CATEGORYTWO.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "CATEGORYTWO")
public class CATEGORYTWO {
    @Column(name = "cateId")
    public int cateId;
    @Column(name = "cateName")
    public String cateName;
    @Column(name = "cateLogo")
    public String cateLogo;

    /**
     * 根据CATEGORYTWO对象生成JSONObject对象
     *
     * @return JSONObject对象
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // Writes each field under the key fromJson reads; a null cateName or cateLogo leaves its
        // key out, since JSONObject.put with a null value removes the mapping.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("cateId", cateId);
        localItemObject.put("cateName", cateName);
        localItemObject.put("cateLogo", cateLogo);
        return localItemObject;
    }

    /**
     * 解析JSONObject对象生成CATEGORYTWO对象
     *
     * @param jsonObject JSONObject对象
     * @return CATEGORYTWO对象
     * @throws JSONException
     */
    public static CATEGORYTWO fromJson(JSONObject jsonObject) throws JSONException {
        CATEGORYTWO localItem = new CATEGORYTWO();
        if (jsonObject == null) {
            localItem = null;
        } else {
            // optInt yields 0 for a missing or non-numeric cateId, so an id of 0 cannot be told
            // apart from an absent one.
            localItem.cateId = jsonObject.optInt("cateId");
            localItem.cateName = jsonObject.optString("cateName");
            localItem.cateLogo = jsonObject.optString("cateLogo");
        }
        return localItem;
    }
}
