/*
 * Lists PARTNERORDERS entries as rows of order number, commission and settlement status. It reuses
 * the three text views of partner_listview_item under new holder names. Rows are recycled through
 * a ViewHolder kept in the view's tag, and every view is rebound on each call.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.PARTNERORDERS;

import java.util.List;

public class PartnerOrderAdapter extends BaseAdapter {

    private Context mContext;

    private  List<PARTNERORDERS> partnerordersList;

    private LayoutInflater inflater;

    public PartnerOrderAdapter(Context context,List<PARTNERORDERS> list){
        mContext = context;
        partnerordersList = list;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {

        return partnerordersList.size();
    }

    @Override
    public Object getItem(int position) {
        return partnerordersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.partner_listview_item, null);
            // The ids come from the partner ranking row: levels holds the order number, number
            // holds the commission and percent holds the status.
            holder.orderSN = (TextView) convertView.findViewById(R.id.partner_item_levels);
            holder.commission = (TextView) convertView.findViewById(R.id.partner_item_number);
            holder.status = (TextView) convertView.findViewById(R.id.partner_item_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PARTNERORDERS partnerorders=partnerordersList.get(position);

        holder.orderSN.setText(partnerorders.orderSN);
        holder.commission.setText(partnerorders.commission);
        // Status 1 shows the settled label, and 0 or any other value shows the awaiting-settlement
        // label, so unknown codes read as pending. Text is set in both branches, so a recycled row
        // never shows a stale status.
        if(1==partnerorders.status){
            holder.status.setText("已结算");
        } else {
            holder.status.setText("等待结算");
        }

        return convertView;
    }

    static class ViewHolder{
        private TextView orderSN,
                commission,status;

    }
}
