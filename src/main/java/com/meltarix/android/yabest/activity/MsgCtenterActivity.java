/*
 * Shows the message center, where three rows each summarise one category with its latest title,
 * send date, send hours and an unread badge. Every onResume asks a MessageModel for the category
 * summary. OnMessageResponse parses data.messCateIndex into msgcate, and showMessage fills the
 * rows from it. Once msgcate exists, tapping a row either shows a toast for an empty category or
 * opens MsgCategrayActivityTwo with that category's server key and a title.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.MessageModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.MSGCATE;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCtenterActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	private TextView msg_hehuoren_item,msg_hehuoren_time,msg_hehuoren_hour;
	private TextView msg_guanli_item,msg_guanli_time,msg_guanli_hour;
	private TextView msg_huodong_item,msg_huodong_time,msg_huodong_hour;
	private LinearLayout msg_hehuoren_num_bg,msg_guanli_num_bg,msg_huodong_num_bg;
	private TextView msg_hehuoren_num,msg_guanli_num,msg_huodong_num;
	private LinearLayout msg_hehuoren_ll,msg_guanli_ll,msg_huodong_ll;
	private MessageModel messageModel;
	private MSGCATE msgcate;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_ctenter);
		initview();
	}
	/**
	 * The request is made in onResume, not onCreate, so the titles and unread counts refresh each
	 * time the user comes back, for example after reading messages in a category screen.
	 */
	protected void onResume() {
		super.onResume();
		isobject();
	}
	private void isobject(){
		// The listener is added only when the model is first created, so repeated onResume calls
		// send new requests without registering this activity twice.
		if(messageModel == null){
			messageModel = new MessageModel(this);
			messageModel.addResponseListener(this);
		}
		messageModel.getMessage();
	}
	private void initview(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText(R.string.message_center);
		back.setOnClickListener(this);
		msg_hehuoren_ll = (LinearLayout) findViewById(R.id.msg_hehuoren_ll);
		msg_hehuoren_num_bg = (LinearLayout) findViewById(R.id.msg_hehuoren_num_bg);
		msg_hehuoren_num = (TextView) findViewById(R.id.msg_hehuoren_num);
		msg_hehuoren_item = (TextView)findViewById(R.id.msg_hehuoren_item);
		msg_hehuoren_time = (TextView) findViewById(R.id.msg_hehuoren_time);
		msg_hehuoren_hour = (TextView) findViewById(R.id.msg_hehuoren_hour);
		msg_guanli_ll = (LinearLayout) findViewById(R.id.msg_guanli_ll);
		msg_guanli_num_bg = (LinearLayout) findViewById(R.id.msg_guanli_num_bg);
		msg_guanli_num = (TextView) findViewById(R.id.msg_guanli_num);
		msg_guanli_item = (TextView)findViewById(R.id.msg_guanli_item);
		msg_guanli_time = (TextView) findViewById(R.id.msg_guanli_time);
		msg_guanli_hour = (TextView) findViewById(R.id.msg_guanli_hour);
		msg_huodong_ll = (LinearLayout) findViewById(R.id.msg_huodong_ll);
		msg_huodong_num_bg = (LinearLayout) findViewById(R.id.msg_huodong_num_bg);
		msg_huodong_num = (TextView) findViewById(R.id.msg_huodong_num);
		msg_huodong_item = (TextView)findViewById(R.id.msg_huodong_item);
		msg_huodong_time = (TextView) findViewById(R.id.msg_huodong_time);
		msg_huodong_hour = (TextView) findViewById(R.id.msg_huodong_hour);
		msg_hehuoren_ll.setOnClickListener(this);
		msg_huodong_ll.setOnClickListener(this);
		msg_guanli_ll.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_hehuoren_ll:
			// msgcate stays null until the first response arrives, so taps on any category row
			// before then do nothing.
			if(msgcate != null){
				isNoMessage(msgcate.hTitle, "toManager","合伙人消息");
			}
			break;
		case R.id.msg_guanli_ll:
			if(msgcate != null){
				isNoMessage(msgcate.sTitle,"toCustomId","管理员私信");
			}
			
			break;
		case R.id.msg_huodong_ll:
			if(msgcate != null){
				isNoMessage(msgcate.aTitle,"toALL","活动消息");
			}
			break;
		case R.id.top_view_two_back:
            finish();
            AnimationSkip.toRightskipActivity(this);
            break;
		}
	}
	/**
	 * msg is the category's latest title; when it equals the placeholder text, that same text is
	 * shown as a toast and no screen opens. msgname becomes the messCate extra, which
	 * MsgCategrayActivityTwo passes to categoryDetailMessage.
	 */
	private void isNoMessage(String msg,String msgname,String title){
		if(msg.contentEquals("暂无消息")){
			ToastView toast = new ToastView(MsgCtenterActivity.this, "暂无消息");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(2000);
			toast.show();
		}else{
			Intent intent = new Intent(MsgCtenterActivity.this,MsgCategrayActivityTwo.class);
			intent.putExtra("messCate", msgname);
			intent.putExtra("title", title);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(this);
		}
		
	}
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.MESSAGE)){
			System.out.println(jo.toString());
			JSONObject object = jo.optJSONObject("data");
			// Here the summary sits under data.messCateIndex as an object, while the category and
			// detail screens read data as an array.
			JSONObject datas = object.optJSONObject("messCateIndex");
			msgcate = MSGCATE.fromJson(datas);
			showMessage();
		}
		
	}
	private void showMessage(){
		msg_hehuoren_item.setText(msgcate.hTitle);
		msg_hehuoren_time.setText(msgcate.hSentTime);
		msg_hehuoren_hour.setText(msgcate.hSentHours);
		// A zero count hides the badge; otherwise the count is shown, so 3 becomes the text "3".
		// The empty-string concatenation is needed because TextView.setText(int) would treat the
		// number as a string resource id.
		if(msgcate.hUnReadTotal == 0){
			msg_hehuoren_num_bg.setVisibility(View.GONE);
		}else{
			msg_hehuoren_num_bg.setVisibility(View.VISIBLE);
			msg_hehuoren_num.setText(""+msgcate.hUnReadTotal);
		}
		msg_guanli_item.setText(msgcate.sTitle);
		msg_guanli_time.setText(msgcate.sSentTime);
		msg_guanli_hour.setText(msgcate.sSentHours);
		// The same badge rule, applied to the guanli row.
		if(msgcate.sUnReadTotal == 0){
			msg_guanli_num_bg.setVisibility(View.GONE);
		}else{
			msg_guanli_num_bg.setVisibility(View.VISIBLE);
			msg_guanli_num.setText(""+msgcate.sUnReadTotal);
		}
		msg_huodong_item.setText(msgcate.aTitle);
		msg_huodong_time.setText(msgcate.aSentTime);
		msg_huodong_hour.setText(msgcate.aSentHours);
		// The same badge rule, applied to the huodong row.
		if(msgcate.aUnReadTotal ==0){
			msg_huodong_num_bg.setVisibility(View.GONE);
		}else{
			msg_huodong_num_bg.setVisibility(View.VISIBLE);
			msg_huodong_num.setText(""+msgcate.aUnReadTotal);
		}
	}
}
