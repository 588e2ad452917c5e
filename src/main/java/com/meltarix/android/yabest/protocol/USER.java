/*
 * Parses the user-info reply into a row class and nests the order counts through ORDER_NUM;
 * UserInfoModel keeps the result.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
@Table(name = "USER")
public class USER extends Model {
    @Column(name = "USER_id")
    public String id;//用户ID
    @Column(name = "name")
    public String name;//用户名
    @Column(name = "rank_level")
    public int rank_level;//会员等级
    @Column(name = "order_num")
    public ORDER_NUM order_num;//各状态的订单数

    public static USER fromJson(JSONObject jsonObject) throws JSONException {
        USER localItem = new USER();
        if (jsonObject == null) {
            localItem = null;
        } else {
            localItem.id = jsonObject.optString("id");
            localItem.name = jsonObject.optString("name");
            // A missing or non-numeric rank_level becomes 0.
            localItem.rank_level = jsonObject.optInt("rank_level");
            // Null when order_num is missing or is not an object, so readers must check it before
            // reading any count.
            localItem.order_num = ORDER_NUM.fromJson(jsonObject.optJSONObject("order_num"));
        }
        return localItem;
    }
}
