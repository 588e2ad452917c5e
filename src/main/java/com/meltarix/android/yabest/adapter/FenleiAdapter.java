/*
 * Adapter for the left-hand category list. Each CATEGORYTWO row shows its cateName, and the row at
 * selectIndex is highlighted with red text and its own background while every other row gets dark
 * text and the other background. selectIndex starts at 0, so the first row is highlighted until
 * setSelectIndex changes it. The setter only stores the value; rows repaint the next time getView
 * runs for them.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.CATEGORYTWO;

import java.util.ArrayList;

public class FenleiAdapter extends BaseAdapter {

	// 分类列表LIST
	private ArrayList<CATEGORYTWO> list;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Scratch field overwritten on every getView call; it holds only the row bound most recently.
	 */
	private CATEGORYTWO category;
	private int selectIndex = 0;

	public FenleiAdapter(Context context, ArrayList<CATEGORYTWO> list) {
		super();
		this.list = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.fenlei_list_item, null);
			holder.categroyTitle = (TextView) convertView
					.findViewById(R.id.fenlei_list_item_categroyname);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.fenlei_list_itemlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is read by position, so a position at or past list.size() throws
		// IndexOutOfBoundsException.
		category = list.get(position);
		holder.categroyTitle.setText(category.cateName);

		// Both branches set the colour and the background, so a recycled row never keeps the
		// highlight of the row it last showed.
		if (position == selectIndex) {
			// View.setBackground requires API level 16 or higher.
			holder.layout.setBackground(mContext.getResources().getDrawable(
					R.drawable.category_new_left_normal));
			holder.categroyTitle.setTextColor(mContext.getResources().getColor(
					R.color.category_new_red_font));

		} else {
			holder.categroyTitle.setTextColor(mContext.getResources().getColor(
					R.color.category_new__dark_font));
			holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.category_new_left_facous));

		}
		return convertView;

	}

	/**
	 * Only records the index; for example, after setSelectIndex(3) row 3 turns red on its next
	 * redraw, such as after notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	class ViewHolder {
		private TextView categroyTitle;
		private LinearLayout layout;
	}
}
