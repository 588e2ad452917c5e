/*
 * Holds one lazily created session whose uid and sid start as empty strings; toJson writes both
 * keys each time unless a field has been set to null.
 */
package com.meltarix.android.yabest.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的会话：uid和sid，未登录时都为空字符串
 */
public class SESSION {
    private static SESSION instance;

    public String uid = "";
    public String sid = "";

    public static SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        return localItemObject;
    }
}
