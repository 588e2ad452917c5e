/*
 * Binds each browsing-history entry to a list row that shows the goods thumbnail, name and price,
 * plus up to three thumbnails of recommended goods. getView reuses rows through a ViewHolder kept
 * in the view tag. It loads every image through the shared ImageLoader with one set of cached
 * display options. Each image opens GoodDetailActivity with that goods' id under the "good_id"
 * extra. The fields historylist, historyrecommend and recommendsList are overwritten on every
 * getView call, so the click handlers capture final local copies of the ids rather than reading
 * those fields.
 */
package com.meltarix.android.yabest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.protocol.HISTORYLIST;
import com.meltarix.android.yabest.protocol.HISTORYRECOMMEND;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ReadHistoryTwoAdapter extends BaseAdapter{
	private Context mConvext;
	private LayoutInflater inflater = null;
	private List<HISTORYLIST> historylists;
	private HISTORYLIST historylist;
	 private ImageLoadingListener animateFirstListener;
	 private DisplayImageOptions options;
	 
	HISTORYRECOMMEND historyrecommend;
	HISTORYRECOMMEND [] recommendInfo;
	List<HISTORYRECOMMEND> recommendsList;
	
	/**
	 * The context must be an Activity, because every click handler casts it to Activity to set the
	 * transition animation. The list is held by reference, so getCount and getView reflect later
	 * changes made to it.
	 */
	public ReadHistoryTwoAdapter(Context context,List<HISTORYLIST> list){
		mConvext=context;
		historylists=list;
		 inflater = LayoutInflater.from(mConvext);
		 
		 animateFirstListener = new AnimateFirstDisplayListener();
			// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
			// per pixel instead of four.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
	}
	@Override
	public int getCount() {
		
		return historylists.size();
	}

	@Override
	public Object getItem(int position) {
		return historylists.get(position);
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
			// A row is inflated only when no recycled view is passed in; the holder then keeps the
			// six child lookups so they are not repeated on reuse.
			convertView = inflater.inflate(R.layout.liulan_jilu_list_item, null);
			holder.liulan_item_img=(ImageView) convertView.findViewById(R.id.liulan_item_img);
			holder.liulan_item_shopname=(TextView) convertView.findViewById(R.id.liulan_item_shopname);
			holder.liulan_item_price=(TextView) convertView.findViewById(R.id.liulan_item_price);
			holder.liulan_item_img_three=(ImageView) convertView.findViewById(R.id.liulan_item_img_three);
			holder.liulan_item_img_two=(ImageView) convertView.findViewById(R.id.liulan_item_img_two);
			holder.liulan_item_img_one=(ImageView) convertView.findViewById(R.id.liulan_item_img_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		historylist=historylists.get(position);
		ImageLoader.getInstance().displayImage(historylist.goodsThumb, holder.liulan_item_img, options,animateFirstListener);
		holder.liulan_item_shopname.setText(historylist.goodsName);
		holder.liulan_item_price.setText("￥"+historylist.goodsPrice);
		// recommendsList must not be null, since its size is read directly without a check.
		recommendsList=historylist.recommendsList;
		// The three size checks run in sequence, and each else hides the slots the list cannot
		// fill, so a recycled row shows no stale thumbnails. With two recommendations, slots one
		// and two become visible and the last check hides slot three. With none, this first else
		// hides all three.
		if (recommendsList.size()>0) {
			holder.liulan_item_img_one.setVisibility(View.VISIBLE);
			historyrecommend=recommendsList.get(0);
			String url=historyrecommend.recommendThumb;
			ImageLoader.getInstance().displayImage(url, holder.liulan_item_img_one, options,animateFirstListener);
			// Captured as a final local because historyrecommend is reassigned by the next check
			// and by later rows; a click then opens this recommendation's own detail page.
			final String liulan_item_imgid1=historyrecommend.recommendId;
			holder.liulan_item_img_one.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mConvext,GoodDetailActivity.class);
					intent.putExtra("good_id", liulan_item_imgid1);
					mConvext.startActivity(intent);
					((Activity) mConvext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				
			});
		}else{
			holder.liulan_item_img_three.setVisibility(View.GONE);
			holder.liulan_item_img_two.setVisibility(View.GONE);
			holder.liulan_item_img_one.setVisibility(View.GONE);
		}
		if (recommendsList.size()>1) {
			holder.liulan_item_img_two.setVisibility(View.VISIBLE);
			historyrecommend=recommendsList.get(1);
			String url=historyrecommend.recommendThumb;
			ImageLoader.getInstance().displayImage(url, holder.liulan_item_img_two, options,animateFirstListener);
			final String liulan_item_imgid1=historyrecommend.recommendId;
			holder.liulan_item_img_two.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mConvext,GoodDetailActivity.class);
					intent.putExtra("good_id", liulan_item_imgid1);
					mConvext.startActivity(intent);
					((Activity) mConvext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				
			});
		}else{
			holder.liulan_item_img_three.setVisibility(View.GONE);
			holder.liulan_item_img_two.setVisibility(View.GONE);
		}
		if (2<recommendsList.size()) {
			holder.liulan_item_img_three.setVisibility(View.VISIBLE);
			historyrecommend=recommendsList.get(2);
			String url=historyrecommend.recommendThumb;
			ImageLoader.getInstance().displayImage(url, holder.liulan_item_img_three, options,animateFirstListener);
			final String liulan_item_imgid1=historyrecommend.recommendId;
			holder.liulan_item_img_three.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mConvext,GoodDetailActivity.class);
					intent.putExtra("good_id", liulan_item_imgid1);
					mConvext.startActivity(intent);
					((Activity) mConvext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				
			});
		}else{
			holder.liulan_item_img_three.setVisibility(View.GONE);
		}
		// The main thumbnail opens the history entry's own goods. Its listener is replaced on each
		// bind, so a reused row does not open the item it showed before.
		final String liulan_item_imgid=historylist.goodsId;
		holder.liulan_item_img.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mConvext,GoodDetailActivity.class);
				intent.putExtra("good_id", liulan_item_imgid);
				mConvext.startActivity(intent);
				((Activity) mConvext).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			
		});
		return convertView;
	}
	class ViewHolder{
		private ImageView liulan_item_img,liulan_item_img_one,liulan_item_img_three,liulan_item_img_two;
		private TextView liulan_item_shopname,liulan_item_price;
	}

}
