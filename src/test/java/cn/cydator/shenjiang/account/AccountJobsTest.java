/*
 * Drives the app's account screens end to end under Robolectric against the shared stub server,
 * building each activity from the intent the previous screen started, so each test walks the path
 * a user's taps take. Every test starts from the signed-out state set in signedOut and ends with
 * settle. Screens are chained by follow, which waits through AppTestSupport.nextStarted for the
 * started intent, checks its target class and builds that activity; dialogs are found by the text
 * they show. Results are checked on the device side (RequestParams, SecurePrefs, toasts, views)
 * and in the stub server's store.
 */
package cn.cydator.shenjiang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.AccountManagerActivity;
import cn.cydator.shenjiang.activity.ForgetPwdActivity;
import cn.cydator.shenjiang.activity.InputCodeActivity;
import cn.cydator.shenjiang.activity.LoginActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.PersonalInfoActivity;
import cn.cydator.shenjiang.activity.PhoneSignActivity;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SchemeFilterActivity;
import cn.cydator.shenjiang.activity.SettingActivity;
import cn.cydator.shenjiang.activity.SignInActivity;
import cn.cydator.shenjiang.activity.SignUpActivity;
import cn.cydator.shenjiang.activity.TaoBaoQuDaoActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.activity.UpdatePasswordActivity;
import cn.cydator.shenjiang.activity.UpdateUsernameActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.widget.CodeCountDownView;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import stubserver.StubServer;
import stubserver.Store;

/**
 * Account jobs: WeChat sign-in (with binding a phone), phone + password sign-in, sign-up with an SMS
 * code, forgotten password, password change, nickname, sign-out, Taobao authorisation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Runs after every test so that an OkHttp answer for this test's screens reaches the main
     * looper now and not during the next test's set-up.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /**
     * Set before each test from AppTestSupport.server(), which starts the stub only once per run;
     * tests read its store and the SMS codes it issued.
     */
    private StubServer server;

    /**
     * Each test needs this signed-out start: a wait such as idleUntil on RequestParams::isSignedIn
     * would pass at once if an earlier sign-in were still stored.
     */
    @Before
    public void signedOut() throws Exception {
        server = AppTestSupport.server();
        // the host's part: run the service MyApplication started (ShareSDK, Baichuan, DBFlow, JPush)
        Application app = RuntimeEnvironment.getApplication();
        // Null when no service start is queued, and initialisation is then skipped.
        Intent init = shadowOf(app).getNextStartedService();
        if (init != null) {
            // Runs the service's work synchronously on the test thread, so what it sets up is
            // ready before any screen is built.
            Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
        }
        // a fresh start: nobody signed in, no sign-in screen open (static state may be left by other tests)
        RequestParams.clearUserData();
        // Without this, PhoneSignActivity could pre-fill a phone remembered by an earlier test;
        // phoneAndPasswordSignIn depends on its own sign-in writing the key again.
        SecurePrefs.remove("user_phone");
        // A static field, so it outlives activities and must be reset along with the preferences.
        SignInActivity.isResumed = false;
    }

    /**
     * Two passes with one openid: the first must go through phone binding, the second straight to
     * MainActivity, which shows the server kept the binding.
     */
    @Test
    public void weChatSignInBindsAPhoneThenSignsInDirectly() throws Exception {
        String phone = "13700000101";
        String openId = "wx_test_j1";
        // a phone that already has an account: the bind screen's SMS code is granted for it too
        server.store().createUser(phone, StringUtils.encrypt("pwd12345"), null);
        // Stored before PreLogin opens, so the WeChat button reads this openid.
        weChatIdentity(openId);

        // Me tab → avatar → PreLogin → WeChat: the openid is not bound yet → PhoneSignActivity (bind)
        PreLoginActivty preLogin = openPreLogin();
        AppTestSupport.tap(preLogin.findViewById(R.id.btn_weichat_sign));
        Intent bind = AppTestSupport.nextStarted(preLogin);
        assertEquals(PhoneSignActivity.class.getName(), bind.getComponent().getClassName());
        // The default 0 makes a missing type extra fail this check instead of passing it.
        assertEquals(2, bind.getIntExtra("type", 0));
        PhoneSignActivity phoneSign = Robolectric.buildActivity(PhoneSignActivity.class, bind).setup().get();
        type(phoneSign, R.id.edt_phone, phone);
        // Tapping the countdown asks the server for a code; the wait polls the stub until it has
        // issued one for this phone.
        AppTestSupport.tap(phoneSign.findViewById(R.id.code_countdown));
        AppTestSupport.idleUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
        // Read again after the wait, when it is no longer null.
        type(phoneSign, R.id.edt_code, server.lastSmsCode(phone));
        AppTestSupport.tap(phoneSign.findViewById(R.id.btn_next));
        Intent main = AppTestSupport.nextStarted(phoneSign);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        Store.User user = server.store().userByMobile(phone);
        assertNotNull(user);
        // The openid now sits on the account created for this phone earlier, and the device stores
        // that account's id, so binding joined the existing user instead of making a new one.
        assertEquals(openId, user.openId);
        assertEquals(user.id, SecurePrefs.getOrDefault("user_id", ""));

        // signed out, the same WeChat account now signs in straight away
        RequestParams.clearUserData();
        // Built directly instead of through the Me tab; the WeChat identity is still in
        // SharedPreferences, so only the server's lookup of the openid decides the route.
        PreLoginActivty again = Robolectric.buildActivity(PreLoginActivty.class).setup().get();
        AppTestSupport.tap(again.findViewById(R.id.btn_weichat_sign));
        Intent home = AppTestSupport.nextStarted(again);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        assertEquals(user.id, SecurePrefs.getOrDefault("user_id", ""));
    }

    /**
     * Uses 13900139000 with 654321, which this test never creates, so the stub's store must
     * already hold that user.
     */
    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        SignInActivity signIn = openSignIn("13900139000");
        // The phone typed on PhoneSignActivity travels on and must arrive pre-filled.
        assertEquals("13900139000", text(signIn, R.id.edt_username));
        type(signIn, R.id.edt_pwd, "654321");
        AppTestSupport.tap(signIn.findViewById(R.id.btn_sign_in));
        Intent main = AppTestSupport.nextStarted(signIn);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        // The second half of the test depends on this remembered phone.
        assertEquals("13900139000", SecurePrefs.getOrDefault("user_phone", ""));
        assertEquals(server.store().userByMobile("13900139000").id, SecurePrefs.getOrDefault("user_id", ""));

        // signed out, the remembered phone gets the quick login (LoginActivity): password only
        RequestParams.clearUserData();
        PreLoginActivty preLogin = Robolectric.buildActivity(PreLoginActivty.class).setup().get();
        AppTestSupport.tap(preLogin.findViewById(R.id.btn_phone_sign));
        PhoneSignActivity phoneSign = follow(preLogin, PhoneSignActivity.class);
        assertEquals("13900139000", text(phoneSign, R.id.edt_phone));
        // edt_phone was filled from the remembered phone, so next is tapped without typing.
        AppTestSupport.tap(phoneSign.findViewById(R.id.btn_next));
        LoginActivity login = follow(phoneSign, LoginActivity.class);
        // visibleTexts includes any shown TextView, EditText too, so this holds however the screen
        // presents the number.
        assertTrue(AppTestSupport.visibleTexts(login.getWindow().getDecorView()).contains("13900139000"));
        type(login, R.id.edt_pwd, "654321");
        AppTestSupport.tap(login.findViewById(R.id.btn_sign_in));
        Intent home = AppTestSupport.nextStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
    }


    /**
     * The new account must store the encrypted password and point invitedBy at the inviter's id.
     */
    @Test
    public void signUpWithSmsCode() throws Exception {
        String phone = "13700000301";
        SignInActivity signIn = openSignIn(phone);
        AppTestSupport.tap(signIn.findViewById(R.id.tv_sign_up));
        Intent signUpIntent = AppTestSupport.nextStarted(signIn);
        assertEquals(SignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        type(signUp, R.id.edt_phone, phone);
        type(signUp, R.id.edt_pwd, "abc12345");
        // the optional invite code: its row opens on 邀请码
        Store.User inviter = server.store().userByMobile("13800138000");
        // The referrer field starts hidden; the tap on the row must reveal it before typing, as a
        // user would need.
        assertFalse(signUp.findViewById(R.id.edt_referrer).isShown());
        AppTestSupport.tap(signUp.findViewById(R.id.ll_yaoqima));
        assertTrue(signUp.findViewById(R.id.edt_referrer).isShown());
        type(signUp, R.id.edt_referrer, inviter.inviteCode);
        AppTestSupport.tap(signUp.findViewById(R.id.btn_sign_up));

        // lastSmsCode is read below without a wait, so the code must already be issued once
        // InputCodeActivity has been started.
        InputCodeActivity inputCode = follow(signUp, InputCodeActivity.class);
        assertTrue(AppTestSupport.visibleTexts(inputCode.getWindow().getDecorView()).contains(
                "验证码已发送至手机" + StringUtils.maskPhone(phone) + ",请输入"));
        // Filling the whole code is enough to submit; no button is tapped.
        type(inputCode, R.id.fill_blank_view, server.lastSmsCode(phone));
        Intent main = AppTestSupport.nextStarted(inputCode);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        Store.User user = server.store().userByMobile(phone);
        assertNotNull(user);
        // Compared in the form StringUtils.encrypt gives, the same form createUser receives in
        // other tests.
        assertEquals(StringUtils.encrypt("abc12345"), user.password);
        assertEquals(inviter.id, user.invitedBy);
        assertEquals(user.id, SecurePrefs.getOrDefault("user_id", ""));
    }

    @Test
    public void forgotPasswordResetBySms() throws Exception {
        String phone = "13700000401";
        // Created with an old password so the final check shows the stored one changed.
        server.store().createUser(phone, StringUtils.encrypt("old12345"), null);
        SignInActivity signIn = openSignIn(phone);
        AppTestSupport.tap(signIn.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = follow(signIn, ForgetPwdActivity.class);
        type(forget, R.id.edt_phone, phone);
        type(forget, R.id.edt_new_pwd, "new12345");
        AppTestSupport.tap(forget.findViewById(R.id.btn_find_back));

        InputCodeActivity inputCode = follow(forget, InputCodeActivity.class);
        type(inputCode, R.id.fill_blank_view, server.lastSmsCode(phone));
        Intent main = AppTestSupport.nextStarted(inputCode);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        assertEquals(StringUtils.encrypt("new12345"), server.store().userByMobile(phone).password);
    }

    @Test
    public void changePassword() throws Exception {
        String phone = "13700000501";
        server.store().createUser(phone, StringUtils.encrypt("old12345"), null);
        AppTestSupport.signIn(phone, "old12345");
        SettingActivity settings = openSettings();
        AppTestSupport.tap(settings.findViewById(R.id.layout_update_pwd));
        UpdatePasswordActivity update = follow(settings, UpdatePasswordActivity.class);
        EditText oldPwd = update.findViewById(R.id.edt_old_pwd);
        EditText newPwd = update.findViewById(R.id.edt_new_pwd);
        // Neither mark shows before the old password has been checked.
        assertFalse(update.findViewById(R.id.img_old_pwd_ok).isShown());
        assertFalse(update.findViewById(R.id.img_old_pwd_fail).isShown());
        // Focus moves from the old field to the new one; the test expects the old password to be
        // checked then, and waits for the ok mark before typing the new password.
        oldPwd.requestFocus();
        oldPwd.setText("old12345");
        newPwd.requestFocus();
        AppTestSupport.idleUntil("the old password checked", () -> update.findViewById(R.id.img_old_pwd_ok).isShown());
        newPwd.setText("new12345");
        AppTestSupport.tap(update.findViewById(R.id.btn_update));
        // The screen finishing is taken as the server's acceptance; the store is checked after.
        AppTestSupport.idleUntil("the screen closed", update::isFinishing);
        assertEquals(StringUtils.encrypt("new12345"), server.store().userByMobile(phone).password);
    }

    @Test
    public void editNickname() throws Exception {
        String phone = "13700000601";
        PersonalInfoActivity info = openPersonalInfo(phone);
        // The expected default nickname for 13700000601 is the prefix 用户 followed by the phone's
        // last four digits, 0601.
        assertEquals("用户0601", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        AppTestSupport.tap(info.findViewById(R.id.layout_nickname));
        UpdateUsernameActivity rename = follow(info, UpdateUsernameActivity.class);
        assertEquals("用户0601", text(rename, R.id.edt_username));
        type(rename, R.id.edt_username, "新昵称0601");
        // The toolbar's right text is the save action here.
        AppTestSupport.tap(rename.findViewById(R.id.normal_toolbar_rightTv));
        AppTestSupport.idleUntil("the name saved", rename::isFinishing);
        assertEquals("新昵称0601", server.store().userByMobile(phone).nickname);
        // info was never rebuilt, so it must have updated its own view.
        assertEquals("新昵称0601", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        meTab("新昵称0601"); // back on Me, the header shows the new name

        // the avatar: 拍照 → the camera writes the photo → uploaded as the new logo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider caches its roots statically; an earlier test's roots (another temp dir) must not answer here
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible before reading the static map.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        AppTestSupport.tap(info.findViewById(R.id.layout_avatar));
        // Read straight after the tap with no wait, so the picture dialog must be shown during the
        // click.
        Dialog picture = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(picture.findViewById(R.id.tv_userinfo_take_pictures));
        // The camera intent is only recorded, not run; the lines below play the camera's part.
        ShadowActivity.IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40 by 30 JPEG written to logo.jpg in the external files dir, the file the test expects
        // the app to read after capture.
        try (FileOutputStream out = new FileOutputStream(new File(info.getExternalFilesDir(null), "logo.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // before.equals is called below, so the new user's logo must be non-null in the store.
        String before = server.store().userByMobile(phone).logoImg;
        // Null data, as from a camera that wrote to a file; the app must read the file itself.
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil("the new avatar", () -> !before.equals(server.store().userByMobile(phone).logoImg));
        // The upload reaches the store as a data URI.
        assertTrue(server.store().userByMobile(phone).logoImg.startsWith("data:image/"));
    }

    @Test
    public void avatarFromAnAlbumThatGivesNoPath() throws Exception {
        String phone = "13700000602";
        PersonalInfoActivity info = openPersonalInfo(phone);
        String before = server.store().userByMobile(phone).logoImg;

        // 从相册选择 → the album answers with a photo whose app is gone: no path, the user is asked to pick again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTestSupport.tap(info.findViewById(R.id.layout_avatar));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_userinfo_choose_picture));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content URI whose provider does not exist here, so no file path can be resolved from
        // it.
        Intent picked = new Intent().setData(Uri.parse("content://com.example.gallery.provider/photos/7"));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Checked with no looper run, so the toast must be shown while the result is being
        // handled.
        assertEquals("图片读取失败, 请重新选择", ShadowToast.getTextOfLatestToast());
        // The logo is unchanged: nothing was uploaded.
        assertEquals(before, server.store().userByMobile(phone).logoImg);
    }

    @Test
    public void signOut() throws Exception {
        String phone = "13700000701";
        server.store().createUser(phone, StringUtils.encrypt("pwd12345"), null);
        AppTestSupport.signIn(phone, "pwd12345");
        // The device token equals the server's current session for the phone, the baseline for the
        // final check.
        String token = SecurePrefs.getOrDefault("user_token", "");
        assertEquals(token, server.store().userTokenFor(phone));
        SettingActivity settings = openSettings();
        Button signOut = settings.findViewById(R.id.btn_sign_out);
        assertEquals("退出登录", signOut.getText().toString());
        // performClick directly, skipping tap's shown-and-sized checks.
        signOut.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("您确定退出登录吗?"));
        AppTestSupport.tap(confirm.findViewById(R.id.dialog_sure_tv));
        Intent preLogin = AppTestSupport.nextStarted(settings);
        assertEquals(PreLoginActivty.class.getName(), preLogin.getComponent().getClassName());
        assertFalse(RequestParams.isSignedIn());
        assertEquals("", SecurePrefs.getOrDefault("user_token", ""));
        // the server dropped the session: a token for this user now is a new one
        assertNotEquals(token, server.store().userTokenFor(phone));
    }

    @Test
    public void taobaoAuthorizationFromSettings() throws Exception {
        String phone = "13700000801";
        Store.User user = server.store().createUser(phone, StringUtils.encrypt("pwd12345"), null);
        AppTestSupport.signIn(phone, "pwd12345");
        SettingActivity settings = openSettings();
        // The notice's text before authorising; the same view is read again at the end.
        assertEquals("登录后90天内免登录", ((TextView) settings.findViewById(R.id.tv_login_notice)).getText().toString());
        AppTestSupport.tap(settings.findViewById(R.id.layout_login_albc));
        Intent managerIntent = AppTestSupport.nextStarted(settings);
        assertEquals(AccountManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
        // visible() attaches the window so the list's rows get laid out and show up in
        // visibleTexts.
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class, managerIntent)
                .setup().visible().get();
        // Baichuan sign-in runs at once (not yet authorised), the server is told, the list shows the account
        String nick = AlibcLogin.getInstance().getSession().nick;
        View decor = manager.getWindow().getDecorView();
        AppTestSupport.idleUntil("the Taobao account listed", () -> AppTestSupport.visibleTexts(decor).contains(nick));
        // user is the object createUser returned, so the server's change must reach that same
        // instance for this to pass.
        assertEquals(1, user.tbAccounts.size());
        assertEquals(nick, user.tbAccounts.get(0).get("tb_nick").getAsString());
        // settings stays alive under AccountManagerActivity and must have refreshed its notice.
        assertEquals("已授权", ((TextView) settings.findViewById(R.id.tv_login_notice)).getText().toString());
    }

    @Test
    public void channelAuthorizationFromTaobaoGoods() throws Exception {
        String phone = "13700000802";
        Store.User user = server.store().createUser(phone, StringUtils.encrypt("pwd12345"), null);
        AppTestSupport.signIn(phone, "pwd12345");
        // a Taobao goods from the home feed: not yet authorised → Baichuan sign-in → the channel page
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        View decor = main.getWindow().getDecorView();
        String title = "春季新款纯棉宽松长袖T恤女";
        // Scrolls the feed 300 pixels per poll until the goods title is laid out; a RecyclerView
        // creates views only for rows near the screen, so visibleTexts would miss a row further
        // down.
        AppTestSupport.idleUntil(title + " in the feed", () -> {
            RecyclerView feed = feed(decor);
            if (feed == null) {
                return false;
            }
            if (AppTestSupport.visibleTexts(decor).contains(title)) {
                return true;
            }
            feed.scrollBy(0, 300);
            return false;
        });
        clickText(decor, title);
        TbDetailActivity detail = follow(main, TbDetailActivity.class);
        TaoBaoQuDaoActivity channel = follow(detail, TaoBaoQuDaoActivity.class);
        // The Baichuan sign-in on the way has registered exactly one Taobao account.
        assertEquals(1, user.tbAccounts.size());

        // cancelled: the page's 403 link → the failure dialog; the next 领券购买 asks again
        String info = "{\"code\":403,\"msg\":\"用户取消授权\"}";
        // Uri.encode keeps the JSON as one query value.
        returnThrough(channel, "shenjiang://m.shenjiang.com/activity/tbdetailactivity?info=" + Uri.encode(info));
        Dialog failed = dialogWithText("the failure dialog", "用户取消授权");
        AppTestSupport.tap(failed.findViewById(R.id.btn_get));
        // Cancelling leaves the store's channel flag unset.
        assertFalse(user.channelAuthorized);
        AppTestSupport.tap(detail.findViewById(R.id.goodsDetail_buy_ll));
        // Matched by the Taobao icon and the absence of the cancel message, so the earlier failure
        // dialog, still in ShadowDialog's list, is not taken for the new one.
        Dialog ask = AppTestSupport.dialogUntil("the authorisation asked again", window ->
                window.findViewById(R.id.iv_taobao) != null && !AppTestSupport.visibleTexts(window).contains("用户取消授权"));
        AppTestSupport.tap(ask.findViewById(R.id.btn_get));
        // channel now refers to the newly started page.
        channel = follow(detail, TaoBaoQuDaoActivity.class);

        // accepted: the stub's page grants the channel and leads back through the app's link; 领券购买 then buys
        String page = AppTestSupport.page(shadowOf((WebView) channel.findViewById(R.id.base_webview)).getLastLoadedUrl());
        assertTrue(user.channelAuthorized);
        returnThrough(channel, page.replaceAll("(?s).*url=([^\"]*)\".*", "$1"));
        AppTestSupport.idleUntil("the channel authorised", () -> "渠道ID授权成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.tap(detail.findViewById(R.id.goodsDetail_buy_ll));
        // With the channel authorised, buying starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, AppTestSupport.nextStarted(detail).getAction());
    }

    /** The channel page's web view follows the app's link: SchemeFilterActivity takes it to the waiting screen. */
    private static void returnThrough(TaoBaoQuDaoActivity channel, String link) {
        // The web view's client receives the link as a page would hand it over.
        WebView web = channel.findViewById(R.id.base_webview);
        // true means the client took the link itself instead of loading it in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent view = shadowOf(channel).getNextStartedActivity();
        // The channel page must close as it passes the link on.
        assertTrue(channel.isFinishing());
        // Resolution through the package manager checks that the manifest routes the link to
        // SchemeFilterActivity.
        ResolveInfo handler = channel.getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), handler.activityInfo.name);
        // An explicit class is set so Robolectric builds the filter with the link's data.
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(view).setClassName(channel, SchemeFilterActivity.class.getName())).setup().get();
        // The filter must finish during its own set-up.
        assertTrue(filter.isFinishing());
    }

    // ---- rules

    @Test
    public void signInErrors_unregisteredOffersSignUp_wrongPasswordOffersReset() throws Exception {
        // -1004: an unregistered phone → "sign up now?" → SignUpActivity with the phone
        SignInActivity signIn = openSignIn("13700000901");
        // The phone comes from openSignIn; only the password is typed.
        type(signIn, R.id.edt_pwd, "abc12345");
        AppTestSupport.tap(signIn.findViewById(R.id.btn_sign_in));
        // Matched on text, so any older dialog still listed is skipped.
        AppTestSupport.tap(dialogWithText("the sign-up offer", "该手机号未注册，是否现在注册？")
                .findViewById(R.id.my_dialog_sure));
        Intent signUp = AppTestSupport.nextStarted(signIn);
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // The typed phone travels to SignUpActivity as the phone extra.
        assertEquals("13700000901", signUp.getStringExtra("phone"));
        assertFalse(RequestParams.isSignedIn());

        // -1003: a wrong password → "wrong password" → ForgetPwdActivity with the phone
        type(signIn, R.id.edt_username, "13900139000");
        // The same SignInActivity serves the second case, its phone replaced on the line above.
        type(signIn, R.id.edt_pwd, "wrong999");
        AppTestSupport.tap(signIn.findViewById(R.id.btn_sign_in));
        AppTestSupport.tap(dialogWithText("the wrong-password dialog", "密码错误，若最近修改过密码，请输入新密码")
                .findViewById(R.id.my_dialog_sure));
        Intent forget = AppTestSupport.nextStarted(signIn);
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("13900139000", forget.getStringExtra("phone"));
        assertFalse(RequestParams.isSignedIn());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndCreatesNoAccount() throws Exception {
        String phone = "13700000902";
        // type is passed as the string "0", the form these tests give SignUpActivity.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("phone", phone).putExtra("type", "0")).setup().get();
        type(signUp, R.id.edt_pwd, "abc12345");
        AppTestSupport.tap(signUp.findViewById(R.id.btn_sign_up));
        InputCodeActivity inputCode = follow(signUp, InputCodeActivity.class);
        String code = server.lastSmsCode(phone);
        // Any code other than the real one: if the real code is 000000 the wrong one is 111111,
        // otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(inputCode, R.id.fill_blank_view, wrong);
        AppTestSupport.idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No account after a refused code, and the device stays signed out.
        assertNull(server.store().userByMobile(phone));
        assertFalse(RequestParams.isSignedIn());
        // the right code still registers
        type(inputCode, R.id.fill_blank_view, code);
        // Retyping the full code on the same screen submits again.
        AppTestSupport.idleUntil("the account", () -> server.store().userByMobile(phone) != null && RequestParams.isSignedIn());
    }

    @Test
    public void signUpWithARegisteredPhoneOffersSignIn() throws Exception {
        // 50029: the SMS request for a registered phone → "already registered" → 直接登录 with the typed password
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("phone", "13900139000").putExtra("type", "0")).setup().get();
        type(signUp, R.id.edt_pwd, "654321");
        AppTestSupport.tap(signUp.findViewById(R.id.btn_sign_up));
        Dialog registered = dialogWithText("the already-registered dialog", "该手机号已注册啦，你可以使用该手机号登录");
        // peek leaves the queue untouched, so nextStarted below still sees the next start.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        // Confirming signs in with the password typed on the sign-up form.
        AppTestSupport.tap(registered.findViewById(R.id.my_dialog_sure));
        Intent main = AppTestSupport.nextStarted(signUp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(RequestParams.isSignedIn());
        assertEquals(server.store().userByMobile("13900139000").id, SecurePrefs.getOrDefault("user_id", ""));
    }

    @Test
    public void signInFromSignUpKeepsTheTypedPhone() throws Exception {
        // opened without a phone: the number typed is the one kept for the next sign-in
        SecurePrefs.remove("user_phone");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        type(signUp, R.id.edt_phone, "13900139000");
        type(signUp, R.id.edt_pwd, "654321");
        AppTestSupport.tap(signUp.findViewById(R.id.btn_sign_up));
        AppTestSupport.tap(dialogWithText("the already-registered dialog", "该手机号已注册啦，你可以使用该手机号登录")
                .findViewById(R.id.my_dialog_sure));
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(signUp).getComponent().getClassName());
        // The phone typed in the form, not an extra, is the one remembered.
        assertEquals("13900139000", SecurePrefs.getOrDefault("user_phone", ""));
    }

    // ---- helpers

    /** The WeChat account the user authorises with (the ShareSDK stand-in keeps it per install). */
    private static void weChatIdentity(String openId) {
        // commit writes synchronously, so the values are stored before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_Wechat", Context.MODE_PRIVATE).edit()
                .putString("userId", openId).putString("userName", "wx " + openId).putString("userIcon", "")
                .commit();
    }

    /** Me tab → avatar (signed out) → PreLoginActivty. */
    private static PreLoginActivty openPreLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        // The Me tab fills in after the switch, so the avatar is polled for instead of read at
        // once.
        AppTestSupport.idleUntil("the Me avatar", () -> {
            View avatar = main.findViewById(R.id.person_center_icon);
            return avatar != null && avatar.isShown();
        });
        AppTestSupport.tap(main.findViewById(R.id.person_center_icon));
        Intent preLogin = AppTestSupport.nextStarted(main);
        assertEquals(PreLoginActivty.class.getName(), preLogin.getComponent().getClassName());
        return Robolectric.buildActivity(PreLoginActivty.class, preLogin).setup().get();
    }

    /** PreLogin → 手机号登录 (PhoneSignActivity) → phone → SignInActivity. */
    private static SignInActivity openSignIn(String phone) throws Exception {
        // Each call starts from the Me tab, so the device must be signed out for the avatar to
        // lead to PreLogin.
        PreLoginActivty preLogin = openPreLogin();
        AppTestSupport.tap(preLogin.findViewById(R.id.btn_phone_sign));
        Intent phoneSignIntent = AppTestSupport.nextStarted(preLogin);
        assertEquals(PhoneSignActivity.class.getName(), phoneSignIntent.getComponent().getClassName());
        PhoneSignActivity phoneSign = Robolectric.buildActivity(PhoneSignActivity.class, phoneSignIntent).setup().get();
        type(phoneSign, R.id.edt_phone, phone);
        AppTestSupport.tap(phoneSign.findViewById(R.id.btn_next));
        Intent signIn = AppTestSupport.nextStarted(phoneSign);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
    }

    /** Follows the next activity the screen starts, which must be of type cls, and builds it. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        // Fails the test unless the started screen is of type cls.
        Intent next = AppTestSupport.nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // visible() attaches the window so views get sizes, which tap requires.
        return Robolectric.buildActivity(cls, next).setup().visible().get();
    }

    /** MainActivity on the Me tab, once the header shows the signed-in user's text. */
    private static MainActivity meTab(String shown) throws Exception {
        // A fresh MainActivity, so the header reflects what the server returns now.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        View decor = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the Me header with " + shown, () -> AppTestSupport.visibleTexts(decor).contains(shown));
        return main;
    }

    /** Me tab → settings icon → SettingActivity. */
    /** A new user signed in with this phone, on Me → 个人信息. */
    private PersonalInfoActivity openPersonalInfo(String phone) throws Exception {
        // Creates the user on every call, so each test must pass a phone not used elsewhere in the
        // run.
        server.store().createUser(phone, StringUtils.encrypt("pwd12345"), null);
        AppTestSupport.signIn(phone, "pwd12345");
        // The Me header shows the phone masked: 13700000601 becomes 137****0601, the first three
        // and last four digits around four stars.
        MainActivity main = meTab(phone.substring(0, 3) + "****" + phone.substring(7));
        AppTestSupport.tap(main.findViewById(R.id.person_center_icon));
        return follow(main, PersonalInfoActivity.class);
    }

    /**
     * Me tab → settings icon → SettingActivity.
     */
    private static SettingActivity openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        // Waits only for the icon to exist in the hierarchy; tap then checks it is shown and
        // sized.
        AppTestSupport.idleUntil("the Me tab", () -> main.findViewById(R.id.person_setting_iv) != null);
        AppTestSupport.tap(main.findViewById(R.id.person_setting_iv));
        return follow(main, SettingActivity.class);
    }

    /**
     * Returns the first shown list with more than one item, skipping lists with one item or none;
     * null until such a list exists, which the caller's poll treats as not ready.
     */
    private static RecyclerView feed(View root) {
        for (RecyclerView list : AppTestSupport.find(root, RecyclerView.class)) {
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                return list;
            }
        }
        return null;
    }

    /** Clicks the shown text, or its nearest clickable parent. */
    private static void clickText(View root, String text) {
        for (TextView view : AppTestSupport.find(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString().trim())) {
                View target = view;
                // Climbs to the nearest clickable ancestor, stopping when the parent is no longer
                // a View, that is at the view root.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                // performClick returns true only when a click listener ran, so a target without
                // one fails here.
                assertTrue("clickable: " + text, target.performClick());
                return;
            }
        }
        // No shown TextView carries exactly this trimmed text.
        throw new AssertionError("no " + text);
    }

    /**
     * setText with no focus or key events; text-change listeners still fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads an EditText's current text; a view of another type would fail the cast.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The dialog that shows this text, once it shows. */
    private static Dialog dialogWithText(String what, String text) throws Exception {
        // Searches the shown dialogs newest first until one shows the text.
        return AppTestSupport.dialogUntil(what, window -> AppTestSupport.visibleTexts(window).contains(text));
    }

    /**
     * 0 and 20001 are the two inputs the test treats as unusable server times; both must produce
     * the one-minute toast.
     */
    @Test
    public void smsCountdownWithoutAUsableServerTimeRunsSixtySeconds() {
        for (int time : new int[]{0, 20001}) {
            new CodeCountDownView(RuntimeEnvironment.getApplication(), null).startCountDownSeconds(time);
            assertEquals("验证码已发送, 1min内有效, 请注意查看短信!", ShadowToast.getTextOfLatestToast());
        }
    }
}
