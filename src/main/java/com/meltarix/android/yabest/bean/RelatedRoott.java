/*
 * Top-level holder pairing a list of RelatedData groups with a RelatedTow status; toString prints
 * both.
 */
package com.meltarix.android.yabest.bean;

import java.util.ArrayList;

/*相关商品根目录*/
public class RelatedRoott {
     public ArrayList<RelatedData> data;
     public RelatedTow status;
	@Override
	public String toString() {
		return "Roott [data=" + data + ", status=" + status + "]";
	}
     
}
