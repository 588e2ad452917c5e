/*
 * Holds the header of one order detail: payment data, the order, pay and shipping statuses, the
 * amounts, the consignee and the invoice data, all kept as strings. fromJson copies each of
 * seventeen JSON keys into the field of the same name.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
@Table(name = "ORDERDETAILINFO")
public class ORDERDETAILINFO {
    /**
     * 支付方式名字
     */
    @Column(name = "paymentName")
    public String paymentName;
    /**
     * 订单状态
     */
    @Column(name = "orderStatus")
    public String orderStatus;
    /**
     * 商品费用
     */
    @Column(name = "goodsAmount")
    public String goodsAmount;
    /**
     * 收货人
     */
    @Column(name = "consignee")
    public String consignee;
    /**
     * 订单号
     */
    @Column(name = "orderSN")
    public String orderSN;
    /**
     * 支付类型
     */
    @Column(name = "payOnline")
    public String payOnline;
    /**
     * 配送费用
     */
    @Column(name = "shippingFee")
    public String shippingFee;
    /**
     * 积分兑换费用
     */
    @Column(name = "integralMoney")
    public String integralMoney;
    /**
     * 订单总费用
     */
    @Column(name = "orderAmount")
    public String orderAmount;
    /**
     * 支付状态
     */
    @Column(name = "payStatus")
    public String payStatus;
    /**
     * 收货地址
     */
    @Column(name = "address")
    public String address;
    /**
     * 发票内容
     */
    @Column(name = "invContent")
    public String invContent;
    /**
     * 支付说明
     */
    @Column(name = "payDesc")
    public String payDesc;
    /**
     * 发票抬头
     */
    @Column(name = "invPayee")
    public String invPayee;
    /**
     * 装运状态
     */
    @Column(name = "shippingStatus")
    public String shippingStatus;
    /**
     * 订单添加时间
     */
    @Column(name = "addTime")
    public String addTime;
    /**
     * 手机号码
     */
    @Column(name = "mobile")
    public String mobile;

    /**
     * Returns null for a null argument. Each value goes through optString, so an absent key yields
     * an empty string and a numeric JSON value becomes its text, e.g. 12.5 becomes "12.5". The
     * amounts are neither checked nor summed here, so goodsAmount, shippingFee, integralMoney and
     * orderAmount keep whatever the server sent.
     */
    public static ORDERDETAILINFO fromJson(JSONObject jsonObject) throws JSONException {
        ORDERDETAILINFO localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new ORDERDETAILINFO();
            localItem.paymentName = jsonObject.optString("paymentName");
            localItem.goodsAmount = jsonObject.optString("goodsAmount");
            localItem.consignee = jsonObject.optString("consignee");
            localItem.orderSN = jsonObject.optString("orderSN");
            // orderStatus, payStatus and shippingStatus are kept exactly as received; no mapping
            // to display text happens here.
            localItem.orderStatus = jsonObject.optString("orderStatus");
            localItem.payOnline = jsonObject.optString("payOnline");
            localItem.shippingFee = jsonObject.optString("shippingFee");
            localItem.integralMoney = jsonObject.optString("integralMoney");
            localItem.orderAmount = jsonObject.optString("orderAmount");
            localItem.payStatus = jsonObject.optString("payStatus");
            localItem.address = jsonObject.optString("address");
            localItem.invContent = jsonObject.optString("invContent");
            localItem.payDesc = jsonObject.optString("payDesc");
            localItem.invPayee = jsonObject.optString("invPayee");
            localItem.shippingStatus = jsonObject.optString("shippingStatus");
            // addTime is stored as the server's text and is not parsed into a date or a timestamp.
            localItem.addTime = jsonObject.optString("addTime");
            localItem.mobile = jsonObject.optString("mobile");

        }
        return localItem;
    }
}
