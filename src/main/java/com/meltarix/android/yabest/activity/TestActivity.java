/*
 * A test screen. Tapping test_click sets brand_id "44" on a FILTER and asks GoodsListModel for a
 * pre-search. Because onCreate registered the activity as the model's response listener, the reply
 * reaches OnMessageResponse, which logs it at error level.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.GoodsListModel;
import com.meltarix.android.yabest.protocol.FILTER;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity implements BusinessResponse {

    GoodsListModel goodsListModel;

    FILTER filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        goodsListModel = new GoodsListModel(this);
        // Registration happens before the click handler exists, so any fetch started by a tap
        // already has a listener.
        goodsListModel.addResponseListener(this);

        filter = new FILTER();

        findViewById(R.id.test_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same FILTER is reused on every tap, so the brand id stays set between
                // requests.
                filter.brand_id = "44";
                goodsListModel.fetchPreSearch(filter);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Logs the whole reply object as a single string.
        Log.e("产品品牌", jo.toString());
    }


}
