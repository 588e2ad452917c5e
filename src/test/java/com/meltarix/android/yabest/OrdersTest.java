/*
 * Drives the order flows end to end under Robolectric. Each test logs a test user in, builds the
 * launcher, and moves between screens by clicking views, then building whichever activity the
 * previous screen started, checking views and intents on the way. Helpers share one pattern: poll
 * with await until an asynchronous load has filled a view, then read or click it. Counts, amounts
 * and order numbers in the assertions match the data the app loads for the users "test" and
 * "partner". Later steps within a test rely on what earlier steps placed, cancelled or saved.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.AddAddressActivity;
import com.meltarix.android.yabest.activity.AddressManageTwoActivity;
import com.meltarix.android.yabest.activity.BalanceThreeActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.ExpressActivity;
import com.meltarix.android.yabest.activity.InvoiceTwoActivity;
import com.meltarix.android.yabest.activity.OrderDetailActivity;
import com.meltarix.android.yabest.activity.PayWebActivity;
import com.meltarix.android.yabest.activity.TradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.meltarix.android.yabest.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, the order lists, an order's detail and payment, tracking, and the addresses, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Login comes first so the launcher starts as that user. setup() drives the activity through
     * create, start and resume, so its views exist on return.
     */
    private static EcmobileMainActivity start(String user) throws Exception {
        TestSupport.login(user, "test123");
        return Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
    }

    /**
     * Tab content and loaded views appear asynchronously, so the view is polled for before
     * clicking. Without the wait, findViewById could return null and the click would throw.
     */
    private static void click(Activity a, int id) {
        await(() -> a.findViewById(id) != null);
        a.findViewById(id).performClick();
    }

    /** Waits for the screen that a started, builds and shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peekNextStartedActivity does not consume the intent, so polling with it is harmless.
        // getNextStartedActivity then pops it, so a later call on the same activity sees the
        // following start. Building the new screen with that same intent gives it the extras the
        // caller set.
        ShadowActivity shadow = shadowOf(from);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The profile tab's entry for one order status, opened from the launcher. */
    private static TradeActivity orders(EcmobileMainActivity main, int entry) {
        // The profile tab must be shown before its entries can be found; click waits for each view
        // in turn.
        click(main, R.id.toolbar_four);
        click(main, entry);
        return next(main, TradeActivity.class);
    }

    /**
     * Returns only once the adapter exists and holds at least one row, so an empty result keeps
     * await polling. Callers that need an exact count wait again on the returned adapter.
     */
    private static Adapter list(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row is built fresh from the adapter with no recycled view, so it reflects the current
     * data even if the ListView has not laid it out. The returned view is not attached to the
     * list, but clicks on its children still reach their listeners.
     */
    private static View row(Activity a, int list, int position) {
        ListView view = (ListView) a.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * The position doubles as the item id, and the freshly built row is passed as the clicked
     * view.
     */
    private static void clickRow(Activity a, int list, int position) {
        ListView view = (ListView) a.findViewById(list);
        view.performItemClick(row(a, list, position), position, position);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void settlesCartThroughToPaymentPageAndListsOrderAwaitingPayment() throws Exception {
        // User "test" starts with goods in the cart and a saved address, so settling opens
        // checkout rather than the address editor.
        EcmobileMainActivity main = start("test");
        click(main, R.id.toolbar_three);
        click(main, R.id.cart_settle_accounts_but);
        BalanceThreeActivity checkout = next(main, BalanceThreeActivity.class);
        RadioGroup payments = (RadioGroup) checkout.findViewById(R.id.balance_payment);
        // The four payment options arrive with the checkout data. Waiting for them means the
        // consignee, goods and amount below are filled too.
        await(() -> payments.getChildCount() == 4);
        assertTrue(shown(checkout, R.id.balance_consignee).contains("张伟"));
        assertEquals(2, ((android.view.ViewGroup) checkout.findViewById(R.id.balance_goods)).getChildCount());
        assertTrue(shown(checkout, R.id.balance_amount).contains("应付金额：￥183.00"));
        ((RadioButton) payments.getChildAt(3)).performClick();
        // The chosen option's label is kept to check that the pay page names the same way of
        // paying.
        String way = ((RadioButton) payments.getChildAt(3)).getText().toString();
        click(checkout, R.id.balance_submit);

        PayWebActivity pay = next(checkout, PayWebActivity.class);
        // Checkout finishes itself once it hands over to the pay page.
        assertTrue(checkout.isFinishing());
        // The pay page renders its HTML through loadDataWithBaseURL, so the shadow's last loaded
        // data holds the text the user sees.
        String html = shadowOf((android.webkit.WebView) pay.findViewById(R.id.pay_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("￥183.00") && html.contains(way));
        // Captures the digits after the order-number label so the new order can be found in the
        // list.
        Matcher sn = Pattern.compile("订单号：(\\d+)").matcher(html);
        assertTrue(sn.find());

        TradeActivity awaiting = orders(main, R.id.profile_head_wait_for_pay);
        Adapter rows = list(awaiting, R.id.trade_list);
        // The awaiting-payment list holds two orders for this user before settling (see
        // listsOrdersByStatusAndCancelsOne), so three means the new order is listed.
        await(() -> rows.getCount() == 3);
        boolean listed = false;
        // Row order is not fixed, so every row is scanned. The number is followed by two spaces
        // and the status.
        for (int i = 0; i < 3; i++) {
            listed |= text(row(awaiting, R.id.trade_list, i), R.id.trade_item_sn).contains(sn.group(1) + "  待付款");
        }
        assertTrue(listed);
        // Settling empties the cart, so the cart tab switches to its empty view.
        click(main, R.id.toolbar_three);
        await(() -> main.findViewById(R.id.cart_empty_no_data_scroll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settlingWithoutAnAddressOpensTheAddressEditor() throws Exception {
        // User "partner" has no address, so settling goes to the address editor instead of
        // checkout.
        EcmobileMainActivity main = start("partner");
        click(main, R.id.toolbar_three);
        click(main, R.id.cart_settle_accounts_but);
        next(main, AddAddressActivity.class);
    }

    @Test
    public void vatInvoiceChosenAtCheckoutIsShownOnTheOrder() throws Exception {
        EcmobileMainActivity main = start("test");
        click(main, R.id.toolbar_three);
        click(main, R.id.cart_settle_accounts_but);
        BalanceThreeActivity checkout = next(main, BalanceThreeActivity.class);
        // Waiting for the payment options makes sure checkout has loaded before the invoice screen
        // is opened over it.
        await(() -> ((RadioGroup) checkout.findViewById(R.id.balance_payment)).getChildCount() > 0);
        click(checkout, R.id.balance_invoice);
        InvoiceTwoActivity invoice = next(checkout, InvoiceTwoActivity.class);
        ((RadioButton) invoice.findViewById(R.id.btn_invoice_type_2)).performClick();
        // Each field gets "甲" followed by its own resource id. The values are distinct and can be
        // rebuilt later to check the order detail.
        int[] fields = {R.id.company_name_content, R.id.taxpayer_num, R.id.registered_Address_content,
            R.id.registered_phone_content, R.id.bank_content, R.id.bankAccount_content};
        for (int f : fields) {
            type(invoice, f, "甲" + f);
        }
        click(invoice, R.id.top_view_two_submit);
        // Robolectric does not return results by itself. The invoice's result code and intent are
        // handed to checkout with the intent it started the invoice with.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
                shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertTrue(shown(checkout, R.id.balance_invoice).contains("增值税发票"));
        click(checkout, R.id.balance_submit);
        next(checkout, PayWebActivity.class);

        TradeActivity awaiting = orders(main, R.id.profile_head_wait_for_pay);
        Adapter rows = list(awaiting, R.id.trade_list);
        await(() -> rows.getCount() == 3);
        int placed = 0;
        // The new order is the row whose goods line shows two of the item. The loop stops at the
        // first such row.
        while (!text(row(awaiting, R.id.trade_list, placed), R.id.trade_item_goods).contains("安全帽 ×2")) {
            placed++;
        }
        clickRow(awaiting, R.id.trade_list, placed);
        OrderDetailActivity detail = next(awaiting, OrderDetailActivity.class);
        // The detail loads asynchronously, so the wait ends only once the company name typed on
        // the invoice screen has arrived.
        await(() -> shown(detail, R.id.orderdetail_fapaioa_companyname).equals("甲" + R.id.company_name_content));
        assertEquals("甲" + R.id.bankAccount_content, shown(detail, R.id.orderdetail_fapaioa_bankAccount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_fapiao_zengzhi).getVisibility());
    }

    @Test
    public void listsOrdersByStatusAndCancelsOne() throws Exception {
        EcmobileMainActivity main = start("test");
        TradeActivity awaiting = orders(main, R.id.profile_head_wait_for_pay);
        Adapter rows = list(awaiting, R.id.trade_list);
        // Two orders await payment for this user at the start.
        assertEquals(2, rows.getCount());
        // Rows may come in either order, so the order to cancel is picked by its number.
        int first = text(row(awaiting, R.id.trade_list, 0), R.id.trade_item_sn).contains("2026120101001") ? 0 : 1;
        clickRow(awaiting, R.id.trade_list, first);
        OrderDetailActivity detail = next(awaiting, OrderDetailActivity.class);
        await(() -> shown(detail, R.id.orderdetail_ordersm).equals("2026120101001"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_cancelpay_rl).getVisibility());
        click(detail, R.id.orderdetail_cancelpay);
        // Cancelling closes the detail screen at once.
        assertTrue(detail.isFinishing());
        // The list below refreshes to the one order left, which must be the other one.
        await(() -> rows.getCount() == 1);
        assertTrue(text(row(awaiting, R.id.trade_list, 0), R.id.trade_item_sn).contains("2026120201002"));
    }

    @Test
    public void orderDetailPayButtonOpensPayPageAtTheListedAmountAndLeavesOrderUnpaid() throws Exception {
        EcmobileMainActivity main = start("test");
        TradeActivity awaiting = orders(main, R.id.profile_head_wait_for_pay);
        list(awaiting, R.id.trade_list);
        // Same pick by order number as above, since the two rows may swap.
        int first = text(row(awaiting, R.id.trade_list, 0), R.id.trade_item_sn).contains("2026120101001") ? 0 : 1;
        // The amount is followed by a space and further text, hence startsWith with a trailing
        // space.
        assertTrue(text(row(awaiting, R.id.trade_list, first), R.id.trade_item_amount).startsWith("￥377.00 "));
        clickRow(awaiting, R.id.trade_list, first);
        // Peeked before next pops it, so the same detail screen can be rebuilt later with the same
        // extras.
        Intent opened = shadowOf(awaiting).peekNextStartedActivity();
        OrderDetailActivity detail = next(awaiting, OrderDetailActivity.class);
        await(() -> shown(detail, R.id.orderdetail_payment).equals("支付宝"));
        assertEquals("377.00元", shown(detail, R.id.orderdetail_money));
        click(detail, R.id.orderdetail_gopay);
        PayWebActivity pay = next(detail, PayWebActivity.class);
        String html = shadowOf((android.webkit.WebView) pay.findViewById(R.id.pay_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("2026120101001") && html.contains("应付金额：￥377.00"));

        // pay tapped before the detail has come does nothing; after leaving and coming back it opens the pay page
        ActivityController<OrderDetailActivity> back = Robolectric.buildActivity(OrderDetailActivity.class, opened).create();
        // Clicked after create alone, before start and resume, so the order's data has not been
        // loaded when pay is tapped.
        back.get().findViewById(R.id.orderdetail_gopay).performClick();
        // The payment status showing means the detail has loaded on this instance.
        OrderDetailActivity again = back.start().resume().get();
        await(() -> shown(again, R.id.orderdetail_payment_status).equals("未付款"));
        // A full pause, stop, restart, start and resume cycle stands for leaving the screen and
        // coming back before paying.
        back.pause().stop().restart().start().resume();
        click(again, R.id.orderdetail_gopay);
        next(again, PayWebActivity.class);
        // The second goods row opens that product, passing its id as the string extra good_id.
        clickRow(again, R.id.orderdetail_goods_list, 1);
        assertEquals("7244", shadowOf(again).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void weChatPayWithoutWeChatTellsTheUserAndOpensNothing() throws Exception {
        EcmobileMainActivity main = start("test");
        TradeActivity awaiting = orders(main, R.id.profile_head_wait_for_pay);
        list(awaiting, R.id.trade_list);
        // This user's second awaiting order is set to WeChat Pay. It is picked by number because
        // row order can vary.
        int wechat = text(row(awaiting, R.id.trade_list, 0), R.id.trade_item_sn).contains("2026120201002") ? 0 : 1;
        clickRow(awaiting, R.id.trade_list, wechat);
        OrderDetailActivity detail = next(awaiting, OrderDetailActivity.class);
        await(() -> shown(detail, R.id.orderdetail_payment).equals("微信支付"));
        click(detail, R.id.orderdetail_gopay);
        // With no WeChat client present, the screen only shows a toast.
        await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may be started, not even the pay page.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void showsTrackingEntriesOfAShippedOrder() throws Exception {
        EcmobileMainActivity main = start("test");
        // The wait_for_speak entry lists this user's one shipped order.
        TradeActivity shipped = orders(main, R.id.profile_head_wait_for_speak);
        assertEquals(1, list(shipped, R.id.trade_list).getCount());
        // The row's tracking button is clicked on the freshly built row view; its listener opens
        // the tracking screen.
        row(shipped, R.id.trade_list, 0).findViewById(R.id.trade_item_express).performClick();
        ExpressActivity express = next(shipped, ExpressActivity.class);
        Adapter entries = list(express, R.id.express_listview);
        // The order has three tracking entries. The first row holds the delivery-in-progress
        // entry.
        assertEquals(3, entries.getCount());
        assertEquals("运单编号：SF1302845566771", shown(express, R.id.express_invoice_no));
        assertTrue(text(row(express, R.id.express_listview, 0), R.id.express_item_context).contains("正在派送"));
    }

    @Test
    public void addsAnAddressSetsItDefaultEditsOneAndRefusesAnEmptyField() throws Exception {
        EcmobileMainActivity main = start("test");
        click(main, R.id.toolbar_four);
        click(main, R.id.profile_head_address_manage);
        // The controller is kept so the list screen's lifecycle can be driven later. It is built
        // straight from the started intent.
        ActivityController<AddressManageTwoActivity> manage = Robolectric.buildActivity(AddressManageTwoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The user starts with two addresses.
        assertEquals(2, list(manage.get(), R.id.address_managetwo_list).getCount());
        click(manage.get(), R.id.address_managetwo_addone);
        AddAddressActivity add = next(manage.get(), AddAddressActivity.class);
        type(add, R.id.add_address_consignee, "王芳");
        type(add, R.id.add_address_address, "人民路1号");
        // Submitting without a mobile number shows a toast and keeps the editor open.
        click(add, R.id.top_view_two_submit);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.add_address_mobile, "13700000000");
        click(add, R.id.top_view_two_submit);
        // With all three fields filled, saving finishes the editor once its request completes.
        await(add::isFinishing);

        // Cycling pause and resume is what brings the new address, as the third row, into the list
        // the await checks.
        manage.pause().resume();
        await(() -> manage.get().findViewById(R.id.address_managetwo_list) != null
                && ((ListView) manage.get().findViewById(R.id.address_managetwo_list)).getAdapter().getCount() == 3);
        // Marking the new address as default finishes the manage screen.
        row(manage.get(), R.id.address_managetwo_list, 2).findViewById(R.id.address_item_default).performClick();
        await(manage.get()::isFinishing);

        // A fresh instance with no extras reloads the list, showing the default marker on the
        // third row.
        ActivityController<AddressManageTwoActivity> second = Robolectric.buildActivity(AddressManageTwoActivity.class).setup();
        list(second.get(), R.id.address_managetwo_list);
        assertTrue(text(row(second.get(), R.id.address_managetwo_list, 2), R.id.address_item_address).startsWith("[默认] 人民路1号"));
        row(second.get(), R.id.address_managetwo_list, 0).findViewById(R.id.address_item_edit).performClick();
        // Peeked before next pops it; the request intent is needed to hand the editor's result
        // back.
        ShadowActivity.IntentForResult edit = shadowOf(second.get()).peekNextStartedActivityForResult();
        AddAddressActivity editor = next(second.get(), AddAddressActivity.class);
        await(() -> shown(editor, R.id.add_address_consignee).equals("张伟"));
        type(editor, R.id.add_address_mobile, "13811111111");
        click(editor, R.id.top_view_two_submit);
        await(editor::isFinishing);
        // back on the list, which shows the edit and keeps its default
        second.pause();
        // The result is delivered between pause and resume, in the same order Android uses when
        // returning to an activity.
        shadowOf(second.get()).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        second.resume();
        // Waits until no ajax request is running and the first row shows the name, two spaces and
        // the new mobile.
        await(() -> AbstractAjaxCallback.getActiveCount() == 0
                && text(row(second.get(), R.id.address_managetwo_list, 0), R.id.address_item_name).equals("张伟  13811111111"));
        // Idling the main looper runs any callbacks still pending, so a late finish or reorder
        // would show in the asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.get().isFinishing());
        assertTrue(text(row(second.get(), R.id.address_managetwo_list, 2), R.id.address_item_address).startsWith("[默认] 人民路1号"));
    }
}
