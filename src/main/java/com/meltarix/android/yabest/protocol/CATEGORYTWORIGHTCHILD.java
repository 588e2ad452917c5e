/*
 * Maps a child category with its id, name and logo to and from JSON, using identical keys both
 * ways, annotated as table CATEGORYTWOLEFTCHILD.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "CATEGORYTWOLEFTCHILD")
public class CATEGORYTWORIGHTCHILD {
    @Column(name = "cateId3")
    public int cateId3;//分类ID
    @Column(name = "cateName3")
    public String cateName3;//分类名称
    @Column(name = "cateLogo")
    public String cateLogo;//分类图片
    /**
     * 根据CATEGORYTWORIGHTCHILD对象生成JSONObject对象
     *
     * @return JSONObject对象
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // Serializes each child for CATEGORYTWORIGHT.toJson; a null cateName3 or cateLogo drops
        // its key, since put with null removes the mapping.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("cateId3", cateId3);
        localItemObject.put("cateName3", cateName3);
        localItemObject.put("cateLogo", cateLogo);
        return localItemObject;
    }
    /**
     * 解析JSONObject对象生成CATEGORYTWORIGHTCHILD对象
     *
     * @param jsonObject JSONObject对象
     * @return CATEGORYTWORIGHTCHILD对象
     * @throws JSONException
     */
    public static CATEGORYTWORIGHTCHILD fromJson(JSONObject jsonObject) throws JSONException {
        // Returns null for null input; otherwise missing keys give 0 for cateId3 via optInt and
        // empty strings for the two text fields via optString.
        CATEGORYTWORIGHTCHILD localItem = new CATEGORYTWORIGHTCHILD();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.cateId3 = jsonObject.optInt("cateId3");
            localItem.cateName3 = jsonObject.optString("cateName3");
            localItem.cateLogo = jsonObject.optString("cateLogo");
        }
        return localItem;
    }
}
