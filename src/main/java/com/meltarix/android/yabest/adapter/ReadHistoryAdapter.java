/*
 * Lists READHISTORY groups, with each row showing the group's time and a nested MyListView of its
 * HISTORYLIST entries. Every getView call builds a new ReadHistoryTwoAdapter over that group's
 * list and sets it on the nested view. The inner list is therefore rebuilt each time a row is
 * bound, recycled or not.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.HISTORYLIST;
import com.meltarix.android.yabest.protocol.READHISTORY;
import com.meltarix.android.yabest.util.MyListView;

import java.util.List;

public class ReadHistoryAdapter extends BaseAdapter {
    /**
     * The fields after the list and inflater are scratch state written in getView. After a call
     * they hold the last row bound, not any row in particular.
     */
    private List<READHISTORY> readhistories = null;
    private List<HISTORYLIST> historylists = null;
    private LayoutInflater inflater = null;
    private Context mConvert = null;
    private ReadHistoryTwoAdapter readHistoryTwoAdapter = null;
    private READHISTORY readhistory = null;
    public ReadHistoryAdapter(Context context,List<READHISTORY> list){
     mConvert = context;
     readhistories = list;
     inflater=LayoutInflater.from(mConvert);
    }

    @Override
    public int getCount() {
        return readhistories.size();
    }

    @Override
    public Object getItem(int position) {
        return readhistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.liulan_jilu_item,null);
            holder.liulan_item_time = (TextView) convertView.findViewById(R.id.liulan_item_time);
            // The nested list view is found once per inflated row and kept in the holder along
            // with the time label.
            holder.myListView = (MyListView) convertView.findViewById(R.id.liulan_mylist_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        readhistory = readhistories.get(position);
        holder.liulan_item_time.setText(readhistory.time);
        historylists = readhistory.historylists;
        // Giving the nested view a new adapter on every bind means a recycled row drops its
        // previous group's entries and shows only this group's.
        readHistoryTwoAdapter = new ReadHistoryTwoAdapter(mConvert,historylists);
        holder.myListView.setAdapter(readHistoryTwoAdapter);


        return convertView;
    }

   class ViewHolder {
       private TextView liulan_item_time;
       private MyListView myListView;
   }
}
