/*
 * Lists the user's shipping addresses and lets the user make one the default or edit it. Each
 * onResume registers this activity on AddressModel and fetches the list. The ADDRESS_LIST reply
 * builds a new adapter over addressModel.addressList, and row actions come back through
 * messageHandler. Setting a default sends ADDRESS_DEFAULT, and its reply closes the screen. onStop
 * removes the listener, so replies that arrive after that are not seen here.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.AddressManageTwoAdapter;
import com.meltarix.android.yabest.model.AddressModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.ADDRESS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageTwoActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{
	private AddressModel addressModel;
	private AddressManageTwoAdapter addressManageAdapter;
	private ListView listView;
	private TextView title;
	private ImageView back;
	private Button addone;
	
	/**
	 * Row messages from the adapter carry the address id in arg1. A what of 1 makes that address
	 * the default; a what of 2 opens AddAddressActivity to edit it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Integer address_id = msg.arg1;
			if (msg.what == 1) {
				addressModel.addressDefault("" + address_id);
			} else if (msg.what == 2) {
				Intent intent = new Intent(AddressManageTwoActivity.this, AddAddressActivity.class);
				intent.putExtra("address_id", "" + address_id);
				// onActivityResult has no branch for request code 2, so returning from the editor
				// only reloads the list through onResume.
				startActivityForResult(intent, 2);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_managetwo);
		initview();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and the returned id becomes the default address.
		if (requestCode == 1) {
			String address_id = data.getStringExtra("address_id");
			addressModel.addressDefault("" + address_id);
		}
	}
	
	private void initview(){
		listView = (ListView) findViewById(R.id.address_managetwo_list);
		title = (TextView) findViewById(R.id.top_view_two_text);
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title.setText("收货地址");
		addone = (Button) findViewById(R.id.address_managetwo_addone);
		back.setOnClickListener(this);
		addone.setOnClickListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			setAddress();
		}else if (url.endsWith(ProtocolConst.ADDRESS_DEFAULT)) {
			finish();
			AnimationSkip.toRightskipActivity(this);
		}
	}
	
	private void setAddress(){
		listView.setVisibility(View.VISIBLE);
		addressManageAdapter = new AddressManageTwoAdapter(this, addressModel.addressList);
		listView.setAdapter(addressManageAdapter);
		// Gives messageHandler to the adapter so that its rows can post set-default and edit
		// messages.
		addressManageAdapter.parentHandler = messageHandler;
	}
	
	private void isListener() {
		// One model is reused across resumes; adding the listener on each resume pairs with its
		// removal in onStop.
		if (addressModel == null) {
			addressModel = new AddressModel(this);
		}
		addressModel.addResponseListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isListener();
		addressModel.getAddressList();
	}
	/**
	 * Reads every ADDRESS row from the local ActiveAndroid table, not the server list.
	 */
	public static List<ADDRESS> getAll(){
		return new Select().from(ADDRESS.class).execute();
	}
	@Override
	protected void onStop() {
		addressModel.removeResponseListener(this);
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_managetwo_addone:
			// Adding an address starts the editor without asking for a result; the new address
			// appears through the reload in onResume.
			Intent intent = new Intent(AddressManageTwoActivity.this,AddAddressActivity.class);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(this);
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
