/*
 * Edits or creates one delivery address. Without an "address_id" extra the form starts empty, and
 * saving adds a new address. With that extra, the form first loads the address list and fills in
 * the matching entry; saving then updates it. A successful save returns RESULT_OK with the address
 * id. That id is the one passed in, or the one the server reports for a new address.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.AddressModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.ADDRESS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址；带 String extra "address_id" 时修改该地址，保存后把 address_id 作为结果交回。
 */
public class AddAddressActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	private EditText consignee, mobile, address;
	private AddressModel addressModel;
	/**
	 * This value decides the mode: null means add, non-null means edit. It also decides the title
	 * and which id is returned on success.
	 */
	private String address_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		address_id = getIntent().getStringExtra("address_id");
		ImageView back = (ImageView) findViewById(R.id.top_view_two_back);
		TextView title = (TextView) findViewById(R.id.top_view_two_text);
		Button save = (Button) findViewById(R.id.top_view_two_submit);
		title.setText(address_id == null ? "新增收货地址" : "编辑收货地址");
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		consignee = (EditText) findViewById(R.id.add_address_consignee);
		mobile = (EditText) findViewById(R.id.add_address_mobile);
		address = (EditText) findViewById(R.id.add_address_address);
		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);
		if (address_id != null) {
			// 从地址列表中取出要修改的地址填入表单
			addressModel.getAddressList();
		}
	}

	@Override
	protected void onDestroy() {
		addressModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		JSONObject st = jo.optJSONObject("status");
		// A missing status object is not treated as an error, so the reply falls through to the
		// URL checks below.
		if (st != null && st.optInt("succeed") != 1) {
			new ToastView(this, st.optString("error_desc")).show();
		} else if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			for (ADDRESS a : addressModel.addressList) {
				// The model's ids are compared as strings, because the extra arrives as a String.
				// If no entry matches, the form stays empty.
				if (String.valueOf(a.id).equals(address_id)) {
					consignee.setText(a.consignee);
					mobile.setText(a.mobile);
					address.setText(a.address);
				}
			}
		} else if (url.endsWith(ProtocolConst.ADDRESS_ADD) || url.endsWith(ProtocolConst.ADDRESS_UPDATE)) {
			new ToastView(this, "地址已保存").show();
			Intent intent = new Intent();
			// When editing, the caller gets back the id it passed in. For a new address it gets
			// the server's data.address_id, which is an empty string if that field is absent.
			intent.putExtra("address_id", address_id != null ? address_id : jo.getJSONObject("data").optString("address_id"));
			setResult(RESULT_OK, intent);
			finish();
			AnimationSkip.toRightskipActivity(this);
		}
	}

	private void save() {
		String c = consignee.getText().toString().trim();
		String m = mobile.getText().toString().trim();
		String a = address.getText().toString().trim();
		// The fields are checked in form order, so only the first empty one is reported. Input
		// that is only spaces counts as empty, because the values are trimmed.
		if (c.isEmpty()) {
			new ToastView(this, "收货人不能为空").show();
		} else if (m.isEmpty()) {
			new ToastView(this, "手机号码不能为空").show();
		} else if (a.isEmpty()) {
			new ToastView(this, "详细地址不能为空").show();
		} else {
			// A null address_id is passed straight through. The model uses it to choose between
			// the add request and the update request, which is why both URLs are handled in
			// OnMessageResponse.
			addressModel.saveAddress(address_id, c, m, a);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_submit:
			save();
			break;
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		default:
			break;
		}
	}
}
