/*
 * Shows a topic page whose id comes from the "goods_id" int extra, which is appended to the base
 * query address. The request runs through AQuery, and its JSON reply is parsed by jsontoobject
 * into the header object changjing and then by jsonToGoodsArray into yingyong_cj_list. The header
 * sets the title and banner image. setData then inflates one section per category into the
 * LinearLayout, each holding a GridLayout of goods cells. Tapping a goods image opens
 * GoodDetailActivity. initview must run first, because it builds the image options and listener
 * that every displayImage call here uses.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;
import com.meltarix.android.yabest.protocol.YINGYONG_CHANGJING;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.YingyongCj_fenlei;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyShopActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	private ImageView back;
	private  ImageView top_view_share;
	private AQuery aq;
	/**
	 * Base query that onCreate completes with the numeric id; for example, id 20 gives a URL
	 * ending in "&id=20".
	 */
	private final String url = "http://www.mall.example/mobile/index.php?c=topic&a=appTopicIndex&id=";
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	private String new_url;
	private TextView top_view_text;
	private ImageView yingyong_changjing_image;
	private LinearLayout yingyong_changjing_gl; 
	private TextView grid_item_title;
	final String host_url = "http://www.mall.example/mobile/";
	private YINGYONG_CHANGJING changjing = null;
	private YingyongCj_fenlei cj_fenlei = null;
	private List<YingyongCj_fenlei> yingyong_cj_list = null;
	private List<GOODS_CJ_XIANGQIANG> goods_list = null;
	private GOODS_CJ_XIANGQIANG goods = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingyong_changjing_fenlei);
		
		Intent intent=getIntent();
		// 20 is used when the launching intent carries no int extra under "goods_id".
		int id = intent.getIntExtra("goods_id", 20);
		
		new_url = url+id;
		
		// initview finds the views and builds the image options before get() starts the request
		// whose callback fills them.
		initview();
		get();
		changjing = new YINGYONG_CHANGJING();
		yingyong_cj_list = new ArrayList<YingyongCj_fenlei>();
	}

	private void get() {
		aq = new AQuery(this);
		aq.ajax(new_url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// object is null when the request failed
				if (object != null) {
					// The parsed object is turned back into text and parsed again by jsontoobject.
					jsontoobject(object.toString());
				}
			}
		});
	}
	//序列化所有的数据
	private void jsontoobject(String jsonString) {
		// Header fields use optString, so a missing key gives "". A reply without a "topicInfo"
		// array throws before anything is shown, and the page stays empty.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			changjing.title = jsonObject.optString("title");
			changjing.topic_img = jsonObject.optString("topic_img");
			changjing.title_pic = jsonObject.optString("title_pic");
			changjing.start_time = jsonObject.optString("start_time");
			changjing.end_time = jsonObject.optString("end_time");
			JSONArray array = jsonObject.getJSONArray("topicInfo");
			// The header is filled before the categories are read, so the title and banner appear
			// even if every category entry fails.
			setViewText();
			jsonToGoodsArray(array);
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//商品分类数组信息
	private void jsonToGoodsArray(JSONArray array) {
		// arr counts the raw entries, including any that are skipped later; setData hides the
		// section titles when it is below 2, so a page with one category shows no category
		// heading.
		final int arr = array.length();
		for(int i=0;i<array.length();i++){
			// Each entry is read as a string and parsed again. An entry that is not an object, or
			// has no goodsIndex, throws, is logged and skipped, and the other categories still load.
			final String obj = array.optString(i);
			cj_fenlei = new YingyongCj_fenlei();
			try {
				JSONObject jsonObject = new JSONObject(obj);
				cj_fenlei.setCategoryName(jsonObject.optString("categoryName"));
				JSONArray array_fenlei = jsonObject.getJSONArray("goodsIndex");
				// Each category gets a new list, so its goods are kept apart from those of the
				// others.
				goods_list = new ArrayList<GOODS_CJ_XIANGQIANG>();
				for(int j=0;j<array_fenlei.length();j++){
					JSONObject object_goods = array_fenlei.optJSONObject(j);
					goods = new GOODS_CJ_XIANGQIANG();
					goods.goods_id = object_goods.optString("goods_id");
					goods.goods_name = object_goods.optString("goods_name");
					goods.goods_img = object_goods.optString("goods_img");
					goods.shop_price = object_goods.optString("shop_price");
					goods_list.add(goods);
				}
				cj_fenlei.setGoods_list(goods_list);
				yingyong_cj_list.add(cj_fenlei);
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs once, after every entry has been tried, with all categories that parsed.
		setData(yingyong_cj_list,arr);
	}

	//填充数据
	private void setData(List<YingyongCj_fenlei> list, int arr) {
		Iterator<YingyongCj_fenlei> it = list.iterator();
		while(it.hasNext()){
			// One section view per category, added to the page in list order.
			View view = LayoutInflater.from(this).inflate(R.layout.yingyong_changjing_gridlayout_item, null);
			grid_item_title = (TextView)view.findViewById(R.id.yingyong_changjing_grid_item_title);
			if(arr<2){
				grid_item_title.setVisibility(View.GONE);
			}
			GridLayout grid_item_gridLayout = (GridLayout)view.findViewById(R.id.yingyong_changjing_grid_item_gridview);
			yingyong_changjing_gl.addView(view);
			
			cj_fenlei = new YingyongCj_fenlei();
			cj_fenlei = it.next();
			String name = cj_fenlei.getCategoryName();
			grid_item_title.setText(name);
			
			List<GOODS_CJ_XIANGQIANG> goods_list = cj_fenlei.getGoods_list();
			Iterator<GOODS_CJ_XIANGQIANG> goods_it = goods_list.iterator();
			while(goods_it.hasNext()){
				goods = goods_it.next();
				final View view2 = LayoutInflater.from(this).inflate(R.layout.yingyong_changjing_gl_itemtwo, null);
				ImageView yingyong_gl_item_image = (ImageView)view2.findViewById(R.id.yingyong_gl_goods_item_imagetow);
				TextView yongying_shopname = (TextView)view2.findViewById(R.id.yongying_shopname);
				TextView yongying_shop_now =(TextView)view2.findViewById(R.id.yongying_shop_now);
				// These params are built but not passed to addView, so each cell keeps the default
				// layout of the grid.
				GridLayout.LayoutParams params=new GridLayout.LayoutParams();   
				params.setGravity(Gravity.FILL);
				grid_item_gridLayout.addView(view2);
				
				// Uses the shared options: memory and disk caching, EXIF orientation, and RGB_565
				// bitmaps.
				ImageLoader.getInstance().displayImage(goods.goods_img, yingyong_gl_item_image, options, animateFirstListener);
				// Copied into a final local so each click listener keeps its own id; the goods
				// field is overwritten on every pass of the loop.
				final String good_id = goods.goods_id;
				// The price gets the "现价：" label and a yen sign; for example, "12.50" becomes
				// "现价：￥12.50".
				final String shop_price = "现价："+"￥"+goods.shop_price;
				yongying_shopname.setText(goods.goods_name);
				yongying_shop_now.setText(shop_price);
				
				yingyong_gl_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToGoodDetail(good_id);
					}
				});
			}
		}
	}
	
	private void setViewText() {
		String title = null;
		title = changjing.title;
		// A missing title arrives as "" from optString and leaves the top bar blank.
		top_view_text.setText(title);
		String image_uri =changjing.topic_img;
		ImageLoader.getInstance().displayImage(image_uri, yingyong_changjing_image, options, animateFirstListener);
	}

	private void initview() {
		animateFirstListener = new AnimateFirstDisplayListener();
		// These options and animateFirstListener are shared by the banner and every goods image on
		// this screen.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		top_view_text = (TextView)findViewById(R.id.top_view_text);
		top_view_share = (ImageView)findViewById(R.id.top_view_share);
		// Share is hidden on this screen; only back is handled in onClick.
		top_view_share.setVisibility(View.GONE);
		top_view_share.setOnClickListener(this);
		yingyong_changjing_image = (ImageView)findViewById(R.id.yingyong_changjing_image);
		yingyong_changjing_gl = (LinearLayout)findViewById(R.id.yingyong_changjing_gridlayout);
	}

	/**
	 * Left empty; this screen gets its data from the AQuery callback in get().
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.top_view_back:
			// finish is followed by the exit animation from AnimationSkip.
			this.finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		default:
			break;
		}
		
	}
	private void ToGoodDetail(String goods_id){
    	Intent intent = new Intent(this, GoodDetailActivity.class);
		// The detail screen receives the id under the key "good_id", not the "goods_id" key that
		// this activity reads.
		intent.putExtra("good_id", goods_id);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
}
