/* Stand-in for the maxwin XListView library: a ListView that asks its listener to refresh on a pull-down and to load more at its end. */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private IXListViewListener listener;
    private int id;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private int loadMoreCount = -1;
    private float downY = -1;
    private String refreshTime = "";
    private final TextView header;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setVisibility(View.GONE);
        addHeaderView(header, null, false);
    }

    /** false: reaching the end asks for nothing more. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Notes now as the time of the last refresh, shown on the next pull-down. */
    public void setRefreshTime() {
        refreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** id is handed back in each onRefresh and onLoadMore call. */
    public void setXListViewListener(IXListViewListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = atTop() && !refreshing ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (downY >= 0 && pulled(ev)) {
                header.setText(refreshTime.isEmpty() ? "松开刷新" : "松开刷新  上次更新 " + refreshTime);
                header.setVisibility(View.VISIBLE);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (downY >= 0 && pulled(ev) && listener != null) {
                refreshing = true;
                header.setText("正在刷新…");
                header.setVisibility(View.VISIBLE);
                listener.onRefresh(id);
            } else if (!refreshing) {
                header.setVisibility(View.GONE);
            }
            downY = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            downY = -1;
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean pulled(MotionEvent ev) {
        return ev.getY() - downY > 50 * getResources().getDisplayMetrics().density;
    }

    /** Runs on every scroll and layout: the last row in sight asks once for more rows per list length. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = getCount();
        if (pullLoadEnable && listener != null && count > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == count - 1 && count != loadMoreCount) {
            loadMoreCount = count;
            listener.onLoadMore(id);
        }
    }
}
