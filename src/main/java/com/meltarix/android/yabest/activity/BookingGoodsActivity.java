/*
 * Lists the user's out-of-stock bookings and lets them file a new one with a goods name, a
 * quantity and remarks. BookingModel fetches the list as soon as the screen is created. Each reply
 * whose URL ends in ProtocolConst.BOOKING rebuilds the list, and a successful reply after submit
 * also resets the form. The listener is added in isReg and onStart and removed in onStop.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.BookingAdapter;
import com.meltarix.android.yabest.model.BookingModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.BOOKING;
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

public class BookingGoodsActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private ImageView back;
	private BookingModel bookingModel;
	private TextView title;
	private ImageButton cart_num_reduce;
	private ImageButton cart_num_add;
	private Button submit;
	private EditText booking_goods_name;
	private EditText booking_goods_info;
	private TextView cart_etlist_num;
	/**
	 * Static, so all instances share it, but initview sets it back to 0 on every creation. The
	 * reduce button never takes it below 0, while add has no upper limit.
	 */
	private static int goodssum = 0;
	private MyListView booking_goods_list;
	private BookingAdapter adapter;
	private List<BOOKING> mList;
	/**
	 * Set on each submit press and cleared only after a reply with succeed 1. Only while it is set
	 * does toJson show the success toast and clear the inputs.
	 */
	private boolean check = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.booking_goods_layout);
		
		mList = new ArrayList<BOOKING>();
		
		isReg();
		
		initview();
		
		setListener();
	}


	private void isReg() {
		if(bookingModel == null)
		{
			bookingModel = new BookingModel(this);
		}
		// The listener is registered before the list request so the first reply is delivered to
		// this activity.
		bookingModel.addResponseListener(this);
		bookingModel.goodsBookingList();
	}


	private void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		cart_num_reduce.setOnClickListener(this );
		cart_num_add.setOnClickListener(this);
	}


	private void initview() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("缺货申请");
		
		submit = (Button) findViewById(R.id.top_view_two_submit);
		submit.setVisibility(View.VISIBLE);
		
		booking_goods_name = (EditText) findViewById(R.id.booking_goods_name);
		booking_goods_info = (EditText) findViewById(R.id.booking_goods_info);
		
		cart_num_reduce = (ImageButton) findViewById(R.id.cart_num_reduce);
		cart_num_add = (ImageButton) findViewById(R.id.cart_num_add);
		
		cart_etlist_num = (TextView) findViewById(R.id.cart_etlist_num);
		
		booking_goods_list = (MyListView) findViewById(R.id.booking_goods_list);
		goodssum = 0;
		setSum(goodssum);
	}


	private void setSum(int goodssum2) {
		cart_etlist_num.setText(goodssum2 + "");
	}


	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_num_reduce:
			if(goodssum > 0)
			{
				goodssum--;
				setSum(goodssum);
			}
			
			break;
		case R.id.cart_num_add:
			goodssum ++;
			setSum(goodssum);
			break;
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(BookingGoodsActivity.this);
			break;
		case R.id.top_view_two_submit:
			check = true;
			isNull();
			// Refreshes the current adapter, if one exists, right away. The booking reply later
			// replaces the adapter altogether.
			if(adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Checks the fields in order and shows a toast at the first failure: the name is empty, the
	 * quantity is 0, or the remarks are empty. Only when all three pass does it send the booking
	 * through the model.
	 */
	private void isNull() {
		String goodname = booking_goods_name.getText().toString().trim();
		String goodsinfo = booking_goods_info.getText().toString().trim();
		
		if(goodname.isEmpty())
		{
			ToastView toast = new ToastView(this, "商品名或者商品编码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(goodssum == 0)
		{
			ToastView toast = new ToastView(this, "商品数不能为0");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(goodsinfo.isEmpty())
		{
			ToastView toast = new ToastView(this, "商品名备注不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else
		{
			bookingModel.goodsBooking(goodname, goodssum, goodsinfo);
		}
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies to any other URL are ignored.
		if(url.endsWith(ProtocolConst.BOOKING))
		{
			toJson(jo);
		}
	}


	/**
	 * For example, a reply whose data array has two entries leaves mList with two BOOKING items
	 * and a new adapter showing them. A reply with succeed 1 resets the quantity to 0 and empties
	 * both inputs, but only while check is set.
	 */
	private void toJson(JSONObject jo) {
		JSONArray array = jo.optJSONArray("data");
		int succeed = jo.optJSONObject("status").optInt("succeed");
		
		if(check && succeed == 1)
		{
			ToastView toastView = new ToastView(this, "登记成功");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
			goodssum = 0;
			setSum(goodssum);
			booking_goods_name.setText("");
			booking_goods_info.setText("");
			check = false;
		}
		
		// Emptied before refilling so entries from an earlier reply are not repeated.
		mList.clear();
		
		for (int i = 0; i < array.length(); i++) {
			BOOKING booking = new BOOKING();
			
			JSONObject object = array.optJSONObject(i);
			
			booking.goodsDesc = object.optString("goodsDesc");
			booking.goodsName = object.optString("goodsName");
			booking.goodsNumber = object.optString("goodsNumber");
			booking.status = object.optString("status");
			
			mList.add(booking);
		}
		
		adapter = new BookingAdapter(this, mList);
		booking_goods_list.setAdapter(adapter);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		bookingModel.addResponseListener(this);
	}
	
	@Override
	protected void onStop() {
		bookingModel.removeResponseListener(this);
		super.onStop();
	}
}
