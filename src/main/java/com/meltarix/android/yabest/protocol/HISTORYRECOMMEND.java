/*
 * A persisted Model holding a recommendation's id and thumb text, built from JSON by fromJson and
 * annotated as table HISTORYRECOMMEND.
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
@Table(name = "HISTORYRECOMMEND")
public class HISTORYRECOMMEND extends Model {
    @Column(name = "recommendId")
    public String  recommendId;//搜索栏推荐搜索词ID
    @Column(name = "recommendThumb")
    public String  recommendThumb;//搜索栏推荐搜索词名称


    /**
     * 解析JSONObject对象生成HISTORYRECOMMEND对象
     *
     * @param jsonObject JSONObject对象
     * @return HISTORYRECOMMEND对象
     * @throws JSONException
     */
    public static HISTORYRECOMMEND fromJson(JSONObject jsonObject) throws JSONException {
        // Returns null for null input; otherwise both fields come from optString, so missing keys
        // become empty strings.
        HISTORYRECOMMEND localItem = new HISTORYRECOMMEND();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.recommendId = jsonObject.optString("recommendId");
            localItem.recommendThumb = jsonObject.optString("recommendThumb");
        }
        return localItem;
    }
}
