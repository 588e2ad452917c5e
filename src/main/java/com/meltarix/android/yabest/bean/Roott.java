package com.meltarix.android.yabest.bean;

import java.util.ArrayList;

/**
 * Top-level holder of a data list and a Tow1 status. toString prints both.
 */
public class Roott {
	public ArrayList<data> data;
	public Tow1 status;
	@Override
	public String toString() {
		return "Roott [data=" + data + ", status=" + status + "]";
	}
	 
	
}
