/*
 * Builds filter lists for home screen sections from fixed parallel arrays. Every getter clears and
 * refills the one static list, so a list returned earlier changes on the next call. Each entry
 * added is the same homedatafilter object, left holding the values of the last index. The index
 * arrays category, redCategory and themeCategory are empty and never assigned here, so each getter
 * returns an empty list.
 */
package com.meltarix.android.yabest.util;

import com.meltarix.android.yabest.protocol.HOMEDATAFILTER;

import java.util.ArrayList;
import java.util.List;

public class HomeData { 
	
	private static List<HOMEDATAFILTER> list = new ArrayList<HOMEDATAFILTER>();
	private static HOMEDATAFILTER homedatafilter = new HOMEDATAFILTER();
	//智造业横向滚屏已选分类ID
	private static long[] category = new long[]{};
	//已选分类名字
	private static long[] categoryName = new long[]{2131100044L, 2131100038L, 2131100043L, 2131100041L, 2131100047L, 2131100042L,
		2131100046L, 2131100045L};
	//智造业横向滚屏已选ID对应的分类ID
	private static int[] categoryId = new int[]{20, 21, 28, 27, 25, 26, 24, 1};
	private static long[] redCategory = new long[]{};
	//红包可供选择的值
	private static String[] redCategoryId = new String[]{"132", "622", "21", "16", "69", "44"};
	
	//主题可供选择的值
	private static long[] themeCategory = new long[]{};
	//主题可供选择的名字
	private static String[] themeCategoryName = new String[]{"安全帽", "劳保鞋","手套",
		"工具", "吸尘器", "梯子", "台灯", "万用表", "传感器"};
	
	public static List<HOMEDATAFILTER> getCateory(){
		list.clear();
		// The loop is bounded by category, so categoryName and categoryId must be at least as
		// long; both hold eight entries.
		for(int i = 0; i < category.length; i++){
			homedatafilter.categoryPath = category[i];
			homedatafilter.homeCategoryName = categoryName[i];
			homedatafilter.home_category_id = categoryId[i];
			list.add(homedatafilter);
        }
		return list;
	}
	
	public static List<HOMEDATAFILTER> getRedCateory(){
		list.clear();
		for(int i = 0; i < redCategory.length; i++){
			homedatafilter.categoryPath = redCategory[i];
			homedatafilter.themeCategoryName = redCategoryId[i];
			list.add(homedatafilter);
        }
		return list;
	}
	
	public static List<HOMEDATAFILTER> getThemeCateory(){
		list.clear();
		for(int i = 0; i < themeCategory.length; i++){
			homedatafilter.categoryPath = themeCategory[i];
			homedatafilter.themeCategoryName = themeCategoryName[i];
			list.add(homedatafilter);
        }
		return list;
	}
}
