/*
 * Reuses the goods-list screen, but fills it from the collect list and titles it accordingly.
 */
package com.meltarix.android.yabest.activity;

import com.meltarix.android.haocaimao.R;

/**
 * 我的收藏：用户收藏的商品，点击进入商品详情
 */
public class CollectActivityTwo extends GoodsListActivity {

	@Override
	protected void fetchGoods() {
		top_view_two_text.setText(R.string.my_collect);
		goodsListModel.fetchCollectList();
	}
}
