/*
 * Wraps a single code string, converting it to and from a JSON object under the key code.
 */
package com.meltarix.android.yabest.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject对象
 */
public class CODEVALID {
    public String code;

    /**
     * 根据CODEVALID对象生成JSONObject对象
     *
     * @return JSONObject对象
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // When code is null the key is left out, since put with null removes the mapping.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("code", code);
        return localItemObject;
    }

    /**
     * 解析JSONObject对象生成CODEVALID对象
     *
     * @param jsonObject JSONObject对象
     * @return CODEVALID对象
     * @throws JSONException
     */
    public static CODEVALID fromJson(JSONObject jsonObject) throws JSONException {
        // A null input returns null; a missing code key gives an empty string.
        CODEVALID localItem = new CODEVALID();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.code = jsonObject.optString("code");
        }
        return localItem;
    }
}
