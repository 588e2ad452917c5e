/*
 * Parses the status object of a reply; a null object gives null, and a missing or non-numeric
 * succeed reads as 0, the failure value.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的状态
 */
@Table(name = "STATUS")
public class STATUS {
    @Column(name = "succeed")
    public int succeed;//1成功，0失败

    public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
        STATUS localItem = new STATUS();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.succeed = jsonObject.optInt("succeed");
        }
        return localItem;
    }
}
