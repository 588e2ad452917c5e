/*
 * Holds one record of the balance change list: when and how it was paid, its type, status and
 * amount, the user and admin notes, and identifiers, all kept as strings. fromJson copies each
 * snake_case JSON key, as it arrives, into the field of the same name.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额：账户变动记录列表接口
 */
@Table(name = "RATEMONEY")
public class RATEMONEY {
    /**
     * 支付时间
     */
    @Column(name = "paid_time")
    public String paid_time;
    /**
     * 支付方式
     */
    @Column(name = "payment")
    public String payment;
    /**
     * 操作类型
     */
    @Column(name = "process_type")
    public String process_type;
    /**
     * 类型
     */
    @Column(name = "type")
    public String type;
    /**
     * 支付状态
     */
    @Column(name = "pay_status")
    public String pay_status;
    /**
     * 金额
     */
    @Column(name = "amount")
    public String amount;
    /**
     * 记录ID
     */
    @Column(name = "id")
    public String id;
    /**
     * 短备注
     */
    @Column(name = "short_user_note")
    public String short_user_note;
    /**
     * 会员备注
     */
    @Column(name = "user_note")
    public String user_note;
    /**
     * 管理员
     */
    @Column(name = "admin_user")
    public String admin_user;
    /**
     * 用户ID
     */
    @Column(name = "user_id")
    public String user_id;
    /**
     * 添加时间
     */
    @Column(name = "add_time")
    public String add_time;
    /**
     * 是否已支付
     */
    @Column(name = "is_paid")
    public String is_paid;
    /**
     * 管理员备注
     */
    @Column(name = "admin_note")
    public String admin_note;
    /**
     * 短管理员备注
     */
    @Column(name = "short_admin_note")
    public String short_admin_note;

    /**
     * Returns null for null input. Each of the fifteen keys goes through optString, so absent keys
     * become empty strings and numbers or booleans become their text; for example, is_paid true is
     * stored as "true" and amount 5 as "5".
     */
    public static RATEMONEY fromJson(JSONObject jsonObject) throws JSONException {
        RATEMONEY localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new RATEMONEY();
            localItem.paid_time = jsonObject.optString("paid_time");
            localItem.payment = jsonObject.optString("payment");
            localItem.process_type = jsonObject.optString("process_type");
            localItem.type = jsonObject.optString("type");
            localItem.pay_status = jsonObject.optString("pay_status");
            localItem.amount = jsonObject.optString("amount");
            localItem.id = jsonObject.optString("id");
            // short_user_note and user_note are read from separate keys. user_note is not
            // shortened here, so the short form is only what the server sends.
            localItem.short_user_note = jsonObject.optString("short_user_note");
            localItem.user_note = jsonObject.optString("user_note");
            localItem.admin_user = jsonObject.optString("admin_user");
            localItem.user_id = jsonObject.optString("user_id");
            localItem.add_time = jsonObject.optString("add_time");
            localItem.is_paid = jsonObject.optString("is_paid");
            // admin_note and short_admin_note likewise come from two independent keys.
            localItem.admin_note = jsonObject.optString("admin_note");
            localItem.short_admin_note = jsonObject.optString("short_admin_note");
        }
        return localItem;
    }
}
