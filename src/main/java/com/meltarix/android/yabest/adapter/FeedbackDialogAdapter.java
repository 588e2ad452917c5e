/*
 * Shows one list row per FEEDBACKTYPE, with its typename in the platform's single-line text item.
 * Rows are recycled, so a view is inflated only when none is handed in, and later calls just
 * replace the text. The count and items are read from the caller's list each time, so they follow
 * that list's contents.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.yabest.protocol.FEEDBACKTYPE;

import java.util.List;

/**
 * 反馈类型选择框里的列表：每行显示一个类型名称
 */
public class FeedbackDialogAdapter extends BaseAdapter {
	private List<FEEDBACKTYPE> mList;
	private LayoutInflater inflater;

	public FeedbackDialogAdapter(Context context, List<FEEDBACKTYPE> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FEEDBACKTYPE getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).typename);
		return convertView;
	}
}
