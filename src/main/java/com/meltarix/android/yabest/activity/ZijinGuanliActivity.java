/*
 * Withdrawal screen. On creation it registers with a WalletModel and requests the withdrawal
 * history, then wires the amount field, the bank-account field and the submit button. Submitting
 * trims both fields and shows a centred toast for the first empty one; otherwise it sends both
 * values through walletModel.withdraw. Replies come back through OnMessageResponse, which tells
 * them apart by URL suffix: a withdraw reply shows the server's "lang" message, and a list reply
 * is parsed into RATEMONEY records shown in a MyListView. The response listener is added in
 * onStart and removed in onStop.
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
import com.meltarix.android.yabest.adapter.ZijinAdapter;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.WalletModel;
import com.meltarix.android.yabest.protocol.RATEMONEY;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金管理
 * 
 */
public class ZijinGuanliActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back;
	private TextView title;
	private EditText tiqujine;
	private EditText yinhang_zhanghao;
	private Button submit;
	// 获取提现的金额
	private String menoy;
	// 获取银行账号
	private String zhuanghao;
	// 提现记录数组
	private List<RATEMONEY> list;
	// listview的适配器
	private ZijinAdapter adapter;
	// listview的布局
	private MyListView zijin_list;
	/**
	 * Created lazily in isreg on first use.
	 */
	private WalletModel walletModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zijin_guanli_activity);
		// The list must exist before isreg fires the history request, since the reply adds into
		// it.
		list = new ArrayList<RATEMONEY>();
		// The history request goes out before the views are looked up; that works because toJson
		// touches zijin_list only once the reply arrives.
		isreg();
		initview();
		initListener();
	}
	
	private void isreg() {
		if (walletModel == null) {
			walletModel = new WalletModel(this);
		}
		walletModel.addResponseListener(this);
		walletModel.withdraw_list();
		
	}
	/**
	 * 侦听事件
	 */
	private void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("我要提现");
		tiqujine = (EditText) findViewById(R.id.zijin_tixian);
		yinhang_zhanghao = (EditText) findViewById(R.id.zijin_yinhang_zhanghao);
		submit = (Button) findViewById(R.id.zijin_submit);
		zijin_list = (MyListView) findViewById(R.id.zijin_list);

	}

	/**
	 * 检查是控件内容是否为空
	 */
	private void checkIsNull() {
		// 获取提现的金额
		menoy = tiqujine.getText().toString().trim();
		// 获取银行账号
		zhuanghao = yinhang_zhanghao.getText().toString().trim();
		// Emptiness is tested after trim, so input of only spaces counts as empty; the amount is
		// checked first, so if both fields are empty only the amount toast appears.
		if (menoy.isEmpty()) {
			ToastView toast = new ToastView(ZijinGuanliActivity.this,
					R.string.zijin_tixian_empty);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (zhuanghao.isEmpty()) {
			ToastView toast = new ToastView(ZijinGuanliActivity.this,
					R.string.zijin_yinhang_zhanghao_empty);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// 此处提交数据
			walletModel.withdraw(menoy, zhuanghao);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both replies arrive through this one method; the end of the request URL decides which
		// handler runs.
		if(url.endsWith(ProtocolConst.WITHDRAW_CASH)) {
			JSONObject jsonObject = jo.optJSONObject("data");
			// The message text comes from "lang" inside the reply's "data" object and is shown as
			// given.
			ToastView toast = new ToastView(ZijinGuanliActivity.this,jsonObject.optString("lang"));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if(url.endsWith(ProtocolConst.WITHDRAW_LIST)) {
			toJson(jo);
		}
		
	}
	//解析listview里面子项目
	private void toJson(JSONObject jo) {
		JSONArray jsonArray = jo.optJSONArray("data");
		// A zero-length "data" array leaves the list and adapter untouched.
		if (jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					// A JSONException from fromJson ends the loop early; records already added
					// stay, and set2Adapter still runs after the catch.
					RATEMONEY ratemoney = RATEMONEY.fromJson(jsonObject);
					list.add(ratemoney);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			set2Adapter();
		}
		
	}
	//设置适配器，显示数据
	private void set2Adapter() {
		// A new adapter is built over the same shared list on each successful list reply.
		adapter = new ZijinAdapter(ZijinGuanliActivity.this,list);
		zijin_list.setAdapter(adapter);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(ZijinGuanliActivity.this);
			break;
		case R.id.zijin_submit:
			checkIsNull();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop, so the screen gets model replies only while started.
		walletModel.addResponseListener(this);
	}
	@Override
	protected void onStop() {
		walletModel.removeResponseListener(this);
		super.onStop();
	}
}
