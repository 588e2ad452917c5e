/*
 * Binds a list of LIKEGOODS to cells that show a thumbnail, a price after a yuan prefix and the
 * goods name. The constructor keeps the caller's list and one LayoutInflater, and builds
 * image-loader options and a listener that every cell shares. getView inflates a cell and fills
 * its ViewHolder only when no view is recycled. Otherwise it reads the holder back from the view's
 * tag and just rebinds the three views.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.LIKEGOODS;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GuesslikeAdapter extends BaseAdapter{

	private Context mContext;

	private List<LIKEGOODS> likegoodsList;
	
	private LayoutInflater inflater;

	/**
	 * Scratch field holding the item that getView is binding. Each call overwrites it, so it means
	 * nothing between calls.
	 */
	LIKEGOODS likegoods;
	
	private ImageLoadingListener animateFirstListener;
	
	private DisplayImageOptions options;
	
	public GuesslikeAdapter(Context context, List<LIKEGOODS> list){
		likegoodsList = list;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		
		animateFirstListener = new AnimateFirstDisplayListener();
		
		// These are the same caching and RGB_565 settings as GalleryImageAdapter, built once here
		// and not per cell.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public int getCount() {
		return likegoodsList.size();
	}

	public Object getItem(int position) {
		return likegoodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		if(convertView == null){
			holder = new ViewHolder();
			// With a null parent, the layout_ attributes on the item's root are not applied.
			convertView = inflater.inflate(R.layout.cart_like_goods_image, null);
			
			holder.like_img = (ImageView) convertView.findViewById(R.id.cart_shopping_like_img);
			holder.like_shop_price = (TextView) convertView.findViewById(R.id.cart_shopping_like_shop_price);
			holder.like_name = (TextView) convertView.findViewById(R.id.cart_shopping_like_name);
			
			convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder) convertView.getTag();
        }
		likegoods = likegoodsList.get(position);
		// A shop_price of "9.90" reads "￥：9.90". A null price shows as "￥：null" through string
		// concatenation.
		holder.like_shop_price.setText("￥："+likegoods.shop_price);
		holder.like_name.setText(likegoods.goods_name);
		// Every item must carry an img, because its thumb is read here with no null check.
		ImageLoader.getInstance().displayImage(likegoods.img.thumb,holder.like_img, options, animateFirstListener);
		return convertView;
	}
	
	class ViewHolder{
		ImageView like_img;
		TextView like_shop_price,like_name;
	}
	
}
