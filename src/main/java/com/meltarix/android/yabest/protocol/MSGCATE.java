/*
 * Flattens one message-category summary into a single row. Three nested JSON sections (toManager,
 * toCustomId and toAll) each supply a date, a time of day, a title and an unread count, which are
 * stored under the h, s and a field prefixes. fromJson reads the sections in turn and passes each
 * sentTime through toSpite to split it into a date and a time. Only opt accessors are used, so a
 * missing text key becomes an empty string and a missing count becomes 0.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息：信息分页列
 */
@Table(name = "MSGCATE")
public class MSGCATE extends Model {
    /**
     * 合伙人消息日期
     */
    @Column(name = "hSentTime")
    public String hSentTime;
    /**
     * 合伙人消息时刻
     */
    @Column(name = "hSentHours")
    public String hSentHours;
    /**
     * 合伙人消息标题
     */
    @Column(name = "hTitle")
    public String hTitle;
    /**
     * 合伙人消息未读数
     */
    @Column(name = "hUnReadTotal")
    public Integer hUnReadTotal;
    /**
     * 私信日期
     */
    @Column(name = "sSentTime")
    public String sSentTime;
    /**
     * 私信时刻
     */
    @Column(name = "sSentHours")
    public String sSentHours;
    /**
     * 私信标题
     */
    @Column(name = "sTitle")
    public String sTitle;
    /**
     * 私信未读数
     */
    @Column(name = "sUnReadTotal")
    public Integer sUnReadTotal;
    /**
     * 活动日期
     */
    @Column(name = "aSentTime")
    public String aSentTime;
    /**
     * 活动时刻
     */
    @Column(name = "aSentHours")
    public String aSentHours;
    /**
     * 活动标题
     */
    @Column(name = "aTitle")
    public String aTitle;
    /**
     * 活动未读数
     */
    @Column(name = "aUnReadTotal")
    public Integer aUnReadTotal;
    
    /**
     * Returns null for a null argument; otherwise it builds one object from the three sections.
     * The htimes array is reused for each section, so each section's date and time are copied out
     * before the next split replaces the array.
     */
    public static MSGCATE fromJson(JSONObject jsonObject) throws JSONException {
        MSGCATE localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new MSGCATE();

            JSONObject hehuoren = jsonObject.optJSONObject("toManager");
            String htime = hehuoren.optString("sentTime");
            String[] htimes = toSpite(htime);
            localItem.hSentTime = htimes[0];
            localItem.hSentHours = htimes[1];
            localItem.hTitle = hehuoren.optString("title");
            localItem.hUnReadTotal = hehuoren.optInt("unReadTotal");

            JSONObject sixin = jsonObject.optJSONObject("toCustomId");
            htimes = toSpite(sixin.optString("sentTime"));
            localItem.sSentTime = htimes[0];
            localItem.sSentHours = htimes[1];
            localItem.sTitle = sixin.optString("title");
            localItem.sUnReadTotal = sixin.optInt("unReadTotal");

            JSONObject huodong = jsonObject.optJSONObject("toAll");
            htimes = toSpite(huodong.optString("sentTime"));
            localItem.aSentTime = htimes[0];
            localItem.aSentHours = htimes[1];
            localItem.aTitle = huodong.optString("title");
            localItem.aUnReadTotal = huodong.optInt("unReadTotal");

        }
        return localItem;
    }

    /**
     * 按空格拆分为日期和时刻. Without a space, the whole sentTime is the date and the time is empty.
     */
    private static String[] toSpite(String time){
        // Splitting "D T" gives ["D","T"]. An empty sentTime, which optString returns when the key
        // is absent, splits to [""], so the fallback returns ["",""]. With more spaces, as in "D T
        // X", the array has three entries and callers read only the first two.
        String[] times = time.split(" ");
        return times.length > 1 ? times : new String[]{time, ""};
    }
}
