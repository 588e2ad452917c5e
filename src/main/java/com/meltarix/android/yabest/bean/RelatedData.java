/*
 * Holds one related-goods group: an id, a name and its list of SIMPLEGOODS, one entry of
 * RelatedRoott's data.
 */
package com.meltarix.android.yabest.bean;

import com.meltarix.android.yabest.protocol.SIMPLEGOODS;

import java.util.ArrayList;

/*相关商品数据集合*/
public class RelatedData {
   public ArrayList<SIMPLEGOODS> goods;
   public String id;
   public String name;
   
@Override
public String toString() {
	return "Three [goods=" + goods + ", id=" + id + ", name=" + name + "]";
}
   
}
