/*
 * Lists the goods of one order, with each row showing the name, quantity, unit price and
 * thumbnail. Rows are inflated once and then recycled through a ViewHolder kept in the view's tag,
 * and all four views are rebound on every call. Each row's WebImageView loads the thumbnail itself
 * from goodsThumb.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.ORDERDETAILGOODS;
import com.insthub.BeeFramework.view.WebImageView;

import java.util.List;

public class OrderdetailGoodsAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ORDERDETAILGOODS> mList;
	
	private LayoutInflater inflater;
	
	/**
	 * Keeps the caller's list reference, so later changes to that list appear once the adapter is
	 * notified.
	 */
	public OrderdetailGoodsAdapter(Context context, List<ORDERDETAILGOODS> list){
		mContext = context;
		mList =list;
		inflater = LayoutInflater.from(mContext);
		 
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			convertView = inflater.inflate(R.layout.orderdetail_goodslist_item, null);
			holder.goodsname = (TextView)convertView.findViewById(R.id.orderdetail_goods_item_Text);
			holder.goodssum  = (TextView)convertView.findViewById(R.id.orderdetail_goods_item_order_number);
            holder.goodsprice = (TextView)convertView.findViewById(R.id.orderdetail_goods_item_price);
			holder.item_img = (WebImageView) convertView.findViewById(R.id.orderdetail_goods_item_image);
			convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder) convertView.getTag();
        }
		ORDERDETAILGOODS ordergoods =mList.get(position);
		// Concatenating with "" turns a null name into the text "null" rather than passing null to
		// setText.
		holder.goodsname.setText(""+ordergoods.goodsName);
		// A goodsNumber of 3 shows as "X3", and a goodsPrice of "25.00" shows as "￥25.00". The
		// price is used as it comes, with no number formatting.
		holder.goodssum.setText("X"+ordergoods.goodsNumber);
		holder.goodsprice.setText("￥"+ordergoods.goodsPrice);
		// The image view loads the URL itself with the given context; no loader options are set
		// here.
		holder.item_img.setImageWithURL(mContext, ordergoods.goodsThumb);
		return convertView;
	}
	
	
	class ViewHolder{
		private WebImageView item_img;
		private TextView goodsname,goodssum,goodsprice;
	}

}
