/*
 * Holds one push message received as JSON: a title, body text, an integer content type and an
 * action identifier, built by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送信息
 */
@Table(name = "PUSHBEAN")
public class PUSHBEAN {
    /**
     * 推送信息标题
     */
    @Column(name = "title")
    public String title;
    /**
     * 推送信息内容
     */
    @Column(name = "content")
    public String content;
    /**
     * 推送信息类别
     */
    @Column(name = "contenttype")
    public int contenttype;
    /**
     * 推送用的事件
     */
    @Column(name = "actionId")
    public String actionId;

    /**
     * Returns null for null input. optInt turns an absent or non-numeric contenttype into 0 and
     * reads a numeric string such as "3" as 3; the three text fields become empty strings when
     * absent.
     */
    public static PUSHBEAN fromJson(JSONObject jsonObject) throws JSONException {
        PUSHBEAN localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new PUSHBEAN();
            localItem.title = jsonObject.optString("title");
            localItem.content = jsonObject.optString("content");
            localItem.contenttype = jsonObject.optInt("contenttype");
            localItem.actionId = jsonObject.optString("actionId");
        }
        return localItem;
    }
}
