/*
 * Turns a booking JSON object into four string fields, and annotates the class as table BOOKING
 * with one column per field.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "BOOKING")
public class BOOKING {
    @Column(name = "goodsDesc")
    public String goodsDesc;
    @Column(name = "status")
    public String status;
    @Column(name = "goodsName")
    public String goodsName;
    @Column(name = "goodsNumber")
    public String goodsNumber;

    /**
     * 解析JSONObject对象生成BOOKING对象
     *
     * @param jsonObject JSONObject对象
     * @return BOOKING对象
     * @throws JSONException
     */
    public static BOOKING fromJson(JSONObject jsonObject) throws JSONException {
        BOOKING localItem = new BOOKING();
        // A null input returns null; otherwise every field is read with optString, so a missing
        // key becomes an empty string rather than null.
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.goodsDesc = jsonObject.optString("goodsDesc");
            localItem.status = jsonObject.optString("status");
            localItem.goodsName = jsonObject.optString("goodsName");
            localItem.goodsNumber = jsonObject.optString("goodsNumber");
        }
        return localItem;
    }
}
