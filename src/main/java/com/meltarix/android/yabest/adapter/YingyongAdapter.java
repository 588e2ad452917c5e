/*
 * Drives a two-level list in which each row is one category, with a title above a nested grid of
 * its goods. Each row's grid gets a new YingyongGridAdapter. getCount sets the public flag once
 * the list holds more than one category, and getView reads that flag to decide whether the title
 * is shown. Because of this, the count has to be read before rows are bound. Row views are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;
import com.meltarix.android.yabest.util.MyGridView;
import com.meltarix.android.yabest.util.YingyongCj_fenlei;

import java.util.List;

public class YingyongAdapter extends BaseAdapter {

	// ViewHolder
	class ViewHolder {
		private TextView categroyTitle;
		private MyGridView myGridView;
	}

	private Context mContext;
	private LayoutInflater inflater;
	
	List<YingyongCj_fenlei> yingyong_cj_list = null;
	YingyongCj_fenlei cj_fenlei;

	YingyongGridAdapter gridAdapter;
	/**
	 * Only getCount sets this to true, and nothing in this class clears it, so a list that later
	 * shrinks to one category still shows titles.
	 */
	public boolean flag = false;
	GOODS_CJ_XIANGQIANG xiangqiang;
	List<GOODS_CJ_XIANGQIANG> goods_list = null;
	
	public YingyongAdapter(Context c, List<YingyongCj_fenlei> dataList) {
		mContext = c;
		yingyong_cj_list = dataList;
		inflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		// With three categories flag becomes true; with one or zero it keeps whatever value it
		// already had.
		if(yingyong_cj_list.size()>1){
			flag = true;
		}
		return yingyong_cj_list.size();
	}

	@Override
	public Object getItem(int position) {
		return yingyong_cj_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their children looked up once; recycled rows get the same
		// holder back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.yingyong_changjing_two_list_item, null);
			viewHolder.categroyTitle = (TextView) convertView
					.findViewById(R.id.yingyong_changjing_two_title);
			viewHolder.myGridView = (MyGridView) convertView
					.findViewById(R.id.yingyong_changjing_two_grid);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 赋值
		cj_fenlei = yingyong_cj_list.get(position);
		if(flag){/*如果List的数目大于1个就显示出小标题*/
			String name = cj_fenlei.getCategoryName();
			viewHolder.categroyTitle.setText(name);
		}else {
			viewHolder.categroyTitle.setVisibility(View.GONE);
		}
		
		goods_list = cj_fenlei.getGoods_list();
		// A new grid adapter is built on every bind, so a recycled row's grid always shows the
		// goods of the category now at this position.
		gridAdapter = new YingyongGridAdapter(mContext,goods_list);
		viewHolder.myGridView.setAdapter(gridAdapter);

		return convertView;
	}

}
