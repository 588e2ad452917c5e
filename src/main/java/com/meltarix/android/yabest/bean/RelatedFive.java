/*
 * Holds three public strings, thumb, url and small, printed by toString under the label Five.
 */
package com.meltarix.android.yabest.bean;

public class RelatedFive {
   public String thumb;
   public String url;
   public String small;
@Override
public String toString() {
	return "Five [thumb=" + thumb + ", url=" + url + ", small=" + small + "]";
}
   
   
}
