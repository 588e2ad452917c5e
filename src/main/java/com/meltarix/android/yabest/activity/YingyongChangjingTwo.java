/*
 * Shows a topic page. It reads an integer id from the launching intent, appends it to a fixed
 * request address and fetches JSON with AQuery. When the reply arrives, the title text and a
 * header image loaded through the shared ImageLoader are bound first. Then one YingyongCj_fenlei
 * is built per "topicInfo" entry, each holding its goods, and the list is handed to
 * YingyongAdapter on the ListView. initview has to run before the request so the views and image
 * options exist when the reply is bound. The back arrow finishes the screen with a slide-out
 * animation.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.YingyongAdapter;
import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;
import com.meltarix.android.yabest.protocol.YINGYONG_CHANGJING;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.YingyongCj_fenlei;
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

/**
 * 应用场景二级页面
 *
 */
public class YingyongChangjingTwo extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	String new_url;
	/**
	 * Base request address ending in an id parameter; onCreate appends the topic id as decimal
	 * text to its end.
	 */
	final String url = "http://shop.example/mobile/index.php?c=topic&a=appTopicIndex&id=";
	private AQuery aq;
	private TextView yingyong_cj_title;
	private FrameLayout titleLayout;
	private ImageView titleImg;
	private ListView mListView;
	private YingyongAdapter adapter;
	
	/**
	 * Image listener and options are built once in initview and reused by setViewText for the
	 * header picture.
	 */
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	
	/**
	 * Holds the topic title and image address parsed from the reply; created in onCreate before
	 * the request goes out.
	 */
	private YINGYONG_CHANGJING changjing = null;
	/**
	 * Reassigned to a new object for every topicInfo entry in jsonToGoodsArray.
	 */
	private YingyongCj_fenlei cj_fenlei;
	private List<GOODS_CJ_XIANGQIANG> goods_list = null;
	private GOODS_CJ_XIANGQIANG goods = null;
	 /**
	  * Collects every parsed category; created in onCreate and passed whole to the adapter after
	  * parsing.
	  */
	 private List<YingyongCj_fenlei> yingyong_cj_list = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingyong_changjing_two);
		
		Intent intent = this.getIntent();
		// When the intent carries no "goods_id" extra the value falls back to 20; the int is
		// turned into text so it can be concatenated onto the address.
		int id = intent.getIntExtra("goods_id", 20);
	
		String topic_id = id+"";
		
		String new_url = url + topic_id;
		
		// Views and image options are set up before get, because the reply binds into titleImg,
		// yingyong_cj_title and mListView.
		initview();
		changjing = new YINGYONG_CHANGJING();
		cj_fenlei = new YingyongCj_fenlei();
		yingyong_cj_list = new ArrayList<YingyongCj_fenlei>();
		
		get(new_url);
		

	}
	/**
	 * 初始化控件
	 */
	private void initview() {
		animateFirstListener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		yingyong_cj_title = (TextView)findViewById(R.id.top_view_text);
		// The header is inflated without a parent so it can be attached to the list as a header
		// view.
		titleLayout = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.yingyong_title_img, null);
		
		titleImg = (ImageView)titleLayout.findViewById(R.id.yingyong_two_img);
		mListView = (ListView)findViewById(R.id.yingyong_two_listview);
		// The header is added here, before jsonToGoodsArray later calls setAdapter, so it scrolls
		// as the first row of the list.
		mListView.addHeaderView(titleLayout);
	}
	
	//数据解析
	private void get(String newurl) {
		// The request is asynchronous; get returns at once and the callback below fills the page
		// later.
		aq = new AQuery(this);
		aq.ajax(newurl,JSONObject.class, new AjaxCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// The response object is turned back into text and parsed again by jsontoobject.
				// object is null when the request failed, and the page stays empty.
				if (object != null) {
					jsontoobject(object.toString());
				}
				super.callback(url, object, status);
			}
			
		});
	}
	
	/**
	 * optString yields an empty string for a missing "title" or "topic_img", so the header is
	 * still bound, just blank.
	 */
	private void jsontoobject(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			changjing.title = jsonObject.optString("title");
			changjing.topic_img = jsonObject.optString("topic_img");
		
			// The header is bound before the category array is read, so it shows even if the
			// category part of the reply is bad.
			setViewText();//设置数据
			
			// A reply without "topicInfo" throws here, after the title and image are bound.
			JSONArray arrary = jsonObject.getJSONArray("topicInfo");
			
			jsonToGoodsArray(arrary);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置Lsitview适配器
	 * @param array
	 */
	private void jsonToGoodsArray(JSONArray array) {
	     // Each topicInfo element is one category with its own "goodsIndex" array. An entry that
	     // fails to parse, or has no goodsIndex, is skipped and the rest still load.
	     for(int i=0;i<array.length();i++){
	    	 // Each element is taken as text and parsed again just below, so an element that is
	    	 // not an object fails there and lands in the catch.
	    	 String obj = array.optString(i);
	   
	    	  cj_fenlei= new YingyongCj_fenlei();
					  try {
						 JSONObject jsonObject = new JSONObject(obj);
						 cj_fenlei.setCategoryName(jsonObject.optString("categoryName"));
						
						 JSONArray array_fenlei = jsonObject.getJSONArray("goodsIndex"); //goodsIndex
						 // A fresh goods list per category keeps categories from sharing or piling
						 // up each other's goods.
						 goods_list = new ArrayList<GOODS_CJ_XIANGQIANG>();
						 for(int j=0;j<array_fenlei.length();j++){
					    	  JSONObject object_goods = array_fenlei.optJSONObject(j);
					    	  goods = new GOODS_CJ_XIANGQIANG();
					    	  
					    	  // Ids and prices are stored as the strings the server sent;
					    	  // optString gives "" for any missing key.
					    	  goods.goods_id = object_goods.optString("goods_id");
					    	  goods.goods_name = object_goods.optString("goods_name");
					    	  goods.goods_img = object_goods.optString("goods_img");
					    	  goods.shop_price = object_goods.optString("shop_price");
					    	  goods.market_price = object_goods.optString("market_price");
					    	 
					    	  goods_list.add(goods);
					     }
						 cj_fenlei.setGoods_list(goods_list);
						 yingyong_cj_list.add(cj_fenlei);
						 
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    	  
	     }
	     // The adapter is created once, after the loop, over all parsed categories; an empty
	     // topicInfo array leaves only the header visible.
	     adapter = new YingyongAdapter(YingyongChangjingTwo.this, yingyong_cj_list);
		 mListView.setAdapter(adapter);
	}
	/**
	 * 设置控件数据
	 */
	private void setViewText() {
		yingyong_cj_title.setText(changjing.title);
		String image_uri = changjing.topic_img;
		// The image loads asynchronously and, per options, is cached in memory and on disk for
		// later visits.
		ImageLoader.getInstance().displayImage(image_uri, titleImg, options, animateFirstListener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			// finish comes first, then the slide-to-right transition is applied to the closing
			// screen.
			finish();
			AnimationSkip.toRightskipActivity(YingyongChangjingTwo.this);
			break;

		default:
			break;
		}
	}

}
