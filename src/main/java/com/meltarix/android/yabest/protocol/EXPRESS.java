/*
 * Maps a tracking entry with time, location and context text to and from JSON, under the same
 * three keys both ways, annotated as table EXPRESS.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
@Table(name = "EXPRESS")
public class EXPRESS {
    @Column(name = "time")
    public String time;
    @Column(name = "location")
    public String location;
    @Column(name = "context")
    public String context;

    /**
     * 根据EXPRESS对象生成JSONObject对象
     *
     * @return JSONObject对象
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // A null field leaves its key out, since JSONObject.put with null removes the mapping, so
        // the output may hold fewer than three keys.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("time", time);
        localItemObject.put("location", location);
        localItemObject.put("context", context);
        return localItemObject;
    }

    /**
     * 解析JSONObject对象生成EXPRESS对象
     *
     * @param jsonObject JSONObject对象
     * @return EXPRESS对象
     * @throws JSONException
     */
    public static EXPRESS fromJson(JSONObject jsonObject) throws JSONException {
        // Returns null for null input; otherwise each missing key becomes an empty string through
        // optString.
        EXPRESS localItem = new EXPRESS();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.time = jsonObject.optString("time");
            localItem.location = jsonObject.optString("location");
            localItem.context = jsonObject.optString("context");
        }
        return localItem;
    }
}
