/*
 * Bean pairing a category name with its list of GOODS_CJ_XIANGQIANG goods. Both fields stay null
 * until set, the setter stores the given list reference as is, and toString prints both fields.
 */
package com.meltarix.android.yabest.util;

import com.meltarix.android.yabest.protocol.GOODS_CJ_XIANGQIANG;

import java.util.List;

public class YingyongCj_fenlei {
	private String categoryName;
	private List<GOODS_CJ_XIANGQIANG> goods_list;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<GOODS_CJ_XIANGQIANG> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GOODS_CJ_XIANGQIANG> goods_list) {
		this.goods_list = goods_list;
	}

	@Override
	public String toString() {
		return "YingyongCj_fenlei [categoryName=" + categoryName
				+ ", goods_list=" + goods_list + "]";
	}

}
