/*
 * Lists MSG items as rows with a title and sent time, and turns taps on a row into Message objects
 * for an outside Handler. getView binds each row and attaches two click listeners that capture
 * that row's messageId. A tap on the detail area sends code 1 through sentMessage, and a tap on
 * the remove button sends code 2. parentHandler is public and starts null, so the owner must
 * assign it before any row is tapped.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.MSG;

import java.util.List;

public class MsgCategratyAdapter extends BaseAdapter {

	private Context mContext;
	private List<MSG> msgsList;
	private LayoutInflater inflater;
	private MSG msg;
	/**
	 * Receives row actions, with what set to 1 or 2 and obj set to the message id string.
	 */
	public Handler parentHandler = null;

	public MsgCategratyAdapter(Context context, List<MSG> msgsList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.msgsList = msgsList;
	}

	/**
	 * Replaces only the list reference; getCount and getView read the new list from their next
	 * call. The caller still has to notify the adapter for the list view to redraw.
	 */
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
			convertView = inflater.inflate(R.layout.msg_list_item, null);

			holder.msg_list_time = (TextView) convertView.findViewById(R.id.msg_list_time);
			holder.msg_list_text = (TextView) convertView.findViewById(R.id.msg_list_text);
			holder.msg_list_reading = (ImageView) convertView.findViewById(R.id.msg_list_reading);
			holder.msg_list_remove = (ImageButton) convertView.findViewById(R.id.msg_list_remove);
			holder.todetail = (LinearLayout) convertView.findViewById(R.id.msg_list_todetail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		msg = msgsList.get(position);
		holder.msg_list_text.setText(msg.title);
		holder.msg_list_time.setText(msg.sentTime);

        // Copied into a final local so the listeners keep this row's id, since the msg field is
        // overwritten by the next getView call. Both listeners are replaced on every bind, so a
        // recycled row never fires with an older row's id.
        final String id = msg.messageId;

        // code 1: open the message details
        holder.todetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	sentMessage(id,1);
            }
        });

        // code 2: remove the message
        holder.msg_list_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	sentMessage(id,2);
            }
        });

		return convertView;
	}
	
	/**
	 * Calls handleMessage directly instead of posting to the Handler's queue, so the handler code
	 * runs at once inside the click callback. For a remove tap on id "42", what is 2 and obj is
	 * "42".
	 */
	private void sentMessage(String messageId,int handleCode){
		Message msg = new Message();
    	msg.what = handleCode;
    	msg.obj = messageId;
    	parentHandler.handleMessage(msg);
	}

	static class ViewHolder {
		private TextView msg_list_time, msg_list_text;
		private ImageView msg_list_reading;
        private ImageButton msg_list_remove;
        private LinearLayout todetail;
        
	}

}
