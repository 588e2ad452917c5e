/*
 * Binds a list of SIMPLEGOODS to grid cells that show a thumbnail, name, promotion price and shop
 * price. The constructor keeps the caller's list and builds one set of Universal Image Loader
 * options and one AnimateFirstDisplayListener, and every cell shares them. getView inflates a cell
 * only when the list has none to recycle. It finds the cell's ViewHolder through the view's tag,
 * so each call only rebinds data. The list is read live on each call, so changes to it appear
 * after the adapter is notified.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<SIMPLEGOODS> listGoods;
	private ImageLoadingListener animateFirstListener ;
	private DisplayImageOptions options ;
	
	public GalleryImageAdapter(Context context, List<SIMPLEGOODS> list){
		mContext = context;
		listGoods=list;
		
		animateFirstListener = new AnimateFirstDisplayListener();

		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888 and drops alpha.
		// Caching in memory and on disk lets a scrolled-back cell redraw without fetching again.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	@Override
	public int getCount() {
		return listGoods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listGoods.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are plain positions, so an item's id changes when the list is reordered.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		// A recycled view already carries its holder, so findViewById runs only once per inflated
		// cell.
		if (convertView == null) {  
			convertView = View.inflate(mContext,
					R.layout.galleryimage_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);  
		} else {  
			holder = (ViewHolder) convertView.getTag();  
		}
		if(listGoods != null){
			SIMPLEGOODS goods = listGoods.get(position);
			PHOTO img = goods.img;
			// With no photo, the loader is given no address, so it clears the view and drops any load
			// still pending for the row it last held.
			if(img != null) {
				ImageLoader.getInstance().displayImage(img.thumb, holder.image, options,animateFirstListener);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.image, options,animateFirstListener);
			}
			holder.name.setText(goods.name);
			// A null or empty promote_price gives GONE, and "12.00" gives VISIBLE. The text is set
			// either way, so a recycled cell never keeps the previous row's promotion price.
			boolean bl = goods.promote_price == null || goods.promote_price.equals("");
			holder.original_price.setVisibility(bl ? View.GONE : View.VISIBLE);
			holder.original_price.setText(goods.promote_price);
			holder.price.setText(goods.shop_price);
		}
		return convertView;
	}
	
	/**
	 * Looks up the cell's four views and sets itself as the view's tag, which is what the
	 * recycling branch of getView reads back.
	 */
	class ViewHolder{
		ImageView image;
		TextView name;
		TextView original_price;
		TextView price;
		ViewHolder(View view){
			image = (ImageView) view.findViewById(R.id.gv_image);
			name = (TextView) view.findViewById(R.id.gv_name);
			original_price = (TextView) view.findViewById(R.id.gv_original_price);
			price = (TextView) view.findViewById(R.id.gv_price);
			view.setTag(this);
		}
	}
	

}
