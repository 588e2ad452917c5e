/*
 * Shows a grid of products from GoodsListModel and opens the detail screen for a tapped item.
 * onCreate sets up the model and listener, then calls the fetchGoods hook. Subclasses override
 * that hook to choose the request and the title. Every reply that passes the login check rebuilds
 * the grid from the model's simplegoodsList.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.GalleryImageAdapter;
import com.meltarix.android.yabest.model.GoodsListModel;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.IsLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表：按 "filter" 传入的筛选条件（FILTER 的 JSON）搜索商品，点击进入商品详情。
 * 热销商品和我的收藏沿用这个界面，只换取数据的请求。
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BusinessResponse {
	private ImageView top_view_two_back;// 返回键
	/**
	 * Protected so subclasses can set their own title inside fetchGoods.
	 */
	protected TextView top_view_two_text;// 标题
	private GridView goods_grid;
	private TextView goods_empty;
	/**
	 * Protected so subclasses can choose which request fills simplegoodsList.
	 */
	protected GoodsListModel goodsListModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_activity);
		top_view_two_back = (ImageView) findViewById(R.id.top_view_two_back);
		top_view_two_text = (TextView) findViewById(R.id.top_view_two_text);
		goods_grid = (GridView) findViewById(R.id.goods_list_grid);
		goods_empty = (TextView) findViewById(R.id.goods_list_empty);
		top_view_two_back.setOnClickListener(this);
		goods_grid.setOnItemClickListener(this);
		goodsListModel = new GoodsListModel(this);
		goodsListModel.addResponseListener(this);
		// Called last, after the model and its listener exist, because overrides use both.
		fetchGoods();
	}

	/** 按筛选条件搜索；没有筛选条件时列出全部商品 */
	protected void fetchGoods() {
		FILTER filter = new FILTER();
		String filterString = getIntent().getStringExtra("filter");
		if (filterString != null) {
			// A filter string that is not valid JSON is logged, and the search runs with an empty
			// FILTER, the same as having no filter.
			try {
				filter = FILTER.fromJson(new JSONObject(filterString));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Searches with keywords show them as the title; other searches use the generic list
		// title.
		if (filter.keywords != null && filter.keywords.length() > 0) {
			top_view_two_text.setText(filter.keywords);
		} else {
			top_view_two_text.setText(R.string.goods_list);
		}
		goodsListModel.fetchPreSearch(filter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (!IsLogin.isLogin(jo, this)) {
			return;
		}
		// A new adapter is built on every reply regardless of URL, so the grid always matches the
		// model's current list.
		goods_grid.setAdapter(new GalleryImageAdapter(this, goodsListModel.simplegoodsList));
		goods_empty.setVisibility(goodsListModel.simplegoodsList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid positions match simplegoodsList indexes because the adapter is built from that
		// same list.
		SIMPLEGOODS goods = goodsListModel.simplegoodsList.get(position);
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_id", goods.goods_id);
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

	@Override
	protected void onDestroy() {
		goodsListModel.removeResponseListener(this);
		super.onDestroy();
	}
}
