/*
 * Wallet screen that shows the balance, points and coupon count taken from a UserInfoModel account
 * reply. onCreate registers this activity as listener and requests the account, then binds views,
 * listeners and intents. The reply passes through OnMessageResponse to tojson, which stores the
 * three strings and writes them into the text views. The balance row and the coupon row open the
 * funds screen and the red-packet screen.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.UserInfoModel;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements OnClickListener, BusinessResponse{
	private ImageView back;
	private TextView title,wallet_rate,wallet_maodou,wallet_youhui_quan;
	private LinearLayout rest_money,wallet_youhui_quan_ll,wallet_maodou_ll;
	private Intent i_rest_money,i_youhui_quan_ll;
	private UserInfoModel infoModel;
	/**
	 * Raw strings from the last account reply; optString yields "" for a missing key.
	 */
	private String money,coupon,point;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		isreg();
		initview();
		initListener();
		initIntent();
	}
	private void isreg(){
		if (infoModel ==null ) {
			infoModel = new UserInfoModel(WalletActivity.this);
		}
		infoModel.addResponseListener(this);
		// The request is made before initview runs, and the reply handler writes into the views,
		// so they must be bound by the time the reply is delivered.
		infoModel.getAccount();
	}
	private void initIntent() {
		i_rest_money = new Intent(WalletActivity.this, ZijinGuanliActivity.class);
		i_youhui_quan_ll = new Intent(WalletActivity.this, RedPacketsTwoActivity.class);
	}

	private void initview() {
	back = (ImageView) findViewById(R.id.top_view_back);
	title = (TextView) findViewById(R.id.top_view_text);
	title.setText(R.string.my_purse);
	wallet_rate = (TextView) findViewById(R.id.wallet_rate);
	wallet_maodou = (TextView) findViewById(R.id.wallet_maodou);
	wallet_youhui_quan = (TextView) findViewById(R.id.wallet_youhui_quan);
	rest_money = (LinearLayout) findViewById(R.id.wallet_rest_money);
	wallet_youhui_quan_ll = (LinearLayout) findViewById(R.id.wallet_youhui_quan_ll);
	wallet_maodou_ll = (LinearLayout) findViewById(R.id.wallet_maodou_ll);
	}
	private void initListener() {
		back.setOnClickListener(this);
		rest_money.setOnClickListener(this);
		wallet_youhui_quan_ll.setOnClickListener(this);
		wallet_maodou_ll.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.top_view_back:
		finish();
		AnimationSkip.toRightskipActivity(this);
		break;
	case R.id.wallet_rest_money:
		startActivity(i_rest_money);
		AnimationSkip.toLeftskipActivity(this);
		break;
	case R.id.wallet_youhui_quan_ll:
		startActivity(i_youhui_quan_ll);
		AnimationSkip.toLeftskipActivity(this);
		break;
		
	default:
		break;
	}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only account replies are used; their "data" object holds the money, coupon and point
		// values.
		if (url.endsWith(ProtocolConst.ACCOUNT)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			tojson(jsonObject);
		}
	}
	@Override
	protected void onDestroy() {
		infoModel.removeResponseListener(this);
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		infoModel.removeResponseListener(this);
		super.onStop();
	}
	/**
	 * Values are shown as received, with a yuan sign before the balance. So "12.50" shows as
	 * "￥12.50", and a reply without "money" shows just "￥".
	 */
	private void tojson(JSONObject jo){
		money = jo.optString("money");
		coupon = jo.optString("coupon");
		point = jo.optString("point");
		wallet_rate.setText("￥"+money);
		wallet_maodou.setText(point);
		wallet_youhui_quan.setText(coupon);
	}
}
