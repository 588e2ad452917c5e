/*
 * Shows the messages of one category. The category key and the screen title arrive as intent
 * extras, and onCreate builds the views before it asks a MessageModel for that category. Responses
 * come back through OnMessageResponse, which rebuilds the list from the data array. The list
 * adapter reports row actions back through the shared Handler, and a delete sends a server call
 * whose response re-fetches the category.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.MsgCategratyAdapter;
import com.meltarix.android.yabest.model.MessageModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.MSG;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCategrayActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private ListView msg_categary_list;
	private List<MSG> mList;
	private MsgCategratyAdapter adapter;
	private ImageView back;
	private TextView title;
	private MessageModel msgModel;
	private String catename;
	private String titlename;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String messageId = (String) msg.obj;
			if(msg.what == 2){//删除
				msgModel.removeMessage(messageId);
			}else if(msg.what == 1){//查看
				Intent intent = new Intent(MsgCategrayActivity.this,MsgDetailActivity.class);
				intent.putExtra("messageId", messageId);
				startActivity(intent);
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_categary);
		Intent intent = this.getIntent();
		catename = intent.getStringExtra("messCate");
		titlename = intent.getStringExtra("title");
		// initview must run before isNull, because the response to the request fills mList and
		// msg_categary_list, which initview creates and finds.
		initview();
		isNull();
	}
	private void isNull(){
		if(msgModel == null){
			msgModel = new MessageModel(this);
		}
		msgModel.addResponseListener(this);
		msgModel.categoryDetailMessage(catename);
	}
	protected void onDestroy() {
		// Pairs with the addResponseListener call in isNull, so the model stops delivering
		// responses to this activity once it is destroyed.
		msgModel.removeResponseListener(this);
		super.onDestroy();
	}
	private void initview(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText(titlename);
		back.setOnClickListener(this);
		msg_categary_list = (ListView) findViewById(R.id.msg_categary_list);
		mList = new ArrayList<MSG>();
	}
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.MESSAGE)){
			JSONArray array = jo.optJSONArray("data");
			tojson(array);
		}else if(url.endsWith(ProtocolConst.DELETEMESSAGE)){
			// A finished delete re-requests the same category, so the list is rebuilt from the
			// server rather than edited locally.
			msgModel.categoryDetailMessage(catename);
		}
	}
	private void tojson(JSONArray array){
		// The list is cleared and refilled on every response; if MSG.fromJson throws, the messages
		// parsed before it stay in the list and the adapter is still set.
		mList.clear();
		try {
			for(int j=0;j<array.length();j++){
				JSONObject object = array.optJSONObject(j);
				MSG msg = MSG.fromJson(object);
				mList.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new adapter is built for each response and handed the Handler, so its rows can send
		// view and delete events back to this activity.
		adapter = new MsgCategratyAdapter(MsgCategrayActivity.this,mList);
		adapter.parentHandler = handler;
		msg_categary_list.setAdapter(adapter);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.top_view_two_back:
           finish();
           AnimationSkip.toRightskipActivity(this);
           break;
		}
	}
}
