/*
 * A ScrollView that passes each scroll-position change, after its own handling, to one optional
 * listener along with the new and old offsets.
 */
package com.meltarix.android.yabest.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听者的ScrollView（首页标题栏随滚动渐变）
 */
public class FadingScrollview extends ScrollView {

	/**
	 * Only one listener is kept: setting another replaces it, and null turns forwarding off.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public FadingScrollview(Context context) {
		super(context);
	}

	public FadingScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			// The listener receives this view as who, so one listener can serve several scroll
			// views.
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}
}
