/*
 * Loads one product through GoodDetailModel and draws it: one full-width image per picture, the
 * spec grid, and the collect state. Quantity and spec choice are kept locally until they are sent
 * with cartCreate. Replies pass a login check and a success check first. Then a CARTCREATE reply
 * triggers cartList, and its CARTLIST reply refreshes the cart badge. A COLLECT_CREATE reply
 * updates the collect label.
 */
package com.meltarix.android.yabest.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.SpecificationValueAdapter;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.IsLogin;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情：读取 String 型的 "good_id"，显示名称、价格、图片和规格，可选数量加入购物车，可收藏。
 * 加入购物车后重取购物车，购物车标签上的数量随之更新。
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BusinessResponse {
	private ImageView top_view_two_back;
	private TextView top_view_two_text;
	private LinearLayout detail_images;
	private TextView detail_name, detail_price, detail_market_price, detail_spec_name, detail_number;
	private GridView detail_spec;
	private TextView detail_collect;
	private GoodDetailModel goodDetailModel;
	private ShoppingCartModel shoppingCartModel;
	private String goods_id;
	/**
	 * Quantity to add, kept at 1 or more by the minus button and capped by buymax on plus.
	 */
	private int number = 1;
	private int specIndex = 0;// 所选规格值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_detail_activity);
		goods_id = getIntent().getStringExtra("good_id");
		top_view_two_back = (ImageView) findViewById(R.id.top_view_two_back);
		top_view_two_text = (TextView) findViewById(R.id.top_view_two_text);
		top_view_two_text.setText(R.string.good_detail);
		detail_images = (LinearLayout) findViewById(R.id.good_detail_images);
		detail_name = (TextView) findViewById(R.id.good_detail_name);
		detail_price = (TextView) findViewById(R.id.good_detail_price);
		detail_market_price = (TextView) findViewById(R.id.good_detail_market_price);
		// The market price is drawn struck through so it reads as the old price next to the
		// selling price.
		detail_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		detail_spec_name = (TextView) findViewById(R.id.good_detail_spec_name);
		detail_spec = (GridView) findViewById(R.id.good_detail_spec);
		detail_number = (TextView) findViewById(R.id.good_detail_number);
		detail_collect = (TextView) findViewById(R.id.good_detail_collect);
		top_view_two_back.setOnClickListener(this);
		detail_spec.setOnItemClickListener(this);
		detail_collect.setOnClickListener(this);
		findViewById(R.id.good_detail_minus).setOnClickListener(this);
		findViewById(R.id.good_detail_plus).setOnClickListener(this);
		findViewById(R.id.good_detail_add_cart).setOnClickListener(this);
		detail_number.setText(String.valueOf(number));

		goodDetailModel = new GoodDetailModel(this);
		goodDetailModel.addResponseListener(this);
		shoppingCartModel = new ShoppingCartModel(this);
		shoppingCartModel.addResponseListener(this);
		goodDetailModel.fetchGoodDetail(goods_id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// If the login check fails, the reply is dropped here; IsLogin handles that case itself.
		if (!IsLogin.isLogin(jo, this)) {
			return;
		}
		JSONObject replyStatus = jo.optJSONObject("status");
		// Unlike the list screens, a missing status object counts as failure here and shows an
		// empty toast.
		if (replyStatus == null || replyStatus.optInt("succeed") != 1) {
			new ToastView(this, replyStatus == null ? "" : replyStatus.optString("error_desc")).show();
			return;
		}
		if (url.endsWith(ProtocolConst.GOODSDETAIL)) {
			showGoods();
		} else if (url.endsWith(ProtocolConst.CARTCREATE)) {
			new ToastView(this, R.string.add_cart_success).show();
			// The cart is fetched again only so its CARTLIST reply can update the tab badge count.
			shoppingCartModel.cartList();
		} else if (url.endsWith(ProtocolConst.CARTLIST)) {
			TabsFragment.setShoppingcartNum();
		} else if (url.endsWith(ProtocolConst.COLLECT_CREATE)) {
			new ToastView(this, R.string.collect_success).show();
			detail_collect.setText(R.string.collected);
		}
	}

	private void showGoods() {
		detail_name.setText(goodDetailModel.goods_name);
		// A non-empty promote_price replaces shop_price as the shown price. For example, with
		// promote "88" and shop "99" the screen shows "￥88".
		boolean promoted = goodDetailModel.promote_price.length() > 0;
		detail_price.setText("￥" + (promoted ? goodDetailModel.promote_price : goodDetailModel.shop_price));
		detail_market_price.setText("￥" + goodDetailModel.market_price);
		detail_images.removeAllViews();
		for (PHOTO photo : goodDetailModel.pictures) {
			ImageView image = new ImageView(this);
			// Each picture is one screen wide, so the images sit side by side at full screen
			// width.
			image.setLayoutParams(new LinearLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			detail_images.addView(image);
			ImageLoader.getInstance().displayImage(photo.url, image);
		}
		// The spec label and grid are hidden when the product has no specification values.
		boolean hasSpec = !goodDetailModel.specification_values.isEmpty();
		detail_spec_name.setVisibility(hasSpec ? View.VISIBLE : View.GONE);
		detail_spec.setVisibility(hasSpec ? View.VISIBLE : View.GONE);
		detail_spec.setAdapter(new SpecificationValueAdapter(this, goodDetailModel.specification_values));
		// The index is reset on every load, so it always falls inside the new value list.
		specIndex = 0;
		showSpec();
		detail_collect.setText(goodDetailModel.collected ? R.string.collected : R.string.collect);
	}

	private void showSpec() {
		// Does nothing when there are no values, because get(specIndex) would fail on an empty
		// list.
		if (!goodDetailModel.specification_values.isEmpty()) {
			detail_spec_name.setText(goodDetailModel.specification_name + "："
					+ goodDetailModel.specification_values.get(specIndex).label);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		specIndex = position;
		showSpec();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.good_detail_minus:
			if (number > 1) {
				number--;
			}
			detail_number.setText(String.valueOf(number));
			break;
		case R.id.good_detail_plus:
			// A buymax of 0 means no limit. For example, with buymax 3 and number 3, plus leaves
			// the number at 3.
			if (goodDetailModel.buymax == 0 || number < goodDetailModel.buymax) {
				number++;
			}
			detail_number.setText(String.valueOf(number));
			break;
		case R.id.good_detail_add_cart:
			// The chosen spec's label is sent, or null when the product has no specifications.
			goodDetailModel.cartCreate(goods_id, number, goodDetailModel.specification_values.isEmpty()
					? null : goodDetailModel.specification_values.get(specIndex).label);
			break;
		case R.id.good_detail_collect:
			// No request is sent when the product is already collected; the label alone shows that
			// state.
			if (!goodDetailModel.collected) {
				goodDetailModel.collectCreate(goods_id);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		goodDetailModel.removeResponseListener(this);
		shoppingCartModel.removeResponseListener(this);
		super.onDestroy();
	}
}
