/*
 * Handles a tapped push notification and opens the screen chosen by the "contenttype" extra,
 * carrying "actionId" as the item id. If the app process is alive, it starts the main activity
 * together with the target screen. If the process is not alive, it starts the package's launch
 * intent and puts both values in a "launchBundle" extra for the launched activity to route.
 */
package com.meltarix.android.yabest.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meltarix.android.yabest.util.SystemUtils;

/**
 * Routes a tapped push notification. A missing "contenttype" defaults to 1 (goods detail); 2 opens
 * YingyongActivity; any other type opens the app alone.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int contenttype = intent.getIntExtra("contenttype", 1);
        String actionId = intent.getStringExtra("actionId");
        Log.i("信息==", "contenttype" + contenttype + "actionId" + actionId);

        if (SystemUtils.isAppAlive(context, "com.meltarix.android.haocaimao")) {
            Log.i("NotificationReceiver", "the app process is alive");
            Intent appIntent = new Intent(context, EcmobileMainActivity.class);
            // A receiver has no activity task of its own, so NEW_TASK is needed to start
            // activities from this context.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent goodsIntent = null;
            if (contenttype == 1)
                goodsIntent = new Intent(context, GoodDetailActivity.class);
            else if (contenttype == 2)
                goodsIntent = new Intent(context, YingyongActivity.class);
            else {
                // any other content type opens the app alone
                context.startActivity(appIntent);
                return;
            }
            // The two targets expect different extra keys: "good_id" for goods detail (type 1) and
            // "goods_id" for YingyongActivity (type 2).
            goodsIntent.putExtra(contenttype == 1 ? "good_id" : "goods_id", actionId);
            Intent[] intents = {appIntent, goodsIntent};
            // Array order sets the back stack: the main activity sits underneath and the target is
            // on top, so Back from the target lands on the main screen.
            context.startActivities(intents);
        } else {
            Log.i("NotificationReceiver", "the app process is dead");

            //获取app的启动Intent
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage("com.meltarix.android.haocaimao");
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            //包含跳转目标Extra的Bundle
            Bundle bundle = new Bundle();
            bundle.putInt("contenttype", contenttype);
            bundle.putString("actionId", actionId);
            // Only the raw values travel in the bundle. The launched activity decides where to go
            // from them.
            appIntent.putExtra("launchBundle", bundle);
            context.startActivity(appIntent);
        }
    }

}
