/*
 * Sends cart requests through the inherited post and, in onReply, rebuilds its public fields only
 * from the cart-list and guess-like replies. Replies to delete, update and clear leave every field
 * as it was, so the fields show the cart as of the last list reply.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.GOODS_LIST;
import com.meltarix.android.yabest.protocol.LIKEGOODS;
import com.meltarix.android.yabest.protocol.TOTAL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：商品列表、合计、猜你喜欢，以及删除、改数量、清空。
 * getInstance() 给出最近收到购物车列表的实例，goods_num 是其中商品的件数。
 */
public class ShoppingCartModel extends BaseModel {
    /**
     * Replaced in onReply by the object that parsed the latest cart list; getInstance makes one
     * with a null context only while none exists, and that one holds the empty initial values.
     */
    private static ShoppingCartModel instance;

    public List<GOODS_LIST> goods_list = new ArrayList<GOODS_LIST>();
    public TOTAL total = new TOTAL();
    public List<LIKEGOODS> likegoodsList = new ArrayList<LIKEGOODS>();
    /**
     * Computed locally as the sum of goods_number over goods_list, not read from total; for
     * example, entries with 2 and 3 pieces give 5.
     */
    public int goods_num;

    public static ShoppingCartModel getInstance() {
        if (instance == null) {
            instance = new ShoppingCartModel(null);
        }
        return instance;
    }

    public ShoppingCartModel(Context context) {
        super(context);
    }

    public void cartList() {
        post(ProtocolConst.CARTLIST);
    }

    public void guess_like() {
        post(ProtocolConst.GUESS_LIKE);
    }

    public void deleteGoods(Integer rec_id) {
        post(ProtocolConst.CARTDELETE, "rec_id", rec_id);
    }

    public void updateGoods(int rec_id, int new_number) {
        post(ProtocolConst.CARTUPDATA, "rec_id", rec_id, "new_number", new_number);
    }

    public void deleteAllCart() {
        post(ProtocolConst.DELETE_ALL_CART);
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        if (url.endsWith(ProtocolConst.CARTLIST)) {
            JSONObject data = jo.optJSONObject("data");
            // Cleared before parsing, so a reply with no data object or no goods_list leaves an
            // empty list and goods_num 0 rather than stale items.
            goods_list.clear();
            goods_num = 0;
            JSONArray goods = data == null ? null : data.optJSONArray("goods_list");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the rebuild with only the earlier items added.
                GOODS_LIST item = GOODS_LIST.fromJson(goods.getJSONObject(i));
                goods_list.add(item);
                goods_num += item.goods_number;
            }
            TOTAL replyTotal = TOTAL.fromJson(data == null ? null : data.optJSONObject("total"));
            // TOTAL.fromJson returns null when total is missing, so a blank TOTAL keeps this field
            // non-null for readers.
            total = replyTotal == null ? new TOTAL() : replyTotal;
            // Only a cart-list reply that parsed without an exception hands this object to
            // getInstance.
            instance = this;
        } else if (url.endsWith(ProtocolConst.GUESS_LIKE)) {
            likegoodsList.clear();
            // Here data is read as an array, unlike the object in the cart-list reply; a missing
            // array leaves the list empty.
            JSONArray data = jo.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                likegoodsList.add(LIKEGOODS.fromJson(data.getJSONObject(i)));
            }
        }
    }
}
