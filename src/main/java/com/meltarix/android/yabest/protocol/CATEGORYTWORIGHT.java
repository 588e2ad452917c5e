/*
 * Parses a category with cateId2, cateName2 and a cateInfo3 array of child categories, and
 * serializes it back into the same shape. Each child is handled by CATEGORYTWORIGHTCHILD.fromJson
 * or toJson, keeping array order in both directions. Scalar fields read with optInt or optString
 * fall back to 0 or an empty string when their keys are missing.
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
@Table(name = "CATEGORYTWOLEFT")
public class CATEGORYTWORIGHT {

    /**
     * Holds the children parsed from the cateInfo3 key; starts empty so it is empty, not null,
     * when that key is missing.
     */
    public List<CATEGORYTWORIGHTCHILD> categorytwoleftchilds = new ArrayList<CATEGORYTWORIGHTCHILD>();
    @Column(name = "cateId2")
    public int cateId2;
    @Column(name = "cateName2")
    public String cateName2;

    /**
     * 解析JSONObject对象生成CATEGORYTWORIGHT对象
     *
     * @param jsonObject JSONObject对象
     * @return CATEGORYTWORIGHT对象
     *
     * @throws JSONException
     */
    public static CATEGORYTWORIGHT fromJson(JSONObject jsonObject) throws JSONException {
        CATEGORYTWORIGHT localItem = new CATEGORYTWORIGHT();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.cateId2 = jsonObject.optInt("cateId2");
            localItem.cateName2 = jsonObject.optString("cateName2");

            // optJSONArray yields null when cateInfo3 is absent or not an array, and the loop is
            // then skipped.
            JSONArray subItemArray = jsonObject.optJSONArray("cateInfo3");
            if (subItemArray != null) {
                for(int i=0;i<subItemArray.length();i++){
                    // A cateInfo3 element that is not an object makes getJSONObject throw, failing
                    // the whole parse.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CATEGORYTWORIGHTCHILD subItem = CATEGORYTWORIGHTCHILD.fromJson(subItemObject);
                    localItem.categorytwoleftchilds.add(subItem);
                }
            }
        }
        return localItem;
    }
    /**
     * 解析CATEGORYTWORIGHT对象生成JSONObject对象
     *
     * @return JSONObject对象
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // Returns an object holding both fields and a cateInfo3 array built from the list.
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("cateId2", cateId2);
        localItemObject.put("cateName2", cateName2);
        for (int i = 0; i < categorytwoleftchilds.size(); i++) {
            CATEGORYTWORIGHTCHILD tworightchild = categorytwoleftchilds.get(i);
            JSONObject itemJSONObject = tworightchild.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // cateInfo3 is written even with no children, as an empty array, so an input that lacked
        // the key comes back with it.
        localItemObject.put("cateInfo3", itemJSONArray);
        return localItemObject;
    }
}
