/*
 * Lists READHISTORY groups as flat rows. Each row has an optional date header, the first viewed
 * good of the group with its thumbnail, name and price, and three recommendation thumbnails. Rows
 * are recycled through a ViewHolder kept in the view's tag, and every view is rebound on each
 * call. All images load through WebImageView from a context and a URL. Several fields only hold
 * the item being bound during getView and carry nothing between calls.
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
import com.meltarix.android.yabest.protocol.HISTORYLIST;
import com.meltarix.android.yabest.protocol.HISTORYRECOMMEND;
import com.meltarix.android.yabest.protocol.READHISTORY;
import com.insthub.BeeFramework.view.WebImageView;

import java.util.List;

public class ReadHistorySecondAdapter extends BaseAdapter{
    private List<READHISTORY> readhistories = null;
    private List<HISTORYLIST> historylists = null;
    private LayoutInflater inflater = null;
    private Context mConvert = null;
    private READHISTORY readhistory = null;
    private HISTORYLIST historylist = null;
    /**
     * historyrecommend is assigned nowhere in this class. recommendInfo is package-private and
     * also assigned nowhere in this class, so it must be set from the same package, with at least
     * three entries, before getView runs.
     */
    HISTORYRECOMMEND historyrecommend;
    HISTORYRECOMMEND[] recommendInfo;

    public ReadHistorySecondAdapter(Context context,List<READHISTORY> list){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.liulan_jilu_itemtwo, null);
            holder.lay = (LinearLayout) convertView.findViewById(R.id.liulan_item_time_layouttwo);
            holder.liulan_item_time = (TextView) convertView.findViewById(R.id.liulan_item_timetwo);
            holder.liulan_item_img = (WebImageView) convertView.findViewById(R.id.liulan_item_imgtwo);
            holder.liulan_item_shopname = (TextView) convertView.findViewById(R.id.liulan_item_shopnametwo);
            holder.liulan_item_price = (TextView) convertView.findViewById(R.id.liulan_item_pricetwo);
            holder.liulan_item_img_three = (WebImageView) convertView.findViewById(R.id.liulan_item_webimg_three);
            holder.liulan_item_img_two = (WebImageView) convertView.findViewById(R.id.liulan_item_webimg_two);
            holder.liulan_item_img_one = (WebImageView) convertView.findViewById(R.id.liulan_item_webimg_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
      readhistory = readhistories.get(position);
      String time = readhistory.time;
      // a time of "false" hides the date header
      if("false".equals(time)){
          // Visibility is set in both branches because rows are recycled; a header hidden for one
          // item would otherwise stay hidden for the next.
          holder.lay.setVisibility(View.GONE);
      } else {
          holder.lay.setVisibility(View.VISIBLE);
          holder.liulan_item_time.setText(time);
      }
      historylists = readhistory.historylists;

      // A row shows the one viewed good its entry holds, the first of its list.
      historylist = historylists.get(0);
      // historylists must hold at least one entry, because get(0) on an empty list throws
      // IndexOutOfBoundsException.
      holder.liulan_item_img.setImageWithURL(mConvert,historylist.goodsThumb);
      holder.liulan_item_shopname.setText(historylist.goodsName);
      // goodsPrice is shown as stored, with no currency sign added, unlike the order detail rows.
      holder.liulan_item_price.setText(historylist.goodsPrice);
      // Indexes 0, 1 and 2 are read with no length check, so a two-entry array throws
      // ArrayIndexOutOfBoundsException at index 2. The array belongs to the adapter and not to an
      // item, so every row shows the same three images.
      holder.liulan_item_img_one.setImageWithURL(mConvert, recommendInfo[0].recommendThumb);
      holder.liulan_item_img_two.setImageWithURL(mConvert,recommendInfo[1].recommendThumb);
      holder.liulan_item_img_three.setImageWithURL(mConvert,recommendInfo[2].recommendThumb);

        return convertView;
    }
   /**
    * Caches the eight child views of a row so findViewById runs only when a row is inflated.
    */
   class ViewHolder {
       private TextView liulan_item_time;
       LinearLayout lay;
       private WebImageView liulan_item_img;
       private WebImageView liulan_item_img_one;
       private WebImageView liulan_item_img_two;
       private WebImageView liulan_item_img_three;
       private TextView liulan_item_shopname,liulan_item_price;
   }
}
