/*
 * Handles the phone number step of registration: the user asks for an SMS code, types it back, and
 * moves on to RegisterActivity with the number. getPhoneCode sends the number through
 * RegisterModel and starts a countdown on the request button. OnMessageResponse records in flag
 * whether the request succeeded and keeps the returned code in phonecheck. toReg compares the
 * typed code with that stored code and opens RegisterActivity only when they match. The notice
 * under the form holds two clickable ranges that open the user agreement and the privacy policy in
 * PrivacyActivity.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.RegisterModel;
import com.meltarix.android.yabest.protocol.PHONECHECK;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.Utils.MyCountTimer;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckedActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {


    /**
     * getClickableSpan places its clickable ranges at fixed character offsets in this text, so
     * changing the wording means recounting them.
     */
    private String privatyInfo = "登陆注册即代表同意某商城( 用户协议 )和( 隐私政策 )";

    private EditText phonenum;
    private EditText checkId;
    private TextView checked;
    private TextView nextpager;
    private ImageView quxiao;
    private TextView title;
    private RegisterModel registerModel;
    private PHONECHECK phonecheck;
    private TextView checkPtivaty;
    /**
     * Set from the succeed field of each model reply; toReg will not check a code while it is
     * false.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonechecked);
        initview();

        // Created once the views exist; onStart and onStop then add and remove this listener
        // around each visible period.
        if(registerModel == null){
            registerModel = new RegisterModel(this);
        }
        registerModel.addResponseListener(this);
    }

    private void initview() {
        phonenum = (EditText) findViewById(R.id.phonenum);
        checkId = (EditText) findViewById(R.id.checkId);
        checked = (TextView) findViewById(R.id.checked);
        nextpager = (TextView) findViewById(R.id.nextpager);
        quxiao = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText("手机注册");

        checkPtivaty = (TextView) findViewById(R.id.check_privaty);

        quxiao.setOnClickListener(this);
        checked.setOnClickListener(this);
        nextpager.setOnClickListener(this);

        checkPtivaty.setText(getClickableSpan());
        //必须添加才会有链接点击事件
        checkPtivaty.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds the notice with two clickable ranges, each wrapped in Clickable so that a tap reaches
     * a plain OnClickListener opening PrivacyActivity with USER or PRIVACY.
     */
    private SpannableString getClickableSpan(){
        View.OnClickListener user = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ","测试");
                PrivacyActivity.start(PhoneCheckedActivity.this, PrivacyActivity.USER);
            }
        };
        View.OnClickListener privacy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("onClick: ","测试");
                PrivacyActivity.start(PhoneCheckedActivity.this,PrivacyActivity.PRIVACY);
            }
        };
        SpannableString spanableInfo = new SpannableString(privatyInfo);
        // Offsets count characters from zero with exclusive ends: 14 to 18 covers the
        // four-character user agreement title inside the first brackets, and 23 to 27 the privacy
        // policy title inside the second.
        int userStart = 14;
        int userEnd = 18;
        int privacyStart = 23;
        int privacyEnd = 27;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spanableInfo.setSpan(new Clickable(user), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(privacy), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Adapts a View.OnClickListener to ClickableSpan, so that each link action can be written as
     * an ordinary listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn in opaque red instead of the default link colour.
            ds.setColor(0xffff0000);
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(PhoneCheckedActivity.this);
                break;
            case R.id.nextpager:
                toReg();
                AnimationSkip.toLeftskipActivity(PhoneCheckedActivity.this);
                break;
            case R.id.checked:
                getPhoneCode();
                break;
        }
    }

    /**
     * Proceeds only when the last model reply succeeded. An empty code shows a toast, a matching
     * code opens RegisterActivity with the trimmed phone number and closes this screen, and any
     * other code shows a mismatch toast.
     */
    private void toReg() {

        if(flag){
            nextpager.setFocusable(true);
            nextpager.setClickable(true);
        String num = phonenum.getText().toString().trim();
        String checkIdnum = checkId.getText().toString().trim();

        if(checkIdnum.isEmpty()){
            ToastView toastView = new ToastView(this, "验证号不能为空");
            toastView.setGravity(Gravity.CENTER,0,0);
            toastView.show();
        }else{
            // The typed code is compared as an int with the one stored by OnMessageResponse, so
            // leading zeros don't matter: 0123 and 123 both match a stored 123.
            int codeid =  Integer.parseInt(checkIdnum);

            if(codeid == phonecheck.code){

                Intent intent = new Intent(this, RegisterActivity.class);
                // RegisterActivity receives the number under the mobile_phone key.
                intent.putExtra("mobile_phone",num);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                finish();
            }else{
                ToastView toastView = new ToastView(this, "验证号不正确");
                toastView.setGravity(Gravity.CENTER,0,0);
                toastView.show();
            }
        }
        }else{
            ToastView toastView = new ToastView(this, "获取验证码失败");
            toastView.setGravity(Gravity.CENTER,0,0);
            toastView.show();
        }
    }

    /**
     * Sends the trimmed number to the model and starts the countdown at once, without waiting for
     * a reply; an empty number only shows a toast and clears flag.
     */
    private void getPhoneCode (){

            String num = phonenum.getText().toString().trim();
            if(!num.isEmpty()) {
            registerModel.phonecheck(num);
            // 倒计时设置
            MyCountTimer timeCount = new MyCountTimer(checked, 0xfff30008, 0xff969696);
            timeCount.start();

            }else{
               ToastView toastView = new ToastView(this, "手机号不能为空");
               toastView.setGravity(Gravity.CENTER,0,0);
               toastView.show();
               flag=false;
            }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // flag follows status.succeed: exactly 1 counts as success, and any other value clears it.
        STATUS mystatus = STATUS.fromJson(jo.optJSONObject("status"));
        if(mystatus.succeed!=1){
            flag =false;
        }else{
            flag =true;

        }

        JSONObject jsonObject = jo.optJSONObject("data");
        // A reply without a data object leaves the previous phonecheck in place.
        if (jsonObject == null) {
            return;
        }
        // Each reply that carries data gets a fresh PHONECHECK, replacing the old one.
        phonecheck = new PHONECHECK();
        phonecheck.message = jsonObject.optString("message");
        // A code of 0, which optInt also returns when the key is missing or not a number, is
        // treated as no code: a toast is shown and phonecheck.code is left unset.
        if(jsonObject.optInt("code")!=0) {
            phonecheck.code = jsonObject.optInt("code");
        }else{
            ToastView toastView = new ToastView(this, "没有获取验证码");
            toastView.setGravity(Gravity.CENTER,0,0);
            toastView.show();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop, so replies are delivered only while the screen is visible.
        registerModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        registerModel.removeResponseListener(this);
        super.onStop();
    }
}
