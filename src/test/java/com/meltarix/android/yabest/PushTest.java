/*
 * Tests push notifications and the alternate screens under the runner from TestSupport. push sends
 * the JSON payload the push receiver expects, idles the main looper so the receiver posts a
 * notification, and finds that notification by title. Tests then read the intents saved in its
 * PendingIntent and build the activity each one targets. Content types 1, 2 and 3 open goods, a
 * topic and a web page on top of the main screen; type 4 opens the main screen alone. The
 * remaining tests build each alternate screen directly and check that it loads its data or starts
 * the expected next screen.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.AdWebviewActivity;
import com.meltarix.android.yabest.activity.BalanceThreeActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.MsgCategrayActivity;
import com.meltarix.android.yabest.activity.NotificationReceiver;
import com.meltarix.android.yabest.activity.OrderActivity;
import com.meltarix.android.yabest.activity.PromiseActivity;
import com.meltarix.android.yabest.activity.RelatedActivity;
import com.meltarix.android.yabest.activity.ShoppingCartThreeActivity;
import com.meltarix.android.yabest.activity.ShoppingCartTwoActivity;
import com.meltarix.android.yabest.activity.TestActivity;
import com.meltarix.android.yabest.activity.YingyongActivity;
import com.meltarix.android.yabest.photo.util.GetServerUrl;
import com.meltarix.android.yabest.photo.util.UpdateInfoService;
import com.meltarix.android.yabest.util.NewBieActivity;
import com.meltarix.android.yabest.util.ServiceAssuranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (J37) and the alternate versions of screens (J38). */
@RunWith(TestSupport.Runner.class)
public class PushTest {

    /**
     * The shared application object receives the broadcasts and owns the notification manager and
     * started activities read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push service's broadcast of one message, under the action PushReceiver is declared for; returns the notification it posts. */
    private Notification push(int contenttype, String actionId, String title) {
        // The title and actionId are spliced in without escaping, so they must not contain quotes
        // or backslashes.
        String payload = "{\"title\":\"" + title + "\",\"content\":\"到货通知\",\"contenttype\":" + contenttype
                + ",\"actionId\":\"" + actionId + "\"}";
        // The message goes out under the action, with action extra 10001, and the payload as bytes
        // in the platform's default charset.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()));
        // The broadcast is only queued; idling the main looper runs the receiver so the
        // notification exists before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Several notifications can pile up within a test, so the one for this message is picked
        // by title. No match fails the test.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Checks the intent's target before building that activity with the same intent, so its extras
     * reach the screen.
     */
    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The goods detail fills its name after loading, so the name is polled for rather than read
     * once.
     */
    private static void showsGoods(Activity detail, String name) {
        TextView view = (TextView) detail.findViewById(R.id.good_detail_name);
        TestSupport.await(() -> name.equals(view.getText().toString()));
    }

    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void pushForGoodsOpensItsDetailBehindTheMainScreen() throws Exception {
        start(EcmobileMainActivity.class);
        // The saved intents form a stack: the main screen first, then the goods detail on top of
        // it.
        Intent[] tapped = shadowOf(push(1, "142", "手套到货").contentIntent).getSavedIntents();
        assertEquals(EcmobileMainActivity.class.getName(), tapped[0].getComponent().getClassName());
        showsGoods(open(tapped[1], GoodDetailActivity.class), "3M 耐磨防护手套");
    }

    @Test
    public void pushTappedWhenTheAppIsNotRunningOpensTheGoodsThroughTheLauncher() throws Exception {
        // An empty process list makes the app look not running. The tap then goes through the
        // launcher, which opens the goods detail itself.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        push(1, "7244", "劳保鞋到货").contentIntent.send();
        // With the app not running, the notification starts the launcher from the application
        // context rather than a stack of intents.
        Activity main = open(shadowOf(app).getNextStartedActivity(), EcmobileMainActivity.class);
        showsGoods(open(shadowOf(main).getNextStartedActivity(), GoodDetailActivity.class), "霍尼韦尔 钢包头劳保鞋 防砸防刺穿");
    }

    @Test
    public void pushesForATopicAndAPageOpenThem() throws Exception {
        start(EcmobileMainActivity.class);
        // Index 1 is the topic screen stacked on the main screen. The topic's title arrives after
        // loading.
        Activity topic = open(shadowOf(push(2, "14", "抢购").contentIntent).getSavedIntents()[1], YingyongActivity.class);
        TextView title = (TextView) topic.findViewById(R.id.top_view_two_text);
        TestSupport.await(() -> "一元抢购".equals(title.getText().toString()));

        String url = "http://www.shop.example/mobile/index.php?m=default&c=article&a=info&aid=6";
        // Content type 3 carries a page address as its actionId. The page screen takes the
        // notification title as its heading and loads that address unchanged.
        Activity page = open(shadowOf(push(3, url, "年终大促").contentIntent).getSavedIntents()[1], AdWebviewActivity.class);
        assertEquals("年终大促", ((TextView) page.findViewById(R.id.top_view_two_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.ad_text_webview)).getLastLoadedUrl());
    }

    @Test
    public void notificationBroadcastOpensTheGoodsDetailUnderTheKeyItReads() {
        start(EcmobileMainActivity.class);
        // An explicit broadcast straight to NotificationReceiver, carrying only actionId.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("actionId", "256"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the goods detail first and the main screen second.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        showsGoods(open(detail, GoodDetailActivity.class), "霍尼韦尔 H99 ABS 安全帽");
    }

    @Test
    public void alternateScreensOpenAndLoadTheirData() throws Exception {
        TestSupport.login("test", "test123");
        // The messCate and title extras pick which message category the screen lists; this one has
        // two messages for the user.
        Intent cate = new Intent(app, MsgCategrayActivity.class).putExtra("messCate", "toManager").putExtra("title", "系统消息");
        ListView messages = (ListView) Robolectric.buildActivity(MsgCategrayActivity.class, cate).setup().get().findViewById(R.id.msg_categary_list);
        TestSupport.await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        // Both alternate cart screens must load at least one cart line.
        for (Class<? extends Activity> cart : Arrays.asList(ShoppingCartTwoActivity.class, ShoppingCartThreeActivity.class)) {
            ListView lines = (ListView) start(cart).findViewById(R.id.shopping_cart_list);
            TestSupport.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0);
        }
        // The test screen's button logs its loaded product data under this tag.
        start(TestActivity.class).findViewById(R.id.test_click).performClick();
        TestSupport.await(() -> !ShadowLog.getLogsForTag("产品品牌").isEmpty());
        String brand = ShadowLog.getLogsForTag("产品品牌").get(0).msg;
        // The logged message names product 7244 and not 142.
        assertTrue(brand.contains("7244") && !brand.contains("142"));

        Activity newbie = start(NewBieActivity.class);
        // Each expandable entry starts its own screen, checked by the started intent's class.
        newbie.findViewById(R.id.order_etv).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(newbie).getNextStartedActivity().getComponent().getClassName());
        Activity service = start(ServiceAssuranceActivity.class);
        service.findViewById(R.id.performance_pledge_etv).performClick();
        assertEquals(PromiseActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAlternateCartShowsItsGuessesUnderTheListAndSettlesAfterComingBack() throws Exception {
        TestSupport.login("test", "test123");
        ActivityController<ShoppingCartThreeActivity> cart = Robolectric.buildActivity(ShoppingCartThreeActivity.class).setup();
        // The guess grid is looked up inside the poll because it may not exist until the cart has
        // loaded.
        TestSupport.await(() -> {
            GridView guesses = (GridView) cart.get().findViewById(R.id.cart_like_gird);
            return guesses != null && guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0;
        });
        // A full lifecycle cycle before settling checks that the cart still opens checkout after
        // coming back.
        cart.pause().stop().restart().start().resume();
        cart.get().findViewById(R.id.cart_settle_accounts_but).performClick();
        TestSupport.await(() -> shadowOf(cart.get()).peekNextStartedActivity() != null);
        assertEquals(BalanceThreeActivity.class.getName(), shadowOf(cart.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relatedGoodsListEveryCategorysGoodsAndOpenTheTappedOne() {
        Activity related = start(RelatedActivity.class);
        GridLayout grid = (GridLayout) related.findViewById(R.id.related_grid_item_gridview);
        // The grid holds one child per loaded product, twelve across all categories.
        TestSupport.await(() -> grid.getChildCount() == 12);
        assertEquals("3M 耐磨防护手套", ((TextView) grid.getChildAt(1).findViewById(R.id.yongying_shopname)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.yingyong_gl_goods_item_image).performClick();
        // Tapping a product's image opens it with its id as the string extra good_id.
        assertEquals("142", shadowOf(related).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void updateInfoServiceDownloadsTheApkButOffersNoUnsignedOneForInstall() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With external storage unmounted, the download stops with a toast and writes nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new UpdateInfoService(app).downLoadFile(GetServerUrl.url, new NotificationCompat.Builder(app), new Handler(Looper.getMainLooper()), 1, manager);
        TestSupport.await(() -> "sd卡异常".equals(ShadowToast.getTextOfLatestToast()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download is retried with storage mounted, using notification id 1.
        new UpdateInfoService(app).downLoadFile(GetServerUrl.url, new NotificationCompat.Builder(app), new Handler(Looper.getMainLooper()), 1, manager);
        // The download finishes by setting the text of notification 1 to the failure message, read
        // from its extras.
        TestSupport.await(() -> shadowOf(manager).getNotification(1) != null
                && "下载失败。".equals(String.valueOf(shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        // The apk file has still been written with some bytes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shopapp.apk").length() > 0);
        // No install screen is started for the downloaded file.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushesOfAnotherTypeOpenTheAppAlone() throws Exception {
        start(EcmobileMainActivity.class);
        // Content type 4 saves a single intent, the main screen, with no screen stacked on it.
        Intent[] tapped = shadowOf(push(4, "142", "新品").contentIntent).getSavedIntents();
        assertEquals(1, tapped.length);
        assertEquals(EcmobileMainActivity.class.getName(), tapped[0].getComponent().getClassName());

        // Sent straight to the receiver with type 4, it starts the main screen and nothing after
        // it.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("contenttype", 4).putExtra("actionId", "142"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EcmobileMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
