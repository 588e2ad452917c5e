/*
 * Adapter for the right-hand list, where each row is a second-level category with a nested
 * MyGridView of its child categories. getView recycles the row views through a ViewHolder and, on
 * every bind, builds a fresh FenleiRightGridAdapter over that row's child list. A row whose
 * category has no children gets a blank title and no grid adapter.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.CATEGORYTWORIGHT;
import com.meltarix.android.yabest.protocol.CATEGORYTWORIGHTCHILD;
import com.meltarix.android.yabest.util.MyGridView;

import java.util.List;

public class FenleiRightAdapter extends BaseAdapter

{
	private List<CATEGORYTWORIGHT> categorytworights;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Scratch fields overwritten on every getView call; like gridAdapter below, they refer only to
	 * the row bound most recently.
	 */
	private CATEGORYTWORIGHT categorytworight;
	public List<CATEGORYTWORIGHTCHILD> childs;
	
	private FenleiRightGridAdapter gridAdapter;

	public FenleiRightAdapter(Context context,
			List<CATEGORYTWORIGHT> categorytworights) {
		super();
		this.mContext = context;
		this.categorytworights = categorytworights;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return categorytworights.size();
	}

	@Override
	public Object getItem(int position) {

		return categorytworights.get(position);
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

			convertView = inflater.inflate(R.layout.fenlei_gridview_layout,
					null);
			holder.categroyTitle = (TextView) convertView.findViewById(R.id.fenlei_grid_catename);
			holder.myGridView = (MyGridView) convertView.findViewById(R.id.feilei_grid);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Reading by position means a position at or past the list size throws
		// IndexOutOfBoundsException.
		categorytworight = categorytworights.get(position);
		childs = categorytworight.categorytwoleftchilds;
		// Only categories with at least one child get a title and a grid adapter. For an empty
		// category the row is cleared, as a fresh row shows it.
		if(childs.size() != 0)
		{
			holder.categroyTitle.setText(categorytworight.cateName2);
			// A new grid adapter is built on each bind, so a recycled row shows the current
			// category's children, never the previous row's.
			gridAdapter =  new FenleiRightGridAdapter(mContext, childs);
			holder.myGridView.setAdapter(gridAdapter);
		}
		else
		{
			holder.categroyTitle.setText("");
			holder.myGridView.setAdapter(null);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView categroyTitle;
		
		private MyGridView myGridView;
	}

}
