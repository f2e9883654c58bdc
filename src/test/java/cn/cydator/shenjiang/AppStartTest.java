/*
 * Drives the launch step by step under Robolectric: every service or activity the app starts is
 * read back from the shadows and built by the test itself. Waits go through
 * AppTestSupport.idleUntil, which runs the main looper until a condition holds, because network
 * answers come back on other threads. Each step asserts which class was started before building
 * it, so a wrong route fails at that step.
 */
package cn.cydator.shenjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import cn.cydator.shenjiang.activity.GuidActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.SplashActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.application.MyApplication;

/**
 * The start (README's start command): MyApplication, the launcher SplashActivity with the first-run guide,
 * server time and access token from the stub server, then MainActivity showing the home feed.
 * Leaves target/start-main.png and prints the texts on that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Runs after the test so answers still arriving reach the main looper while this test's views
     * exist.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    @Test
    public void launcherShowsGuideThenMainWithHomeFeed() throws Exception {
        // Started first so the base URL property is set before any app code makes a request.
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // the user accepts the storage and camera permissions the guide asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the host's part: run the service MyApplication started
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        // Runs the service's work synchronously on the test thread, before the splash screen needs
        // it.
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its first-run check
        // starts the guide.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // first run: the guide, left through its skip button
        ShadowActivity.IntentForResult guide = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(GuidActivity.class.getName(), guide.intent.getComponent().getClassName());
        // Also takes the guide intent from the plain started list, so nextStarted below returns
        // the MainActivity intent and not the guide.
        assertEquals(guide.intent, shadowOf(splash.get()).getNextStartedActivity());
        GuidActivity guidActivity = Robolectric.buildActivity(GuidActivity.class, guide.intent).setup().get();
        AppTestSupport.tap(guidActivity.findViewById(R.id.guide_pass_tv));
        assertTrue(guidActivity.isFinishing());
        // Hands the guide's result code back as the framework would when the guide finishes, which
        // lets the splash screen continue.
        shadowOf(splash.get()).receiveResult(guide.intent, shadowOf(guidActivity).getResultCode(), null);

        // Waits, because the splash screen starts MainActivity only after its asynchronous server
        // calls return.
        Intent main = AppTestSupport.nextStarted(splash.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // visible() attaches the window, so views are laid out, can be drawn and report isShown.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();

        // the home tab lists the stub server's goods below its header
        View decor = mainActivity.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home feed", () -> homeList(decor) != null);
        File shot = AppTestSupport.screenshot(mainActivity, "start-main.png");
        System.out.println("Screen reached: " + mainActivity.getClass().getSimpleName() + ", screenshot " + shot);
        System.out.println("Visible texts: " + AppTestSupport.visibleTexts(decor));

        RecyclerView list = homeList(decor);
        // Scrolls to the last item so that the goods at the end of the feed get bound to views.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil("the goods at the end of the feed",
                () -> AppTestSupport.visibleTexts(decor).contains("五常大米5kg新米"));
    }

    private static RecyclerView homeList(View decor) {
        for (RecyclerView list : AppTestSupport.find(decor, RecyclerView.class)) {
            // Needs more than one item, so a shown list with only a single entry is not taken for
            // the feed.
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                return list;
            }
        }
        return null;
    }
}
