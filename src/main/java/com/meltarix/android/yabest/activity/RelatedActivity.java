/*
 * Shows a grid of related goods fetched from the shop's home/category endpoint. onCreate wires the
 * back button and title, prepares shop_list, then calls get, whose AQuery callback hands the
 * response's data array to jsonToGoodsArray. That method builds ShopSort categories, each holding
 * its goods, and passes them to setData. setData inflates one tile per good into a single
 * GridLayout, fills in its image, name and struck-through market price, and makes the image open
 * GoodDetailActivity through ToGoodDetail. The related field is shared by parsing and display as
 * the current good.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.util.ShopSort;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{
	
	public static final String TAG = "RelatedActivity";
	 private SharedPreferences shared;
	 private ImageView back;
	 private ImageView top_view_share;
	 private GoodDetailModel dataModel;	
	 private FinalBitmap finalBitmap;
	 LayoutInflater inflater;
	AQuery net_service;
	TextView top_view_text;
	/**
	 * Endpoint that get requests; onCreate copies it into new_url before the call.
	 */
	final String url = "http://www.shop.example/ecmobile/?url=home/category";
    final String host_url = "http://www.shop.example/mobile/";
	String new_url;
	LinearLayout related_layout;
	ShopSort shop_sort = null; 
	List<ShopSort> shop_list = null;
	/**
	 * Holds the current good in both jsonToGoodsArray and setData, and each pass overwrites it,
	 * which is why setData copies goods_id into a local before building a click listener.
	 */
	SIMPLEGOODS related;
	List<SIMPLEGOODS> related_list = null;
	PHOTO photo = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_activity);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText(R.string.related_goods);
		// shop_list must exist before get runs, because the response callback appends every parsed
		// category to it.
		new_url = url;
		shop_list = new ArrayList<ShopSort>();
		get();
	}

	/**
	 * Left empty: this screen receives its data through the AQuery callback in get, not through
	 * BusinessResponse.
	 */
	@Override 
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}
	 
	/**
	 * Fetches new_url as JSON through AQuery. The callback logs the response and lists its categories;
	 * a failed request leaves the screen empty.
	 */
	private void get(){
		
		net_service = new AQuery(this);
		net_service.ajax(new_url, JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// object is null when the request failed
				if (object == null) {
					return;
				}
				Log.e("AQueryjar包", object.toString());
				// The categories sit under the data key of the response.
				jsonToGoodsArray(object.optJSONArray("data"));
			}
	 
		});
	}
	/**
	 * Turns each array element into a ShopSort carrying its own SIMPLEGOODS list, then passes the
	 * collected list to setData. An element that fails to parse, or has no goodsIndex, is printed
	 * and left out.
	 */
	private void jsonToGoodsArray(JSONArray array)  {
				// arr counts every element, including any later dropped by a parse failure, so it
				// can be larger than the number of categories actually added.
				int arr =array.length();//得到数组的长度
                for (int i=0;i<array.length();i++){
                    //拿到每个对象后并且转换成String类型
                    String obj = array.optString(i);
                    shop_sort = new ShopSort();
                    try {
                    	//拿到String类型后，再传入json对象里
						JSONObject jsonObject = new JSONObject(obj);
						 // optString yields an empty string when id or name is missing, so these
						 // two never throw; only the goodsIndex lookup below can.
						 shop_sort.setId(jsonObject.optString("id"));
						 shop_sort.setName(jsonObject.optString("name"));
						 JSONArray array_fenlei = jsonObject.getJSONArray("goodsIndex");
						 Log.e("长度", array_fenlei.length()+"");
						 // A fresh list per category keeps each ShopSort's goods separate; reusing
						 // one list would hand every category the same goods.
						 related_list = new ArrayList<SIMPLEGOODS>();
	                            for(int j = 0;j < array_fenlei.length();j++){
	                            	JSONObject object_goods = array_fenlei.optJSONObject(j);
	                            	related = new SIMPLEGOODS();
	                            	related.goods_id = object_goods.optString("goods_id");
	                            	related.name = object_goods.optString("name");
	                            	related.market_price = object_goods.optString("market_price");
	                            	related.shop_price = object_goods.optString("shop_price");
	                            	// Each good gets its own PHOTO object, whose thumb Img_Set
	                            	// reads when the tile is built.
	                            	related.img = new PHOTO();
	                            	related_list.add(related);
	                            	Log.e("fdsfs", "ad"+related);
	                            }
	                     shop_sort.setGoods(related_list);
	                     // Reached only when goodsIndex was read, so a category that throws on it
	                     // is never added.
	                     shop_list.add(shop_sort);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                }
                setData(shop_list,arr);
                
	}
	private void setData(List<ShopSort> data,int arr){
	
		for(ShopSort shopsort : data){
	  
		// Every category's goods go into this one grid, appended in category order and then in
		// goods order.
		GridLayout grid_item_gridLayout = (GridLayout) findViewById(R.id.related_grid_item_gridview);
		
		 List<SIMPLEGOODS> goods_list =  shopsort.getGoods();
		 Iterator<SIMPLEGOODS> it = goods_list.iterator();
	 
		 goods_list.size();
		
		while(it.hasNext()){
 
			related = it.next();
	  
			View view2 = LayoutInflater.from(RelatedActivity.this)//获得子布局
					.inflate(R.layout.yingyong_changjing_gl_itemtwo, null);
			
			ImageView  image = (ImageView)view2.findViewById(R.id.yingyong_gl_goods_item_image);
			TextView yongying_shopname = (TextView)view2.findViewById(R.id.yongying_shopname);
			TextView yongying_shop = (TextView)view2.findViewById(R.id.yongying_shop);
			TextView yongying_shop_now = (TextView)view2.findViewById(R.id.yongying_shop_now);
	   	 		
	   		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
	   		
	   		// FILL_HORIZONTAL (0x07) plus FILL_VERTICAL (0x70) gives 0x77, the value of
	   		// Gravity.FILL, so the tile stretches to its cell both ways; the bits don't overlap,
	   		// so + acts like |.
	   		params.setGravity((Gravity.FILL_HORIZONTAL)+(Gravity.FILL_VERTICAL));
	   		
	   		grid_item_gridLayout.addView(view2,params);

	   	 Img_Set(image, related.img);
	   	 
	   		String market_price = "市场价：￥"+ related.market_price;
	   		String shop_price = "现价：￥" + related.shop_price;
	   		// Copied into a final local so each listener keeps its own good's id; reading related
	   		// inside onClick would give whichever good was processed last.
	   		final String good_id = related.goods_id;
	   		
	   		SpannableString sp = new SpannableString(market_price);
			// The span runs from 0 to the full length, so label and price are both struck; for
			// market_price 99 the whole text 市场价：￥99 is crossed out.
			sp.setSpan(new StrikethroughSpan(), 0, market_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			yongying_shopname.setText(related.name);
			yongying_shop.setText(sp);
			yongying_shop_now.setText(shop_price);
	   		
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("商品的ID", good_id+"");
					ToGoodDetail(good_id);
				}
			});

		}   
		
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			// The back button closes this screen.
			finish();
			break;

		default:
			break;
		}
	}
 
	/**
	 * Builds and configures a new FinalBitmap on every call: three loader threads, a disk cache in
	 * the app's files directory capped at 10 * 1024 * 1024 = 10,485,760 bytes, and default_image
	 * shown while loading; it then loads photo_image.thumb into icon at the view's current width
	 * and height.
	 */
	private void Img_Set(ImageView icon,PHOTO photo_image)
	{   
		//公用方法
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(this.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		finalBitmap.configLoadingImage(R.drawable.default_image);
		finalBitmap.display(icon, photo_image.thumb, icon.getWidth(), icon.getHeight());
	}
	
	private void ToGoodDetail(String goods_id) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		// The id travels under the key good_id.
		intent.putExtra("good_id", goods_id);
		startActivity(intent);
		// Replaces the default transition with the slide-in and slide-out animations; it is called
		// right after startActivity so it applies to that launch.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	

}
