/*
 * Category name list built on BeeBaseAdapter with one cell per CATEGORYTWO. The work is split
 * across three overrides: createCellView inflates the cell layout, createCellHolder finds the
 * title TextView, and bindData writes the category name for a given index.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.CATEGORYTWO;
import com.insthub.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

public class FenleiAdapterTwo extends BeeBaseAdapter{
	ArrayList<CATEGORYTWO> dataList;
	public FenleiAdapterTwo(Context c, ArrayList<CATEGORYTWO> dataList) {
		super(c, dataList);
		// Keeps its own reference to the same list given to the base class; bindData reads from it
		// by index.
		this.dataList = dataList;
	}
	protected BeeCellHolder createCellHolder(View cell) {
		CategoryHolder holder = new CategoryHolder();
		holder.categroyTitle = (TextView) cell.findViewById(R.id.fenlei_list_item_categroyname);
		return holder;	
	}
	protected View bindData(int index,View cell, ViewGroup parent, BeeCellHolder h){
		CATEGORYTWO categoryItem = dataList.get(index);
		// The cast expects the holder made by createCellHolder; any other holder type raises a
		// ClassCastException.
		CategoryHolder holder = (CategoryHolder) h;
		holder.categroyTitle.setText(categoryItem.cateName);
		return cell;
	}
	public View createCellView(){
		View cell = mInflater.inflate(R.layout.fenlei_list_item, null);
		return cell;
	}
	public class CategoryHolder extends BeeCellHolder{
		private TextView categroyTitle;
	}
}
