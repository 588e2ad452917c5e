/*
 * Lists the messages of one category, like MsgCategrayActivity, but rows act through swipe
 * gestures rather than a Handler. onCreate reads the category key and title extras, finds the
 * views, registers with a MessageModel and requests that category. Each message response rebuilds
 * mList and the adapter and attaches a fresh ListViewSwipeGesture. A tap opens MsgDetailActivity,
 * a half swipe asks the model to delete the message, and the delete response then triggers a
 * re-fetch that refreshes the list.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.MsgCategratyAdaptertwo;
import com.meltarix.android.yabest.model.MessageModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.MSG;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.ListViewSwipeGesture;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCategrayActivityTwo extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private ListView groupManList;
	private TextView title;
	private ImageView back;
	private MessageModel msgModel;
	private List<MSG> mList;
	private MsgCategratyAdaptertwo adapter;
	private String catename;
	private String titlename;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_categarytwo);
		Intent intent = this.getIntent();
		catename = intent.getStringExtra("messCate");
		titlename = intent.getStringExtra("title");
		initView();
		isNull();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;

		default:
			break;
		}
	}
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.MESSAGE)){
			JSONArray array = jo.optJSONArray("data");
			tojson(array);
		}else if(url.endsWith(ProtocolConst.DELETEMESSAGE)){
			// Re-fetching after a delete is what removes the row from the screen, because
			// HalfSwipeListView leaves mList untouched.
			msgModel.categoryDetailMessage(catename);
		}
	}
	private void tojson(JSONArray array){
		// mList is the same instance that the adapter and the swipe callbacks index into, so it is
		// cleared in place rather than replaced; items parsed before a JSONException are kept.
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
		adapter = new MsgCategratyAdaptertwo(MsgCategrayActivityTwo.this,mList);
		groupManList.setAdapter(adapter);
		// The touch listener is rebuilt and reattached on every response; it reports row positions
		// to swipeListener, which looks them up in mList.
		ListViewSwipeGesture touchListener = new ListViewSwipeGesture(groupManList, swipeListener, MsgCategrayActivityTwo.this);
		touchListener.SwipeType = ListViewSwipeGesture.Double;
		groupManList.setOnTouchListener(touchListener);	
	}
	private void isNull(){
		if(msgModel == null){
			msgModel = new MessageModel(this);
		}
		// isNull is called only from onCreate, so this activity registers once; onDestroy removes it.
		msgModel.addResponseListener(this);
		msgModel.categoryDetailMessage(catename);
	}
	@Override
	protected void onDestroy() {
		msgModel.removeResponseListener(this);
		super.onDestroy();
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText(titlename);
		back.setOnClickListener(this);
		groupManList = (ListView) findViewById(R.id.msg_groupManList);
		mList = new ArrayList<MSG>();
	}
	/**
	 * Positions passed to these callbacks index mList, so they match the rows of the latest
	 * response only.
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks()
	{
		public void LoadDataForScroll(int count) {
		}
		public void onDismiss(ListView listView, int[] reverseSortedPositions) 
		{
		}

		////open the detail page of the clicked message
		public void OnClickListView(final int position ) 
		{
			Intent intent = new Intent(MsgCategrayActivityTwo.this,MsgDetailActivity.class);
			intent.putExtra("messageId",mList.get(position).messageId);
			startActivity(intent);
		}


		/////half swipe deletes the message
		public void HalfSwipeListView(final int position ) 
		{
			// Only the server request is sent here. notifyDataSetChanged redraws the still
			// unchanged mList, and the row disappears only when the DELETEMESSAGE response
			// re-fetches the category; the toast appears at once, before any server reply.
			msgModel.removeMessage(mList.get(position).messageId);
			adapter.notifyDataSetChanged();
			ToastView toast = new ToastView(MsgCategrayActivityTwo.this, "删除成功");
			toast.setDuration(17);
			toast.show();
		}
		public void FullSwipeListView(final int position) 
		{
			Toast.makeText( MsgCategrayActivityTwo.this, "Action_2", Toast.LENGTH_SHORT).show();
		}
	};
}
