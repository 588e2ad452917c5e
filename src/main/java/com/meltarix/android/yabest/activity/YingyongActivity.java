/*
 * Topic page that loads one topic, chosen by the "goods_id" extra, and shows its title, header
 * image and a grid of goods. onCreate appends the id to a fixed request URL, sets up image options
 * and views, then fetches the JSON with AQuery. The callback passes the body to jsontoobject,
 * which binds the title and image first. It then hands the "topicInfo" array to jsonToGoodsArray,
 * which flattens each group's "goodsIndex" list into goods_list and sets a new adapter on the
 * grid.
 */
package com.meltarix.android.yabest.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.YingyongGridAdapter;
import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;
import com.meltarix.android.yabest.protocol.YINGYONG_CHANGJING;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.MyGridView;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YingyongActivity extends BaseActivity implements OnClickListener {
	/**
	 * The topic id is appended directly, so id "12" ends the URL with "id=12". If the extra is
	 * absent, Java string joining appends the text "null".
	 */
	final String url = "http://shop.example/mobile/index.php?c=topic&a=appTopicIndex&id=";
	private ImageView back, top_img;
	private AQuery aq;
	private TextView title;
	private YINGYONG_CHANGJING changjing = null;
	/**
	 * Created empty in onCreate and filled only by jsonToGoodsArray.
	 */
	private List<GOODS_CJ_XIANGQIANG> goods_list = null;
	private YingyongGridAdapter gridAdapter;
	private MyGridView gridView;
	/**
	 * A scratch reference; a new object is made for each item, so every list entry is distinct.
	 */
	private GOODS_CJ_XIANGQIANG goods = null;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingyong_changjing_layout);
		animateFirstListener = new AnimateFirstDisplayListener();
		String id = getIntent().getStringExtra("goods_id");
		String new_url = url + id;
		goods_list = new ArrayList<GOODS_CJ_XIANGQIANG>();
		init();
		initView();
		initListener();
		// Created before get() so the callback has an object to write the title and image into.
		changjing = new YINGYONG_CHANGJING();
		get(new_url);
	}

	private void init() {
		// Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void get(String newurl) {
		aq = new AQuery(this);
		aq.ajax(newurl, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// A null body, as AQuery gives for a failed request or a reply that is not JSON,
				// is skipped and the views stay empty.
				if (object != null) {
					// The object is turned back into text and parsed again in jsontoobject.
					jsontoobject(object.toString());
				}
				super.callback(url, object, status);
			}

		});
	}

	private void jsontoobject(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			changjing.title = jsonObject.optString("title");
			changjing.topic_img = jsonObject.optString("topic_img");
			setViewText();
			// A reply without "topicInfo" throws here, after the title and image are bound.
			JSONArray array = jsonObject.getJSONArray("topicInfo");
			jsonToGoodsArray(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void jsonToGoodsArray(JSONArray array) {
		// Goods keep their order across groups; for example, two groups holding 3 and 2 goods give
		// 5 grid cells, the first group's 3 first.
		for (int i = 0; i < array.length(); i++) {
			String obj = array.optString(i);
			try {
				// An element without "goodsIndex" throws here and is skipped.
				JSONArray array_fenlei = new JSONObject(obj).getJSONArray("goodsIndex");
				for (int j = 0; j < array_fenlei.length(); j++) {
					JSONObject object_goods = array_fenlei.optJSONObject(j);
					goods = new GOODS_CJ_XIANGQIANG();
					goods.goods_id = object_goods.optString("goods_id");
					goods.goods_name = object_goods.optString("goods_name");
					goods.goods_img = object_goods.optString("goods_img");
					goods.shop_price = object_goods.optString("shop_price");
					goods.market_price = object_goods.optString("market_price");
					goods_list.add(goods);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The adapter is set once, after every group is read, so the grid shows the complete list
		// in one pass.
		gridAdapter = new YingyongGridAdapter(this, goods_list);
		gridView.setAdapter(gridAdapter);
	}

	private void setViewText() {
	    title.setText(changjing.title);
	    String image_uri = changjing.topic_img;
	    ImageLoader.getInstance().displayImage(image_uri, top_img, options, animateFirstListener);
	}

	private void initListener() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		top_img = (ImageView) findViewById(R.id.yingyong_changjing_top_img);
		gridView = (MyGridView) findViewById(R.id.yingjing_grid_item_mygridview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the page with the right-slide animation.
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		default:
			break;
		}
	}
}
