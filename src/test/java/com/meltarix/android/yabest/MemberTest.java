/*
 * Drives the profile-tab member screens under Robolectric against the test server, checking both
 * what the screen shows and what ShopServer finds in TestSupport.serverState(). Each test logs in
 * and taps a profile entry through profileEntry, then follows the started intent with start or
 * open. Form screens are usually passed through back so restart and resume have run before fields
 * are filled. Submit is then repeated with one more field filled each time, so each validation
 * toast appears in turn before the success toast. Changes are confirmed by counting rows again on
 * a freshly opened screen or by reading the stored user record.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.ApplyPersonActivity;
import com.meltarix.android.yabest.activity.BookingGoodsActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.FeedbackActivity;
import com.meltarix.android.yabest.activity.MsgCategrayActivityTwo;
import com.meltarix.android.yabest.activity.MsgCtenterActivity;
import com.meltarix.android.yabest.activity.MsgDetailActivity;
import com.meltarix.android.yabest.activity.PartnerActivity;
import com.meltarix.android.yabest.activity.RedPacketsTwoActivity;
import com.meltarix.android.yabest.activity.VipActivity;
import com.meltarix.android.yabest.activity.WalletActivity;
import com.meltarix.android.yabest.activity.ZijinGuanliActivity;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.server.ShopServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, withdrawals, red packets, booking, partner, messages and feedback (J26-J33), from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Returns the controller rather than the activity so a test can later drive its lifecycle, as
     * back and the pause/resume in the messages test do.
     */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Convenience for tests that never need the controller.
        return start(from, expected).get();
    }

    /** Logs in, starts the app, opens the profile tab and taps one of its entries. */
    private static Activity profileEntry(String user, int entry) throws Exception {
        TestSupport.login(user, "test123");
        Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_four).performClick();
        // Discards whatever the tab click started, so the intent later read by start or open is
        // the one started by the entry click.
        shadowOf(main).getNextStartedActivity();
        TestSupport.await(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        // peek leaves the intent queued, so start or open can still consume it.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /**
     * Opens the VIP screen as the test user, taps one tile and returns the controller of the
     * screen that tile started.
     */
    private static <T extends Activity> ActivityController<T> fromVip(int tile, Class<T> expected) throws Exception {
        VipActivity vip = open(profileEntry("test", R.id.hcm_vip), VipActivity.class);
        vip.findViewById(tile).performClick();
        return start(vip, expected);
    }

    /** The user leaves the screen and comes back to it. */
    private static <T extends Activity> T back(ActivityController<T> shown) {
        // Runs pause, stop, restart, start and resume in the order a return to the screen takes,
        // so anything the screen does on coming back has run before the test continues.
        return shown.pause().stop().restart().start().resume().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submit(Activity a, int id, String toast) {
        // Uses the activity window's decor view as the root; the View overload serves popups,
        // whose buttons are outside that window.
        submit(a.getWindow().getDecorView(), id, toast);
    }

    private static void submit(View root, int id, String toast) {
        root.findViewById(id).performClick();
        // Matches only the most recent toast text, so consecutive submits in a test expect
        // different texts to tell the new toast from the old.
        TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int list) {
        ListView view = a.findViewById(list);
        // A missing adapter counts as 0 rows, so rows can be polled before the list reply arrives.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    private static JsonObject user(String name) {
        // Looks up the user record by name in the server state's users array; the tests then read
        // or list fields of that record.
        return ShopServer.find(TestSupport.serverState().getAsJsonArray("users"), "name", name);
    }

    @Test
    public void walletShowsTheAccountFigures() throws Exception {
        WalletActivity wallet = open(profileEntry("test", R.id.my_wallet), WalletActivity.class);
        // The balance is filled from the reply, so it is polled; the other figures are read once
        // it has arrived.
        TestSupport.await(() -> text(wallet, R.id.wallet_rate).equals("￥1250.00"));
        assertEquals("320", text(wallet, R.id.wallet_maodou));
        JSONObject account = TestSupport.post(ProtocolConst.ACCOUNT, new JSONObject()).getJSONObject("data");
        // The coupon figure is compared with the account endpoint's own value instead of a fixed
        // number.
        assertEquals(account.getString("coupon"), text(wallet, R.id.wallet_youhui_quan));
    }

    @Test
    public void withdrawalLowersTheBalanceAndJoinsTheHistory() throws Exception {
        WalletActivity wallet = open(profileEntry("test", R.id.my_wallet), WalletActivity.class);
        wallet.findViewById(R.id.wallet_rest_money).performClick();
        ActivityController<ZijinGuanliActivity> shown = start(wallet, ZijinGuanliActivity.class);
        ZijinGuanliActivity zijin = shown.get();
        // One row means the user's single earlier withdrawal has loaded.
        TestSupport.await(() -> rows(zijin, R.id.zijin_list) == 1);
        back(shown);
        // With no amount typed, the empty-amount message comes first.
        submit(zijin, R.id.zijin_submit, zijin.getString(R.string.zijin_tixian_empty));
        type(zijin, R.id.zijin_tixian, "50");
        // An amount alone is still refused until a bank account number is given.
        submit(zijin, R.id.zijin_submit, zijin.getString(R.string.zijin_yinhang_zhanghao_empty));
        type(zijin, R.id.zijin_tixian, "5000");
        type(zijin, R.id.zijin_yinhang_zhanghao, "6222000011113333");
        // 5000 is more than the 1250.00 balance shown in the wallet, so it is refused.
        submit(zijin, R.id.zijin_submit, "余额不足");
        type(zijin, R.id.zijin_tixian, "50");
        submit(zijin, R.id.zijin_submit, "提现申请已提交");
        // 50 succeeds and the stored balance drops from 1250.00 to 1200.00.
        assertEquals("1200.00", ShopServer.str(user("test"), "money"));

        wallet.findViewById(R.id.wallet_rest_money).performClick();
        ZijinGuanliActivity again = open(wallet, ZijinGuanliActivity.class);
        // A freshly opened screen lists the new withdrawal next to the earlier one.
        TestSupport.await(() -> rows(again, R.id.zijin_list) == 2);
    }

    @Test
    public void redPacketCodeAddsItsPacket() throws Exception {
        WalletActivity wallet = open(profileEntry("test", R.id.my_wallet), WalletActivity.class);
        wallet.findViewById(R.id.wallet_youhui_quan_ll).performClick();
        ActivityController<RedPacketsTwoActivity> shown = start(wallet, RedPacketsTwoActivity.class);
        RedPacketsTwoActivity red = shown.get();
        // The test user starts with three red packets.
        TestSupport.await(() -> rows(red, R.id.red_paper_two_list) == 3);
        back(shown);
        submit(red, R.id.red_paper_two_submit, red.getString(R.string.red_xuliehao));
        type(red, R.id.red_paper_input, "RP9999");
        // A code the server does not know is refused with its own message before the valid code is
        // tried.
        submit(red, R.id.red_paper_two_submit, "红包序列号不存在");
        type(red, R.id.red_paper_input, "RP2026");
        submit(red, R.id.red_paper_two_submit, "红包添加成功");

        wallet.findViewById(R.id.wallet_youhui_quan_ll).performClick();
        RedPacketsTwoActivity again = open(wallet, RedPacketsTwoActivity.class);
        // Reopening shows the packet the valid code added, four in all.
        TestSupport.await(() -> rows(again, R.id.red_paper_two_list) == 4);
    }

    @Test
    public void bookingIsCheckedKeptAndListed() throws Exception {
        ActivityController<BookingGoodsActivity> shown = fromVip(R.id.vip_want_book, BookingGoodsActivity.class);
        BookingGoodsActivity booking = shown.get();
        // One earlier booking loads before the form is used.
        TestSupport.await(() -> rows(booking, R.id.booking_goods_list) == 1);
        back(shown);
        submit(booking, R.id.top_view_two_submit, "商品名或者商品编码不能为空");
        type(booking, R.id.booking_goods_name, "安全帽");
        booking.findViewById(R.id.cart_num_add).performClick();
        booking.findViewById(R.id.cart_num_reduce).performClick();
        booking.findViewById(R.id.cart_num_reduce).performClick();
        // These presses leave the count at 0, which triggers the zero-quantity check.
        submit(booking, R.id.top_view_two_submit, "商品数不能为0");
        booking.findViewById(R.id.cart_num_add).performClick();
        booking.findViewById(R.id.cart_num_add).performClick();
        // Two adds from 0 give a quantity of 2, the value later found stored.
        submit(booking, R.id.top_view_two_submit, "商品名备注不能为空");
        type(booking, R.id.booking_goods_info, "白色");
        submit(booking, R.id.top_view_two_submit, "登记成功");
        // The list grows from 1 to 2 and the name and count fields are cleared for the next
        // booking.
        assertEquals(2, rows(booking, R.id.booking_goods_list));
        assertEquals("", text(booking, R.id.booking_goods_name));
        assertEquals("0", text(booking, R.id.cart_etlist_num));
        // Bookings index 1 is the one just made, after the user's earlier booking.
        assertEquals("2", ShopServer.str(ShopServer.list(user("test"), "bookings").get(1).getAsJsonObject(), "goodsNumber"));
    }

    @Test
    public void applicationMakesAPartnerSoTheProfileOpensTheCentre() throws Exception {
        ApplyPersonActivity apply = back(start(profileEntry("test", R.id.profile_head_partner), ApplyPersonActivity.class));
        submit(apply, R.id.partner_submit, "姓名不能为空");
        type(apply, R.id.partner_apply_realname_et, "张伟");
        submit(apply, R.id.partner_submit, "手机号不能为空");
        type(apply, R.id.partner_apply_phonenum_et, "13800000000");
        submit(apply, R.id.partner_submit, "邮箱不能为空");
        type(apply, R.id.partner_apply_email_et, "zw@shop.example");
        apply.findViewById(R.id.partner_apply_sex_women).performClick();
        apply.findViewById(R.id.partner_submit).performClick();
        // The success view becoming visible marks the accepted application.
        TestSupport.await(() -> apply.findViewById(R.id.partner_apply_success).getVisibility() == View.VISIBLE);
        // The women option was chosen, and it is stored as sex value 2.
        assertEquals("2", ShopServer.str(ShopServer.obj(user("test"), "partner"), "sex"));
        apply.findViewById(R.id.partner_share).performClick();
        open(apply, PartnerActivity.class);

        // Opening the same profile entry again now starts the partner centre, since the user has
        // become a partner.
        open(profileEntry("test", R.id.profile_head_partner), PartnerActivity.class);
    }

    @Test
    public void partnerCentreShowsLevelsOrdersQrCodeAndInvites() throws Exception {
        ActivityController<PartnerActivity> shown = start(profileEntry("partner", R.id.profile_head_partner), PartnerActivity.class);
        PartnerActivity partner = shown.get();
        // The expected row count is taken from the partner's stored orders rather than fixed.
        int orders = ShopServer.list(ShopServer.obj(user("partner"), "partner"), "orders").size();
        TestSupport.await(() -> rows(partner, R.id.partner_orders) == orders);
        back(shown);
        assertEquals(1, rows(partner, R.id.partner_levels));

        partner.findViewById(R.id.partner_scanning).performClick();
        // The QR code lives in a popup, so the test waits for one whose content holds the QR image
        // view.
        TestSupport.await(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.pop_qrcode_img) != null);

        partner.findViewById(R.id.partner_wx).performClick();
        // While the factory reports no client installed, the share button shows the not-installed
        // toast.
        submit(latestPopup().getContentView(), R.id.share_wx_haoyou, "您还未安装微信客户端");
        // The installed flag is a static switch on the factory, so it is put back in finally,
        // where a failing assertion cannot skip it.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            // Resetting the toast record first means any toast found afterwards came from this
            // click.
            ShadowToast.reset();
            latestPopup().getContentView().findViewById(R.id.share_wx_pengyou).performClick();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }
    }

    private static PopupWindow latestPopup() {
        // Popups are tracked on the application's shadow, not the activity's, so this sees
        // whichever popup the partner screen opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void messagesShowUnreadCountsOpenAsReadAndSwipeAway() throws Exception {
        ActivityController<MsgCtenterActivity> shown = start(profileEntry("test", R.id.profile_info), MsgCtenterActivity.class);
        MsgCtenterActivity centre = shown.get();
        // The partner-message row shows the latest message's title once the reply is in.
        TestSupport.await(() -> text(centre, R.id.msg_hehuoren_item).equals("佣金结算规则调整"));
        // One unread message is counted before it is opened.
        assertEquals("1", text(centre, R.id.msg_hehuoren_num));
        centre.findViewById(R.id.msg_hehuoren_ll).performClick();
        MsgCategrayActivityTwo list = open(centre, MsgCategrayActivityTwo.class);
        TestSupport.await(() -> rows(list, R.id.msg_groupManList) == 2);
        ListView view = list.findViewById(R.id.msg_groupManList);
        View first = view.getChildAt(0);
        // The middle of the first visible row, so the touches below land on that message.
        int y = first.getTop() + first.getHeight() / 2;

        // Equal start and end x makes a tap, which opens the message detail.
        touch(view, 20, y, 20, y);
        MsgDetailActivity detail = open(list, MsgDetailActivity.class);
        TestSupport.await(() -> text(detail, R.id.msg_detail_header).equals("佣金结算规则调整"));
        // Pausing and resuming the centre makes it show the read state, so its unread badge is
        // hidden.
        shown.pause().resume();
        TestSupport.await(() -> centre.findViewById(R.id.msg_hehuoren_num_bg).getVisibility() == View.GONE);

        // Swiping three quarters of the width triggers the second action, whose toast is checked
        // next.
        touch(view, 20, y, 20 + view.getWidth() * 3 / 4, y);
        assertEquals("Action_2", ShadowToast.getTextOfLatestToast());
        // A shorter swipe of a third of the width deletes the message.
        touch(view, 20, y, 20 + view.getWidth() / 3, y);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        TestSupport.await(() -> rows(list, R.id.msg_groupManList) == 1);
        // The server no longer holds message 4, the one deleted.
        assertNull(ShopServer.find(ShopServer.list(user("test"), "messages"), "messageId", "4"));
    }

    private static void touch(View view, float x0, float y, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // With equal x only down and up are sent, a tap; otherwise two moves are sent, one at the
        // midpoint and one at the end. For a 400-pixel wide list swiped three quarters across, the
        // moves go to x 170 and 320.
        if (x1 != x0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        // The up event lands at the end point 150 ms after the down, so the list sees a complete
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void feedbackSendsThePickedType() throws Exception {
        FeedbackActivity feedback = back(start(profileEntry("test", R.id.service_tickling), FeedbackActivity.class));
        // With no type picked, submitting stops at the type check before the topic or content is
        // looked at.
        submit(feedback, R.id.top_view_two_submit, "请选择反馈的类型");
        feedback.findViewById(R.id.feedback_type_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView types = dialog.findViewById(R.id.feedback_buildings_listview);
        // Picking position 3 closes the dialog and sets the shown type name.
        types.performItemClick(null, 3, 3);
        assertFalse(dialog.isShowing());
        assertEquals("求购", text(feedback, R.id.feedback_type_name));
        submit(feedback, R.id.top_view_two_submit, "主题不能为空");
        type(feedback, R.id.feedback_contact_content, "采购防护服");
        submit(feedback, R.id.top_view_two_submit, "反馈的内容不能为空");
        type(feedback, R.id.feedback_content, "需要200套");
        submit(feedback, R.id.top_view_two_submit, "反馈成功！！！");
        JsonObject sent = ShopServer.list(user("test"), "feedback").get(0).getAsJsonObject();
        // The stored type is 3, the position picked in the dialog.
        assertEquals("3", ShopServer.str(sent, "type"));
        assertEquals("采购防护服", ShopServer.str(sent, "title"));
        // After a successful send the content field is cleared.
        assertEquals("", text(feedback, R.id.feedback_content));
        // the next feedback needs its own type
        type(feedback, R.id.feedback_contact_content, "再次采购");
        type(feedback, R.id.feedback_content, "需要100套");
        // The type choice is cleared as well, so a second send without picking again is refused.
        submit(feedback, R.id.top_view_two_submit, "请选择反馈的类型");
        // Only the first feedback was stored.
        assertEquals(1, ShopServer.list(user("test"), "feedback").size());
    }
}
