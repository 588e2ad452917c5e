/*
 * Maps one shipping-address JSON object onto a row class whose annotations name its table and
 * columns; fromJson gives null for a null object.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
@Table(name = "ADDRESS")
public class ADDRESS extends Model {
    @Column(name = "ADDRESS_id")
    public int id;//地址ID
    @Column(name = "consignee")
    public String consignee;//收货人
    @Column(name = "mobile")
    public String mobile;//手机号
    @Column(name = "address")
    public String address;//详细地址
    @Column(name = "default_address")
    public int default_address;//1为默认地址

    public static ADDRESS fromJson(JSONObject jsonObject) throws JSONException {
        ADDRESS localItem = new ADDRESS();
        if (jsonObject == null) {
            localItem = null;
        } else {
            // These opt calls never throw: a missing or unparsable number becomes 0, and a missing
            // string becomes empty.
            localItem.id = jsonObject.optInt("id");
            localItem.consignee = jsonObject.optString("consignee");
            localItem.mobile = jsonObject.optString("mobile");
            localItem.address = jsonObject.optString("address");
            // Numeric strings are accepted too, so "1" and 1 both mark the default address, and an
            // absent key means it is not the default.
            localItem.default_address = jsonObject.optInt("default_address");
        }
        return localItem;
    }
}
