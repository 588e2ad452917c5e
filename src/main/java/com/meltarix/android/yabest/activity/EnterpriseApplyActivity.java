/*
 * Collects company, contact, phone and email, and sends them through AccountModel once all four
 * are filled in. The server reply is checked for success: on success the screen closes, and on
 * failure the server's error text is shown. The model's listener is registered in onStart and
 * removed in onStop, so replies are handled only while the screen is visible.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.AccountModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业业务：企业申请表，提交到服务器
 */
public class EnterpriseApplyActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView back;
    private TextView title;
    private EditText company, contact, phone, email;
    private TextView submit;
    private AccountModel accountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_apply_activity);
        back = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText(R.string.enterprise_apply);
        company = (EditText) findViewById(R.id.enterprise_company);
        contact = (EditText) findViewById(R.id.enterprise_contact);
        phone = (EditText) findViewById(R.id.enterprise_phone);
        email = (EditText) findViewById(R.id.enterprise_email);
        submit = (TextView) findViewById(R.id.enterprise_submit);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Always true here, since onCreate runs once per instance, so a new model is made each
        // time.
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
            case R.id.enterprise_submit:
                String c = company.getText().toString().trim();
                String n = contact.getText().toString().trim();
                String p = phone.getText().toString().trim();
                String e = email.getText().toString().trim();
                // Values are trimmed first, so fields holding only spaces count as empty and block
                // the request.
                if (c.isEmpty() || n.isEmpty() || p.isEmpty() || e.isEmpty()) {
                    toast(getString(R.string.enterprise_fill_all));
                } else {
                    accountModel.enterpriseApply(c, n, p, e);
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.ENTERPRISE_APPLY)) {
            JSONObject st = jo.optJSONObject("status");
            // A reply without a status object is handed to STATUS.fromJson as null; success still
            // requires succeed to be exactly 1.
            if (STATUS.fromJson(st).succeed == 1) {
                toast(getString(R.string.enterprise_sent));
                finish();
                AnimationSkip.toRightskipActivity(this);
            } else {
                toast(st.optString("error_desc"));
            }
        }
    }

    /**
     * Shows messages centered rather than in the default toast position.
     */
    private void toast(String text) {
        ToastView toastView = new ToastView(this, text);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }

    /**
     * Registering here means a reply that arrives after onStop is not delivered to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        accountModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        // The listener is removed before super.onStop so no reply is handled once the screen is no
        // longer visible.
        accountModel.removeResponseListener(this);
        super.onStop();
    }
}
