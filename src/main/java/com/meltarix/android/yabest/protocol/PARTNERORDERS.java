/*
 * Holds one order of the team view: a numeric status, the commission as text and the order number,
 * filled from JSON by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队：订单
 */
@Table(name = "PARTNERORDERS")
public class PARTNERORDERS {
    /**
     * 状态
     */
    @Column(name = "status")
    public int status;
    /**
     * 佣金
     */
    @Column(name = "commission")
    public String commission;
    /**
     * 订单号
     */
    @Column(name = "orderSN")
    public String orderSN;

    /**
     * Returns null for null input. A missing or unparseable status reads as 0 through optInt, so a
     * real 0 cannot be told apart from an absent value; missing strings become empty.
     */
    public static PARTNERORDERS fromJson(JSONObject jsonObject) throws JSONException {
        PARTNERORDERS localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new PARTNERORDERS();
            localItem.status = jsonObject.optInt("status");
            localItem.commission = jsonObject.optString("commission");
            localItem.orderSN = jsonObject.optString("orderSN");
        }
        return localItem;
    }
}
