/*
 * Password recovery by SMS code. getPhoneCode sends the typed phone number through
 * RetrievePasswordModel and starts a countdown on the code button. The GET_PASSWORD_MSM reply
 * stores data.code in the code field. checkCode compares the typed code with that stored value on
 * the device; on a match it opens NewPasswordActivity with the phone number and closes this
 * screen. The response listener is added in onCreate and onStart and removed in onStop.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.RetrievePasswordModel;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.Utils.MyCountTimer;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private TextView title;
	private ImageView back;
	private EditText phonenum, code_et;
	private Button code_btn, submit;
	private RetrievePasswordModel passwordModel;
	private MyCountTimer timeCount;
	private String code, num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password);
		initview();
		initForListener();
		if (passwordModel == null) {
			passwordModel = new RetrievePasswordModel(this);
		}
		passwordModel.addResponseListener(this);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("找回密码");
		phonenum = (EditText) findViewById(R.id.retrieve_phonenum);
		code_et = (EditText) findViewById(R.id.retrieve_code);
		code_btn = (Button) findViewById(R.id.retrieve_code_btn);
		submit = (Button) findViewById(R.id.retrieve_submit);
	}

	private void initForListener() {
		back.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.retrieve_code_btn:
			getPhoneCode();
			break;
		case R.id.retrieve_submit:
			checkCode();
			break;
		}
	}

	/**
	 * An empty entry gets the empty-code toast. A non-empty entry is compared with the last stored
	 * code; before any reply, code is null and equals returns false, so the error toast shows.
	 */
	private void checkCode() {
		String writeCode = code_et.getText().toString().trim();
		if (!writeCode.isEmpty()) {
			if (writeCode.equals(code)) {
				Intent intent = new Intent(this, NewPasswordActivity.class);
				// num holds the number from the last send request, not the field's current text;
				// editing the field after sending does not change what is passed on.
				intent.putExtra("phonenum", num);
				startActivity(intent);
				finish();
			} else {
				ToastView toastView = new ToastView(this, "验证码错误");
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}
		} else {
			ToastView toastView = new ToastView(this, "验证码不能为空");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}
	}

	private void getPhoneCode() {
		num = phonenum.getText().toString().trim();
		if (!num.isEmpty()) {
			passwordModel.get_password_msm(num);
			// A new MyCountTimer is made on each valid send press, bound to the code button and
			// two int values, and started right after the request is sent.
			timeCount = new MyCountTimer(code_btn, 0xfff30008, 0xff969696);
			timeCount.start();
		} else {
			ToastView toastView = new ToastView(this, "手机号不能为空");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.GET_PASSWORD_MSM)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			// A reply without a data object leaves any previously stored code unchanged.
			if (jsonObject == null) {
				return;
			}
			code = jsonObject.optString("code");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		passwordModel.addResponseListener(this);
	}

	@Override
	protected void onStop() {
		passwordModel.removeResponseListener(this);
		super.onStop();
	}
}
