/*
 * Static helpers that set the slide animations for an activity's next transition; on Android they
 * take effect when called right after startActivity or finish.
 */
package com.meltarix.android.yabest.util;

import android.app.Activity;

import com.meltarix.android.haocaimao.R;

/**
 * 页面跳转方向类
 */
public class AnimationSkip {
	public static void toLeftskipActivity(Activity activity) {
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	public static void toRightskipActivity(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
