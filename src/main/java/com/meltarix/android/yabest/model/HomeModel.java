/*
 * Requests the home banners and the category goods. Only a home/data reply is parsed, filling
 * playersList from data.player, and category replies are not stored here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.PLAYER;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图与分类商品
 */
public class HomeModel extends BaseModel {
    public List<PLAYER> playersList = new ArrayList<PLAYER>();

    public HomeModel(Context context) {
        super(context);
    }

    /**
     * Posts to HOMEDATA, whose reply fills playersList.
     */
    public void fetchHotSelling() {
        post(ProtocolConst.HOMEDATA);
    }

    public void fetchCategoryGoods() {
        post(ProtocolConst.CATEGORYGOODS);
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        if (url.endsWith(ProtocolConst.HOMEDATA)) {
            playersList.clear();
            JSONObject data = jo.optJSONObject("data");
            // A missing data object or player array yields an empty list, since the list was
            // already cleared.
            JSONArray players = data == null ? null : data.optJSONArray("player");
            for (int i = 0; players != null && i < players.length(); i++) {
                playersList.add(PLAYER.fromJson(players.getJSONObject(i)));
            }
        }
    }
}
