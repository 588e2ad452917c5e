/*
 * Works as a ListView's touch listener. Its fields hold one gesture's state from ACTION_DOWN,
 * which resets them, until ACTION_UP or ACTION_CANCEL. The outcome is reported through
 * TouchCallbacks using the adapter position of the pressed row.
 */
package com.meltarix.android.yabest.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 列表行的滑动手势：点一下打开，横向滑动触发操作。
 * SwipeType 为 Double 时，滑过四分之一行宽是 HalfSwipe，滑过半行宽是 FullSwipe；
 * 否则滑过四分之一行宽是 HalfSwipe，滑过半行宽把这一行交给 onDismiss。
 * 竖向滑到列表底部时用当前行数调 LoadDataForScroll。
 */
public class ListViewSwipeGesture implements View.OnTouchListener {
	public static final int Double = 2;
	/**
	 * Starts at 0, so unless a caller sets it to Double, a far swipe goes to onDismiss.
	 */
	public int SwipeType;

	private ListView listView;
	private TouchCallbacks callbacks;
	private int slop;
	private float downX, downY;
	private int position = ListView.INVALID_POSITION;
	private View row;
	private boolean swiping, moved;

	public interface TouchCallbacks {
		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);

		void HalfSwipeListView(int position);

		void FullSwipeListView(int position);
	}

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = moved = false;
			position = listView.pointToPosition((int) downX, (int) downY);
			// The child index is the adapter position minus the first visible position: position
			// 12 with 10 first visible is child 2.
			row = position == ListView.INVALID_POSITION ? null
					: listView.getChildAt(position - listView.getFirstVisiblePosition());
			// Returning false lets the ListView handle the press as usual.
			return false;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - downX, dy = event.getY() - downY;
			if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
				moved = true;
			}
			// A swipe needs a row plus horizontal travel that passes the slop and beats the
			// vertical travel. Once it starts, the list's parents may no longer take the gesture.
			if (row != null && !swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
			}
			if (swiping) {
				row.setTranslationX(dx);
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_UP: {
			float dx = Math.abs(event.getX() - downX);
			if (swiping) {
				row.setTranslationX(0);
				swiping = false;
				int width = listView.getWidth();
				// The thresholds are integer halves and quarters of the list width. At 1080 px, a
				// release 540 or more away is the far case, 270 to 539 is the half case, and
				// anything less does nothing.
				if (dx >= width / 2) {
					if (SwipeType == Double) {
						callbacks.FullSwipeListView(position);
					} else {
						callbacks.onDismiss(listView, new int[] { position });
					}
				} else if (dx >= width / 4) {
					callbacks.HalfSwipeListView(position);
				}
				return true;
			}
			if (!moved && position != ListView.INVALID_POSITION) {
				callbacks.OnClickListView(position);
				return true;
			}
			// A moved gesture that ends with the last item visible asks for more data, passing the
			// current item count.
			if (moved && listView.getLastVisiblePosition() == listView.getCount() - 1) {
				callbacks.LoadDataForScroll(listView.getCount());
			}
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			// A cancel only puts the row back in place; no callback fires.
			if (swiping) {
				row.setTranslationX(0);
				swiping = false;
			}
			return false;
		default:
			return false;
		}
	}
}
