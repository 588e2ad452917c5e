package com.meltarix.android.yabest.util;

import com.meltarix.android.yabest.protocol.SIMPLEGOODS;

import java.util.List;

/**
 * One category with its goods, as RelatedActivity builds it from the home/category reply.
 */
public class ShopSort {
	private String id;
	private String name;
	private List<SIMPLEGOODS> goods;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SIMPLEGOODS> getGoods() {
		return goods;
	}

	public void setGoods(List<SIMPLEGOODS> goods) {
		this.goods = goods;
	}
}
