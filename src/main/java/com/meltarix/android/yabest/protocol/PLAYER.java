/*
 * Converts one home banner entry to and from JSON, keeping absent optional strings as null so a
 * banner with no action stays distinct from one with an empty action.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图：图片、链接，以及可选的动作（打开商品或分类）
 */
@Table(name = "PLAYER")
public class PLAYER {
    @Column(name = "photo")
    public PHOTO photo;//轮播图片
    @Column(name = "url")
    public String url;//没有动作时打开的网页，可为null
    @Column(name = "action")
    public String action;//null表示没有动作
    @Column(name = "actionName")
    public String actionName;//"goods"或"category"
    @Column(name = "actionId")
    public String actionId;//商品ID或分类ID

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // fromJson leaves photo null when the key is missing, and calling toJson on it would
        // throw, hence the guard.
        if (photo != null) {
            localItemObject.put("photo", photo.toJson());
        }
        // put drops keys whose value is null, so absent fields stay absent in the output.
        localItemObject.put("url", url);
        localItemObject.put("action", action);
        localItemObject.put("actionName", actionName);
        localItemObject.put("actionId", actionId);
        return localItemObject;
    }

    /**
     * 缺少或为null的url、action、actionName、actionId保持为null
     */
    public static PLAYER fromJson(JSONObject jsonObject) throws JSONException {
        PLAYER localItem = new PLAYER();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.photo = PHOTO.fromJson(jsonObject.optJSONObject("photo"));
            localItem.url = optNullable(jsonObject, "url");
            localItem.action = optNullable(jsonObject, "action");
            localItem.actionName = optNullable(jsonObject, "actionName");
            localItem.actionId = optNullable(jsonObject, "actionId");
        }
        return localItem;
    }

    private static String optNullable(JSONObject jsonObject, String name) {
        // isNull is true both for a missing key and for JSON null; any other value comes back as
        // text, so the number 12 becomes "12".
        return jsonObject.isNull(name) ? null : jsonObject.optString(name);
    }
}
