/*
 * Fetches the address list into addressList, sets a default address, and adds or updates an
 * address. Of these replies only the list is parsed, and it replaces the previous contents.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.ADDRESS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：地址列表与设为默认地址
 */
public class AddressModel extends BaseModel {
    /**
     * Only onReply fills this, from an address/list reply, so it stays empty until the first list
     * reply arrives.
     */
    public List<ADDRESS> addressList = new ArrayList<ADDRESS>();

    public AddressModel(Context context) {
        super(context);
    }

    public void getAddressList() {
        post(ProtocolConst.ADDRESS_LIST);
    }

    public void addressDefault(String address_id) {
        post(ProtocolConst.ADDRESS_DEFAULT, "address_id", address_id);
    }

    /** 新增地址，address_id 为空；否则修改该地址 */
    public void saveAddress(String address_id, String consignee, String mobile, String address) {
        // Only null selects the add endpoint; an empty string is sent to update with that empty
        // id.
        if (address_id == null) {
            post(ProtocolConst.ADDRESS_ADD, "consignee", consignee, "mobile", mobile, "address", address);
        } else {
            post(ProtocolConst.ADDRESS_UPDATE, "address_id", address_id, "consignee", consignee, "mobile", mobile, "address", address);
        }
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
            // Clearing first keeps a repeated fetch from doubling the entries, and a reply with no
            // "data" array leaves the list empty.
            addressList.clear();
            JSONArray data = jo.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                addressList.add(ADDRESS.fromJson(data.getJSONObject(i)));
            }
        }
    }
}
