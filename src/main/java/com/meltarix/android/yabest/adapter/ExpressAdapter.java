/*
 * Adapts a list of EXPRESS tracking records into rows, with the time and location on one line and
 * the context text below.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.EXPRESS;

import java.util.List;

/**
 * 物流信息：每行一条跟踪记录（时间、地点、内容）
 */
public class ExpressAdapter extends BaseAdapter {

	private List<EXPRESS> list;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list reference; the caller must call notifyDataSetChanged after changing
	 * that list.
	 */
	public ExpressAdapter(Context context, List<EXPRESS> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is supplied. A recycled row has both of its
		// text fields overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.express_list_item, parent, false);
		}
		// Time and location are joined with two spaces. String concatenation shows a null field as
		// the text "null".
		EXPRESS ex = list.get(position);
		((TextView) convertView.findViewById(R.id.express_item_time)).setText(ex.time + "  " + ex.location);
		((TextView) convertView.findViewById(R.id.express_item_context)).setText(ex.context);
		return convertView;
	}
}
