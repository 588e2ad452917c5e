package com.meltarix.android.yabest.util;

import android.content.Context;
import android.content.Intent;

import com.meltarix.android.yabest.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Checks a reply for an expired session (status error_code 100) and then sends the user to log in.
 */
public class IsLogin {
	public static final int SESSION_EXPIRED = 100;

	public static boolean isLogin(JSONObject object, Context context) {
		JSONObject status = object == null ? null : object.optJSONObject("status");
		if (status != null && status.optInt("succeed") == 0 && status.optInt("error_code") == SESSION_EXPIRED) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}
		return true;
	}
}
