/*
 * A pager adapter over a fixed list of prebuilt views. Each page's view is added to the container
 * when it is instantiated and removed when it is destroyed. The view itself serves as the page
 * key.
 */
package com.meltarix.android.yabest.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager的页面适配器：每一页是列表里的一个View
 */
public class Bee_PageAdapter extends PagerAdapter {

	public ArrayList<View> mListViews;

	public Bee_PageAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// The same View object is reused each time its page is instantiated, so it must not
		// already be attached to another parent.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so changes to
		// mListViews take effect.
		return POSITION_NONE;
	}
}
