/*
 * Second step of phone sign-up. It reads the mobile number from the "mobile_phone" extra, collects
 * a user name and a password typed twice, and submits them through AccountModel.signup. The reply
 * lands in OnMessageResponse. A failure shows the server's error_desc. Success stores uid and sid
 * in SESSION and in the "userInfo" preferences, just as LoginActivity does, then sets ShareConst
 * flags and reopens EcmobileMainActivity. The listener is removed in onStop and added again in
 * onStart.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.model.AccountModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册第二步：手机号已验证，填用户名和密码，注册后即登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView back;
    private TextView title;
    private EditText userName, password1, password2;
    private TextView register;
    /**
     * Taken from the intent once in onCreate and sent with the sign-up request.
     */
    private String mobile;
    private AccountModel accountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // This is null when the extra is absent, and it is passed on to signup without a check.
        mobile = getIntent().getStringExtra("mobile_phone");
        back = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText("手机注册");
        userName = (EditText) findViewById(R.id.register_name);
        password1 = (EditText) findViewById(R.id.register_password);
        password2 = (EditText) findViewById(R.id.register_password_again);
        register = (TextView) findViewById(R.id.register_submit);
        back.setOnClickListener(this);
        register.setOnClickListener(this);
        if (accountModel == null) {
            accountModel = new AccountModel(this);
        }
        accountModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.register_submit:
                // All three fields are trimmed, so surrounding spaces do not count toward
                // emptiness or matching.
                String name = userName.getText().toString().trim();
                String psd1 = password1.getText().toString().trim();
                String psd2 = password2.getText().toString().trim();
                if ("".equals(name)) {
                    toast(getString(R.string.user_name_cannot_be_empty));
                } else if ("".equals(psd1)) {
                    toast(getString(R.string.password_cannot_be_empty));
                } else if (!psd1.equals(psd2)) {
                    toast(getString(R.string.password_not_match));
                } else {
                    // psd1 equals psd2 at this point, so either one could be sent.
                    accountModel.signup(name, psd1, mobile);
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any reply whose URL does not end with SIGNUP is ignored.
        if (url.endsWith(ProtocolConst.SIGNUP)) {
            JSONObject st = jo.optJSONObject("status");
            // Any succeed value other than 1 is a failure; the form stays filled so the user can
            // correct it.
            if (STATUS.fromJson(st).succeed != 1) {
                toast(st.optString("error_desc"));
                return;
            }
            // The sign-up reply has the same data.session shape as the sign-in reply.
            JSONObject session = jo.optJSONObject("data").optJSONObject("session");
            SESSION.getInstance().uid = session.optString("uid");
            SESSION.getInstance().sid = session.optString("sid");
            // These are the same private file and keys as in LoginActivity, so a new account
            // leaves the same stored session as a login.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            editor.putString("uid", session.optString("uid"));
            editor.putString("sid", session.optString("sid"));
            editor.commit();
            // Only toprofile is true when the main screen starts, so it does not see a search or
            // cart flag left over from earlier.
            ShareConst.tosearch = false;
            ShareConst.tocart = false;
            ShareConst.toprofile = true;
            Intent intent = new Intent(this, EcmobileMainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing EcmobileMainActivity in
            // the task, and finish() also closes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            AnimationSkip.toLeftskipActivity(this);
        }
    }

    private void toast(String text) {
        ToastView toastView = new ToastView(this, text);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adds the listener back after onStop removed it, so a reply is handled again once the
        // screen is visible.
        accountModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        accountModel.removeResponseListener(this);
        super.onStop();
    }
}
