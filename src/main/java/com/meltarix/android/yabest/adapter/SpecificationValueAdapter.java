/*
 * Lists specification values as plain text items, each showing a SPECIFICATION_VALUE's label.
 * createCellView builds a bare TextView that wraps its content horizontally and fills the height.
 * bindData depends on that by casting the cell view straight to TextView, so no cell holder is
 * created.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.meltarix.android.yabest.protocol.SPECIFICATION_VALUE;
import com.insthub.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

public class SpecificationValueAdapter extends BeeBaseAdapter {
    private Context mContext;

    public SpecificationValueAdapter(Context c, ArrayList dataList) {
        super(c, dataList);

        mContext = c;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // dataList is inherited from BeeBaseAdapter and must hold only SPECIFICATION_VALUE
        // entries, or this cast fails.
        SPECIFICATION_VALUE content = (SPECIFICATION_VALUE) dataList.get(position);
        TextView itemTextView = (TextView) cellView;
        itemTextView.setText(content.label);
        return cellView;
    }

    @Override
    public View createCellView() {
        TextView itemTextView = new TextView(mContext);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT,
            AbsListView.LayoutParams.MATCH_PARENT
        );
        itemTextView.setLayoutParams(layoutParams);
        return itemTextView;
    }
}
