/*
 * Shows a single message. onCreate reads the messageId extra, finds the views, registers with a
 * MessageModel and requests that message's detail. The response's data array should hold the
 * message as its first element, whose title, sentTime and message fields fill the top bar, the
 * header, the time and the body.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.MessageModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
  private ImageView back;
  private TextView title;
  private MessageModel model;
  private String id;
  private TextView msg_detail_header;
  private TextView msg_detail_time;
  private TextView msg_detail_content;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_item_detail);
		id = this.getIntent().getStringExtra("messageId");
		System.out.println("测试id"+id);
		initview();
		isNull();
	}
	private void isNull(){
		if(model == null){
			model = new MessageModel(this);
		}
		model.addResponseListener(this);
		model.detailMessage(id);
	}
	private void initview(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_view_two_text);
		msg_detail_header = (TextView) findViewById(R.id.msg_detail_header);
		msg_detail_time = (TextView) findViewById(R.id.msg_detail_time);
		msg_detail_content = (TextView) findViewById(R.id.msg_detail_content);
	}
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.MESSAGE)){
			System.out.println("测试"+jo.toString());
			JSONArray array = jo.optJSONArray("data");
			tojson(array);
		}
		
	}
	private void tojson(JSONArray array){
		// Only element 0 is read; any further elements in the array are ignored.
		JSONObject object = array.optJSONObject(0);
		System.out.println("csss"+object.toString());
		// optString returns an empty string for a missing key, so a missing field leaves its view
		// blank.
		title.setText(""+object.optString("title"));
		msg_detail_header.setText(object.optString("title"));
		msg_detail_time.setText(object.optString("sentTime"));
		// The body is HTML, so Html.fromHtml turns its markup into styled text instead of showing
		// the raw tags.
		msg_detail_content.setText(Html.fromHtml(object.optString("message")));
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
