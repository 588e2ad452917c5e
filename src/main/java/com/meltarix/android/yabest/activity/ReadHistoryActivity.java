/*
 * Shows the user's browsing history grouped by day. onCreate builds the views and title-bar
 * clicks, then creates ReadHistoryModel, registers this activity as its listener and asks it for
 * the history. When a reply whose URL ends with READ_HISTORY arrives, OnMessageResponse hands the
 * JSON text to jsontoobject. That method builds days (READHISTORY), each day's goods (HISTORYLIST)
 * and each goods item's offers (HISTORYRECOMMEND), then binds them to the list through a new
 * ReadHistoryAdapter. The listener is removed in onStop.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.ReadHistoryAdapter;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ReadHistoryModel;
import com.meltarix.android.yabest.protocol.HISTORYLIST;
import com.meltarix.android.yabest.protocol.HISTORYRECOMMEND;
import com.meltarix.android.yabest.protocol.READHISTORY;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadHistoryActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, BusinessResponse {
	private ImageView top_view_two_back;// 返回键
	private TextView top_view_two_text;// 标题
	private ListView listViewCart;
	private ReadHistoryModel historyModel;
	/**
	 * These fields are scratch space for jsontoobject and are overwritten on every pass of its
	 * loops; readlist is rebuilt on each parse and is what the adapter finally receives.
	 */
	private READHISTORY readhistory = null;
	private List<READHISTORY> readlist = null;// 阅读列表
	private HISTORYLIST historygoods = null;// 每条的商品属性
	private List<HISTORYLIST> historylists;// 每条表
	private List<HISTORYRECOMMEND> historyList;// 该用户组商品 优惠方式列表
	private HISTORYRECOMMEND historyrecommend = null;// 每种优惠方式
	private ReadHistoryAdapter historyAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liulan_jilu);
		initView();
		initsetListener();
		if (historyModel == null) {
			historyModel = new ReadHistoryModel(this);
		}
		// The listener is registered before the request is sent, so the history reply is routed to
		// OnMessageResponse.
		historyModel.addResponseListener(this);
		historyModel.getReadHistory();
	}

	private void initsetListener() {
		top_view_two_back.setOnClickListener(this);
		top_view_two_text.setOnClickListener(this);

	}

	private void initView() {
		top_view_two_back = (ImageView) findViewById(R.id.top_view_two_back);
		top_view_two_text = (TextView) findViewById(R.id.top_view_two_text);
		top_view_two_text.setText(R.string.read_history);
		listViewCart = (ListView) findViewById(R.id.liulan_list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			this.finish();
			// The transition helper is called right after finish() so it runs as this screen
			// closes.
			AnimationSkip.toRightskipActivity(ReadHistoryActivity.this);
			break;
		case R.id.top_view_two_text:
			// Tapping the title is accepted but does nothing.
			break;
		}
	}

	/**
	 * Pull-to-refresh and load-more do nothing here; the history is requested once, from onCreate.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Parses a reply shaped as data[] of days, each with time and history[], each goods item with
	 * its fields and recommendInfo[]. For example, two days holding 3 and 1 goods give a readlist
	 * of size 2 whose historylists have sizes 3 and 1. A fresh adapter is then set, replacing
	 * whatever the list showed before.
	 */
	private void jsontoobject(String jsonString) {
		JSONObject jsonObject;
		JSONArray jsonArray, jsonArraygoods, jsonArrayrecommend;
		try {
			jsonObject = new JSONObject(jsonString);
			jsonArray = jsonObject.optJSONArray("data");
			readlist = new ArrayList<READHISTORY>();
			for (int i = 0; i < jsonArray.length(); i++) {
				readhistory = new READHISTORY();
				JSONObject day = jsonArray.optJSONObject(i);// 拿到当前天对象
				readhistory.time = day.optString("time");
				jsonArraygoods = day.optJSONArray("history");// 拿到当天历史数组
				historylists = new ArrayList<HISTORYLIST>();
				for (int j = 0; j < jsonArraygoods.length(); j++) {
					historygoods = new HISTORYLIST();
					JSONObject goods = jsonArraygoods.optJSONObject(j);
					historygoods.goodsId = goods.optString("goodsId");
					historygoods.goodsName = goods.optString("goodsName");
					historygoods.goodsPrice = goods.optString("goodsPrice");
					historygoods.goodsThumb = goods.optString("goodsThumb");
					jsonArrayrecommend = goods.optJSONArray("recommendInfo");
					// Reset per goods item so an item with an empty recommendInfo array gets a
					// null recommendsList instead of the previous item's offers.
					historyList = null;
					if (jsonArrayrecommend.length() != 0) {
						historyList = new ArrayList<HISTORYRECOMMEND>();
						for (int k = 0; k < jsonArrayrecommend.length(); k++) {
							JSONObject recommend = jsonArrayrecommend
									.optJSONObject(k);
							// Each offer object is converted by HISTORYRECOMMEND.fromJson and kept
							// in server order.
							historyrecommend = HISTORYRECOMMEND
									.fromJson(recommend);
							historyList.add(historyrecommend);
						}
					} // 拿到这条商品的所有优惠方式
					historygoods.recommendsList = historyList;
					historylists.add(historygoods);
				}
				readhistory.historylists = historylists;
				readlist.add(readhistory);
			}
			historyAdapter = new ReadHistoryAdapter(this, readlist);

			listViewCart.setAdapter(historyAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched on the URL suffix, so only the read-history endpoint updates this
		// screen.
		if (url.endsWith(ProtocolConst.READ_HISTORY)) {
			jsontoobject(jo.toString());
		}
	}

	@Override
	protected void onStop() {
		// Stops this activity from receiving model replies once it is no longer visible.
		historyModel.removeResponseListener(this);
		super.onStop();
	}
}
