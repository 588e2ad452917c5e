/*
 * Binds cart goods to rows in a read-only mode or an edit mode, chosen by the constructor flag. In
 * read-only mode each row shows a summary of attributes and quantity. In edit mode it shows plus
 * and minus quantity buttons and a delete button behind a confirmation dialog. Changes reach the
 * owner through a direct call to parentHandler.handleMessage: what is CART_CHANGE_NUM or
 * CART_CHANGE_REMOVE, arg1 is the goods' rec_id, and for quantity arg2 is the new count. The
 * buttons read and update the quantity through the text shown in the row.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.GOODS_LIST;
import com.insthub.BeeFramework.view.MyDialog;
import com.insthub.BeeFramework.view.ToastView;
import com.insthub.BeeFramework.view.WebImageView;

import java.util.List;

public class ShoppingCartTwoListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GOODS_LIST> cart_LISTs;
	private GOODS_LIST goodslist;
	private boolean mFlag;
	private MyDialog mDialog;
	private LayoutInflater inflater;
	int currentNum = 0;
	/**
	 * Message codes placed in Message.what for parentHandler; they are public so the handler can
	 * compare against them.
	 */
	public static int CART_CHANGE_REMOVE = 1;
	public static int CART_CHANGE_NUM = 2;
	/**
	 * Must be assigned before any quantity or delete button is clicked, since the listeners call
	 * it without a null check.
	 */
	public Handler parentHandler;

	public ShoppingCartTwoListAdapter(Context context, List<GOODS_LIST> list,
			boolean flag) {
		cart_LISTs = list;
		mContext = context;
		mFlag = flag;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.shopping_cart_listviewitem,
					null);
			holder.cart_et_num = (TextView) convertView
					.findViewById(R.id.cart_etlist_num);
			holder.cart_listview_image = (WebImageView) convertView
					.findViewById(R.id.cart_listview_image);
			holder.cart_listview_name_new = (TextView) convertView
					.findViewById(R.id.cart_listview_name_new);
			holder.cart_listview_price = (TextView) convertView
					.findViewById(R.id.cart_listview_price);
			holder.cart_listview_num_edit = (LinearLayout) convertView
					.findViewById(R.id.cart_listview_num_edit);
			holder.cart_num_reduce = (ImageButton) convertView
					.findViewById(R.id.cart_num_reduce);
			holder.cart_num_add = (ImageButton) convertView
					.findViewById(R.id.cart_num_add);
			holder.cart_listview_divider_short = convertView
					.findViewById(R.id.cart_listview_divider_short);

			holder.cart_listview_delect = (RelativeLayout) convertView
					.findViewById(R.id.cart_listview_delect);
			holder.delect = (ImageButton) convertView
					.findViewById(R.id.cart_listview_delect_im);
			holder.item_property = (TextView) convertView
					.findViewById(R.id.cart_listview_item_property);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		goodslist = cart_LISTs.get(position);
		StringBuffer sbf = new StringBuffer();
		// Builds the read-only summary. With fewer than two attributes all of them are listed;
		// otherwise only the first is. For example, attributes color=red and size=L with quantity
		// 3 give "color：red | 数量：3".
		if (goodslist.goods_attr.size() < 2) {
			for (int i = 0; i < goodslist.goods_attr.size(); i++) {
				sbf.append(goodslist.goods_attr.get(i).name + "：");
				sbf.append(goodslist.goods_attr.get(i).value + " | ");
			}
			sbf.append("数量：");
			sbf.append(goodslist.goods_number);
		} else {
			for (int i = 0; i < 1; i++) {
				sbf.append(goodslist.goods_attr.get(i).name + "：");
				sbf.append(goodslist.goods_attr.get(i).value + " | ");
			}
			sbf.append("数量：");
			sbf.append(goodslist.goods_number);
		}

		// In edit mode the delete area is shown and wired to this row's rec_id, the summary is
		// hidden and the quantity editor is shown. Read-only mode does the opposite. Each branch
		// sets every toggled view, so a reused row is fully reset.
		if (mFlag) {
			final int rec_id = goodslist.rec_id;
			itemDelete(holder, rec_id);
			holder.item_property.setVisibility(View.GONE);
			holder.cart_listview_num_edit.setVisibility(View.VISIBLE);
		} else {
			holder.cart_listview_delect.setVisibility(View.GONE);
			holder.item_property.setText(sbf);
			holder.cart_listview_num_edit.setVisibility(View.GONE);
		}

		holder.cart_et_num.setText("" + goodslist.goods_number);
		holder.cart_listview_image.setImageWithURL(mContext,
				goodslist.img.thumb, R.drawable.default_image);
		holder.cart_listview_price.setText(goodslist.goods_price);
		holder.cart_listview_name_new.setText(goodslist.goods_name);

		// Hides the short divider under the last row only. With five items, position 4 exceeds 3
		// and the divider goes invisible; with one item, position 0 exceeds -1.
		if (position > cart_LISTs.size() - 2) {
			holder.cart_listview_divider_short.setVisibility(View.INVISIBLE);
		} else {
			holder.cart_listview_divider_short.setVisibility(View.VISIBLE);
		}

		final int rec_id = goodslist.rec_id;
		final ViewHolder holder1 = holder;
		// the item bound to this row; the goodslist field changes as other rows are bound
		final GOODS_LIST rowGoods = goodslist;
		holder.cart_num_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A buymax of zero or less means no limit. Otherwise the count can rise to buymax,
				// and each press after that shows a toast with the limit.
				int num = rowGoods.buymax;
				// The current count is parsed from the row's text, which getView set from
				// goods_number, so that text must stay a plain integer.
				currentNum = Integer
						.valueOf(holder1.cart_et_num.getText().toString());
				if (num > 0) {
					if (currentNum < num) {
						currentNum++;
						holder1.cart_et_num.setText("" + currentNum);
						sendMessage(holder1, rec_id);
					} else {
						ToastView toastView = new ToastView(mContext,
								"最大限购数量为：" + rowGoods.buymax);
						toastView.show();
					}
				} else {
					currentNum++;
					holder1.cart_et_num.setText("" + currentNum);
					sendMessage(holder1, rec_id);
				}
			}
		});

		holder.cart_num_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentNum = Integer
						.valueOf(holder1.cart_et_num.getText().toString());
				// The count stops decreasing at one; removing an item goes through the delete
				// button instead.
				if (currentNum > 1) {
					currentNum--;
					holder1.cart_et_num.setText("" + currentNum);
					sendMessage(holder1, rec_id);
				}
			}
		});

		return convertView;
	}

	/**
	 * arg2 is parsed again from the text the caller has just updated. handleMessage runs at once
	 * on the clicking thread rather than being queued.
	 */
	private void sendMessage(ViewHolder holder, int rec_id) {
		Message msg = new Message();
		msg.what = CART_CHANGE_NUM;
		msg.arg1 = rec_id;
		msg.arg2 = Integer.valueOf(holder.cart_et_num.getText().toString());
		parentHandler.handleMessage(msg);
	}

	private void itemDelete(ViewHolder holder, final int rec_id) {
		holder.cart_listview_delect.setVisibility(View.VISIBLE);
		holder.delect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mDialog is a single field, so it refers to the dialog opened most recently. The
				// positive button dismisses it before reporting the removal.
				mDialog = new MyDialog(mContext, "移除商品", "您确定要移除该商品？");
				mDialog.show();
				mDialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Message msg = new Message();
						msg.what = CART_CHANGE_REMOVE;
						msg.arg1 = rec_id;
						parentHandler.handleMessage(msg);
					}
				});
				mDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		});
	}

	class ViewHolder {
		private WebImageView cart_listview_image;
		private TextView cart_listview_name_new, cart_listview_price;
		private TextView cart_et_num;
		private ImageButton cart_num_reduce, cart_num_add, delect;
		private View cart_listview_divider_short;
		private RelativeLayout cart_listview_delect;
		private LinearLayout cart_listview_num_edit;
		private TextView item_property;
	}

}
