/*
 * Shows shipment tracking for one order. onCreate reads the order id from the launching intent and
 * asks ExpressModel to fetch it. The model answers through OnMessageResponse, which hands the
 * "data" object to JXJson. JXJson fills the carrier and waybill labels and builds the list of
 * tracking entries. The fetch is started in isModel before initview binds the views.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.ExpressAdapter;
import com.meltarix.android.yabest.model.ExpressModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.EXPRESS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	ImageView back;
	TextView title,express_shipping_name,express_invoice_no;
	ListView listView;
	List<EXPRESS> exList = null;
	ExpressAdapter adapter;
	String order_id,shipping_name,invoice_no;
	private ExpressModel expressModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);
		// If the "order_id" extra is missing this is null, and it is still passed to getExpress.
		this.order_id = getIntent().getStringExtra("order_id");
		// The list is created before the request so that JXJson can clear and refill it.
		exList = new ArrayList<EXPRESS>();
		isModel();
		initview();
	}

	  private void initview() {
		  listView = (ListView)this.findViewById(R.id.express_listview);
		  back = (ImageView) this.findViewById(R.id.top_view_two_back);
		  back.setOnClickListener(this);
		  title = (TextView) this.findViewById(R.id.top_view_two_text);
		  express_shipping_name = (TextView) this.findViewById(R.id.express_shipping_name);
		  express_invoice_no = (TextView) this.findViewById(R.id.express_invoice_no);
		  title.setText("物流信息");
	  }

	  private void isModel() {
		  // The model is built and registered once; a later call to isModel only issues the
		  // request again.
		  if(expressModel == null){
			  expressModel = new ExpressModel(this);
			  expressModel.addResponseListener(this);
		  }
		  expressModel.getExpress(order_id);
	  }

	  @Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
				throws JSONException {
			// Only replies whose url ends with the EXPRESS constant are handled; all others are
			// ignored.
			if (url.endsWith(ProtocolConst.EXPRESS)) {
				Log.e("快递测试", jo.toString());
				JSONObject object = jo.optJSONObject("data");
				JXJson(object);
			}
		}


	  private void JXJson(JSONObject object) {
		  // optString returns an empty string for a missing key, so a label then shows its prefix
		  // with nothing after it.
		  this.invoice_no = object.optString("invoice_no");
		  this.shipping_name = object.optString("shipping_name");
		  express_invoice_no.setText("运单编号："+this.invoice_no);
		  express_shipping_name.setText("承运来源："+this.shipping_name);
		  JSONArray arr = object.optJSONArray("content");
		  // Clearing first means a repeated response replaces the entries instead of appending to
		  // them.
		  exList.clear();
		  for (int i = 0; i < arr.length(); i++) {
			  EXPRESS ex;
			try {
				// An element that throws JSONException is logged and skipped, so the list can be
				// shorter than the array.
				ex = EXPRESS.fromJson(arr.optJSONObject(i));
		    exList.add(ex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		  // A new adapter is built over the list on every handled response.
		  adapter = new ExpressAdapter(this, exList);
		  listView.setAdapter(adapter);
	}


	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_view_two_back:
				finish();
				AnimationSkip.toRightskipActivity(ExpressActivity.this);
				break;

			default:
				break;
			}
		}

}
