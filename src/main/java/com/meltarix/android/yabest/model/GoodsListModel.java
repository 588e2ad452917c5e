package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.FILTER;

import org.json.JSONException;

/**
 * 商品搜索：按筛选条件查找商品
 */
public class GoodsListModel extends BaseModel {

    public GoodsListModel(Context context) {
        super(context);
    }

    public void fetchPreSearch(FILTER filter) {
        try {
            post(ProtocolConst.SEARCH, "filter", filter.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
