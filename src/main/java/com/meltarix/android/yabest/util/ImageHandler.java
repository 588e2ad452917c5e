/*
 * Drives the auto-advance of HomeFragmentThree's viewpager through self-reposting messages.
 * MSG_UPDATE_IMAGE moves to the next of three pages and schedules itself again after MSG_DELAY.
 * MSG_KEEP_SILENT pauses by not reposting, MSG_BREAK_SILENT restarts the cycle, and
 * MSG_PAGE_CHANGED syncs currentItem to a manual swipe. The fragment is held weakly, so pending
 * messages do not keep it alive.
 */
package com.meltarix.android.yabest.util;

import android.os.Handler;
import android.os.Message;

import com.meltarix.android.yabest.fragment.HomeFragmentThree;

import java.lang.ref.WeakReference;

/**
 * 首页的自动轮播类
 *
 */
public class ImageHandler extends Handler{
	
	/** 请求更新显示的View。 **/
    public static final int MSG_UPDATE_IMAGE  = 1;
    /** 请求暂停轮播。 **/
    public static final int MSG_KEEP_SILENT   = 2;
    /** 请求恢复轮播。 **/
    public static final int MSG_BREAK_SILENT  = 3;
    /** 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
        例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
        则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。 **/
    public static final int MSG_PAGE_CHANGED  = 4;
    // 轮播间隔时间
    public static final long MSG_DELAY  = 3000;
	private WeakReference<HomeFragmentThree> weakReference;
	public ImageHandler(WeakReference<HomeFragmentThree> wk) {
		weakReference = wk;
	}
	
	// 当前页面
    private int currentItem = 0;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HomeFragmentThree activity = weakReference.get();
		if (activity == null) {
			// Activity已经回收，无需再处理UI了
			return ;
		}
		// 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
		if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
			activity.handler.removeMessages(MSG_UPDATE_IMAGE);
		}
		switch (msg.what) {
		case MSG_UPDATE_IMAGE:
			currentItem++;
			// Wraps after three pages: from 2 the counter becomes 3 and is reset to 0.
			if(currentItem == 3){
				currentItem = 0;
			}
			activity.viewpager.setCurrentItem(currentItem);
			// 准备下次播放
            activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
			break;
		case MSG_KEEP_SILENT:
            // 只要不发送消息就暂停了
            break;
		case MSG_BREAK_SILENT:
            activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
            break;
		case MSG_PAGE_CHANGED:
            // 记录当前的页号，避免播放的时候页面显示不正确。
            currentItem = msg.arg1;
            break;
		}
	}

}
