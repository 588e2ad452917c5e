/*
 * Holds the account summary of the balance screen, with balance, points and coupons as text.
 * Besides fromJson, it offers one lazily created shared instance.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额：账户信息
 */
@Table(name = "RATEACCOUNT")
public class RATEACCOUNT extends Model {
    /**
     * 余额
     */
    @Column(name = "money")
    public String money;
    /**
     * 积分
     */
    @Column(name = "point")
    public String point;
    /**
     * 优惠券
     */
    @Column(name = "coupon")
    public String coupon;

    private static RATEACCOUNT instance;

    /**
     * Creates the shared object on the first call and returns that same object afterwards;
     * fromJson never writes into it.
     */
    public static RATEACCOUNT getInstance() {
        if (instance == null)
            instance = new RATEACCOUNT();
        return instance;
    }

    public static RATEACCOUNT fromJson(JSONObject jsonObject) throws JSONException {
        // A new object is made before the null check, so for null input it is dropped and null is
        // returned.
        RATEACCOUNT localItem = new RATEACCOUNT();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.money = jsonObject.optString("money");
            localItem.point = jsonObject.optString("point");
            localItem.coupon = jsonObject.optString("coupon");
        }
        return localItem;
    }
}
