/*
 * Wraps a given view in a dialog with no title and sets the width through the window attributes.
 */
package com.meltarix.android.yabest.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹出框：Builder 把一个布局包成无标题的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 以给定的布局（例如一个列表）为内容，宽度占屏幕的八成，点击外面可关闭
		 */
		public CustomDialog listDialog(View contentView) {
			CustomDialog dialog = new CustomDialog(context);
			// Window features must be requested before setContentView or Android throws, so this
			// order is required.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Integer arithmetic on the screen width, so 1080 px gives 864 px; the height keeps
			// the window's default.
			params.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
			dialog.getWindow().setAttributes(params);
			return dialog;
		}
	}
}
