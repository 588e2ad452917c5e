/*
 * Collects a partner application: name, phone, email and a sex choice, then sends it through
 * PartnerModel.salesPartnerApply. Replies arrive in OnMessageResponse. When the status object
 * holds error_code 10017, the form is swapped for the success panel. The listener is added in
 * onCreate and onStart and removed in onStop, so replies are handled only while the screen is
 * started.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.PartnerModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPersonActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, RadioGroup.OnCheckedChangeListener{
	private ImageView back;
	private TextView title;
	private EditText realname,phonenum_et,email_et;
	private RadioGroup sex;
	private RadioButton men,women,mimi;
	/**
	 * Sex code sent with the application. It starts at 1, and the radio group sets it to 1, 2 or
	 * 0.
	 */
	private String sexString = "1";
	private PartnerModel partnerModel;
	private RelativeLayout partner_apply_success;
	private ScrollView partner_apply;
	private ImageButton partner_share;
	private Button submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnerform);
		initview();
		// The model is created here, after initview; onStart relies on it already existing.
		isnull();
	}
	private void isnull(){
		if (partnerModel == null) {
			partnerModel = new PartnerModel(this);
		}
		partnerModel.addResponseListener(this);
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("申请合伙人");
		partner_apply = (ScrollView) findViewById(R.id.partner_apply);
		// The screen starts with the form visible and the success panel hidden.
		partner_apply.setVisibility(View.VISIBLE);
		realname = (EditText) findViewById(R.id.partner_apply_realname_et);
		phonenum_et = (EditText) findViewById(R.id.partner_apply_phonenum_et);
		email_et = (EditText) findViewById(R.id.partner_apply_email_et);
		sex = (RadioGroup) findViewById(R.id.partner_apply_sex);
		men = (RadioButton) findViewById(R.id.partner_apply_sex_men);
		women = (RadioButton) findViewById(R.id.partner_apply_sex_women);
		mimi = (RadioButton) findViewById(R.id.partner_apply_sex_mimi);
		partner_apply_success = (RelativeLayout) findViewById(R.id.partner_apply_success);
		partner_apply_success.setVisibility(View.GONE);
		partner_share = (ImageButton) findViewById(R.id.partner_share);
		submit = (Button) findViewById(R.id.partner_submit);
		partner_share.setOnClickListener(this);
		submit.setOnClickListener(this);
		sex.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.partner_submit:
			check();
			// The keyboard closes whether or not the fields pass the check.
			CloseKeyBoard();
			break;
		case R.id.partner_share:
			// Opens PartnerActivity and closes this screen, so back does not return to the form.
			Intent intent = new Intent(this,PartnerActivity.class);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(this);
			finish();
			break;

		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Checks the fields in order: name, phone, then email. Only the first empty field is reported,
	 * and nothing is sent. Emptiness is the only check, and it is made after trimming, so "  "
	 * counts as empty.
	 */
	private void check(){
		String name = realname.getText().toString().trim();
		String phonenum = phonenum_et.getText().toString().trim();
		String email = email_et.getText().toString().trim();
		if (name.isEmpty()) {
			ToastView toastView = new ToastView(this, "姓名不能为空");
			toastView.show();
		}else if (phonenum.isEmpty()) {
			ToastView toastView = new ToastView(this, "手机号不能为空");
			toastView.show();
		}else if (email.isEmpty()) {
			ToastView toastView = new ToastView(this, "邮箱不能为空");
			toastView.show();
		}else {
			partnerModel.salesPartnerApply(name, sexString, email, phonenum);
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.PARTNERAPPLY)) {
			
			JSONObject statuso = jo.optJSONObject("status");
			// optLong gives 0 when the key is missing.
			long error_code = statuso.optLong("error_code");
			isSuccess(error_code);
		}
	}
	
	private void isSuccess(long code){
		// Any other code leaves the form as it is, with no message.
		if (10017 == code) {
			partner_apply.setVisibility(View.GONE);
			partner_apply_success.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to the sex code: men is 1, women is 2, mimi is 0.
		switch (checkedId) {
		case R.id.partner_apply_sex_men:
			sexString = "1";
			break;
		case R.id.partner_apply_sex_women:
			sexString = "2";
			break;
		case R.id.partner_apply_sex_mimi:
			sexString = "0";
			break;
		default:
			break;
		}
	}
	
	public void CloseKeyBoard() {
		// Uses realname's window token; all fields share one window, so this hides the keyboard
		// whichever field has focus.
		realname.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(realname.getWindowToken(), 0);// 关闭软键盘
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Adds the listener back after onStop removed it, so replies reach the screen again when
		// it returns.
		partnerModel.addResponseListener(this);
	}
	
	@Override
	protected void onStop() {
		partnerModel.removeResponseListener(this);
		super.onStop();
	}
}
