/*
 * Shows one row per RATEMONEY, with amount, add time, user note and pay status in four text views.
 * A row layout is inflated only when no recycled view is given, and its four views are cached in a
 * ViewHolder kept as the view's tag, so recycled rows skip the lookups. Every value is read from
 * the caller's list when the row is drawn.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.RATEMONEY;

import java.util.List;

/**
 * 提现记录：每条显示金额、申请时间、收款账号和处理状态
 */
public class ZijinAdapter extends BaseAdapter {
	private List<RATEMONEY> mList;
	private LayoutInflater inflater;

	public ZijinAdapter(Context context, List<RATEMONEY> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout_* attributes on the row's root element are ignored, and
			// the list gives the row default layout params.
			convertView = inflater.inflate(R.layout.zijin_list_item, null);
			holder.amount = (TextView) convertView.findViewById(R.id.zijin_item_amount);
			holder.time = (TextView) convertView.findViewById(R.id.zijin_item_time);
			holder.account = (TextView) convertView.findViewById(R.id.zijin_item_account);
			holder.status = (TextView) convertView.findViewById(R.id.zijin_item_status);
			convertView.setTag(holder);
		} else {
			// This cast works only because every row passed back to this adapter was built above
			// and tagged with a holder.
			holder = (ViewHolder) convertView.getTag();
		}
		RATEMONEY ratemoney = mList.get(position);
		// The yen sign is joined by string concatenation, so a null amount shows as "￥null".
		holder.amount.setText("￥" + ratemoney.amount);
		holder.time.setText(ratemoney.add_time);
		holder.account.setText(ratemoney.user_note);
		holder.status.setText(ratemoney.pay_status);
		return convertView;
	}

	class ViewHolder {
		private TextView amount, time, account, status;
	}
}
