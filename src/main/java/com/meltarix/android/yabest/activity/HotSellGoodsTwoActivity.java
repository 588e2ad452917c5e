/*
 * Overrides fetchGoods to set the inherited list screen's title to the hot-selling string and to
 * load the hot-selling list through the inherited goods model.
 */
package com.meltarix.android.yabest.activity;

import com.meltarix.android.haocaimao.R;

/**
 * 热销商品：按销量排列的商品，点击进入商品详情
 */
public class HotSellGoodsTwoActivity extends GoodsListActivity {

	@Override
	protected void fetchGoods() {
		top_view_two_text.setText(R.string.hot_sell_goods);
		goodsListModel.fetchHotSelling();
	}
}
