/*
 * Drives the launcher activity through Robolectric against a running server, checking its four
 * tabs, the home tiles and search, the category pane, the cart and the profile dashboard. Each
 * test clicks toolbar views and reads which fragment sits in fragment_container, or checks the
 * intent the activity started, which the started helper takes from Robolectric's queue in order.
 * Replies arrive on other threads, so TestSupport.await spins the main looper until the screen
 * shows them, and expected values are often fetched from the same server with TestSupport.post
 * first. Login state goes through TestSupport.login and logout, which write both the stored
 * preferences and the SESSION singleton.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.haocaimao.wxapi.WXEntryActivity;
import com.meltarix.android.yabest.activity.ApplyShopActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.activity.HelpListActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.YingyongActivity;
import com.meltarix.android.yabest.adapter.Bee_PageAdapter;
import com.meltarix.android.yabest.fragment.HomeFragmentThree;
import com.meltarix.android.yabest.fragment.ProfileFragment;
import com.meltarix.android.yabest.fragment.SearchFragmentTwo;
import com.meltarix.android.yabest.fragment.ShoppingCartFragmentTwo;
import com.meltarix.android.yabest.fragment.TabsFragmentTwo;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.CATEGORYTWORIGHT;
import com.meltarix.android.yabest.protocol.SESSION;
import com.makeramen.clip.ClipHeaderActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the four tabs (J1, J2, J3, J7, J17), each reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * ShareConst's flags are static; the alternate-tabs test sets tocart, and a flag left true
     * could make a later test's tabs open the cart instead of home.
     */
    @Before
    public void noTabRemembered() {
        ShareConst.tocart = ShareConst.toprofile = ShareConst.tosearch = false;
    }

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views can be
     * found and clicked at once.
     */
    private static EcmobileMainActivity start() {
        return Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
    }

    /**
     * The click may queue a fragment transaction on the main looper; idling runs it, so the
     * returned fragment is the one the click chose and not the previous one.
     */
    private static Fragment tab(EcmobileMainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check consecutive
     * starts in order; when nothing was started it returns null and the next line throws, failing
     * the test.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndTheMiddleButtonAsksForLogin() {
        // The launcher opens on the home fragment, each tab click swaps the container's fragment,
        // and the last click checks that home can be reached again.
        EcmobileMainActivity main = start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentThree);
        assertTrue(tab(main, R.id.toolbar_two) instanceof SearchFragmentTwo);
        assertTrue(tab(main, R.id.toolbar_three) instanceof ShoppingCartFragmentTwo);
        assertTrue(tab(main, R.id.toolbar_four) instanceof ProfileFragment);
        assertTrue(tab(main, R.id.toolbar_one) instanceof HomeFragmentThree);

        // With nobody logged in, the middle button opens the login screen and shows the no_login
        // toast.
        main.findViewById(R.id.toolbar_mid).performClick();
        started(main, LoginActivity.class);
        assertEquals(main.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTheServersBannersAndGoods() throws Exception {
        // Expected data is read from the server before the launcher starts, so the screen is
        // compared with what the server answers.
        JSONArray groups = TestSupport.post(ProtocolConst.CATEGORYGOODS, new JSONObject()).getJSONArray("data");
        int players = TestSupport.post(ProtocolConst.HOMEDATA, new JSONObject()).getJSONObject("data").getJSONArray("player").length();
        EcmobileMainActivity main = start();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        GridView grid = (GridView) main.findViewById(R.id.my_GridView);
        // The grid needs at least two cells, since the loop below reads cells 0 and 1 and the
        // click targets cell 1.
        TestSupport.await(() -> banner.getAdapter().getCount() == players && grid.getChildCount() > 1);

        // The grid holds every group's goods in one list: groups of 3 and 5 goods must give 8
        // items.
        int goods = 0;
        for (int i = 0; i < groups.length(); i++) {
            goods += groups.getJSONObject(i).getJSONArray("goods").length();
        }
        assertEquals(goods, grid.getAdapter().getCount());
        // The first cells are taken to be the first group's goods in order, so that group needs at
        // least two entries.
        JSONArray first = groups.getJSONObject(0).getJSONArray("goods");
        for (int i = 0; i < 2; i++) {
            JSONObject card = first.getJSONObject(i);
            View cell = grid.getChildAt(i);
            assertEquals(card.getString("name"), ((TextView) cell.findViewById(R.id.gv_name)).getText().toString());
            assertEquals(card.getString("shop_price"), ((TextView) cell.findViewById(R.id.gv_price)).getText().toString());
            // the promotion price shows only where the goods has one
            TextView promote = (TextView) cell.findViewById(R.id.gv_original_price);
            assertEquals(card.getString("promote_price").isEmpty() ? View.GONE : View.VISIBLE, promote.getVisibility());
        }

        // performItemClick passes position 1 and id 1, and the detail screen must receive the
        // second card's goods_id under the extra good_id.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(first.getJSONObject(1).getString("goods_id"), started(main, GoodDetailActivity.class).getStringExtra("good_id"));
        ((Bee_PageAdapter) banner.getAdapter()).mListViews.get(banner.getCurrentItem()).performClick();
        // The banner page now in view opens the detail screen for goods 256.
        assertEquals("256", started(main, GoodDetailActivity.class).getStringExtra("good_id"));
        // Moving the looper clock 3000 ms lets the banner's timed advance run, which must leave it
        // on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void tilesAndSearchSendWhatTheirPagesRead() throws Exception {
        EcmobileMainActivity main = start();
        // The first two tiles open ApplyShopActivity with an int extra, 24 and 27; getIntExtra's
        // default 0 would show up as a mismatch if the extra were missing or of another type.
        main.findViewById(R.id.index_shake).performClick();
        assertEquals(24, started(main, ApplyShopActivity.class).getIntExtra("goods_id", 0));
        main.findViewById(R.id.index_lottery_btn).performClick();
        assertEquals(27, started(main, ApplyShopActivity.class).getIntExtra("goods_id", 0));
        main.findViewById(R.id.advertise_iv).performClick();
        assertEquals("142", started(main, GoodDetailActivity.class).getStringExtra("good_id"));
        // The filter extra is a JSON string; this tile puts category 44 in it.
        main.findViewById(R.id.welding_tool).performClick();
        String filter = started(main, GoodsListActivity.class).getStringExtra("filter");
        assertEquals("44", new JSONObject(filter).getString("category_id"));
        // a keyword tile after a category tile sends its keyword alone
        main.findViewById(R.id.helmet_iv).performClick();
        filter = started(main, GoodsListActivity.class).getStringExtra("filter");
        assertEquals("{\"keywords\":\"安全帽\"}", filter);

        // With the input empty, the search button shows a toast.
        main.findViewById(R.id.index_search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.index_search_input)).setText(" 手套 ");
        // The input has spaces on both sides; the keyword sent must be trimmed.
        main.findViewById(R.id.index_search_btn).performClick();
        // The start is checked only after queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        filter = started(main, GoodsListActivity.class).getStringExtra("filter");
        assertEquals("手套", new JSONObject(filter).getString("keywords"));
    }

    @Test
    public void aCategoryShowsItsGoodsAndAnEmptyKeywordIsRefused() throws Exception {
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_two);
        // left lists the top categories and right the subcategory rows of the one chosen.
        ListView left = (ListView) main.findViewById(R.id.fenlei_list);
        ListView right = (ListView) main.findViewById(R.id.fenlei_search_three_list);
        // The third category row must exist and the right list must have an adapter before the
        // click.
        TestSupport.await(() -> left.getChildCount() > 2 && right.getAdapter() != null);
        left.performItemClick(left.getChildAt(2), 2, 2);
        // The right list is refilled by a reply; the wait ends when its first row shows that
        // category's first subcategory.
        TestSupport.await(() -> right.getChildCount() > 0 && "手动工具".equals(((CATEGORYTWORIGHT) right.getAdapter().getItem(0)).cateName2));

        // Each right row holds its own grid of cells; its first cell opens the goods list.
        GridView cells = (GridView) right.getChildAt(0).findViewById(R.id.feilei_grid);
        TestSupport.await(() -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.fenlei_grid_itemlayout).performClick();
        Intent list = started(main, GoodsListActivity.class);
        JSONObject filter = new JSONObject(list.getStringExtra("filter"));
        assertEquals("2111", filter.getString("category_id"));
        // The same filter is sent to the search endpoint directly, to learn what the list must
        // show.
        JSONArray found = TestSupport.post("search", new JSONObject().put("filter", filter)).getJSONArray("data");
        // The list screen is built from the very intent the cell started, so it reads the same
        // filter.
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        GridView grid = (GridView) goods.findViewById(R.id.goods_list_grid);
        // The grid must show one cell per result.
        TestSupport.await(() -> grid.getChildCount() == found.length());
        assertEquals(found.getJSONObject(0).getString("name"), ((TextView) grid.getChildAt(0).findViewById(R.id.gv_name)).getText().toString());

        ((EditText) main.findViewById(R.id.fenlei_header_edittext)).setText("   ");
        // A keyword of spaces counts as empty: the toast shows and nothing is started.
        main.findViewById(R.id.fenlei_search_button).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Back from another screen, the category pane still shows the replies it asks for. */
    @Test
    public void categoriesStillAnswerAfterTheScreenReturnsFromAnother() {
        // The controller is kept so the test can drive the lifecycle later.
        ActivityController<EcmobileMainActivity> launcher = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity main = launcher.get();
        tab(main, R.id.toolbar_two);
        ListView left = (ListView) main.findViewById(R.id.fenlei_list);
        ListView right = (ListView) main.findViewById(R.id.fenlei_search_three_list);
        TestSupport.await(() -> left.getChildCount() > 2 && right.getAdapter() != null);
        // Pause, stop, restart, start and resume act out leaving for another screen and coming
        // back; the pane must still handle the reply to the next click.
        launcher.pause().stop().restart().start().resume();
        left.performItemClick(left.getChildAt(2), 2, 2);
        TestSupport.await(() -> "手动工具".equals(((CATEGORYTWORIGHT) right.getAdapter().getItem(0)).cateName2));
    }

    /** A WeChat sign-in marks the profile tab, and the main screen it opens shows that tab. */
    @Test
    public void aWeChatLoginReturnsToTheProfileTab() {
        // The intent carries the WXAPIFactory type and code extras, type 1 with a test code.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, 1).putExtra(WXAPIFactory.EXTRA_CODE, "wx-code-test");
        Activity weChat = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The start comes after work on other threads, so the wait peeks at the started queue
        // without removing from it.
        TestSupport.await(() -> shadowOf(weChat).peekNextStartedActivity() != null);
        // The main activity is built from the exact intent WXEntryActivity started, so whatever
        // that intent carries reaches it.
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class, started(weChat, EcmobileMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment);
    }

    /** The alternate tabs over the launcher's content, with the action bar that they hide. */
    @Test
    public void alternateTabsTakeAPendingJumpAndShowTheHomeIcon() throws Exception {
        // The activity's manifest entry gets the Holo Light theme, which has an action bar, and is
        // registered again so the next build uses it.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), EcmobileMainActivity.class), 0);
        info.theme = android.R.style.Theme_Holo_Light;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        EcmobileMainActivity main = start();
        // The flag is set before TabsFragmentTwo is created, so it finds a pending jump to the
        // cart.
        ShareConst.tocart = true;
        // commitNow adds the fragment synchronously over the whole content view; the idle then
        // runs what it adds itself, and the cart fragment must sit in fragment_container.
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new TabsFragmentTwo()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShoppingCartFragmentTwo);

        TextView home = (TextView) main.findViewById(R.id.toolbartwo_one);
        home.performClick();
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the text; non-zero bounds mean it was sized for drawing.
        assertTrue(home.getCompoundDrawables()[1].getBounds().width() > 0);
    }

    @Test
    public void aStoredLoginShowsTheBadgeAndBackFromAGoodsReturnsHomeWithIt() throws Exception {
        TestSupport.login("test", "test123");
        // Two is added to the first cart line's quantity on the server before the launcher starts.
        JSONObject line = TestSupport.post(ProtocolConst.CARTLIST, new JSONObject()).getJSONObject("data").getJSONArray("goods_list").getJSONObject(0);
        TestSupport.post(ProtocolConst.CARTUPDATA, new JSONObject().put("rec_id", line.getInt("rec_id")).put("new_number", line.getInt("goods_number") + 2));
        ActivityController<EcmobileMainActivity> launcher = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity main = launcher.get();
        // The badge is filled from a reply, so both its visibility and its text are waited for.
        TestSupport.await(() -> main.findViewById(R.id.shopping_cart_num_bg).isShown() && "5".equals(text(main, R.id.shopping_cart_num)));
        // Going to the profile and back to home before leaving checks that the return keeps the
        // home tab.
        tab(main, R.id.toolbar_four);
        tab(main, R.id.toolbar_one);

        // Pausing, building a goods detail screen and resuming act out opening a goods and coming
        // back.
        launcher.pause();
        Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("good_id", "256")).setup();
        launcher.resume();
        // Idling runs any work the resume queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentThree);
        assertTrue(main.findViewById(R.id.shopping_cart_num_bg).isShown());
        assertEquals("5", text(main, R.id.shopping_cart_num));
    }

    @Test
    public void aQuantityChangeUpdatesTheTotalsAndTheBadge() throws Exception {
        TestSupport.login("test", "test123");
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_three);
        ListView list = (ListView) main.findViewById(R.id.shopping_cart_list);
        // Both the rows and the totals come from replies, so the wait covers both.
        TestSupport.await(() -> list.getChildCount() > 1 && text(main, R.id.cart_count_price_tv).length() > 0);
        assertEquals("3", text(main, R.id.shopping_cart_num));

        // This text switches the list into edit mode, where each row's add button shows.
        main.findViewById(R.id.shopping_cart_text).performClick();
        TestSupport.await(() -> list.getChildAt(0).findViewById(R.id.cart_num_add).isShown());
        list.getChildAt(0).findViewById(R.id.cart_num_add).performClick();
        // One add raises the badge from 3 to 4.
        TestSupport.await(() -> "4".equals(text(main, R.id.shopping_cart_num)));
        // Totals are read back from the server after the change, and the labels must show them
        // after their fixed prefixes.
        JSONObject total = TestSupport.post(ProtocolConst.CARTLIST, new JSONObject()).getJSONObject("data").getJSONObject("total");
        TestSupport.await(() -> text(main, R.id.cart_count_price_tv).equals("合计：￥" + total.optString("goods_amount")));
        assertEquals("总额：￥" + total.getString("goods_price"), text(main, R.id.cart_original_return_price_tv));
        // the guesses fill the grid under the list, whichever reply came first
        GridView guesses = (GridView) main.findViewById(R.id.cart_like_gird);
        TestSupport.await(() -> guesses.getAdapter() != null && guesses.getAdapter().getCount() > 0);
    }

    @Test
    public void clearingTheCartShowsTheEmptyPanelWithGuessesAndHidesTheBadge() throws Exception {
        TestSupport.login("test", "test123");
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_three);
        // the cart tab's own list has come, so no earlier reply can show the goods again
        TestSupport.await(() -> main.findViewById(R.id.shopping_cart_num_bg).isShown()
                && ((ListView) main.findViewById(R.id.shopping_cart_list)).getAdapter() != null);
        // Edit mode gives the delete control, which here empties the whole cart, as the server
        // check at the end confirms.
        main.findViewById(R.id.shopping_cart_text).performClick();
        main.findViewById(R.id.shopping_cart_edit_to_delete).performClick();
        GridView guesses = (GridView) main.findViewById(R.id.cart_empty_like_gird);
        // The empty panel and its own guess grid take the list's place.
        TestSupport.await(() -> main.findViewById(R.id.cart_empty_no_data_scroll).isShown() && guesses.getAdapter() != null
                && guesses.getAdapter().getCount() > 0);
        // The badge is hidden once the cart is empty.
        assertEquals(View.GONE, main.findViewById(R.id.shopping_cart_num_bg).getVisibility());
        assertEquals(0, TestSupport.post(ProtocolConst.CARTLIST, new JSONObject()).getJSONObject("data").getJSONArray("goods_list").length());
    }

    @Test
    public void loggingInFromTheCartShowsTheCartWithItsEditButton() throws Exception {
        ActivityController<EcmobileMainActivity> launcher = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity main = launcher.get();
        tab(main, R.id.toolbar_three);
        main.findViewById(R.id.cart_no_login_but).performClick();
        started(main, LoginActivity.class);
        // The login happens while the launcher is stopped, as if done on the login screen.
        launcher.pause().stop();
        TestSupport.login("test", "test123");
        // After the restart the cart must show its list instead of the login button.
        launcher.restart().start().resume();
        TestSupport.await(() -> main.findViewById(R.id.shopping_cart_list).isShown());
        assertTrue(main.findViewById(R.id.shopping_cart_text).isShown());
        main.findViewById(R.id.shopping_cart_text).performClick();
        // The edit button toggles the edit view on.
        assertTrue(main.findViewById(R.id.shopping_cart_edit_view).isShown());
    }

    @Test
    public void theDashboardShowsTheUsersCountersAndAPullRefreshesThem() throws Exception {
        TestSupport.login("test", "test123");
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_four);
        // The header view is looked up on each poll and may be absent at first, hence the null
        // check; the wait needs both the payment count and the balance.
        TestSupport.await(() -> main.findViewById(R.id.profile_head_payment_num) != null
                && text(main, R.id.profile_head_payment_num).equals("2") && text(main, R.id.profile_zhanghu_money).length() > 0);
        assertEquals("test", text(main, R.id.profile_head_name));
        assertEquals("1", text(main, R.id.profile_head_ship_num));
        assertEquals("1", text(main, R.id.profile_head_receipt_num));
        assertEquals("1", text(main, R.id.profile_head_history_num));
        assertEquals("1250.00", text(main, R.id.profile_zhanghu_money));

        // Cancelling order 101 on the server must drop the payment count from 2 to 1 once the list
        // refreshes.
        TestSupport.post(ProtocolConst.ORDER_CANCLE, new JSONObject().put("order_id", "101"));
        View list = main.findViewById(R.id.profile_list);
        long now = SystemClock.uptimeMillis();
        // A press at y 5 and a release at y 400, 300 ms later, with no move events between, is the
        // downward pull that refreshes the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
        TestSupport.await(() -> text(main, R.id.profile_head_payment_num).equals("1"));
    }

    /** A pull with nobody logged in stops at once; the tab shows a login and a logout made on other screens. */
    @Test
    public void theDashboardFollowsLoginAndLogoutAndAPullStopsWhenLoggedOut() throws Exception {
        ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity main = controller.get();
        tab(main, R.id.toolbar_four);
        ListView list = (ListView) main.findViewById(R.id.profile_list);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
        // Without a login, the same pull leaves the list's first adapter view GONE.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).getVisibility());

        TestSupport.login("test", "test123");
        // The login is made outside the screen, then the lifecycle restart acts out the return to
        // it; the header must show the user.
        controller.pause().stop().restart().start().resume();
        TestSupport.await(() -> text(main, R.id.profile_head_name).equals("test") && text(main, R.id.profile_zhanghu_money).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_info).getVisibility());
        TestSupport.logout();
        // After the logout and return, the header shows the login prompt, the count is hidden, the
        // balance is blank and profile_info is INVISIBLE, not GONE.
        controller.pause().stop().restart().start().resume();
        assertEquals(main.getString(R.string.click_to_login), text(main, R.id.profile_head_name));
        assertEquals(View.GONE, main.findViewById(R.id.profile_head_payment_num).getVisibility());
        assertEquals("", text(main, R.id.profile_zhanghu_money));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.profile_info).getVisibility());
    }

    /**
     * Native graphics mode lets real PNG bytes be written and decoded here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarIsCroppedFromAnAlbumPicture() throws Exception {
        TestSupport.login("test", "test123");
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_four);
        TestSupport.await(() -> main.findViewById(R.id.profile_user_login) != null);
        ImageView avatar = (ImageView) main.findViewById(R.id.profile_user_login);
        avatar.performClick();
        // Item 1 of the dialog is the album choice this test follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // A 300 by 200 picture is written to the cache directory and handed back as the picked
        // result by file URI.
        File picture = new File(main.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = started(main, ClipHeaderActivity.class);
        // The crop screen is started with a side_length of 200 for this 300 by 200 picture.
        assertEquals(200, crop.getIntExtra("side_length", 0));
        ClipHeaderActivity clip = Robolectric.buildActivity(ClipHeaderActivity.class, crop).setup().get();
        // The content's first child holds the button row as its second child, and that row's
        // second button is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // The click finishes the crop with RESULT_OK, and its result intent is handed back to the
        // launcher as the crop's result.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertNotNull(avatar.getDrawable());
        // the avatar is kept for the next time the profile shows
        tab(main, R.id.toolbar_one);
        tab(main, R.id.toolbar_four);
        TestSupport.await(() -> ((ImageView) main.findViewById(R.id.profile_user_login)).getDrawable() != null);
    }

    @Test
    public void profileEntriesAskLoggedOutUsersToLogInExceptHelp() {
        EcmobileMainActivity main = start();
        tab(main, R.id.toolbar_four);
        // Every entry in gated must open the login screen when nobody is logged in; started
        // removes each intent, so each click is matched to its own start.
        int[] gated = {R.id.my_collect, R.id.best_sellers, R.id.browsing_history, R.id.profile_head_quanbu_dingdang,
                R.id.profile_head_wait_for_pay, R.id.my_wallet, R.id.profile_head_address_manage, R.id.profile_head_partner,
                R.id.hcm_vip, R.id.service_tickling, R.id.profile_settings};
        for (int entry : gated) {
            main.findViewById(entry).performClick();
            started(main, LoginActivity.class);
        }
        // Help is the one entry that opens without a login.
        main.findViewById(R.id.profile_help).performClick();
        started(main, HelpListActivity.class);
    }

    @Test
    public void aStoredLoginSurvivesARestartAndAPushOpensItsPageAtLaunch() throws Exception {
        TestSupport.login("test", "test123");
        String uid = SESSION.getInstance().uid;
        // The uid is saved and the session emptied, then the Application's onCreate is run again,
        // which must restore the uid from the stored login.
        SESSION.getInstance().uid = SESSION.getInstance().sid = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(uid, SESSION.getInstance().uid);

        // Push type 1 opens GoodDetailActivity with good_id, type 2 opens YingyongActivity with
        // goods_id; the two screens use different extra keys.
        for (int type = 1; type <= 2; type++) {
            Bundle push = new Bundle();
            push.putInt("contenttype", type);
            push.putString("actionId", "256");
            // The push data rides in a launchBundle extra on the launch intent.
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), EcmobileMainActivity.class).putExtra("launchBundle", push);
            EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class, launch).setup().get();
            Intent opened = started(main, type == 1 ? GoodDetailActivity.class : YingyongActivity.class);
            assertEquals("256", opened.getStringExtra(type == 1 ? "good_id" : "goods_id"));
        }
    }
}
