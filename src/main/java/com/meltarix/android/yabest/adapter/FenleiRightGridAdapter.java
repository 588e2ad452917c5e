/*
 * Grid adapter for third-level categories. Each cell shows a logo loaded through the shared
 * ImageLoader and the cateName3 text. Tapping a cell starts GoodsListActivity with a FILTER whose
 * category_id is the cell's id; the filter goes in the "filter" extra as JSON text. Cells are
 * recycled through a ViewHolder, and the click listener is replaced on every bind.
 */
package com.meltarix.android.yabest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.protocol.CATEGORYTWORIGHTCHILD;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;

public class FenleiRightGridAdapter extends BaseAdapter {

	private List<CATEGORYTWORIGHTCHILD> categorytworightchilds;
	private LayoutInflater inflater;
	private Context mContext;
	private CATEGORYTWORIGHTCHILD child;
	/**
	 * The ImageLoader singleton must have been initialised with a configuration before
	 * displayImage is called.
	 */
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;

	public FenleiRightGridAdapter(Context context,
			List<CATEGORYTWORIGHTCHILD> categorytworightleftchilds) {
		super();
		this.categorytworightchilds = categorytworightleftchilds;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

		// RGB_565 uses two bytes per pixel and no alpha, half of ARGB_8888; images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		return categorytworightchilds.size();
	}

	@Override
	public Object getItem(int position) {

		return categorytworightchilds.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.fenlei_three_list_grid_item, null);
			holder.fenlei_grid_itemlayout = (LinearLayout) convertView.findViewById(R.id.fenlei_grid_itemlayout);
			holder.item_img = (ImageView) convertView
					.findViewById(R.id.fenlei_three_list_grid_item_img);
			holder.shoopingname = (TextView) convertView
					.findViewById(R.id.fenlei_three_list_grid_shoopingname);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		child = categorytworightchilds.get(position);
		// Loading is asynchronous; ImageLoader ties the request to this ImageView, so a recycled
		// cell shows the image for its newest binding.
		imageLoader.displayImage(child.cateLogo, holder.item_img, options,
				animateFirstListener);
		holder.shoopingname.setText(child.cateName3);
		// The id is captured in a final local so each click listener keeps its own row's value
		// even after the child field moves on; for example, cateId3 42 is stored as "42".
		final String id = String.valueOf(child.cateId3);
		// The listener is replaced on every bind, so a recycled cell opens the category it
		// currently shows.
		holder.fenlei_grid_itemlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					Intent intent;
					intent=new Intent(mContext,GoodsListActivity.class);
					FILTER filter=new FILTER();
					filter.category_id=id;
					// The filter travels as JSON text; if toJson throws, the catch below runs and
					// no screen is started.
					intent.putExtra("filter",filter.toJson().toString());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				catch(JSONException e )
			  	 { 
					e.printStackTrace();
			   	  }
			}
		});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout fenlei_grid_itemlayout;
		private ImageView item_img;
		private TextView shoopingname;
		
	}
}
