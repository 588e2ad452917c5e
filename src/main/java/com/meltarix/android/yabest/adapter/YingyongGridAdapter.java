/*
 * Fills a grid with goods cells, each showing a name, a price label and an image loaded through
 * Universal Image Loader with memory and disk caching. Tapping a cell's layout starts
 * GoodDetailActivity with the goods id under the extra "good_id" and plays a slide transition. The
 * Context passed to the constructor both starts the activity and is cast to Activity for the
 * transition, so it has to be an Activity.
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
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class YingyongGridAdapter extends BaseAdapter{
	private Context mContext;
	private List<GOODS_CJ_XIANGQIANG> xiangqiangsList;
	private LayoutInflater inflater;

	/**
	 * Holds whichever entry getView bound last, so it can't tell which cell was tapped; the click
	 * handler uses a captured local id instead.
	 */
	private GOODS_CJ_XIANGQIANG xiangqiang;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	class ViewHolder {
		ImageView img;
		TextView yongying_shopname;
		TextView yongying_shop_now;
		LinearLayout layout;
	}

	public YingyongGridAdapter(Context c, List<GOODS_CJ_XIANGQIANG> dataList) {
		mContext = c;
		xiangqiangsList = dataList;
		inflater = LayoutInflater.from(mContext);
		animateFirstListener = new AnimateFirstDisplayListener();
		// RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which
		// halves bitmap memory; considerExifParams makes the loader apply the image's EXIF
		// orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return xiangqiangsList.size();
	}

	@Override
	public Object getItem(int position) {
		return xiangqiangsList.get(position);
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
			convertView = inflater.inflate(R.layout.yingyong_changjing_gl_item,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.yingyong_gl_goods_item_image);
			holder.yongying_shopname = (TextView) convertView
					.findViewById(R.id.yongying_shopname);
			holder.yongying_shop_now = (TextView) convertView
					.findViewById(R.id.yongying_shop_now);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.yingyong_grid_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*--------------------------赋值---------------------------*/
		xiangqiang = xiangqiangsList.get(position);
		// For shop_price "12.50" the label reads "现价：￥12.50"; the value is joined as is, so a null
		// price appears as the text null.
		String shop_price = "现价：" + "￥" + xiangqiang.shop_price;

		holder.yongying_shopname.setText(xiangqiang.goods_name);
		holder.yongying_shop_now.setText(shop_price);

		// Copied into a final local so the click listener, which is replaced on every bind, keeps
		// this position's id rather than the shared field's later value.
		final String id = xiangqiang.goods_id;

		// The request is tied to the ImageView, so a recycled cell's view switches to the new URL;
		// the listener is notified of the loading events.
		ImageLoader.getInstance().displayImage(xiangqiang.goods_img,
				holder.img, options, animateFirstListener);
		/*layout设置监听　跳转到商品详情页*/
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoodDetailActivity.class);
				intent.putExtra("good_id", id);
				// overridePendingTransition comes right after startActivity, which is the order
				// Android needs to apply the custom enter and exit animations to this launch.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return convertView;
	}
}
