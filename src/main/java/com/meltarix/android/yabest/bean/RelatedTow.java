/*
 * Status holder whose single field, succeed, is kept as a String.
 */
package com.meltarix.android.yabest.bean;

public class RelatedTow {
	public String succeed;

}
