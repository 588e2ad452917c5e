/*
 * Shows the signed-in member's sex, email and phone in editable fields and sends edits back
 * through ProfileModle. On create the activity registers itself as the model's listener and asks
 * for the profile. OnMessageResponse receives the reply, builds a VIPUSERINFO from its "data"
 * object and fills the fields. The submit button checks that no field is blank before calling
 * changeProfile, and onStop removes the listener so later replies no longer reach this screen.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ProfileModle;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.VIPUSERINFO;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoActivity extends BaseActivity implements OnClickListener, BusinessResponse{
	private ImageView back;
	private TextView title;
	private Button submit;
	private EditText change_vip_user_sex,change_vip_user_email,change_vip_user_phone;
	private ProfileModle profileModle;
	private VIPUSERINFO vipuserinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_userinfo_activity);
		ifReg();
		initView();
		initListener();
	}
	/**
	 * Reuses the model if one is already set, and registers this activity before calling profile()
	 * so it is listening when the request goes out.
	 */
	private void ifReg(){
		if (profileModle == null) {
			profileModle = new ProfileModle(this);
		}
		profileModle.addResponseListener(this);
		profileModle.profile();
	}
	private void initListener(){
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("用户信息");
		submit = (Button) findViewById(R.id.top_view_two_submit);
		submit.setVisibility(View.VISIBLE);
		submit.setText("修改");
		change_vip_user_sex = (EditText) findViewById(R.id.change_vip_user_sex);
		change_vip_user_email = (EditText) findViewById(R.id.change_vip_user_email);
		change_vip_user_phone = (EditText) findViewById(R.id.change_vip_user_phone);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only profile replies are handled; any other URL the model reports is ignored. If "data"
		// is absent, optJSONObject gives null and that null is passed to VIPUSERINFO.fromJson.
		if (url.endsWith(ProtocolConst.PROFILE)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			vipuserinfo = VIPUSERINFO.fromJson(jsonObject);
			setTextView(vipuserinfo);
		}
	}
	// 1 = male, 2 = female, anything else = anonymous
	private String checkSex(int count){
		return 1==count?"男":2==count?"女":"匿名";
	}
	private void setTextView(VIPUSERINFO vipuserinfo){
		// The server sends sex as a numeric string, so parseInt turns "2" into 2, which checkSex
		// maps to the female label. Text that is not a whole number makes parseInt throw
		// NumberFormatException.
		int sexCode = Integer.parseInt(vipuserinfo.sex);
		String sex = checkSex(sexCode);
		change_vip_user_sex.setText(sex);
		change_vip_user_email.setText(vipuserinfo.email);
		change_vip_user_phone.setText(vipuserinfo.mobile_phone);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.top_view_two_submit:
			isNull();
			break;
		default:
			break;
		}
	}
	/**
	 * The checks run in the order sex, email, phone and stop at the first blank field, so one tap
	 * shows only one toast. For example, a blank email and a blank phone show just the email
	 * message. Values are trimmed first, so a field holding only spaces counts as blank.
	 * changeProfile is called only when all three fields have text, and it gets the trimmed
	 * values.
	 */
	private void isNull(){
		String sex = change_vip_user_sex.getText().toString().trim();
		String email = change_vip_user_email.getText().toString().trim();
		String phonenum = change_vip_user_phone.getText().toString().trim();
		if (sex.isEmpty()) {
			ToastView toast = new ToastView(this, "性别不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if (email.isEmpty()) {
			ToastView toast = new ToastView(this, "邮箱不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if (phonenum.isEmpty()) {
			ToastView toast = new ToastView(this, "电话号码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else {
			profileModle.changeProfile(sex, email, phonenum);
		}
	}
	@Override
	protected void onStop() {
		// Unregisters here so replies that arrive after the screen leaves the foreground are not
		// delivered to it.
		profileModle.removeResponseListener(this);
		super.onStop();
	}
}
