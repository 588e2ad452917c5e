/*
 * Holds one partner tier of the team view: an integer amount, plus proportion and rank as text,
 * filled from JSON by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队：合作伙伴
 */
@Table(name = "PARTNERINFO")
public class PARTNERINFO {
    /**
     * 合作伙伴金额
     */
    @Column(name = "amount")
    public int amount;
    /**
     * 比例
     */
    @Column(name = "proportion")
    public String proportion;
    /**
     * 合作伙伴等级
     */
    @Column(name = "rank")
    public String rank;

    /**
     * Returns null for null input. optInt gives 0 for an absent or non-numeric amount and
     * truncates a fraction, so 12.9 becomes 12.
     */
    public static PARTNERINFO fromJson(JSONObject jsonObject) throws JSONException {
        PARTNERINFO localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new PARTNERINFO();
            localItem.amount = jsonObject.optInt("amount");
            localItem.proportion = jsonObject.optString("proportion");
            localItem.rank = jsonObject.optString("rank");
        }
        return localItem;
    }
}
