/*
 * Second registration step, linked to the unionid passed in the intent. The user enters a name and
 * a password twice. Leaving the name field triggers usernameCheck, and the UNIQUEUSERNAME reply
 * turns the register button on only when the name is free. Moving focus back into the field turns
 * the button off again. Tapping register checks the passwords and calls wxLoginModel.register. The
 * WXLOGIN reply is then passed to registerUser, which stores uid and sid in the SESSION singleton
 * and the "userInfo" preferences, opens EcmobileMainActivity and closes this screen.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.WXLoginModel;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTwoActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	public static Map<Integer, EditText> edit;
	private ImageView back;
	private Button register;
	private EditText userName, password1, password2;
	private TextView register_name_isreg;
	private String name, psd1, psd2, unionid;
	private SharedPreferences shared;
	private Resources resource;
	private SharedPreferences.Editor editor;
	private WXLoginModel wxLoginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registertwo);
		// getStringExtra returns null when the extra is missing, and that value is passed on to
		// register unchanged.
		unionid = getIntent().getStringExtra("unionid");
		resource = getBaseContext().getResources();
		back = (ImageView) findViewById(R.id.register_back_two);
		register = (Button) findViewById(R.id.register_register_two);
		userName = (EditText) findViewById(R.id.register_nickname_edit);
		password1 = (EditText) findViewById(R.id.register_password_edit_too);
		password2 = (EditText) findViewById(R.id.register_password_edit);
		register_name_isreg = (TextView) findViewById(R.id.register_name_isreg);
		back.setOnClickListener(this);
		register.setOnClickListener(this);
		// The focus listener handles the name-availability check; the click handler does not
		// re-check the name.
		userName.setOnFocusChangeListener(new ImplOnFocusChangeListener());
		if (wxLoginModel == null) {
			wxLoginModel = new WXLoginModel(this);
		}
		wxLoginModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_two:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.register_register_two:
			// All three fields are trimmed, so " abc" and "abc" count as the same password.
			name = userName.getText().toString().trim();
			psd1 = password1.getText().toString().trim();
			psd2 = password2.getText().toString().trim();
			String pass = resource.getString(R.string.password_cannot_be_empty);
			String passw = resource.getString(R.string.password_not_match);
			// Only the first password is tested for emptiness; if it is filled, a different second
			// entry (for example "abc" vs "abd") gives the mismatch toast.
			if ("".equals(psd1)) {
				ToastView toast = new ToastView(this, pass);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!psd1.equals(psd2)) {
				ToastView toast = new ToastView(this, passw);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				wxLoginModel.register(name, psd1, unionid);

			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The new account's ids come from the data object of the WXLOGIN reply and are passed
		// straight to registerUser.
		if (url.endsWith(ProtocolConst.WXLOGIN)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			String userid = jsonObject.optString("userid");
			String userStatus = jsonObject.optString("userStatus");
			String sessionId = jsonObject.optString("sessionId");
			registerUser(userid, userStatus, sessionId);
		} else if (url.endsWith(ProtocolConst.UNIQUEUSERNAME)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			boolean ex = jsonObject.optBoolean("exist");
			// The exist flag from the server decides whether the name is free; an absent flag
			// reads as false.
			chickUserName(ex);
		}

	}

	private void registerUser(String userid, String userStatus, String sessionId) {
		Intent intent = new Intent(RegisterTwoActivity.this,
				EcmobileMainActivity.class);
		// The static ShareConst flags are set before the main activity starts; only toprofile is
		// set to true.
		ShareConst.tosearch = false;
		ShareConst.tocart = false;
		ShareConst.toprofile = true;
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		SESSION session = SESSION.getInstance();
		session.sid = sessionId;
		session.uid = userid;
		// clear() removes every existing key in "userInfo" before the new uid and sid are written;
		// commit() writes synchronously.
		editor.clear();
		editor.putString("uid", userid);
		editor.putString("sid", sessionId);
		editor.commit();
		startActivity(intent);
		finish();
	}

	private class ImplOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// When the name field loses focus, a non-empty name is checked on the server; an empty
			// name shows the red message and sends no request.
			if (!hasFocus) {
				name = userName.getText().toString().trim();
				if (name != null && !"".equals(name)) {
					wxLoginModel.usernameCheck(name);
				} else {
					String user = resource
							.getString(R.string.user_name_cannot_be_empty);
					register_name_isreg.setVisibility(View.VISIBLE);
					register_name_isreg.setText(user);
					register_name_isreg.setTextColor(getResources().getColor(
							R.color.red));
				}
			} else {
				// When the name field gains focus, the register button is greyed out and made
				// unclickable, so any edited name must pass a new check before registering.
				register.setBackgroundResource(R.drawable.register_btn_gray);
				register.setFocusable(false);
				register.setClickable(false);
				register_name_isreg.setVisibility(View.GONE);
				register.setTextColor(getResources().getColor(R.color.white));

			}

		}
	}

	private void chickUserName(boolean ex) {
		// A free name shows the green message and re-enables the button; a taken name only shows
		// the red message and leaves the button disabled.
		if (!ex) {
			register_name_isreg.setVisibility(View.VISIBLE);
			register_name_isreg.setText("该用户名可以使用");
			register_name_isreg
					.setTextColor(getResources().getColor(R.color.green));
			register.setBackgroundResource(R.drawable.searcher_new_btn_blue);
			register.setFocusable(true);
			register.setTextColor(getResources().getColor(R.color.white));
			register.setClickable(true);
		} else {
			register_name_isreg.setVisibility(View.VISIBLE);
			register_name_isreg.setText("该用户名已经被注册了");
			register_name_isreg
					.setTextColor(getResources().getColor(R.color.red));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers the listener removed in onStop so replies reach this screen again after it
		// returns.
		wxLoginModel.addResponseListener(this);
	}

	@Override
	protected void onStop() {
		wxLoginModel.removeResponseListener(this);
		super.onStop();
	}
}
