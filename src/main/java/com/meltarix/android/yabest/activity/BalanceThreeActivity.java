/*
 * Runs checkout. Each time the screen resumes, it asks the server for the order preview, then
 * draws the address, goods, payment options and amounts from that reply. Submitting sends
 * flowDone, and the reply chain then continues on its own. The ORDER_DONE reply gives an order_id,
 * which is passed to orderPay. The ORDER_PAY reply gives HTML, which opens PayWebActivity, and
 * this screen then closes. Leaving before submitting records a notpay flag instead.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.OrderdetailGoodsAdapter;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.ORDERDETAILGOODS;
import com.meltarix.android.yabest.util.AnimationSkip;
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
 * 结算：购物车商品与金额、默认收货地址（点击到地址管理修改）、支付方式、发票（InvoiceTwoActivity），
 * 提交订单后服务器清空购物车，再打开支付页。
 */
public class BalanceThreeActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	/**
	 * Request code for the invoice screen, matched in onActivityResult.
	 */
	private static final int INVOICE_CODE = 2;

	private TextView consignee, address, invoice, amount;
	private LinearLayout goodsLayout;
	private RadioGroup payment;
	private OrderModel orderModel;
	/**
	 * This id comes from the preview's consignee object and is null when the server sends none. A
	 * null value blocks submit and sends the address tap to the add-address screen.
	 */
	private String address_id;
	/**
	 * This field survives each re-fetch in onResume, so the user's earlier payment choice is
	 * re-selected when the list is rebuilt.
	 */
	private String pay_name;
	/**
	 * Holds the whole result Intent from the invoice screen; submit later forwards every string
	 * extra in it.
	 */
	private Intent invoiceData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balancethree);
		ImageView back = (ImageView) findViewById(R.id.top_view_two_back);
		TextView title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("确认订单");
		back.setOnClickListener(this);
		consignee = (TextView) findViewById(R.id.balance_consignee);
		address = (TextView) findViewById(R.id.balance_address);
		goodsLayout = (LinearLayout) findViewById(R.id.balance_goods);
		payment = (RadioGroup) findViewById(R.id.balance_payment);
		invoice = (TextView) findViewById(R.id.balance_invoice);
		amount = (TextView) findViewById(R.id.balance_amount);
		Button submit = (Button) findViewById(R.id.balance_submit);
		findViewById(R.id.balance_address_layout).setOnClickListener(this);
		invoice.setOnClickListener(this);
		submit.setOnClickListener(this);
		payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton button = (RadioButton) group.findViewById(checkedId);
				// The null check and the isChecked guard skip callbacks that don't point at a
				// checked button, such as the one clearCheck fires during a rebuild, so pay_name
				// keeps its last real choice.
				if (button != null && button.isChecked()) {
					pay_name = button.getText().toString();
				}
			}
		});
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新取，地址管理页改过的默认地址随之显示
		orderModel.checkOrder();
	}

	@Override
	protected void onDestroy() {
		orderModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// An error reply shows the server's message and stops the chain. A missing status object
		// is treated as success.
		JSONObject st = jo.optJSONObject("status");
		if (st != null && st.optInt("succeed") != 1) {
			new ToastView(this, st.optString("error_desc")).show();
			return;
		}
		if (url.endsWith(ProtocolConst.CHECK_ORDER)) {
			showOrder(jo.getJSONObject("data"));
		} else if (url.endsWith(ProtocolConst.ORDER_DONE)) {
			// The order is created by this point; the pay request follows at once with the id from
			// the reply.
			orderModel.orderPay(jo.getJSONObject("data").getInt("order_id"));
		} else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(this, PayWebActivity.class);
			intent.putExtra("html", jo.optString("data"));
			startActivity(intent);
			// RESULT_OK is set before finishing, so the screen that opened checkout knows an order
			// was placed and paid for.
			setResult(RESULT_OK);
			finish();
		}
	}

	private void showOrder(JSONObject data) throws JSONException {
		JSONObject addr = data.optJSONObject("consignee");
		// With no consignee the address id is cleared, so a default address deleted elsewhere is
		// not submitted.
		if (addr == null) {
			address_id = null;
			consignee.setText("请添加收货地址");
			address.setText("");
		} else {
			// optString gives an empty string, not null, if "id" is missing, so submit would still
			// go ahead.
			address_id = addr.optString("id");
			consignee.setText("收货人：" + addr.optString("consignee") + "  " + addr.optString("mobile"));
			address.setText(addr.optString("address"));
		}
		List<ORDERDETAILGOODS> goods = new ArrayList<ORDERDETAILGOODS>();
		JSONArray array = data.optJSONArray("goods_list");
		for (int i = 0; array != null && i < array.length(); i++) {
			goods.add(ORDERDETAILGOODS.fromJson(array.getJSONObject(i)));
		}
		OrderdetailGoodsAdapter adapter = new OrderdetailGoodsAdapter(this, goods);
		// The goods rows are rebuilt from scratch on every preview, so repeated onResume calls
		// don't stack duplicates.
		goodsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			goodsLayout.addView(adapter.getView(i, null, goodsLayout));
		}
		// The check is cleared before the buttons are removed so the group does not keep a checked
		// id that no longer exists.
		payment.clearCheck();
		payment.removeAllViews();
		JSONArray payments = data.optJSONArray("payment_list");
		for (int i = 0; payments != null && i < payments.length(); i++) {
			RadioButton button = new RadioButton(this);
			// The ids start at 1, because 0 is not used as a view id here and -1 means "none" to
			// RadioGroup.
			button.setId(i + 1);
			button.setText(payments.getJSONObject(i).optString("pay_name"));
			payment.addView(button);
			// The button that matches the previous choice is re-checked; on first load the first
			// option is taken. For example, with options [A, B] and pay_name null, button 1 is
			// checked, and its listener sets pay_name to "A".
			if (button.getText().toString().equals(pay_name) || (pay_name == null && i == 0)) {
				payment.check(button.getId());
			}
		}
		// The amounts are shown exactly as the server sends them; nothing is calculated here.
		amount.setText("商品金额：￥" + data.optString("goods_amount") + "  运费：￥" + data.optString("shipping_fee")
				+ "\n应付金额：￥" + data.optString("order_amount"));
	}

	private void submit() {
		// Blocks submit until the preview has supplied an address id.
		if (address_id == null) {
			new ToastView(this, "请添加收货地址").show();
			return;
		}
		// flowDone takes alternating key and value entries. For example ["address_id", "12",
		// "pay_name", "A", "inv_type", …] is sent as those pairs.
		List<Object> args = new ArrayList<Object>();
		args.add("address_id");
		args.add(address_id);
		args.add("pay_name");
		args.add(pay_name);
		// Every extra the invoice screen returned becomes a request field, so its keys must match
		// the server's parameter names.
		if (invoiceData != null && invoiceData.getExtras() != null) {
			for (String key : invoiceData.getExtras().keySet()) {
				args.add(key);
				args.add(invoiceData.getStringExtra(key));
			}
		}
		orderModel.flowDone(args.toArray());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled invoice screen leaves any earlier invoice data and label untouched.
		if (requestCode == INVOICE_CODE && resultCode == RESULT_OK && data != null) {
			invoiceData = data;
			// The invoice heading uses "inv_payee" when that extra is present and falls back to
			// "inv_name" otherwise.
			String head = data.hasExtra("inv_payee") ? data.getStringExtra("inv_payee") : data.getStringExtra("inv_name");
			invoice.setText("发票信息：" + data.getStringExtra("inv_type") + "  " + head);
		}
	}

	/** 未下单就离开：记下 notpay，回到主界面时 TabsFragment 切回购物车 */
	private void leave() {
		SharedPreferences.Editor edit = getSharedPreferences("notpay_store", MODE_PRIVATE).edit();
		edit.putBoolean("notpay", true);
		edit.commit();
		finish();
		AnimationSkip.toRightskipActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key through leave(), so it sets the same notpay flag as the
		// on-screen back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			leave();
			break;
		case R.id.balance_address_layout:
			// With no address the user goes straight to creating one; otherwise to the address
			// list. The onResume re-fetch picks up the change either way.
			startActivity(new Intent(this, address_id == null ? AddAddressActivity.class : AddressManageTwoActivity.class));
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.balance_invoice:
			startActivityForResult(new Intent(this, InvoiceTwoActivity.class), INVOICE_CODE);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.balance_submit:
			submit();
			break;
		default:
			break;
		}
	}
}
