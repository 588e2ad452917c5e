/*
 * Binds ADDRESS items to rows that show consignee, mobile and address, marking the default one.
 * Each row has two buttons. "Set default" sends what=1 and "edit" sends what=2 to parentHandler,
 * each with the address id in arg1.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.ADDRESS;

import java.util.List;

/**
 * 收货地址列表。“设为默认”发 what=1、“编辑”发 what=2 给 parentHandler，arg1 为地址ID。
 */
public class AddressManageTwoAdapter extends BaseAdapter {

	private List<ADDRESS> list;
	private LayoutInflater inflater;
	/** 必须在点击任何一行之前设好 */
	public Handler parentHandler = null;

	public AddressManageTwoAdapter(Context context, List<ADDRESS> list) {
		// Keeps the caller's list reference, so later changes to that list show after
		// notifyDataSetChanged.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_managetwo_item, parent, false);
		}
		// Marks the row as default only when default_address is 1; any other value shows the plain
		// address.
		final ADDRESS address = list.get(position);
		((TextView) convertView.findViewById(R.id.address_item_name)).setText(address.consignee + "  " + address.mobile);
		((TextView) convertView.findViewById(R.id.address_item_address)).setText(
				(address.default_address == 1 ? "[默认] " : "") + address.address);
		// Both listeners are rebound on every getView, so a recycled row sends the id of the
		// address it now shows.
		convertView.findViewById(R.id.address_item_default).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(1, address.id);
			}
		});
		convertView.findViewById(R.id.address_item_edit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(2, address.id);
			}
		});
		return convertView;
	}

	private void send(int what, int address_id) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = address_id;
		// handleMessage is called directly instead of through the message queue, so the handler
		// runs synchronously within the click.
		parentHandler.handleMessage(msg);
	}
}
