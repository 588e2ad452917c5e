/*
 * Lists PARTNERINFO entries as three-column rows of rank, amount and proportion. It inflates
 * partner_listview_item, the same layout PartnerOrderAdapter uses for other fields. Here the
 * levels column shows rank, the number column shows amount and the percent column shows
 * proportion. Rows are recycled through a ViewHolder kept in the view's tag, and all three texts
 * are rebound on every call.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.PARTNERINFO;

import java.util.List;

public class PartnerAdapter extends BaseAdapter {

    private Context mContext;

    private  List<PARTNERINFO> partnerinfoslList;

    private LayoutInflater inflater;

    public PartnerAdapter(Context context,List<PARTNERINFO> list){
        mContext = context;
        partnerinfoslList = list;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {

        return partnerinfoslList.size();
    }

    @Override
    public Object getItem(int position) {
        return partnerinfoslList.get(position);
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
            holder.rank = (TextView) convertView.findViewById(R.id.partner_item_levels);
            holder.amount = (TextView) convertView.findViewById(R.id.partner_item_number);
            holder.proportion = (TextView) convertView.findViewById(R.id.partner_item_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PARTNERINFO partnerorders=partnerinfoslList.get(position);

        holder.rank.setText(partnerorders.rank);
        // Prepending "" turns amount into a String whatever its declared type, so the CharSequence
        // form of setText is the one called.
        holder.amount.setText(""+partnerorders.amount);
        // proportion is shown exactly as stored; no percent sign or rounding is added here.
        holder.proportion.setText(partnerorders.proportion);

        return convertView;
    }

    static class ViewHolder{
        private TextView rank,
                amount,proportion;

    }
}
