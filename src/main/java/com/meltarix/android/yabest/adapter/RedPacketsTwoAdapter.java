/*
 * Shows a list of red packets, one row per REDPACKETS entry. Each row holds the amount after the
 * yuan sign, the type name, the end of the validity period and the status text. Rows are reused
 * through a ViewHolder kept in the view tag. The list is held by reference and read on each
 * getView call.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.REDPACKETS;

import java.util.List;

public class RedPacketsTwoAdapter extends BaseAdapter{
	private List<REDPACKETS> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public RedPacketsTwoAdapter(Context context, List<REDPACKETS> mList) {
		mContext = context;
		this.mList = mList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; otherwise the four
		// TextViews come from the holder cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.red_paper_two_list_item,
					null);
			holder.price = (TextView) convertView
					.findViewById(R.id.red_paper_two_item_price);
			holder.name = (TextView) convertView
					.findViewById(R.id.red_paper_two_item_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.red_paper_two_item_time);
			holder.check = (TextView) convertView
					.findViewById(R.id.red_paper_two_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		REDPACKETS redpackets = mList.get(position);
		holder.price.setText("￥" + redpackets.type_money);
		holder.name.setText(redpackets.type_name);
		// The label is followed by use_enddate exactly as received, with no date parsing or
		// formatting.
		holder.time.setText("有效时间：" + redpackets.use_enddate);
		holder.check.setText(redpackets.status);
		return convertView;
	}

	class ViewHolder {
		private TextView name, time, check, price;
	}
}
