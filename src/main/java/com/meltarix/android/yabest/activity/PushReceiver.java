/*
 * Turns push payloads into system notifications. onReceive handles only action 10001: it parses
 * the payload bytes into a PUSHBEAN held in a field, and initNotify builds a vibrating,
 * auto-cancelling notification from its title and content. creatIntent chooses what a tap opens.
 * If the app process is running, that is the main activity stacked under a detail page chosen by
 * contenttype. Otherwise it is the package launch intent, carrying contenttype and actionId in a
 * launchBundle extra.
 */
package com.meltarix.android.yabest.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.protocol.PUSHBEAN;
import com.meltarix.android.yabest.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver{
	/**
	 * Set in onReceive and read by initNotify and creatIntent during the same broadcast.
	 */
	private PUSHBEAN pushbean;
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only action 10001 is handled; every other action falls through to default and is
		// ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				try {
					pushbean = PUSHBEAN.fromJson(new JSONObject(data));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initNotify(context);
			}
		 default:
		 break;
		}
	}

	private void initNotify(Context context) {
		PendingIntent pendingIntent = creatIntent(context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notification = new NotificationCompat.Builder(
				context);
		// 通知区里面显示的图标
		notification.setSmallIcon(R.drawable.push)
				.setContentTitle(pushbean.title)
				.setContentText(pushbean.content)
				// 设置通知点中后要执行动作的PendingIntent对象
				.setContentIntent(pendingIntent)
				// 振动提示
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
				// 设置当点击notification 消息后自动消除消息
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		// The current time in milliseconds, narrowed to int, is the notification id, so successive
		// pushes get separate entries instead of replacing one another.
		notificationManager.notify((int) System.currentTimeMillis(),
				notification.build());
	}

	private PendingIntent creatIntent(Context context) {
		PendingIntent pendingIntent = null;
		if (SystemUtils.isAppAlive(context, "com.meltarix.android.haocaimao")) {
			// 当用户的应用在运行时所要进行的处理。
			Log.i("NotificationReceiver", "the app process is alive");
			
			// 首先创建任务栈，然后设置主窗体和要显示的二级
			Intent HomeIntent = new Intent(context,EcmobileMainActivity.class);
			// NEW_TASK is needed because these intents start activities from outside any activity.
			HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent targetIntent;
			targetIntent = null;
			// Type 1 passes the id under good_id, while types 2 and 3 use goods_id, so each target
			// reads its own key.
			if (pushbean.contenttype == 1) {
				targetIntent = new Intent(context, GoodDetailActivity.class);
				targetIntent.putExtra("good_id", pushbean.actionId);
			}else if(pushbean.contenttype == 2){
				targetIntent = new Intent(context, YingyongActivity.class);
				targetIntent.putExtra("goods_id",pushbean.actionId);
			}else if(pushbean.contenttype == 3){
				targetIntent = new Intent(context, AdWebviewActivity.class);
				targetIntent.putExtra("goods_id",pushbean.actionId);
				targetIntent.putExtra("titleName",pushbean.title);
			}
			
			// any other content type opens the app alone
			Intent[] intents = targetIntent == null ? new Intent[] { HomeIntent } : new Intent[] { HomeIntent, targetIntent};
			// a request code of its own keeps each notification's intents apart
			pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, 0);

		} else {
			Log.i("NotificationReceiver", "the app process is dead");
			
			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage("com.meltarix.android.haocaimao");
			
			
			// NEW_TASK with RESET_TASK_IF_NEEDED brings the app up in its own task, as a launcher
			// tap would.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			// Because the app starts fresh here, the target travels as data in the launchBundle
			// extra for the launched activity to act on.
			Bundle mBundle = new Bundle();
			mBundle.putInt("contenttype", pushbean.contenttype);
			mBundle.putString("actionId", pushbean.actionId);
			launchIntent.putExtra("launchBundle", mBundle);

			pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
					launchIntent, 0);
		}
		return pendingIntent;
	}

}
