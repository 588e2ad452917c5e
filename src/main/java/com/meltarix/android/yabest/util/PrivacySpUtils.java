/*
 * Keeps three privacy flags in the PrivacySp preferences file: two read marks, set by readUser and
 * readPrivay, and an agreement mark, set by agreePrivay. All three default to false, are only ever
 * set to true here, and each write is committed synchronously.
 */
package com.meltarix.android.yabest.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacySpUtils {
	private static SharedPreferences shared = null;
	private static SharedPreferences.Editor editor = null;
	private static String USER = "PRIVACYSP_USER";
	private static String PRIVACY = "PRIVACYSP_PRIVACY";
	private static String ISAGREE = "PRIVACYSP_ISAGREE";

	public static boolean isReadPrivay(Context mContext) {
		shared = mContext.getSharedPreferences("PrivacySp",
				Context.MODE_PRIVATE);
		boolean user = shared.getBoolean(USER, false);
		boolean privacy = shared.getBoolean(PRIVACY, false);
		// Reports read only when both the user and privacy marks are set; for example, after
		// readUser alone it stays false.
		return user && privacy;
	}

	public static void readPrivay(Context mContext) {
		shared = mContext.getSharedPreferences("PrivacySp",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		editor.putBoolean(PRIVACY, true);
		// commit writes to disk before returning; its success result is ignored.
		editor.commit();
	}

	public static void readUser(Context mContext) {
		shared = mContext.getSharedPreferences("PrivacySp",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		editor.putBoolean(USER, true);
		editor.commit();
	}

	public static boolean isAgreePrivay(Context mContext) {
		shared = mContext.getSharedPreferences("PrivacySp",
				Context.MODE_PRIVATE);
		return shared.getBoolean(ISAGREE, false);
	}

	public static void agreePrivay(Context mContext) {
		shared = mContext.getSharedPreferences("PrivacySp",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		editor.putBoolean(ISAGREE, true);
		editor.commit();
	}

}
