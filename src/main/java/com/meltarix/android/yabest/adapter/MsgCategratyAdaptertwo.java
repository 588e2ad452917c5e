/*
 * Lists MSG items as rows with a title, a sent time and a read-state icon, and handles no clicks
 * itself. Rows are recycled through a ViewHolder kept in the view's tag and are rebound from the
 * current list on each getView call. setMsgsList only swaps the list reference, and the caller
 * must then notify the adapter.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.MSG;

import java.util.List;

public class MsgCategratyAdaptertwo extends BaseAdapter {

	private Context mContext;
	private List<MSG> msgsList;
	private LayoutInflater inflater;
	/**
	 * Scratch field for the item being bound; it is only meaningful during getView.
	 */
	private MSG msg;

	public MsgCategratyAdaptertwo(Context context, List<MSG> msgsList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.msgsList = msgsList;
	}

	public void setMsgsList(List<MSG> msgsList) {
		this.msgsList = msgsList;
	}

	public int getCount() {
		return msgsList.size();
	}

	public Object getItem(int position) {
		return msgsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.msg_manager_group_list_item_parent, null);

			holder.msg_list_time = (TextView) convertView.findViewById(R.id.msg_list_time_tow);
			holder.msg_list_text = (TextView) convertView.findViewById(R.id.msg_list_content_tow);
			holder.msg_list_reading = (ImageView) convertView.findViewById(R.id.msg_noreaded_tow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		msg = msgsList.get(position);
		holder.msg_list_text.setText(msg.title);
		holder.msg_list_time.setText(msg.sentTime);
		// A readed of 0 picks the unread drawable, and any other value picks the read one. Both
		// branches set an image, so a recycled row never keeps the previous row's icon.
		int read=msg.readed;
		if(read==0){
			holder.msg_list_reading.setImageDrawable(mContext.getResources().getDrawable(R.drawable.noreaded));
		}else{
			holder.msg_list_reading.setImageDrawable(mContext.getResources().getDrawable(R.drawable.havereaded));
		}
		return convertView;
	}

	/**
	 * Caches the three views found once per inflated row.
	 */
	static class ViewHolder {
		private TextView msg_list_time, msg_list_text;
		private ImageView msg_list_reading;
        
	}

}
