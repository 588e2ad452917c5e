/*
 * Holds the parameters returned for an in-app payment request: signature, timestamp, nonce,
 * merchant and app ids, prepay id and package value, built from JSON by fromJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：接口信息
 */
@Table(name = "WXAPPAPIINFO")
public class WXAPPAPIINFO {
    /**
     * 签名
     */
    @Column(name = "sign")
    public String sign;
    /**
     * 时间戳
     */
    @Column(name = "timestamp")
    public String timestamp;
    /**
     * 参数
     */
    @Column(name = "packageid")
    public String packageid;
    /**
     * 安全随机码
     */
    @Column(name = "noncestr")
    public String noncestr;
    /**
     * 商户id
     */
    @Column(name = "partnerid")
    public String partnerid;
    /**
     * 应用APPID
     */
    @Column(name = "appid")
    public String appid;
    /**
     * 预支付订单
     */
    @Column(name = "prepayid")
    public String prepayid;

    /**
     * Returns null for null input; absent keys become empty strings, and a numeric timestamp
     * becomes its decimal text.
     */
    public static WXAPPAPIINFO fromJson(JSONObject jsonObject) throws JSONException {
        WXAPPAPIINFO localItem = null;
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem = new WXAPPAPIINFO();
            localItem.sign = jsonObject.optString("sign");
            localItem.timestamp = jsonObject.optString("timestamp");
            // The JSON key is package, a reserved word in Java, so its value is stored in
            // packageid.
            localItem.packageid = jsonObject.optString("package");
            localItem.noncestr = jsonObject.optString("noncestr");
            localItem.partnerid = jsonObject.optString("partnerid");
            localItem.appid = jsonObject.optString("appid");
            localItem.prepayid = jsonObject.optString("prepayid");
        }
        return localItem;
    }

    /**
     * Concatenates the fields in a fixed order separated by semicolons; a field left null appears
     * as the text null.
     */
    @Override
    public String toString() {
        return "sign=" + sign + ";timestamp=" + timestamp + ";packageid=" + packageid + ";noncestr=" + noncestr + ";partnerid" + partnerid + ";appid" + appid + ";prepayid" + prepayid;
    }
}
