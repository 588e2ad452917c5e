/*
 * Lets the user change their password by entering the old password and the new one twice. The
 * fields are checked locally before ChangePasswordModel.changePsw sends the old and new values.
 * The reply for ProtocolConst.CHANGEPASSWORD shows a toast and closes the screen on success.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ChangePasswordModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserinfoActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private ImageView back;
	private TextView title;
	private Button submit;
	private ChangePasswordModel passwordModel;
	private EditText change_oldpassword;
	private EditText change_newpassword;
	private EditText change_newpassword_again;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.change_userinfo_activity);
		
		ifReg();
		
		initView();
		
		initListener();
	}

	/**
	 * The model is created once. Its listener is added in onCreate and onStart and removed in onStop.
	 */
	private void ifReg() {
		if(passwordModel == null)
		{
			passwordModel = new ChangePasswordModel(this);
		}
		
		passwordModel.addResponseListener(this);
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

	private void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		
		title.setText("修改密码");
		
		submit = (Button) findViewById(R.id.top_view_two_submit);
		submit.setVisibility(View.VISIBLE);
		
		change_oldpassword = (EditText) findViewById(R.id.change_oldpassword);
		change_newpassword = (EditText) findViewById(R.id.change_newpassword);
		change_newpassword_again = (EditText) findViewById(R.id.change_newpassword_again);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies for other URLs are ignored.
		if(url.endsWith(ProtocolConst.CHANGEPASSWORD))
		{
			JSONObject st = jo.optJSONObject("status");
			// Success requires a status object with succeed equal to 1. Otherwise the toast shows
			// error_desc, or empty text when status is missing, and the screen stays open.
			boolean changed = st != null && st.optInt("succeed") == 1;
			ToastView toast = new ToastView(this, changed ? "密码修改成功" : st == null ? "" : st.optString("error_desc"));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (changed) {
				finish();
			}
		}
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(ChangeUserinfoActivity.this);
			break;
		case R.id.top_view_two_submit:
			isNull();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast. The old password
	 * must be present, both new fields must be non-empty, and the two must match after trimming.
	 * For example, "abc " and "abc" count as equal because both are trimmed.
	 */
	private void isNull() {
		String oldPsw = change_oldpassword.getText().toString().trim();
		String newPsw = change_newpassword.getText().toString().trim();
		String newPswagain = change_newpassword_again.getText().toString().trim();
		
		if(oldPsw.isEmpty())
		{
			ToastView toast = new ToastView(this, "旧密码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(newPsw.isEmpty())
		{
			ToastView toast = new ToastView(this, "新密码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(newPswagain.isEmpty())
		{
			ToastView toast = new ToastView(this, "新密码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(!newPswagain.equals(newPsw))
		{
			ToastView toast = new ToastView(this, "两次的新密码不一致");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else
		{
			// Only the old password and the first new field are sent. The repeated field serves
			// only the local match check.
			passwordModel.changePsw(oldPsw, newPsw);
		}
	}
}
