package com.meltarix.android.yabest.bean;

/**
 * Plain holder of three string fields. toString lists all three for logging.
 */
public class Five {
	public String thumb;
	public String url;
	public String small;
	@Override
	public String toString() {
		return "Five [thumb=" + thumb + ", url=" + url + ", small=" + small
				+ "]";
	}
}
