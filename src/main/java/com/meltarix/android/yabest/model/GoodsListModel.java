/*
 * Runs a filtered search, a hot-selling fetch or a favorites fetch, and turns each reply's data
 * array into simplegoodsList. onReply does not check the url, so whichever of the three replies
 * comes last replaces the list.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商品搜索：按筛选条件查找商品；也取热销商品和收藏的商品
 */
public class GoodsListModel extends BaseModel {
    public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();

    public GoodsListModel(Context context) {
        super(context);
    }

    public void fetchPreSearch(FILTER filter) {
        try {
            // If the filter cannot be turned into JSON, the exception is printed and no request is
            // sent.
            post(ProtocolConst.SEARCH, "filter", filter.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fetchHotSelling() {
        post(ProtocolConst.HOTSELLING);
    }

    public void fetchCollectList() {
        post(ProtocolConst.COLLECT_LIST);
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        JSONArray data = jo.optJSONArray("data");
        // The list is cleared before a missing or empty data array is seen, so such a reply leaves
        // it empty.
        simplegoodsList.clear();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            SIMPLEGOODS goods = new SIMPLEGOODS();
            goods.goods_id = item.optString("goods_id");
            goods.name = item.optString("name");
            goods.shop_price = item.optString("shop_price");
            goods.market_price = item.optString("market_price");
            goods.promote_price = item.optString("promote_price");
            // A missing img key passes null to PHOTO.fromJson.
            goods.img = PHOTO.fromJson(item.optJSONObject("img"));
            simplegoodsList.add(goods);
        }
    }
}
