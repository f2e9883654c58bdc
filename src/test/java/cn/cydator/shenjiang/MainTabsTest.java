/*
 * Takes a returning, signed-in user from the launcher to the main screen against the stub server.
 * It then clicks each of the five bottom-bar items in turn and waits until only the matching tab
 * fragment is visible and that tab's expected texts are on screen. The is_guided preference is
 * forced to true for the launch and then put back. The bar's own labels are checked last, once
 * every tab has been shown.
 */
package cn.cydator.shenjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.SplashActivity;
import cn.cydator.shenjiang.fragment.MainFindFragment;
import cn.cydator.shenjiang.fragment.PersonFragment;
import cn.cydator.shenjiang.fragment.business.BusinessFragment;
import cn.cydator.shenjiang.fragment.index.IndexFragment;
import cn.cydator.shenjiang.fragment.subject.SubjectsFragment;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

/** The main screen's bottom bar: each of its five items shows its tab with the stub server's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {

    /**
     * Runs after every test in this class, including failed ones, so the shared support's settle
     * step always closes the test out.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    @Test
    public void eachBottomBarItemShowsItsTabWithServerData() throws Exception {
        // The stub server must be up before signing in, because the sign-in and the launcher's
        // token requests both go to it.
        AppTestSupport.server();
        AppTestSupport.signIn("13900139000", "654321");
        // a returning user: the launcher fetches server time and access token, then opens the main screen
        boolean guided = SecurePrefs.getOrDefault("is_guided", false);
        SecurePrefs.put("is_guided", true);
        // setup() runs the launcher through create, start and resume, where it reads is_guided;
        // the flag is restored only after this line for that reason.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurePrefs.put("is_guided", guided); // as found, for tests of the first run
        // The intent the launcher started is reused to build the main screen, so MainActivity gets
        // whatever extras the launcher put on it.
        Intent main = AppTestSupport.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // visible() attaches the window, so views are laid out and get a width and height;
        // showsTab asserts both are above zero before clicking.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        View decor = activity.getWindow().getDecorView();

        // The order matters: each call leaves its tab showing, and the next call's wait also
        // requires that earlier tab to be hidden.
        showsTab(activity, R.id.ll_home, IndexFragment.class, "女装", "品牌好货低价购");
        showsTab(activity, R.id.ll_zhuanti, SubjectsFragment.class, "春季上新", "每日坚果混合装30包");
        showsTab(activity, R.id.ll_find, MainFindFragment.class, "平价面膜横评：10款补水面膜实测");
        showsTab(activity, R.id.ll_share, BusinessFragment.class, "【今日爆款】补水面膜20片，领券立减40元，到手价超划算！");
        showsTab(activity, R.id.ll_person, PersonFragment.class, "139****9000", "SJ10002");
        // the bar itself stays on screen with its five labels
        for (String label : new String[]{"首页", "专题", "发现", "商学院", "我的"}) {
            // The count must be exactly 1, so a label that is missing or shown twice (for example,
            // "首页" also inside a tab) fails with the label as the message.
            assertEquals(label, 1, java.util.Collections.frequency(AppTestSupport.visibleTexts(decor), label));
        }
    }

    /**
     * Clicks one bar item and waits until the given fragment class is the only visible tab and all
     * of texts are visible anywhere in the window.
     */
    private static void showsTab(MainActivity activity, int item, Class<? extends Fragment> tab, String... texts)
            throws Exception {
        View decor = activity.getWindow().getDecorView();
        View itemView = activity.findViewById(item);
        // The item must be shown and have a size, as it would need to be for a user to tap it.
        assertTrue(itemView.isShown() && itemView.getWidth() > 0 && itemView.getHeight() > 0);
        itemView.performClick();
        // The description names the wait, for example "IndexFragment with 女装, 品牌好货低价购".
        AppTestSupport.idleUntil(tab.getSimpleName() + " with " + String.join(", ", texts), () -> {
            // the five tabs as MainActivity.switchTab adds them: only the clicked one shows
            for (String tag : new String[]{"home", "zhuanti", "find", "business", "person"}) {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
                // A tag with no fragment yet (a tab never opened) is skipped; for an added
                // fragment, its visibility must equal whether it is the clicked class. For
                // example, after ll_find is clicked, a still-visible "home" fragment keeps the
                // wait going.
                if (f != null && f.isVisible() != (f.getClass() == tab)) {
                    return false;
                }
            }
            // The texts are only checked once the fragments are in the right state, so the texts
            // seen belong to the switched-to tab.
            return AppTestSupport.visibleTexts(decor).containsAll(java.util.Arrays.asList(texts));
        });
    }
}
