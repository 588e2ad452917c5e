/*
 * Holds one red packet: its status, type name and money, minimum order amount, code, linked order
 * and validity window, all as strings filled by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包
 */
@Table(name = "REDPACKETS")
public class REDPACKETS {
    /**
     * 状态
     */
    @Column(name = "status")
    public String status;
    /**
     * 使用结束时间
     */
    @Column(name = "use_enddate")
    public String use_enddate;
    /**
     * 红包类型名字
     */
    @Column(name = "type_name")
    public String type_name;
    /**
     * 使用开始时间
     */
    @Column(name = "use_start_date")
    public String use_start_date;
    /**
     * 最小使用价格
     */
    @Column(name = "min_goods_amount")
    public String min_goods_amount;
    /**
     * 使用结束时间
     */
    @Column(name = "use_end_date")
    public String use_end_date;
    /**
     * 开始时间
     */
    @Column(name = "use_startdate")
    public String use_startdate;
    /**
     * 红包金钱
     */
    @Column(name = "type_money")
    public String type_money;
    /**
     * 红包编码
     */
    @Column(name = "bonus_sn")
    public String bonus_sn;
    /**
     * 订单号
     */
    @Column(name = "order_id")
    public String order_id;

    /**
     * Returns null for null input; every key is read with optString, so absent ones become empty
     * strings. use_start_date and use_startdate are read into separate fields, and so are
     * use_end_date and use_enddate. Nothing here merges them, so the reader picks whichever field
     * the server fills.
     */
    public static REDPACKETS fromJson(JSONObject jsonObject) throws JSONException {
        REDPACKETS localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new REDPACKETS();
            localItem.status = jsonObject.optString("status");
            localItem.use_enddate = jsonObject.optString("use_enddate");
            localItem.type_name = jsonObject.optString("type_name");
            localItem.use_start_date = jsonObject.optString("use_start_date");
            // min_goods_amount stays text, so comparing it with an order total needs parsing
            // first.
            localItem.min_goods_amount = jsonObject.optString("min_goods_amount");
            localItem.use_end_date = jsonObject.optString("use_end_date");
            localItem.use_startdate = jsonObject.optString("use_startdate");
            localItem.type_money = jsonObject.optString("type_money");
            localItem.bonus_sn = jsonObject.optString("bonus_sn");
            localItem.order_id = jsonObject.optString("order_id");

        }
        return localItem;
    }
}
