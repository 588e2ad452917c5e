package com.meltarix.android.yabest.bean;

import java.util.ArrayList;

/*相关商品数据集合*/
public class RelatedData {
   public ArrayList<RelatedGoods> goods;
   public String id;
   public String name;
   
@Override
public String toString() {
	// toString labels this Three, so search logs for that, not RelatedData.
	return "Three [goods=" + goods + ", id=" + id + ", name=" + name + "]";
}
   
}
