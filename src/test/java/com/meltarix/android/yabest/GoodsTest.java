/*
 * Drives the shop's goods screens under Robolectric against the test server reached through
 * TestSupport. Each test builds the main activity, clicks a tile or profile entry, and follows the
 * started intent with open, which checks the target class before building that screen.
 * Server-filled views are read only after TestSupport.await has seen them change, because replies
 * arrive after the click returns. Cart and favourite tests log in first and compare the screen
 * with the server's own data fetched through cart. The @Before hook clears the static ShareConst
 * tab flags, which outlive each activity.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.AdWebviewActivity;
import com.meltarix.android.yabest.activity.ApplyShopActivity;
import com.meltarix.android.yabest.activity.CollectActivityTwo;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.activity.HotSellGoodsTwoActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.ReadHistoryActivity;
import com.meltarix.android.yabest.activity.YingyongActivity;
import com.meltarix.android.yabest.activity.YingyongChangjingTwo;
import com.meltarix.android.yabest.adapter.Bee_PageAdapter;
import com.meltarix.android.yabest.protocol.READHISTORY;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.util.ApplyMoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods list (J4), detail and cart (J5), topics (J6), favourites (J23), hot-selling (J24), history (J25), banner pages (J36). */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /** A new start has no tab marked, whichever tab an earlier test left in front. */
    @Before
    public void noTabRemembered() {
        // The flags are static fields, so without this reset a value set during one test would
        // still be set when the next test builds its main activity.
        ShareConst.tocart = ShareConst.toprofile = ShareConst.tosearch = false;
    }

    /**
     * Consumes the next intent the source activity started, so a second call reads the one after
     * it. If nothing was started the intent is null and the call throws, so callers click before
     * calling. Checking the component class here makes a wrong navigation fail with both class
     * names rather than later on a missing view. setup() then creates, starts and resumes the
     * screen with that intent, so its extras reach it.
     */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Activity main() {
        // Builds and fully sets up a new main activity on every call; tests that need the same
        // main screen twice keep the returned reference.
        return Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
    }

    /** The goods ids a list screen shows, once its reply is in. */
    private static List<String> shown(Activity list) {
        GridView grid = (GridView) list.findViewById(R.id.goods_list_grid);
        // An adapter on the grid is taken as the sign that the list reply was applied; before that
        // the grid has nothing to count.
        TestSupport.await(() -> grid.getAdapter() != null);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are read in adapter order and cast to SIMPLEGOODS, so callers can compare
            // against an ordered list of ids.
            ids.add(((SIMPLEGOODS) grid.getAdapter().getItem(i)).goods_id);
        }
        return ids;
    }

    /** The detail of goods 256 (霍尼韦尔 安全帽), from the home tab's advertising tile. */
    private static Activity detail(Activity main) {
        // The home tab's advertising board starts the detail screen; the tests that use this
        // helper expect that detail to be goods 256.
        main.findViewById(R.id.advertising_board).performClick();
        Activity detail = open(main, GoodDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.good_detail_name);
        // The name is filled from the detail reply, so a non-empty name marks the screen as loaded
        // before price, spec or buttons are used.
        TestSupport.await(() -> name.getText().length() > 0);
        return detail;
    }

    private static Activity fromProfile(Activity main, int entry, Class<? extends Activity> screen) {
        main.findViewById(R.id.toolbar_four).performClick();
        // Profile entries exist only once the profile tab has been built, so the entry id is
        // polled until findViewById stops returning null.
        TestSupport.await(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return open(main, screen);
    }

    /** The signed-in user's cart lines, as the server keeps them. */
    private static JSONArray cart() throws Exception {
        // Posts an empty body to the cart-list endpoint and unwraps data.goods_list; it is called
        // only in tests that have logged in first.
        return TestSupport.post(ProtocolConst.CARTLIST, new JSONObject()).getJSONObject("data").getJSONArray("goods_list");
    }

    @Test
    public void categoryTileListsTheCategorysGoodsAndOpensTheirDetail() {
        Activity main = main();
        main.findViewById(R.id.care_labor).performClick();
        Activity list = open(main, GoodsListActivity.class);
        assertEquals(Arrays.asList("256", "142", "7244"), shown(list));
        ((GridView) list.findViewById(R.id.goods_list_grid)).performItemClick(null, 1, 1);
        // Position 1 in the click above is the second tile, so the started intent must carry 142,
        // the second id in the list just checked.
        assertEquals("142", shadowOf(list).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void detailAddsTheChosenSpecificationAndQuantityToTheCart() throws Exception {
        TestSupport.login("test", "test123");
        Activity main = main();
        Activity detail = detail(main);
        // The price confirms the detail is for the expected goods before the spec grid is used.
        assertEquals("￥79.00", ((TextView) detail.findViewById(R.id.good_detail_price)).getText().toString());
        ((GridView) detail.findViewById(R.id.good_detail_spec)).performItemClick(null, 1, 1);
        detail.findViewById(R.id.good_detail_plus).performClick();
        detail.findViewById(R.id.good_detail_add_cart).performClick();
        TextView badge = (TextView) main.findViewById(R.id.shopping_cart_num);
        // The badge counts units across all cart lines: quantity 1 plus one press gives 2, and the
        // two lines already in the test user's cart supply the other 3.
        TestSupport.await(() -> "5".equals(badge.getText().toString()));

        main.findViewById(R.id.toolbar_three).performClick();
        TestSupport.await(() -> {
            ListView list = (ListView) main.findViewById(R.id.shopping_cart_list);
            // Header and footer views are subtracted from the count; 3 real rows means the new
            // line was added beside the two existing ones.
            return list != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
        });
        // Index 2 is the line this test added, listed after the two existing ones, with quantity 2
        // and the spec chosen at grid position 1.
        JSONObject line = cart().getJSONObject(2);
        assertEquals(256, line.getInt("goods_id"));
        assertEquals(2, line.getInt("goods_number"));
        assertEquals("白色", line.getJSONArray("goods_attr").getJSONObject(0).getString("value"));
    }

    @Test
    public void addingToTheCartKeepsToTheLimitAndAsksAStrangerToLogIn() throws Exception {
        Activity detail = detail(main());
        detail.findViewById(R.id.good_detail_add_cart).performClick();
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // With nobody logged in, the add-to-cart button starts the login screen instead of adding
        // anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("test", "test123");
        Activity again = detail(main());
        for (int i = 0; i < 6; i++) {
            // Six presses from the starting quantity of 1 would reach 7, but the counter stops at
            // 5.
            again.findViewById(R.id.good_detail_plus).performClick();
        }
        assertEquals("5", ((TextView) again.findViewById(R.id.good_detail_number)).getText().toString());
        again.findViewById(R.id.good_detail_add_cart).performClick();
        TestSupport.await(() -> "每人限购5件".equals(ShadowToast.getTextOfLatestToast()));
        // Adding 5 is refused with the per-person limit toast, and the server cart still holds
        // only its two existing lines.
        assertEquals(2, cart().length());
    }

    @Test
    public void topicTileShowsTheTopicsGoods() {
        Activity main = main();
        main.findViewById(R.id.index_one_yuan).performClick();
        Activity topic = open(main, ApplyShopActivity.class);
        LinearLayout blocks = (LinearLayout) topic.findViewById(R.id.yingyong_changjing_gridlayout);
        // Exactly one block added to the layout means the topic reply has been rendered.
        TestSupport.await(() -> blocks.getChildCount() == 1);
        assertEquals("一元抢购", ((TextView) topic.findViewById(R.id.top_view_text)).getText().toString());
        topic.findViewById(R.id.yingyong_gl_goods_item_imagetow).performClick();
        // The second image in that block belongs to goods 142, whose id the started intent
        // carries.
        assertEquals("142", shadowOf(topic).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void industryTileOpensTheTopicUnderItsName() {
        Activity main = main();
        main.findViewById(R.id.index_collect_btn).performClick();
        Activity more = open(main, ApplyMoreActivity.class);
        more.findViewById(R.id.yingyong_gongdi).performClick();
        TextView title = (TextView) open(more, YingyongChangjingTwo.class).findViewById(R.id.top_view_text);
        // The title comes from the reply, so it is polled rather than read at once.
        TestSupport.await(() -> "工地".equals(title.getText().toString()));
    }

    @Test
    public void topicTheShopDoesNotHoldOpensAnEmptyPage() {
        // Both screens are built directly with a goods_id extra instead of through the home tab:
        // 99 is an id the server holds no topic for, 14 one it does.
        Activity missing = Robolectric.buildActivity(YingyongActivity.class, new Intent().putExtra("goods_id", "99")).setup().get();
        Activity held = Robolectric.buildActivity(YingyongActivity.class, new Intent().putExtra("goods_id", "14")).setup().get();
        TextView title = (TextView) held.findViewById(R.id.top_view_two_text);
        // the held topic's reply is in and no request is open, so the missing one's reply is in too
        TestSupport.await(() -> "一元抢购".equals(title.getText().toString()) && AbstractAjaxCallback.getActiveCount() == 0);
        // Idling the main looper runs any callback a finished reply has queued, so the missing
        // topic's title is final when read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) missing.findViewById(R.id.top_view_two_text)).getText().toString());
    }

    @Test
    public void keptFavouriteIsListed() throws Exception {
        TestSupport.login("test", "test123");
        Activity main = main();
        Activity detail = detail(main);
        detail.findViewById(R.id.good_detail_collect).performClick();
        TextView collect = (TextView) detail.findViewById(R.id.good_detail_collect);
        // The button text changes only once the server confirms the favourite; the favourites list
        // is opened after that.
        TestSupport.await(() -> "已收藏".equals(collect.getText().toString()));
        assertEquals(Arrays.asList("256"), shown(fromProfile(main, R.id.my_collect, CollectActivityTwo.class)));
    }

    @Test
    public void hotSellingListsTheMostBoughtGoodsFirst() throws Exception {
        TestSupport.login("test", "test123");
        List<String> hot = shown(fromProfile(main(), R.id.best_sellers, HotSellGoodsTwoActivity.class));
        // The two most bought goods fill the first two places, in either order.
        assertTrue(hot.subList(0, 2).containsAll(Arrays.asList("7244", "306")));
        assertFalse("only in a cancelled order", hot.contains("301"));
    }

    @Test
    public void viewedGoodsAppearsFirstInHistory() throws Exception {
        TestSupport.login("test", "test123");
        Activity main = main();
        // Opening the detail records the view on the server; the detail screen itself is not
        // needed afterwards.
        detail(main);
        ListView days = (ListView) fromProfile(main, R.id.browsing_history, ReadHistoryActivity.class).findViewById(R.id.liulan_list);
        TestSupport.await(() -> days.getAdapter() != null);
        // Item 0 is today's group of history entries; its first entry must be the goods just
        // viewed, with 3 recommendations attached.
        READHISTORY today = (READHISTORY) days.getAdapter().getItem(0);
        assertEquals("256", today.historylists.get(0).goodsId);
        assertEquals(3, today.historylists.get(0).recommendsList.size());
    }

    @Test
    public void bannerOpensItsPage() {
        Activity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The pager's views are filled from the banner reply; with three pages, index 2 is the
        // last banner.
        TestSupport.await(() -> ((Bee_PageAdapter) pager.getAdapter()).mListViews.size() == 3);
        ((Bee_PageAdapter) pager.getAdapter()).mListViews.get(2).performClick();
        Activity page = open(main, AdWebviewActivity.class);
        String url = "http://www.shop.example/mobile/index.php?m=default&c=article&a=info&aid=12";
        // The web view's last loaded url shows the banner's link travelled through the intent and
        // was loaded by the page screen.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.ad_text_webview)).getLastLoadedUrl());
    }
}
