/*
 * A persisted Model for a message with id, sent time, title and a read flag, filled from JSON by
 * fromJson and annotated as table MSG.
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
@Table(name = "MSG")
public class MSG extends Model {
    @Column(name = "messageId")
    public String messageId; /* 消息ID */
    @Column(name = "sentTime")
    public String sentTime; /* 消息接收日期 */
    @Column(name = "title")
    public String title; /* 消息标题 */
    // 是否已读
    @Column(name = "readed")
    public int readed;

    /**
     * 解析JSONObject对象生成MSG对象
     *
     * @param jsonObject JSONObject对象
     * @return MSG对象
     * @throws JSONException
     */
    public static MSG fromJson(JSONObject jsonObject) throws JSONException {
        // Returns null for null input; the three text fields become empty strings when their keys
        // are missing.
        MSG localItem = new MSG();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.sentTime = jsonObject.optString("sentTime");
            localItem.title = jsonObject.optString("title");
            localItem.messageId = jsonObject.optString("messageId");
            localItem.readed = jsonObject.optInt("readed");
        }
        return localItem;
    }
}
