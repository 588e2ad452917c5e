/*
 * Lists the user's orders for one status filter, taken from the "flag" extra, and reloads them
 * through OrderModel.orderList on every resume. In OnMessageResponse, a list reply replaces the
 * rows behind OrderAdapter and toggles the empty view. A cancel reply shows a toast and reloads
 * the same list. Cancel requests come in through a MyHandler that onCreate installs on
 * EcmobileApp, and it calls orderCancel on this screen's model. Tapping a row opens
 * OrderDetailActivity, and the express link opens ExpressActivity; both receive the order_id.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.EcmobileApp;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单：按 flag（all_list、await_pay、await_ship、shipped、finished）列出订单，点击进入订单详情，
 * 已发货的订单可查看物流。订单详情页的取消经 EcmobileApp 的 MyHandler 交给本页。
 */
public class TradeActivity extends BaseActivity implements BusinessResponse,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 订单详情页发来 what=5、arg1=订单号 时取消该订单 */
	public static class MyHandler extends Handler {
		/**
		 * A weak reference, so the handler held by the application does not keep a finished
		 * TradeActivity alive. get() returns null once that activity has been collected.
		 */
		private final WeakReference<TradeActivity> activity;

		public MyHandler(TradeActivity activity) {
			this.activity = new WeakReference<TradeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TradeActivity trade = activity.get();
			// Any other what value, or an activity that has already been collected, is ignored.
			if (msg.what == 5 && trade != null) {
				// MyHandler is nested in TradeActivity, so it can read the private orderModel
				// directly. The reply returns through OnMessageResponse as ORDER_CANCLE.
				trade.orderModel.orderCancel(msg.arg1);
			}
		}
	}

	private ListView listView;
	private TextView empty;
	private OrderModel orderModel;
	/**
	 * A null or unknown value is passed to orderList unchanged and gets the all-orders title.
	 */
	private String flag;
	/**
	 * Holds the rows of the latest list reply and is read by OrderAdapter. Only a list reply
	 * replaces it.
	 */
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final OrderAdapter adapter = new OrderAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		flag = getIntent().getStringExtra("flag");
		ImageView back = (ImageView) findViewById(R.id.top_view_two_back);
		TextView title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText(titleOf(flag));
		back.setOnClickListener(this);
		empty = (TextView) findViewById(R.id.trade_empty);
		listView = (ListView) findViewById(R.id.trade_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		orderModel = new OrderModel(this);
		// 在 onDestroy 前一直收听，订单详情页盖住本页时取消的回复也能刷新列表
		orderModel.addResponseListener(this);
		((EcmobileApp) getApplication()).setHandler(new MyHandler(this));
	}

	/**
	 * Maps a flag to its title. The constant is compared first, so a null flag falls through to
	 * "全部订单" instead of throwing.
	 */
	private static String titleOf(String flag) {
		if ("await_pay".equals(flag)) {
			return "待付款";
		} else if ("await_ship".equals(flag)) {
			return "待发货";
		} else if ("shipped".equals(flag)) {
			return "待收货";
		} else if ("finished".equals(flag)) {
			return "已完成";
		}
		return "全部订单";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the detail or express screens shows fresh
		// statuses.
		orderModel.orderList(flag);
	}

	@Override
	protected void onDestroy() {
		// Paired with the addResponseListener in onCreate rather than in onStop.
		orderModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		JSONObject st = jo.optJSONObject("status");
		// A reply without a status object skips this check and is handled as success. A succeed
		// value other than 1 shows error_desc and returns, leaving the current rows untouched.
		if (st != null && st.optInt("succeed") != 1) {
			new ToastView(this, st.optString("error_desc")).show();
			return;
		}
		if (url.endsWith(ProtocolConst.ORDER_LIST)) {
			// The rows are replaced, not appended. For example, a reply with 3 orders that follows
			// one with 5 leaves exactly 3 rows.
			orders.clear();
			JSONArray data = jo.optJSONArray("data");
			// A missing data array gives zero rows, which makes the empty view visible.
			for (int i = 0; data != null && i < data.length(); i++) {
				orders.add(data.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
			empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (url.endsWith(ProtocolConst.ORDER_CANCLE)) {
			new ToastView(this, "订单已取消").show();
			// Reloads with the same flag, so the rows reflect the cancellation.
			orderModel.orderList(flag);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added to this list, so position indexes orders directly.
		open(OrderDetailActivity.class, orders.get(position));
	}

	private void open(Class<?> screen, JSONObject order) {
		Intent intent = new Intent(this, screen);
		// Only order_id is passed on. optString yields an empty string if the order has no such
		// key.
		intent.putExtra("order_id", order.optString("order_id"));
		startActivity(intent);
		AnimationSkip.toLeftskipActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_view_two_back) {
			finish();
			AnimationSkip.toRightskipActivity(this);
		}
	}

	/** 订单行：订单号与状态、商品、金额与时间；已发货、已完成的订单显示“查看物流” */
	private class OrderAdapter extends BaseAdapter {
		public int getCount() {
			return orders.size();
		}

		public Object getItem(int position) {
			return orders.get(position);
		}

		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Every text, the express visibility and its
			// listener are reset below, so nothing carries over from the previous order.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.trade_list_item, parent, false);
			}
			final JSONObject order = orders.get(position);
			((TextView) convertView.findViewById(R.id.trade_item_sn)).setText(
					"订单号：" + order.optString("order_sn") + "  " + order.optString("status_text"));
			((TextView) convertView.findViewById(R.id.trade_item_goods)).setText(order.optString("goods_names"));
			((TextView) convertView.findViewById(R.id.trade_item_amount)).setText(
					"￥" + order.optString("total_fee") + "  " + order.optString("order_time"));
			// The express link is shown only when status is "shipped" or "finished". A missing
			// status becomes "" through optString and hides it.
			View express = convertView.findViewById(R.id.trade_item_express);
			String st = order.optString("status");
			express.setVisibility(st.equals("shipped") || st.equals("finished") ? View.VISIBLE : View.GONE);
			// A new listener is set on each bind, so the click opens the order at this position
			// and not the one the recycled view showed before.
			express.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					open(ExpressActivity.class, order);
				}
			});
			return convertView;
		}
	}
}
