/*
 * Converts an image's thumb, url and small addresses to and from JSON; GOODS_LIST, PLAYER and
 * SIMPLEGOODS hold it as their picture.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder of three string fields. toString lists all three for logging.
 */
@Table(name = "PHOTO")
public class PHOTO {
	@Column(name = "thumb")
	public String thumb;
	@Column(name = "url")
	public String url;
	@Column(name = "small")
	public String small;
	@Override
	public String toString() {
		return "Five [thumb=" + thumb + ", url=" + url + ", small=" + small
				+ "]";
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// put drops a null field, but a PHOTO built by fromJson has empty strings instead, so all
		// three keys come back out.
		localItemObject.put("thumb", thumb);
		localItemObject.put("url", url);
		localItemObject.put("small", small);
		return localItemObject;
	}

	public static PHOTO fromJson(JSONObject jsonObject) throws JSONException {
		PHOTO localItem = new PHOTO();
		// Null in, null out; PLAYER.toJson checks for this before serialising.
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem.thumb = jsonObject.optString("thumb");
			localItem.url = jsonObject.optString("url");
			localItem.small = jsonObject.optString("small");
		}
		return localItem;
	}
}
