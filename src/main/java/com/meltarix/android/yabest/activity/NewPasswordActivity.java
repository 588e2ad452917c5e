/*
 * Lets the user set a new password for the phone number passed in the "phonenum" extra. Tapping
 * submit checks the two fields and, if they pass, sends the phone number and password through
 * RetrievePasswordModel.get_password. The reply comes back asynchronously to OnMessageResponse,
 * which shows a success toast and replaces this screen with LoginActivity. The back button simply
 * finishes with a right-slide transition.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.RetrievePasswordModel;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{
    private ImageView back;
    private TextView title;
    private EditText new_password;
    private EditText again_new_password;
    private Button submit;
    private RetrievePasswordModel passwordModel;
    private String phoneNum;
    private String psd1;
    private String psd2;
    private Resources resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password_layout);
        resource = getBaseContext().getResources();
        if (passwordModel == null) {
            passwordModel = new RetrievePasswordModel(this);
        }
        // Responses come back through OnMessageResponse only while this listener is registered;
        // onStop removes it and onStart adds it again.
        passwordModel.addResponseListener(this);
        // Stored as given and passed unchanged to get_password; nothing here checks that the extra
        // was present.
        phoneNum = getIntent().getStringExtra("phonenum");
        initview();
        initForListener();
    }

    private void initview(){
        back = (ImageView)findViewById(R.id.top_view_two_back);
        title = (TextView)findViewById(R.id.top_view_two_text);
        title.setText("设置新密码");
        new_password = (EditText)findViewById(R.id.newpassword_new_password);
        again_new_password = (EditText)findViewById(R.id.newpassword_again_new_password);
        submit = (Button)findViewById(R.id.newpassword_submit);
    }

    private void initForListener(){
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.newpassword_submit:
                cheakPassword();
                break;
        }
    }

    /**
     * The empty check comes before the match check, so two empty fields give the "cannot be empty"
     * toast. Only the first field is tested for emptiness: "abc" with an empty second field fails
     * the equality test and gets the mismatch toast. For example, "abc" and "abd" show the
     * mismatch toast and send no request; "abc" and "abc" send the request.
     */
    private void cheakPassword(){
        psd1 = new_password.getText().toString();
        psd2 = again_new_password.getText().toString();
        String pass = resource.getString(R.string.password_cannot_be_empty);
        String passw = resource.getString(R.string.password_not_match);
        if ("".equals(psd1)) {
            ToastView toast = new ToastView(this, pass);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }else if (!psd1.equals(psd2)) {
            ToastView toast = new ToastView(this, passw);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }else{
            //请求
            passwordModel.get_password(phoneNum,psd1);
        }
    }

    /**
     * Only replies whose URL ends with ProtocolConst.GET_PASSWORD are acted on. The JSON body and
     * status are not read here, so reaching this branch is treated as a completed change.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        //修改密码
        if(url.endsWith(ProtocolConst.GET_PASSWORD))
        {
            Toast.makeText(this,"修改成功",Toast.LENGTH_LONG).show();
            intent2Login();
        }
    }

    /**
     * The activity finishes after starting LoginActivity, so Back from the login screen does not
     * return here. The transition is applied after finish so it animates the switch.
     */
    private void intent2Login(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        AnimationSkip.toLeftskipActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        passwordModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        // The listener is removed before super.onStop, so no reply reaches this activity while it
        // is in the background.
        passwordModel.removeResponseListener(this);
        super.onStop();
    }
}
