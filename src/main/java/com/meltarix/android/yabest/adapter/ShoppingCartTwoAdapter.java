/*
 * Binds each cart group, one per CART_GOODS_LIST, to a row with a shop-name title and a checkbox.
 * The title is hidden when the group has no shop name. The checkbox background comes from one flag
 * fixed at construction, so every row shows the same selected or unselected look, and changing
 * that look means building a new adapter. Rows are reused through a ViewHolder kept in the view
 * tag.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.CART_GOODS_LIST;
import com.meltarix.android.yabest.util.MyListView;

import java.util.List;

public class ShoppingCartTwoAdapter extends BaseAdapter {
	private Context mContext;
	private List<CART_GOODS_LIST> cart_LISTs;
	CART_GOODS_LIST cart_GOODS_LIST;
	private LayoutInflater inflater;
	private boolean CHECKFLAG=false;
	/**
	 * Incremented on each getCount call, so it counts how often the size has been queried.
	 */
	int count = 0;

	public ShoppingCartTwoAdapter(Context context,List<CART_GOODS_LIST> list,boolean flag) {
		cart_LISTs = list;
		mContext = context;
		CHECKFLAG=flag;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		count++;
		return cart_LISTs.size();
	}

	@Override
	public Object getItem(int position) {
		return cart_LISTs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cart_list_item,
					null);
			holder.cart_item_listview=(MyListView) convertView.findViewById(R.id.cart_item_listview);
			holder.cart_list_title=(TextView) convertView.findViewById(R.id.cart_list_title);
			holder.cart_list_item_cb=(CheckBox) convertView.findViewById(R.id.cart_list_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		cart_GOODS_LIST=cart_LISTs.get(position);
		
		// Both branches set the visibility, because a recycled row may come from a group whose
		// title was hidden.
		if (cart_GOODS_LIST.shop_name==null) {
			holder.cart_list_title.setVisibility(View.GONE);
		}else{
			holder.cart_list_title.setVisibility(View.VISIBLE);
			holder.cart_list_title.setText(cart_GOODS_LIST.shop_name);
		}
		
		// Only the background drawable is set here; the checkbox's checked state is left as it is.
		if(CHECKFLAG){
			holder.cart_list_item_cb.setBackgroundResource(R.drawable.cart_product_select_on);
		}else{
			holder.cart_list_item_cb.setBackgroundResource(R.drawable.cart_product_select_off);
		}
		return convertView;
	}
	class ViewHolder {
		MyListView cart_item_listview;
		TextView cart_list_title;
		CheckBox cart_list_item_cb;
	}

}
