package com.meltarix.android.yabest.bean;

import java.util.ArrayList;

/**
 * Top-level holder of a data list and a RelatedTow status. toString prints both.
 */
public class Roott {
	public ArrayList<RelatedData> data;
	public RelatedTow status;
	@Override
	public String toString() {
		return "Roott [data=" + data + ", status=" + status + "]";
	}
	 
	
}
