/*
 * Holds the editable personal details (email, sex and mobile phone), built from JSON by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：修改
 */
@Table(name = "VIPUSERINFO")
public class VIPUSERINFO {
    /**
     * EMAIL
     */
    @Column(name = "email")
    public String email;
    /**
     * 性别
     */
    @Column(name = "sex")
    public String sex;
    /**
     * 手机号码
     */
    @Column(name = "mobile_phone")
    public String mobile_phone;

    /**
     * Returns null for null input; otherwise it copies the three keys with optString, so an absent
     * key gives an empty string. sex stays text even when the server sends a number, e.g. 1
     * becomes "1".
     */
    public static VIPUSERINFO fromJson(JSONObject jsonObject) throws JSONException {
        VIPUSERINFO localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new VIPUSERINFO();
            localItem.email = jsonObject.optString("email");
            localItem.sex = jsonObject.optString("sex");
            localItem.mobile_phone = jsonObject.optString("mobile_phone");

        }
        return localItem;
    }
}
