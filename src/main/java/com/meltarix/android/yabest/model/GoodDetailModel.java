/*
 * Loads one product's detail into public fields, and sends add-to-cart and favorite requests.
 * onReply copies a detail reply's data object into the fields, rebuilding the picture list and the
 * single specification, and it marks the product collected after a favorite reply. Before the
 * first detail reply the fields are null, zero or empty.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.protocol.SPECIFICATION_VALUE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商品详情：名称、价格、图片、规格，以及加入购物车和收藏
 */
public class GoodDetailModel extends BaseModel {
    public String goods_id;
    public String goods_name;
    public String shop_price;
    public String market_price;
    public String promote_price;
    /**
     * This stays 0 when the reply has no buymax, because optInt defaults to 0.
     */
    public int buymax;
    public boolean collected;
    public ArrayList<PHOTO> pictures = new ArrayList<PHOTO>();
    public String specification_name;
    public ArrayList<SPECIFICATION_VALUE> specification_values = new ArrayList<SPECIFICATION_VALUE>();

    public GoodDetailModel(Context context) {
        super(context);
    }

    public void fetchGoodDetail(String goodsId) {
        post(ProtocolConst.GOODSDETAIL, "goods_id", goodsId);
    }

    /** 加入购物车；spec 为所选规格值，没有规格时为 null */
    public void cartCreate(String goodsId, int number, String spec) {
        // A null spec is sent as an empty string, so a product without specifications still sends
        // the spec key.
        post(ProtocolConst.CARTCREATE, "goods_id", goodsId, "number", number, "spec", spec == null ? "" : spec);
    }

    public void collectCreate(String goodsId) {
        post(ProtocolConst.COLLECT_CREATE, "goods_id", goodsId);
    }

    @Override
    protected void onReply(String url, JSONObject jo) throws JSONException {
        JSONObject data = jo.optJSONObject("data");
        // A reply without a data object changes nothing, and this includes a favorite reply, which
        // then leaves collected unchanged.
        if (data == null) {
            return;
        }
        if (url.endsWith(ProtocolConst.GOODSDETAIL)) {
            // Missing keys become empty strings through optString, not null.
            goods_id = data.optString("goods_id");
            goods_name = data.optString("goods_name");
            shop_price = data.optString("shop_price");
            market_price = data.optString("market_price");
            promote_price = data.optString("promote_price");
            buymax = data.optInt("buymax");
            collected = data.optBoolean("collected");
            pictures.clear();
            JSONArray pics = data.optJSONArray("pictures");
            for (int i = 0; pics != null && i < pics.length(); i++) {
                pictures.add(PHOTO.fromJson(pics.getJSONObject(i)));
            }
            // Resetting the name and values keeps a product without specifications from showing
            // the previous product's choices.
            specification_name = null;
            specification_values.clear();
            JSONArray specs = data.optJSONArray("specification");
            // Only the first specification group is read. For example,
            // [{"name":"Color","value":[{"label":"Red"},{"label":"Blue"}]}] gives
            // specification_name "Color" and two values labelled Red and Blue.
            JSONObject spec = specs == null ? null : specs.optJSONObject(0);
            if (spec != null) {
                specification_name = spec.optString("name");
                JSONArray values = spec.optJSONArray("value");
                for (int i = 0; values != null && i < values.length(); i++) {
                    SPECIFICATION_VALUE value = new SPECIFICATION_VALUE();
                    value.label = values.getJSONObject(i).optString("label");
                    specification_values.add(value);
                }
            }
        } else if (url.endsWith(ProtocolConst.COLLECT_CREATE)) {
            collected = true;
        }
    }
}
