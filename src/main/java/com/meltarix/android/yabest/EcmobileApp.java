/*
 * Starts the app: it sets up the shared image loader and the local database, then reloads the
 * saved login session before any screen runs. The uid and sid read from the "userInfo" preferences
 * go into the SESSION singleton, so later requests can reuse the last login without asking again.
 * The app object also holds one TradeActivity handler, set and read through its accessors.
 */
package com.meltarix.android.yabest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.ActiveAndroid;
import com.meltarix.android.yabest.activity.TradeActivity;
import com.meltarix.android.yabest.protocol.SESSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载和本地数据库，恢复上次登录的会话；保存订单列表取消订单用的handler
 */
public class EcmobileApp extends Application {

    /**
     * Kept on the application object, so any activity can reach it through getApplication() and
     * its accessors. It stays null until setHandler is called.
     */
    private TradeActivity.MyHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any ImageLoader.displayImage call elsewhere, because the loader refuses
        // to display images until it has a configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActiveAndroid.initialize(this);

        SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null, so uid and sid are empty after a
        // fresh install or when no session was saved.
        SESSION.getInstance().uid = shared.getString("uid", "");
        SESSION.getInstance().sid = shared.getString("sid", "");
    }

    public TradeActivity.MyHandler getHandler() {
        return handler;
    }

    public void setHandler(TradeActivity.MyHandler handler) {
        this.handler = handler;
    }
}
