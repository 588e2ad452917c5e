/*
 * Runs the price-inquiry screens and the help pages under Robolectric, starting from
 * EcmobileMainActivity and following started intents with the two open helpers. Inquiry tests
 * write a real JPEG into the media store, pick or shoot it, and submit through the screen. A
 * session id of expired makes the first send fail, so the test can check that the form survives.
 * After TestSupport.login, each send is checked in the test user's server-side inquiries list,
 * where licence_bytes shows whether a photo was attached.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.AlbumActivity;
import com.meltarix.android.yabest.activity.AskPriceActivity;
import com.meltarix.android.yabest.activity.AskPriceTwoActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.FeedbackActivity;
import com.meltarix.android.yabest.activity.HelpItemActivity;
import com.meltarix.android.yabest.activity.HelpListActivity;
import com.meltarix.android.yabest.activity.NewBieActivity;
import com.meltarix.android.yabest.activity.PrivacyActivity;
import com.meltarix.android.yabest.activity.ServiceAssuranceActivity;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.util.CourierFeesActivity;
import com.meltarix.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Price inquiry with a photo (J34) and the help pages (J35), reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AskHelpTest {

    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Consumes the next started intent. The overload below takes an explicit intent instead,
        // such as one started for a result.
        return open(from, expected, shadowOf(from).getNextStartedActivity());
    }

    private static Activity open(Activity from, Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Logs in; the middle toolbar tab of a fresh main activity then starts the inquiry screen.
     */
    private static AskPriceTwoActivity openInquiry() throws Exception {
        TestSupport.login("test", "test123");
        Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_mid).performClick();
        return (AskPriceTwoActivity) open(main, AskPriceTwoActivity.class);
    }

    /**
     * The phone number goes into R.id.askprice_goods_name_two and the description into
     * R.id.askprice_goods_content_two. The always-true wait runs after the tap.
     */
    private static void submit(Activity ask, String phone, String description) {
        ((EditText) ask.findViewById(R.id.askprice_goods_name_two)).setText(phone);
        ((EditText) ask.findViewById(R.id.askprice_goods_content_two)).setText(description);
        ask.findViewById(R.id.askprice_submit_two).performClick();
        TestSupport.await(() -> true);
    }

    /** The test user's inquiries as the server keeps them. */
    private static JsonArray inquiries() {
        // Re-read on each call, so the size counts every send handled so far.
        return ShopServer.list(ShopServer.find(TestSupport.serverState().getAsJsonArray("users"), "name", "test"), "inquiries");
    }

    /** Takes a photo from the album: the camera/album dialog, then the picker's first picture. */
    private static void pickPhoto(AskPriceTwoActivity ask) throws Exception {
        // A media row for shelf.jpg is inserted and its file written first, so the album has a
        // picture to show.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shelf.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        picture(ask, ask.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        ask.findViewById(R.id.askprice_paizhao_two).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 is the dialog's second entry, which starts the album for a result.
        choose.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        Activity album = open(ask, AlbumActivity.class, pick.intent);
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The picker's RESULT_OK is fed back to the inquiry screen without a data intent.
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, null);
    }

    /** Writes a picture where the media row keeps its file, as the camera does. */
    private static void picture(Activity a, Uri uri) throws Exception {
        // The media store gives the row a file path in its DATA column. The test writes a 1600 by
        // 1200 JPEG at that path, creating any missing folders, so the picture has real bytes.
        Cursor row = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File jpeg = new File(row.getString(0));
        row.close();
        jpeg.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    }

    /**
     * Toast shown when a send is refused for an expired session.
     */
    private static final String EXPIRED = "登录已失效，请重新登录";

    @Test
    public void inquiryWithPhotoReachesServerWithItsFile() throws Exception {
        AskPriceTwoActivity ask = openInquiry();
        pickPhoto(ask);
        // a refused upload keeps the form and says why
        SESSION.getInstance().sid = "expired";
        submit(ask, "13800000000", "不锈钢货架 两米");
        TestSupport.await(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
        // The phone typed before the refused send is still in the form.
        assertEquals("13800000000", ((EditText) ask.findViewById(R.id.askprice_goods_name_two)).getText().toString());
        TestSupport.login("test", "test123");
        submit(ask, "13800000000", "不锈钢货架 两米");
        // Success means both a stored inquiry and the waiting panel shown.
        TestSupport.await(() -> inquiries().size() == 1
                && ask.findViewById(R.id.askprice_wait_two).getVisibility() == View.VISIBLE);
        JsonObject inquiry = inquiries().get(0).getAsJsonObject();
        assertEquals("13800000000", ShopServer.str(inquiry, "title"));
        assertEquals("不锈钢货架 两米", ShopServer.str(inquiry, "content"));
        // A positive licence_bytes means the picked photo arrived with the inquiry.
        assertTrue(inquiry.get("licence_bytes").getAsInt() > 0);
        // the next inquiry, with no photo picked, goes without the last one's
        ask.findViewById(R.id.askprice_check_more_two).performClick();
        submit(ask, "13800000000", "货架");
        TestSupport.await(() -> inquiries().size() == 2);
        // Zero bytes: the first inquiry's photo is not sent again.
        assertEquals(0, inquiries().get(1).getAsJsonObject().get("licence_bytes").getAsInt());
    }

    /** The alternate inquiry screen (its tabs' middle button) keeps a camera photo taken while it was recreated. */
    @Test
    public void alternateInquirySendsTheCameraPhotoOnce() throws Exception {
        TestSupport.login("test", "test123");
        // The camera path runs with external storage reported mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<AskPriceActivity> shown = Robolectric.buildActivity(AskPriceActivity.class).setup();
        shown.get().findViewById(R.id.askprice_paizhao).performClick();
        Intent camera = shadowOf(shown.get()).getNextStartedActivityForResult().intent;
        // The camera intent names its output in EXTRA_OUTPUT, and the test writes the picture at
        // that location.
        picture(shown.get(), (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // recreate() rebuilds the activity, and the camera result is delivered to the new
        // instance.
        AskPriceActivity ask = shown.recreate().get();
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
        // One send: fill the phone and description fields, then tap submit.
        Runnable send = () -> {
            ((EditText) ask.findViewById(R.id.askprice_goods_name)).setText("13800000000");
            ((EditText) ask.findViewById(R.id.askprice_goods_content)).setText("货架");
            ask.findViewById(R.id.askprice_submit).performClick();
        };
        SESSION.getInstance().sid = "expired";
        send.run();
        TestSupport.await(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.login("test", "test123");
        send.run();
        TestSupport.await(() -> inquiries().size() == 1 && ask.findViewById(R.id.askprice_wait).getVisibility() == View.VISIBLE);
        // The first accepted send carries the photo. The one after check_more must carry none.
        assertTrue(inquiries().get(0).getAsJsonObject().get("licence_bytes").getAsInt() > 0);
        ask.findViewById(R.id.askprice_check_more).performClick();
        send.run();
        TestSupport.await(() -> inquiries().size() == 2);
        assertEquals(0, inquiries().get(1).getAsJsonObject().get("licence_bytes").getAsInt());
    }

    @Test
    public void inquiryWithoutPhotoIsCheckedThenSent() throws Exception {
        AskPriceTwoActivity ask = openInquiry();
        // A phone of a single space counts as empty, and one with spaces inside fails the format
        // check. These toasts are asserted without a wait, so the checks run on the tap and
        // nothing reaches the server.
        submit(ask, " ", "货架");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        submit(ask, "138 0000 0000", "货架");
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        submit(ask, "13800000000", "");
        assertEquals("商品描述不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, inquiries().size());

        // a refused inquiry keeps the form and says why; a sent one shows the waiting panel
        SESSION.getInstance().sid = "expired";
        submit(ask, "13800000000", "货架");
        TestSupport.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The description typed before the refused send is kept.
        assertEquals("货架", ((EditText) ask.findViewById(R.id.askprice_goods_content_two)).getText().toString());
        TestSupport.login("test", "test123");
        submit(ask, "13800000000", "货架");
        TestSupport.await(() -> ask.findViewById(R.id.askprice_wait_two).getVisibility() == View.VISIBLE);
        // With no photo picked, the stored inquiry has zero licence_bytes.
        assertEquals(0, inquiries().get(0).getAsJsonObject().get("licence_bytes").getAsInt());
    }

    /** Each help entry opens its page, whose title is the entry's own label. */
    @Test
    public void eachHelpEntryOpensItsPage() throws Exception {
        // Reached without logging in: the fourth tab, then the help entry.
        Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_four).performClick();
        TestSupport.await(() -> main.findViewById(R.id.profile_help) != null);
        main.findViewById(R.id.profile_help).performClick();
        Activity help = open(main, HelpListActivity.class);
        // Each row holds the entry that opens a sub-list (0 when the labels sit on the help list
        // itself), the activity it must open, and the label ids on that list.
        Object[][] menus = {
                {R.id.greenhand_etv, NewBieActivity.class, new int[]{R.id.shopping_process_etv, R.id.account_security_etv, R.id.order_etv}},
                {R.id.courier_fees_etv, CourierFeesActivity.class, new int[]{R.id.payment_instructions_etv, R.id.refund_aging_etv, R.id.standard_delivery_etv, R.id.payment_online_etv}},
                {R.id.service_guarantees_etv, ServiceAssuranceActivity.class, new int[]{R.id.after_etv, R.id.warranty_etv, R.id.performance_pledge_etv}},
                {R.id.connect_us_etv, HelpItemActivity.class, new int[]{R.id.after_sales_policy_etv}},
                {0, HelpListActivity.class, new int[]{R.id.member_center_etv}},
        };
        for (Object[] menu : menus) {
            Activity list = help;
            if ((Integer) menu[0] != 0) {
                help.findViewById((Integer) menu[0]).performClick();
                list = open(help, (Class<? extends Activity>) menu[1]);
            }
            for (int entry : (int[]) menu[2]) {
                TextView label = (TextView) list.findViewById(entry);
                label.performClick();
                Intent intent = shadowOf(list).getNextStartedActivity();
                // The page class comes from the intent's component name, so any activity a label
                // starts passes as long as its title and body check out.
                Activity page = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                assertEquals(label.getText().toString(), ((TextView) page.findViewById(R.id.top_view_text)).getText().toString());
                assertTrue(((TextView) page.findViewById(R.id.help_page_text)).getText().length() > 0);
            }
        }
        // The contact page is opened once more to check that its complaint entry leads to
        // FeedbackActivity.
        help.findViewById(R.id.connect_us_etv).performClick();
        Activity contact = open(help, HelpItemActivity.class);
        contact.findViewById(R.id.complaint_and_suggestion_etv).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        // The user-agreement and privacy entries of the help list both open PrivacyActivity, whose
        // title is in top_view_two_text.
        for (int entry : new int[]{R.id.member_center_user, R.id.member_center_privacy}) {
            help.findViewById(entry).performClick();
            Activity page = open(help, PrivacyActivity.class);
            assertTrue(((TextView) page.findViewById(R.id.top_view_two_text)).getText().length() > 0);
        }
    }
}
