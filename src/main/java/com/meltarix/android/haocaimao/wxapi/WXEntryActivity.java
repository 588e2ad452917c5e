/*
 * Completes a WeChat login started elsewhere in the app. The WeChat SDK hands the authorization
 * result to onResp through handleIntent, and its code is exchanged over HTTP for an access token
 * and openid, then for the user's unionid. The unionid goes to WXLoginModel.checkIsRegister. Its
 * reply arrives in OnMessageResponse, which either opens registration for a new user or saves uid
 * and sid and opens the main screen. onCreate registers the model listener before handleIntent
 * runs, because replies come back to this activity as a BusinessResponse.
 */
package com.meltarix.android.haocaimao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.RegisterTwoActivity;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.WXLoginModel;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.WXUSERINFO;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, BusinessResponse{
	
	private IWXAPI api;
	private WXLoginModel loginModel;
	private String unionid;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	List<WXUSERINFO> wxList = null;
	private Context mContext;
	/**
	 * Type value that the SDK reports for an authorization (SendAuth) response; a response of any
	 * other type just closes the activity.
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1;
	private String openid;
	private String access_token;
	private AQuery aq;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Registers this activity on the login model first, so that checkIsRegister replies reach
		// OnMessageResponse.
		isNetwork();
		// This is the same preferences file that loginSuccess clears and refills with uid and sid.
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		wxList = new ArrayList<WXUSERINFO>();
		mContext = this;
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		
		// Parses the launching intent; the SDK then calls onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}
	
	// 微信登陆实例化
		public void isNetwork() {
			if (loginModel == null) {
				loginModel = new WXLoginModel(this);
			}
			loginModel.addResponseListener(this);
		}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent current for the reused instance before the new intent goes to the SDK.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests that come from WeChat are not handled; the activity just closes.
		finish();
	}
	@Override
	public void onResp(BaseResp resp) {
		// Only a successful response goes on with the login; a cancel, denial or other error
		// closes the activity without a message.
		switch (resp.errCode) {
        
        case BaseResp.ErrCode.ERR_OK:
            switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                // This one-time code is what the token endpoint in toGet exchanges for the access
                // token.
                String code = ((SendAuth.Resp) resp).code;
                
               toGet(code);
               finish();
                break;
            default:
                finish();
                break;
            }
            break;
        default:
        	finish();
            break;
        }
	}
	/**
	 * 获取openid accessToken值用于后期操作
	 * 
	 * @param code 请求码
	 */
	public void toGet(String code) {

		// The AQuery instance is kept in a field because getUserInfo reuses it for the second
		// request.
		aq = new AQuery(mContext);
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
				+ code + "&grant_type=authorization_code";

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// A failed request gives a null object and ends the chain silently; a missing key
				// gives an empty string through optString.
				if (object == null) {
					return;
				}
				access_token = object.optString("access_token");
				openid = object.optString("openid");
				getUserInfo(access_token, openid);
				
			}

		});

	}
	private void getUserInfo(String access_token,String openid){
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (object == null) {
					return;
				}
				// Kept in a field because initent2Register later passes it to the registration
				// screen.
				unionid = object.optString("unionid");
				loginModel.checkIsRegister(unionid);
				
			}
			
		});
		
	}
	// 微信登陆返回数据处理
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the WXLOGIN reply is handled. A userStatus of newUser, in any letter case, leads to
		// registration; any other value is treated as an existing account.
		if (url.endsWith(ProtocolConst.WXLOGIN)) {
			JSONObject object = jo.optJSONObject("data");
			String userid = object.optString("userid");
			String userStatus = object.optString("userStatus");
			String sessionId = object.optString("sessionId");
			if ("newUser".equalsIgnoreCase(userStatus)) {
				initent2Register();
			} else {
				loginSuccess(userid,sessionId);
			}
		}
	}
	
	// 执行登录成功操作
		private void loginSuccess(String userid, String sessionId) {
			Intent intent = new Intent(this, EcmobileMainActivity.class);
			// Resets the shared navigation flags so that only toprofile is true when the main
			// screen opens.
			ShareConst.tosearch = false;
			ShareConst.tocart = false;
            ShareConst.toprofile = true;
			Log.e("uid", userid);
			SESSION session = SESSION.getInstance();
			session.sid = sessionId;
			session.uid = userid;
			// Clears every saved value before writing uid and sid, so the preferences hold only
			// this login.
			editor.clear();
			editor.putString("uid", userid);
			editor.putString("sid", sessionId);
			editor.commit();
			startActivity(intent);
			finish();
			// 切换登录动画
			AnimationSkip.toLeftskipActivity(WXEntryActivity.this);
		}
		// 新用户，跳转注册
		private void initent2Register() {
				// Unlike loginSuccess, this method does not finish the activity.
				Intent intent = new Intent(WXEntryActivity.this, RegisterTwoActivity.class);
				intent.putExtra("unionid", unionid);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(this);

		}
}
