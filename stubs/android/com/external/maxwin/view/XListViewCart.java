/* Stand-in for the maxwin XListView library (cart variant): a ListView whose listener type the cart screens implement. */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListViewCart extends ListView {

    public interface IXListViewListenerCart {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    public XListViewCart(Context context) {
        super(context);
    }

    public XListViewCart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
