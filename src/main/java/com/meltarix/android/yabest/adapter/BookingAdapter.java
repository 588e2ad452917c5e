/*
 * Adapter for a ListView with one BOOKING per row, showing the goods name, number and description
 * beside a fixed "预定中" label. Rows are recycled through a ViewHolder kept in the view tag, so each
 * row's child views are looked up only once.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.BOOKING;

import java.util.List;

/**
 * 预定商品列表界面
 *
 */
public class BookingAdapter extends BaseAdapter {
	private Context mContext;
	private List<BOOKING> mList; 
	private LayoutInflater inflater;
	
	/**
	 * The list is kept by reference, so getCount and getView follow any later changes the caller
	 * makes to it.
	 */
	public BookingAdapter(Context context, List<BOOKING> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its four TextViews looked up only when no recycled view is
		// offered; otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.booking_list_item, null);
			holder.goodsname = (TextView) convertView.findViewById(R.id.booking_item_goodsname);
			holder.goodssum = (TextView) convertView.findViewById(R.id.booking_item_goodssum);
			holder.goodstips = (TextView) convertView.findViewById(R.id.booking_item_goodstips);
			holder.yuding = (TextView) convertView.findViewById(R.id.booking_item_yuding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BOOKING item = mList.get(position);
		holder.goodsname.setText(item.goodsName);
		holder.goodssum.setText(item.goodsNumber);
		holder.goodstips.setText(item.goodsDesc);
		// This label is the same for every row, whatever the item holds.
		holder.yuding.setText("预定中");
		return convertView;
	}
	
	class ViewHolder {
		private TextView goodsname;
		private TextView goodssum;
		private TextView goodstips;
		private TextView yuding;
	}

}
