/*
 * Two static helpers: one checks whether a process with a given name is among the running app
 * processes, and the other returns the device's SDK level.
 */
package com.meltarix.android.yabest.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 系统相关的小工具
 */
public class SystemUtils {

	/**
	 * 应用的进程是否还活着（推送到达时决定是直接打开页面还是先启动应用）
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		// A null process list counts as not running.
		if (processInfos != null) {
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				// Only an exact name match counts, so a process such as pkg:remote does not match
				// pkg.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 系统的SDK版本号 */
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
