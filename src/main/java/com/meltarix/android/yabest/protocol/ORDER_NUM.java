/*
 * Parses the per-status order counts nested under order_num in the user reply and keeps them as
 * text. A numeric 3 becomes "3", a missing key becomes an empty string, and a null object gives
 * null.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户各状态的订单数
 */
@Table(name = "ORDER_NUM")
public class ORDER_NUM {
    @Column(name = "await_pay")
    public String await_pay;//待付款
    @Column(name = "await_ship")
    public String await_ship;//待发货
    @Column(name = "shipped")
    public String shipped;//待收货
    @Column(name = "finished")
    public String finished;//已完成

    public static ORDER_NUM fromJson(JSONObject jsonObject) throws JSONException {
        ORDER_NUM localItem = new ORDER_NUM();
        if (jsonObject == null) {
            localItem = null;
        } else {
            // Integer.parseInt throws NumberFormatException on an empty count, so check before
            // converting.
            localItem.await_pay = jsonObject.optString("await_pay");
            localItem.await_ship = jsonObject.optString("await_ship");
            localItem.shipped = jsonObject.optString("shipped");
            localItem.finished = jsonObject.optString("finished");
        }
        return localItem;
    }
}
