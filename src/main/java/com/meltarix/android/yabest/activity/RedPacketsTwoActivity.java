/*
 * Shows the user's red packets and lets them add one by serial number. isreg creates
 * RedPacketModel, registers this activity and requests the packet list. OnMessageResponse sends
 * replies by URL suffix: BONUS to toJosn, which appends parsed REDPACKETS to dataList and rebinds
 * the adapter, and ADD_BONUS to showTips, which toasts the server message. The submit button calls
 * addbonus, which checks the typed serial before asking the model to add it. onStart and onStop
 * add and remove the response listener.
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
import com.meltarix.android.yabest.adapter.RedPacketsTwoAdapter;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.RedPacketModel;
import com.meltarix.android.yabest.protocol.REDPACKETS;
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

public class RedPacketsTwoActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {
	private TextView title;
	private ImageView back;
	private EditText input;
	private Button submit;
	private RedPacketsTwoAdapter redPacketsAdapter;
	private MyListView redPacketsList;
	private List<REDPACKETS> dataList = null;
	private RedPacketModel packetModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_paper_two);
		// dataList is created before the request goes out, so toJosn can append to it.
		dataList = new ArrayList<REDPACKETS>();
		isreg();
		initview();
		initListener();
	}
	//网络请求
	private void isreg() {
		if (packetModel == null) {
			packetModel = new RedPacketModel(this);
		}
		packetModel.addResponseListener(this);
		packetModel.bonus();
	}
	//监听
	private void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	//控件初始化
	private void initview() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("我的红包");
		input = (EditText) findViewById(R.id.red_paper_input);
		submit = (Button) findViewById(R.id.red_paper_two_submit);
		redPacketsList = (MyListView) findViewById(R.id.red_paper_two_list);
	}
	//返回数据解析
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.BONUS)) {
			toJosn(jo);
		} else if (url.endsWith(ProtocolConst.ADD_BONUS)) {
			showTips(jo);
		}
	}
	//提示添加红包的结果
	private void showTips(JSONObject jo) {
		JSONObject jsonObject = jo.optJSONObject("data");
		ToastView toast = new ToastView(RedPacketsTwoActivity.this, jsonObject.optString("lang"));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	//红包列表解析
	private void toJosn(JSONObject jo) {
		JSONArray array;
		try {
			array = jo.optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				REDPACKETS redpackets = REDPACKETS
						.fromJson(array.optJSONObject(i));
				// Items are appended and the list is never cleared, so a second BONUS reply adds
				// its packets after those already shown.
				dataList.add(redpackets);
			}
		} catch (Exception e) {
		}
		setDataToAdapter();
	}
	//适配器
	private void setDataToAdapter() {
		// A new adapter is made on each call, wrapping the same dataList instance.
		redPacketsAdapter = new RedPacketsTwoAdapter(this, dataList);
		redPacketsList.setAdapter(redPacketsAdapter);
	}
	//添加红包方法
	private void addbonus() {
		String inputinfo = input.getText().toString().trim();
		// The input is trimmed first, so a serial made only of spaces counts as empty and shows
		// the red_xuliehao toast without any request.
		if (inputinfo.isEmpty()) {
			ToastView toast = new ToastView(this,
					R.string.red_xuliehao);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			packetModel.add_bonus(inputinfo);
		}
	}
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(RedPacketsTwoActivity.this);
			break;
		case R.id.red_paper_two_submit:
			addbonus();
			break;
		}

	}
	/**
	 * The listener is added again on every start because onStop removes it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		packetModel.addResponseListener(this);
	}
	//移除响应监听
	@Override
	protected void onStop() {
		packetModel.removeResponseListener(this);
		super.onStop();
	}
	
}
