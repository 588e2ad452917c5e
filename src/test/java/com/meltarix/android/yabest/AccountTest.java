/*
 * Drives the account screens end to end under Robolectric, starting from EcmobileMainActivity and
 * following each started intent into the next activity with open or openAndReturn. Taps go through
 * click and text goes through type. Each check waits with TestSupport.await on a toast, a view, a
 * finishing activity or the server's state. Results are checked both in the app (the userInfo
 * preferences and SESSION) and in ShopServer's state read back through TestSupport.serverState.
 * Tests that need a session call TestSupport.login or go through openFromVip, while openLogin
 * starts logged out.
 */
package com.meltarix.android.yabest;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltarix.android.haocaimao.R;
import com.meltarix.android.haocaimao.wxapi.WXEntryActivity;
import com.meltarix.android.yabest.activity.ChangeUserinfoActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.EnterpriseApplyActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.NewPasswordActivity;
import com.meltarix.android.yabest.activity.PhoneCheckedActivity;
import com.meltarix.android.yabest.activity.PrivacyActivity;
import com.meltarix.android.yabest.activity.RegisterActivity;
import com.meltarix.android.yabest.activity.RegisterTwoActivity;
import com.meltarix.android.yabest.activity.RetrievePasswordActivity;
import com.meltarix.android.yabest.activity.SettingActivity;
import com.meltarix.android.yabest.activity.UpdateService;
import com.meltarix.android.yabest.activity.UserinfoActivity;
import com.meltarix.android.yabest.activity.VipActivity;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.server.ShopServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, passwords, WeChat login, member centre and settings (J13-J16, J18-J22), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Takes the activity's next started intent, which removes it from the shadow's queue. It then
     * checks the target class and runs the target through setup, so its views exist and it is
     * resumed.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The profile tab of a freshly started app, then a tap on one of its entries. */
    private static Activity profileEntry(int entry) {
        // The fourth toolbar tab is the profile page, and its entries appear only after the tab is
        // built, hence the wait before the tap. The main activity is returned because it is the
        // one that started the entry's screen.
        Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_four).performClick();
        TestSupport.await(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return main;
    }

    private static LoginActivity openLogin() {
        // Logging out first makes the profile show the not-logged-in entry and leaves uid empty,
        // which the login test checks.
        TestSupport.logout();
        return open(profileEntry(R.id.profile_user_notlogin), LoginActivity.class);
    }

    private static <T extends Activity> T openFromVip(int tile, Class<T> expected) throws Exception {
        // Logs in as test/test123 before opening the member centre, so every caller starts from
        // that account.
        TestSupport.login("test", "test123");
        VipActivity vip = open(profileEntry(R.id.hcm_vip), VipActivity.class);
        vip.findViewById(tile).performClick();
        return open(vip, expected);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition is always true, so TestSupport.await runs once after every tap even when
        // there is nothing to wait for.
        TestSupport.await(() -> true);
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String uid() {
        // Empty when no one is logged in; mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences("userInfo", 0).getString("uid", "");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JsonObject user(String name) {
        // Looks the user up by name in the server's users array.
        return ShopServer.find(TestSupport.serverState().getAsJsonArray("users"), "name", name);
    }

    private static String smsCode(String phone) {
        // Reads the code the server stored for that phone in its sms object.
        return ShopServer.str(TestSupport.serverState().getAsJsonObject("sms"), phone);
    }

    @Test
    public void loginRefusesEmptyAndWrongInputThenStoresTheSession() {
        // Refusals come first: an empty form and a wrong password each give a toast, keep the
        // screen open and store no uid. The right password then finishes the screen with RESULT_OK
        // and stores uid 1 in both the preferences and SESSION.
        LoginActivity login = openLogin();
        click(login, R.id.login_login);
        awaitToast("用户名不能为空");
        type(login, R.id.login_name, "test");
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_login);
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", uid());

        type(login, R.id.login_password, "test123");
        click(login, R.id.login_login);
        TestSupport.await(login::isFinishing);
        assertEquals("1", uid());
        assertEquals("1", SESSION.getInstance().uid);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerByPhoneCreatesTheAccountAndLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.login_register);
        // the user leaves each screen (the agreement page, another app) and comes back before going on
        PhoneCheckedActivity check = openAndReturn(login, PhoneCheckedActivity.class);
        type(check, R.id.phonenum, "13700000000");
        click(check, R.id.checked);
        // The server holds a code only after the send request was handled, so the test waits for
        // it before typing it.
        TestSupport.await(() -> !smsCode("13700000000").isEmpty());
        type(check, R.id.checkId, smsCode("13700000000"));
        // The next page depends on the check reply, so the tap is repeated until a screen starts.
        tapUntilStarted(check, R.id.nextpager);
        RegisterActivity register = openAndReturn(check, RegisterActivity.class);
        type(register, R.id.register_name, "newbie");
        type(register, R.id.register_password, "pw1234");
        type(register, R.id.register_password_again, "pw1234");
        click(register, R.id.register_submit);
        TestSupport.await(register::isFinishing);
        // Registration ends by starting the main activity. The new account carries the checked
        // phone and is the one logged in.
        assertEquals(EcmobileMainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShopServer.str(user("newbie"), "id"), uid());
        assertEquals("13700000000", ShopServer.str(user("newbie"), "mobile_phone"));
    }

    /** The second link of the agreement text covers exactly "隐私政策" and opens the privacy page. */
    @Test
    public void privacyLinkSpansItsWords() {
        // Built directly, without the start-up flow, since only the agreement text is under test.
        PhoneCheckedActivity check = Robolectric.buildActivity(PhoneCheckedActivity.class).setup().get();
        TextView text = check.findViewById(R.id.check_privaty);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // spans[1] is the second span that getSpans returns; its start and end must bound exactly
        // the privacy words.
        int start = spanned.getSpanStart(spans[1]);
        assertEquals("隐私政策", spanned.subSequence(start, spanned.getSpanEnd(spans[1])).toString());
        // Calling onClick directly acts as the tap. The started intent must carry
        // PrivacyActivity.PRIVACY as its type extra.
        spans[1].onClick(text);
        assertEquals(PrivacyActivity.PRIVACY, shadowOf(check).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        LoginActivity login = openLogin();
        click(login, R.id.login_forget);
        RetrievePasswordActivity retrieve = openAndReturn(login, RetrievePasswordActivity.class);
        type(retrieve, R.id.retrieve_phonenum, "13800000000");
        click(retrieve, R.id.retrieve_code_btn);
        // The private field code is read by reflection, and the server's code is typed only after
        // that field is non-null.
        TestSupport.await(() -> ReflectionHelpers.getField(retrieve, "code") != null);
        type(retrieve, R.id.retrieve_code, smsCode("13800000000"));
        click(retrieve, R.id.retrieve_submit);
        NewPasswordActivity fresh = openAndReturn(retrieve, NewPasswordActivity.class);
        type(fresh, R.id.newpassword_new_password, "fresh99");
        type(fresh, R.id.newpassword_again_new_password, "fresh98");
        click(fresh, R.id.newpassword_submit);
        // The mismatch toast is asserted with no wait, so it is reported on the tap itself and the
        // screen stays open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(fresh.isFinishing());

        type(fresh, R.id.newpassword_again_new_password, "fresh99");
        click(fresh, R.id.newpassword_submit);
        TestSupport.await(fresh::isFinishing);
        // Saving finishes this screen and starts the login screen, where only the new password is
        // tried.
        LoginActivity again = open(fresh, LoginActivity.class);
        type(again, R.id.login_name, "test");
        type(again, R.id.login_password, "fresh99");
        click(again, R.id.login_login);
        TestSupport.await(again::isFinishing);
        assertEquals("1", uid());
    }

    private static Activity weChatAnswer(String code) {
        // Builds WXEntryActivity with extras the test passes as the WeChat reply: type 1 and a
        // code that the server ties either to an existing user or to none.
        Intent answer = new Intent(app(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, 1).putExtra(WXAPIFactory.EXTRA_CODE, code);
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weChatLoginForKnownAndNewUsers() {
        LoginActivity login = openLogin();
        click(login, R.id.login_wechat);
        // With no WeChat client present, the tap only shows a toast. The replies below are
        // therefore delivered straight to WXEntryActivity.
        awaitToast("您还未安装微信客户端");

        Activity known = weChatAnswer("wx-code-test");
        // A code tied to an existing account logs in as user 1 and goes on to the main screen.
        TestSupport.await(() -> "1".equals(uid()));
        assertEquals(EcmobileMainActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logout();
        Activity unknown = weChatAnswer("wx-code-new");
        // An unknown code starts another screen instead. The wait ends once any activity is
        // started, and openAndReturn then checks which one.
        TestSupport.await(() -> shadowOf(unknown).peekNextStartedActivity() != null);
        // the user leaves the registration screen and comes back before filling it in
        RegisterTwoActivity register = openAndReturn(unknown, RegisterTwoActivity.class);
        type(register, R.id.register_nickname_edit, "test");
        EditText name = register.findViewById(R.id.register_nickname_edit);
        // The focus listener is called directly as a focus loss, which sends the name check. The
        // taken name test is refused, and wxnew is then accepted.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        TestSupport.await(() -> "该用户名已经被注册了".equals(((TextView) register.findViewById(R.id.register_name_isreg)).getText().toString()));
        type(register, R.id.register_nickname_edit, "wxnew");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        TestSupport.await(() -> "该用户名可以使用".equals(((TextView) register.findViewById(R.id.register_name_isreg)).getText().toString()));
        type(register, R.id.register_password_edit_too, "wx1234");
        type(register, R.id.register_password_edit, "wx1234");
        click(register, R.id.register_register_two);
        TestSupport.await(register::isFinishing);
        // The new account stores the union id the server gave for the new code and becomes the
        // logged-in user.
        assertEquals("wx-union-new", ShopServer.str(user("wxnew"), "unionid"));
        assertEquals(ShopServer.str(user("wxnew"), "id"), uid());
    }

    @Test
    public void memberCentreShowsTheBalanceAndLogsOut() throws Exception {
        TestSupport.login("test", "test123");
        VipActivity vip = open(profileEntry(R.id.hcm_vip), VipActivity.class);
        // The balance view is filled from a reply, so the test waits for the formatted value.
        TestSupport.await(() -> "1250.00".equals(((TextView) vip.findViewById(R.id.vip_money)).getText().toString()));
        click(vip, R.id.vip_close_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label in the dialog's view tree. Confirming clears
        // the stored uid and the session id, then returns to the main screen.
        findButton(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("", uid());
        assertEquals("", SESSION.getInstance().sid);
        Intent main = shadowOf(vip).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static Button findButton(View v, String text) {
        // Depth-first search in child order that returns the first matching button, or null when
        // none exists. The loop test rechecks instanceof, so a leaf view simply ends the loop.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = findButton(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void changePasswordRefusesMismatchThenChanges() throws Exception {
        ChangeUserinfoActivity change = openFromVip(R.id.vip_change_password_vip, ChangeUserinfoActivity.class);
        type(change, R.id.change_oldpassword, "test123");
        type(change, R.id.change_newpassword, "next123");
        type(change, R.id.change_newpassword_again, "next124");
        // The two new passwords differ, so the tap is refused at once and the stored password
        // stays test123.
        click(change, R.id.top_view_two_submit);
        assertEquals("两次的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("test123", ShopServer.str(user("test"), "password"));

        // Only the old password and the repeat change; the new-password field still holds next123
        // from before. A wrong old password is refused by the server, hence the wait for its
        // toast.
        type(change, R.id.change_oldpassword, "wrong123");
        type(change, R.id.change_newpassword_again, "next123");
        click(change, R.id.top_view_two_submit);
        awaitToast("原密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.change_oldpassword, "test123");
        click(change, R.id.top_view_two_submit);
        awaitToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals("next123", ShopServer.str(user("test"), "password"));
    }

    @Test
    public void changedSexAndEmailShowOnTheNextLoad() throws Exception {
        UserinfoActivity info = openFromVip(R.id.vip_userinfo, UserinfoActivity.class);
        EditText sex = info.findViewById(R.id.change_vip_user_sex);
        // The form is filled from the server first, so the test waits for the current sex, 男.
        TestSupport.await(() -> "男".equals(sex.getText().toString()));
        sex.setText("女");
        type(info, R.id.change_vip_user_email, "new@shop.example");
        click(info, R.id.top_view_two_submit);
        TestSupport.await(() -> "new@shop.example".equals(ShopServer.str(user("test"), "email")));
        // The sex value 女 is stored as 2.
        assertEquals("2", ShopServer.str(user("test"), "sex"));

        // Opening the page again after a fresh login must show both changed values loaded back.
        UserinfoActivity reload = openFromVip(R.id.vip_userinfo, UserinfoActivity.class);
        EditText sexAgain = reload.findViewById(R.id.change_vip_user_sex);
        TestSupport.await(() -> "女".equals(sexAgain.getText().toString()));
        assertEquals("new@shop.example", ((EditText) reload.findViewById(R.id.change_vip_user_email)).getText().toString());
    }

    @Test
    public void enterpriseApplicationRefusesEmptyFieldsThenIsSent() throws Exception {
        // With only the company filled, the form is refused. Once the remaining fields are filled,
        // the submission finishes the screen and becomes the first entry of the user's enterprise
        // list.
        EnterpriseApplyActivity apply = openFromVip(R.id.vip_enterprise_business, EnterpriseApplyActivity.class);
        type(apply, R.id.enterprise_company, "示例五金公司");
        click(apply, R.id.enterprise_submit);
        awaitToast("请填写完整的申请信息");
        type(apply, R.id.enterprise_contact, "李明");
        type(apply, R.id.enterprise_phone, "13811112222");
        type(apply, R.id.enterprise_email, "buy@hardware.example");
        click(apply, R.id.enterprise_submit);
        TestSupport.await(apply::isFinishing);
        JsonObject sent = ShopServer.list(user("test"), "enterprise").get(0).getAsJsonObject();
        assertEquals("示例五金公司", ShopServer.str(sent, "company"));
        assertEquals("李明", ShopServer.str(sent, "contact"));
    }

    /** Settings: the cancellation page, and an update whose download is refused by the signature check. */
    @Test
    public void settingsOpenCancellationAndRejectTheUnsignedUpdate() throws Exception {
        TestSupport.login("test", "test123");
        SettingActivity setting = open(profileEntry(R.id.profile_settings), SettingActivity.class);
        click(setting, R.id.setting_zhuxiao);
        assertEquals(PrivacyActivity.ZHUXIAO, shadowOf(setting).getNextStartedActivity().getStringExtra("type"));

        // The update path runs with external storage reported mounted, since the apk is written
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(setting, R.id.setting_update);
        Intent start = shadowOf(setting).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // The service is created by hand and its start command is run directly; it must not ask to
        // be restarted.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        NotificationManager manager = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download leaves a non-empty apk on storage, yet the notification with id 0 must end
        // on the failure text.
        TestSupport.await(() -> "下载失败。".equals(text(shadowOf(manager).getNotification(0))));
        File apk = new File(Environment.getExternalStorageDirectory(), "app/download/商城.apk");
        assertTrue(apk.length() > 0);
    }

    /** Opens the screen the activity started, then leaves it (another app, the agreement page) and comes back to it. */
    private static <T extends Activity> T openAndReturn(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Runs setup and then pause, stop, restart, start and resume before the test uses the
        // screen.
        return Robolectric.buildActivity(expected, intent).setup().pause().stop().restart().start().resume().get();
    }

    /** Taps until the reply that the tap rests on has come and the next screen starts. */
    private static void tapUntilStarted(Activity a, int id) {
        TestSupport.await(() -> {
            // Each check taps again. peekNextStartedActivity leaves the intent queued, so the
            // caller can still take it with openAndReturn.
            a.findViewById(id).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void memberFormsTakeTheirRepliesAfterTheUserCameBack() throws Exception {
        // Both forms are opened from the same member centre after it has returned, and each must
        // still act on its reply with a toast or by finishing.
        TestSupport.login("test", "test123");
        VipActivity vip = open(profileEntry(R.id.hcm_vip), VipActivity.class);
        click(vip, R.id.vip_change_password_vip);
        ChangeUserinfoActivity change = openAndReturn(vip, ChangeUserinfoActivity.class);
        type(change, R.id.change_oldpassword, "test123");
        type(change, R.id.change_newpassword, "next123");
        type(change, R.id.change_newpassword_again, "next123");
        click(change, R.id.top_view_two_submit);
        awaitToast("密码修改成功");

        click(vip, R.id.vip_enterprise_business);
        EnterpriseApplyActivity apply = openAndReturn(vip, EnterpriseApplyActivity.class);
        type(apply, R.id.enterprise_company, "示例五金公司");
        type(apply, R.id.enterprise_contact, "李明");
        type(apply, R.id.enterprise_phone, "13811112222");
        type(apply, R.id.enterprise_email, "buy@hardware.example");
        click(apply, R.id.enterprise_submit);
        TestSupport.await(apply::isFinishing);
    }

    private static String text(Notification n) {
        // A missing notification gives null, so the waiting equals check stays false instead of
        // throwing.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
