/*
 * Signs a user in with a name and password, and links to phone registration, password recovery and
 * a WeChat SDK authorization request. Taps on the login button are validated locally and then
 * passed to AccountModel.signin. The server reply comes back through OnMessageResponse, which is
 * registered in onResume and removed in onStop. On success the uid and sid are written both to the
 * SESSION singleton and to the private "userInfo" preferences. The screen then returns RESULT_OK
 * to its caller and closes.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.AccountModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：用户名密码登录，手机注册、找回密码、微信登录的入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView back;
    private TextView title;
    private EditText userName, password;
    private TextView login, register, forget, wechat;
    /**
     * Created once in onCreate and shared by the sign-in request and its reply handler.
     */
    private AccountModel accountModel;
    /**
     * Rebuilt on every WeChat tap and held only for that request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        back = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText(R.string.login_title);
        userName = (EditText) findViewById(R.id.login_name);
        password = (EditText) findViewById(R.id.login_password);
        login = (TextView) findViewById(R.id.login_login);
        register = (TextView) findViewById(R.id.login_register);
        forget = (TextView) findViewById(R.id.login_forget);
        wechat = (TextView) findViewById(R.id.login_wechat);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
        wechat.setOnClickListener(this);
        // The model takes this activity as its context, and onResume and onStop both dereference
        // it without a check, so it must exist before either runs.
        if (accountModel == null) {
            accountModel = new AccountModel(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only while the screen is in the foreground, and onStop removes it again. A reply
        // that arrives after onStop is not delivered to this screen.
        accountModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.login_login:
                // Both fields are trimmed. Input made only of spaces therefore counts as empty and
                // is rejected below, and the password is sent in its trimmed form.
                String name = userName.getText().toString().trim();
                String psd = password.getText().toString().trim();
                // The name is checked first, so a form with both fields empty shows only the
                // user-name message.
                if ("".equals(name)) {
                    toast(getString(R.string.user_name_cannot_be_empty));
                } else if ("".equals(psd)) {
                    toast(getString(R.string.password_cannot_be_empty));
                } else {
                    // Nothing changes on screen here; the outcome arrives in OnMessageResponse
                    // with a URL ending in ProtocolConst.SIGNIN.
                    accountModel.signin(name, psd);
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, PhoneCheckedActivity.class));
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.login_wechat:
                // If the app is not installed, only a toast is shown and registerApp is never
                // called.
                api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                if (!api.isWXAppInstalled()) {
                    toast(getString(R.string.wechat_not_installed));
                } else {
                    api.registerApp("YOUR_WX_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks for the user-info scope. The state value travels with the request so
                    // that the response can be matched to this login.
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    api.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The model may report other requests to this listener; any URL that does not end with
        // SIGNIN is ignored.
        if (url.endsWith(ProtocolConst.SIGNIN)) {
            JSONObject st = jo.optJSONObject("status");
            // Any succeed value other than 1 is treated as failure. The server's error_desc is
            // shown, and the screen stays open with its fields intact.
            if (STATUS.fromJson(st).succeed != 1) {
                toast(st.optString("error_desc"));
                return;
            }
            // The expected reply shape is {status, data:{session:{uid, sid}}}. optString returns
            // an empty string for a missing key.
            JSONObject session = jo.optJSONObject("data").optJSONObject("session");
            String uid = session.optString("uid");
            String sid = session.optString("sid");
            SESSION.getInstance().uid = uid;
            SESSION.getInstance().sid = sid;
            // These are the same private file and keys that RegisterActivity writes, so both paths
            // leave an identical stored session.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
            editor.putString("uid", uid);
            editor.putString("sid", sid);
            // commit writes synchronously, so the values are stored before the screen finishes.
            editor.commit();
            // Tells a caller that started this screen for a result that sign-in succeeded. Leaving
            // with the back button keeps the default cancelled result.
            setResult(RESULT_OK);
            finish();
            AnimationSkip.toRightskipActivity(this);
        }
    }

    /**
     * Centres a ToastView. It is used for both the local validation messages and the server's
     * error text.
     */
    private void toast(String text) {
        ToastView toastView = new ToastView(this, text);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }

    @Override
    protected void onStop() {
        // Undoes the registration made in onResume, before the superclass stops the activity.
        accountModel.removeResponseListener(this);
        super.onStop();
    }
}
