package cn.cydator.shenjiang.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SignInActivity;
import cn.cydator.shenjiang.activity.SplashActivity;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.bean.splash.AccessTokenResultBean;
import cn.cydator.shenjiang.fragment.index.IndexOtherFragment;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.Md5Utils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import stubserver.StubServer;

/**
 * The protocol the start rests on, through the app's own ApiClient calls and ProgressSubscriber: the signed and
 * encrypted base_connect, the -996 token refresh and retry, and the envelope's codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProtocolTest {

    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /** The access-token request as Splash signs it is read by the server; one changed after signing is refused. */
    @Test
    public void signedTokenRequestIsAcceptedAndTamperedOneRefused() throws Exception {
        AppTestSupport.server();
        Result<AccessTokenResultBean> accepted = new Result<>();
        // The same signed request the splash screen sends, so a pass here means the server accepts
        // the app's own signing.
        ApiClient.getInstance().getAccessToken(new RequestParams().buildSignedRequest(), accepted.subscriber());
        AppTestSupport.idleUntil("the token answer", () -> accepted.code != null);
        assertEquals("200", accepted.code);
        assertTrue(accepted.data.getAccess_token().length() > 0);
        assertTrue(accepted.data.getExpires() > 0);

        // signed with the app's secret, then stime changed: the signature no longer matches
        String device = DeviceUuid.getDeviceUuid(BaseApp.getInstance());
        // app_secret goes into the digest but not into the sent string. The sent string carries
        // the signed values except stime, which is one more, so the refusal can only be for the
        // signature.
        int stime = RequestParams.getServerTime();
        String signature = Md5Utils.md5(new RequestParams().addParam("app_id", "YOUR_APP_ID")
                .addParam("app_secret", "YOUR_APP_SECRET").addParam("device_id", device)
                .addParam("rand_str", "abcdefghijkl").addParam("stime", stime).toParamString());
        String tampered = "app_id=YOUR_APP_ID&signature=" + signature + "&device_id=" + device
                + "&rand_str=abcdefghijkl&stime=" + (stime + 1);
        Result<AccessTokenResultBean> refused = new Result<>();
        ApiClient.getInstance().getAccessToken(RequestParams.encryptParams(tampered, false), refused.subscriber());
        AppTestSupport.idleUntil("the refusal", () -> refused.code != null);
        // -995 is the server's answer to a signature that does not match. A failure comes with no
        // data.
        assertEquals("-995", refused.code);
        assertNull(refused.data);
        // any code but the session codes: the server's message as a toast, then onFailure
        assertEquals(refused.msg, ShadowToast.getTextOfLatestToast());
        assertTrue(refused.msg.contains("签名"));
    }

    /** Find tab (GET) after the access token went stale: refreshed, retried once, the new token stored. */
    @Test
    public void staleAccessTokenIsRefreshedAndGetRetried() throws Exception {
        StubServer server = AppTestSupport.server();
        MainActivity main = startMain();
        String before = SecurePrefs.getOrDefault("accessToken", "");
        assertFalse(before.isEmpty());
        // The server's next answer to the old token is -996, which makes the client fetch a new
        // token and repeat the request once.
        server.expireAccessTokens();

        AppTestSupport.tap(main.findViewById(R.id.ll_find));
        View decor = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the articles", () -> AppTestSupport.visibleTexts(decor).contains("平价面膜横评：10款补水面膜实测"));
        String after = SecurePrefs.getOrDefault("accessToken", "");
        assertFalse(after.isEmpty());
        // The refreshed token replaces the stored one, so the retry went out with a new token.
        assertNotEquals(before, after);
    }

    /** A home category page (POST) after the access token went stale still lists that category only. */
    @Test
    public void staleAccessTokenIsRefreshedAndPostRetriedWithItsParameters() throws Exception {
        StubServer server = AppTestSupport.server();
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home categories", () -> AppTestSupport.visibleTexts(decor).contains("女装"));
        String before = SecurePrefs.getOrDefault("accessToken", "");
        server.expireAccessTokens();

        ViewPager pager = main.findViewById(R.id.pager);
        // Page 1 of the pager is the 女装 category.
        pager.setCurrentItem(1);
        AppTestSupport.idleUntil("the 女装 page", () -> page(main) != null);
        RecyclerView list = page(main);
        // Scrolling to the end loads the last part of the list. The jerky belongs to another
        // category, so finding it would mean the retried POST lost its category parameter.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil("the end of the 女装 page", () -> AppTestSupport.visibleTexts(list).contains("防晒衣女轻薄透气冰丝外套")
                || AppTestSupport.visibleTexts(list).contains("麻辣牛肉干休闲零食250g"));
        List<String> texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("防晒衣女轻薄透气冰丝外套"));
        assertFalse(texts.toString(), texts.contains("麻辣牛肉干休闲零食250g"));
        assertNotEquals(before, SecurePrefs.getOrDefault("accessToken", ""));
    }

    /** Signed in on another device: the Me tab's request answers -1002, the app signs out and opens PreLoginActivty. */
    @Test
    public void sessionCodeSignsOutAndOpensPreLogin() throws Exception {
        StubServer server = AppTestSupport.server();
        AppTestSupport.signIn("13900139000", "654321");
        SignInActivity.isResumed = false; // the host destroys the finished sign-in screen
        String token = SecurePrefs.getOrDefault("user_token", "");
        // the same account signs in elsewhere, which replaces this install's user token
        RequestParams other = new RequestParams();
        other.addParam("app_id", "YOUR_APP_ID").addParam("device_id", "another-device")
                .addParam("rand_str", other.randomNonce()).addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", other.getAccessToken())
                .addParam("password", StringUtils.encrypt("654321"));
        Result<SignIn> elsewhere = new Result<>();
        // This goes out under another device_id. The server issues a new user token, and this
        // install's stored one is left as it was, now stale.
        ApiClient.getInstance().signIn(other.toParamString(), "13900139000", "", elsewhere.subscriber());
        AppTestSupport.idleUntil("the other sign-in", () -> elsewhere.code != null);
        assertEquals("200", elsewhere.code);
        assertNotEquals(token, elsewhere.data.getUser_token());
        assertEquals(token, SecurePrefs.getOrDefault("user_token", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        // The Me tab's request gets -1002 for the stale user token. The app then clears the
        // session and starts PreLoginActivty.
        Intent next = AppTestSupport.nextStarted(main);
        assertEquals(PreLoginActivty.class.getName(), next.getComponent().getClassName());
        assertFalse(RequestParams.isSignedIn());
        assertEquals("", SecurePrefs.getOrDefault("user_token", ""));
        // the app's one toast: the server's message, then replaced by the sign-in prompt
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** A returning user's start: the launcher fetches server time and an access token and opens the main screen. */
    private static MainActivity startMain() throws Exception {
        boolean guided = SecurePrefs.getOrDefault("is_guided", false);
        // Marked guided so Splash goes on to MainActivity, as it does for a returning user.
        SecurePrefs.put("is_guided", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurePrefs.put("is_guided", guided); // as found, for tests of the first run
        Intent main = AppTestSupport.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
    }

    /** The list of the shown home category page, once it has goods. */
    private static RecyclerView page(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexOtherFragment && f.getUserVisibleHint() && f.getView() != null) {
                for (RecyclerView list : AppTestSupport.find(f.getView(), RecyclerView.class)) {
                    // More than one item is required: a page showing a single item is not yet
                    // taken as loaded.
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    /** What a ProgressSubscriber was told. */
    private static class Result<T> {
        /**
         * code is volatile and written last in each callback. Once the waiting check sees code
         * non-null, data and msg are already visible.
         */
        volatile String code;
        String msg;
        T data;

        ProgressSubscriber<T> subscriber() {
            return new ProgressSubscriber<T>(null) {
                @Override
                public void onSuccess(T result) {
                    data = result;
                    // Success is recorded as "200", the envelope code the tests compare.
                    code = "200";
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    msg = message;
                    code = errorCode;
                }
            };
        }
    }
}
