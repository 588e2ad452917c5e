/*
 * Member hub screen that shows the user's name, rank level and balance and opens the other member
 * screens. On create it registers with a UserInfoModel and requests user info. When that reply
 * arrives, setTextView fills the name and level, shows a loading text for the balance and asks the
 * model for the account, and the account reply then sets the balance. Icon taps start prebuilt
 * intents and two icons only show a toast. The close-account icon opens a confirm dialog that
 * blanks the stored uid and sid, copies them into SESSION and restarts the main screen in a fresh
 * task.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.UserInfoModel;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.USER;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.MyDialog;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements OnClickListener, BusinessResponse{
	/**
	 * Clickable icons, each matched by id in onClick; vip_close_account opens the logout dialog
	 * instead of a screen.
	 */
	private ImageView back,business,want_book,my_red_packet,vip_close_account,vip_userinfo,change_password,funds_management,vip_sales_service,vip_bargain_goods;
	private TextView title;
	/**
	 * Built once in initIntent and reused by every tap on the matching icon.
	 */
	private Intent i_business,i_want_book,i_my_red_packet,i_funds_management,i_change_password,i_vip_userinfo;
	private TextView vip_username,vip_user_dengji,vip_money;
	private MyDialog mDialog;
	private SharedPreferences shared;
	private Editor editor;
	/**
	 * One model serves both requests, user info and account balance, and both replies come back
	 * through OnMessageResponse.
	 */
	private UserInfoModel infoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_two);
		// This file holds the "uid" and "sid" keys that logout clears.
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		isReg();
		initview();
		initListener();
		initIntent();
	}
	/**
	 * Registers this activity as listener before getUserInfo so the reply reaches
	 * OnMessageResponse. The account request is not made here; setTextView makes it once user info
	 * has arrived.
	 */
	private void isReg(){
		if (infoModel == null) {
			infoModel = new UserInfoModel(VipActivity.this);
		}
		infoModel.addResponseListener(this);
		infoModel.getUserInfo();
	}
	private void initIntent() {
		i_business = new Intent(VipActivity.this, EnterpriseApplyActivity.class);
		i_want_book = new Intent(VipActivity.this, BookingGoodsActivity.class);
		i_my_red_packet = new Intent(VipActivity.this, RedPacketsTwoActivity.class);
		i_funds_management = new Intent(VipActivity.this, WalletActivity.class);
		i_change_password = new Intent(VipActivity.this, ChangeUserinfoActivity.class);
		i_vip_userinfo = new Intent(VipActivity.this, UserinfoActivity.class);
	}
	private void initListener() {
		back.setOnClickListener(this);
		business.setOnClickListener(this);
		want_book.setOnClickListener(this);
		my_red_packet.setOnClickListener(this);
		vip_close_account.setOnClickListener(this);
		vip_userinfo.setOnClickListener(this);
		change_password.setOnClickListener(this);
		funds_management.setOnClickListener(this);
		vip_sales_service.setOnClickListener(this);
		vip_bargain_goods.setOnClickListener(this);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.vip_center);
		business = (ImageView) findViewById(R.id.vip_enterprise_business);
		want_book = (ImageView) findViewById(R.id.vip_want_book);
		my_red_packet = (ImageView) findViewById(R.id.vip_my_red_packet);
		vip_close_account = (ImageView) findViewById(R.id.vip_close_account);
		change_password = (ImageView) findViewById(R.id.vip_change_password_vip);
		funds_management = (ImageView) findViewById(R.id.vip_funds_management);
		vip_userinfo = (ImageView) findViewById(R.id.vip_userinfo);
		vip_sales_service = (ImageView) findViewById(R.id.vip_sales_service);
		vip_bargain_goods = (ImageView) findViewById(R.id.vip_bargain_goods);
		vip_username = (TextView) findViewById(R.id.vip_username);
		vip_user_dengji = (TextView) findViewById(R.id.vip_user_dengji);
		vip_money = (TextView) findViewById(R.id.vip_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.vip_enterprise_business:
			startActivity(i_business);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_want_book:
			startActivity(i_want_book);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_my_red_packet:
			startActivity(i_my_red_packet);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_change_password_vip:
			startActivity(i_change_password);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_funds_management:
			startActivity(i_funds_management);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_userinfo:
			startActivity(i_vip_userinfo);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.vip_sales_service:
			// The sales-service and bargain-goods icons open nothing and only show a centered
			// toast.
			ToastView toastView1 = new ToastView(this, "功能暂未开通");
			toastView1.setGravity(Gravity.CENTER, 0, 0);
			toastView1.show();
			break;
		case R.id.vip_bargain_goods:
			ToastView toastView = new ToastView(this, "功能暂未开通");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
			break;
		case R.id.vip_close_account:
			// The dialog title and message come from string resources.
			Resources resource = getBaseContext().getResources();
			String exit = resource.getString(R.string.exit);
			String exiten = resource.getString(R.string.ensure_exit);
			mDialog = new MyDialog(VipActivity.this, exit, exiten);
			mDialog.show();
			mDialog.positive.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
					// Logout writes empty strings and commits, then reads them back into SESSION,
					// so both SESSION fields end up as "". commit() updates the stored values
					// before the reads below, so SESSION sees the cleared ids and not the old
					// ones.
					editor.putString("uid", "");
					editor.putString("sid", "");
					editor.commit();
					SESSION.getInstance().uid = shared.getString("uid","");
					SESSION.getInstance().sid = shared.getString("sid","");
					Intent intent = new Intent(VipActivity.this, EcmobileMainActivity.class);
					// CLEAR_TASK, which needs NEW_TASK, clears the whole task before the main screen
					// starts, so Back does not return to the member screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// Finishes this screen too, and the right-slide animation runs as it closes.
					VipActivity.this.finish();
					AnimationSkip.toRightskipActivity(VipActivity.this);
				}
			});
			mDialog.negative.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;

		default:
			break;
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
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Two reply types arrive here. A user-info reply leads to the account request through
		// setTextView, and an account reply sets only the balance from "data"."money".
		if (url.endsWith(ProtocolConst.USERINFO)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			USER user = USER.fromJson(jsonObject);
			setTextView(user);
		} else if (url.endsWith(ProtocolConst.ACCOUNT)) {
			vip_money.setText(jo.optJSONObject("data").optString("money"));
		}
	}
	/**
	 * Chains the second request: the balance shows a loading text until the account reply replaces
	 * it, so the balance is fetched only after user info has come back. rank_level is joined to ""
	 * so a number such as 3 becomes the text "3"; passing an int to setText would be read as a
	 * resource id.
	 */
	private void setTextView(USER user){
		vip_username.setText(user.name);
		vip_user_dengji.setText(""+user.rank_level);
		vip_money.setText("加载中···");
		infoModel.getAccount();
	}
}
