package cn.cydator.shenjiang;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import cn.cydator.shenjiang.activity.SignInActivity;
import cn.cydator.shenjiang.utils.RequestParams;
import stubserver.StubServer;

/** What the tests share: one stub server for the whole run, waiting on the main looper, screen reading. */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the stub server once and points the app's one setting (the base URL) at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            server.setLogging(false);
            System.setProperty("shenjiang.api.base_url", server.baseUrl());
        }
        return server;
    }

    /** The web page at url as the web view would get it (Robolectric's web views fetch nothing). */
    public static String page(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Signs in the way a user does, through SignInActivity with phone and password; returns when signed in. */
    public static void signIn(String phone, String password) throws Exception {
        server();
        RequestParams.clearUserData(); // SecurePrefs outlives a test: start signed out, so the wait below means this sign-in
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("phone", phone)).setup();
        Activity signIn = controller.get();
        ((EditText) signIn.findViewById(R.id.edt_username)).setText(phone);
        ((EditText) signIn.findViewById(R.id.edt_pwd)).setText(password);
        tap(signIn.findViewById(R.id.btn_sign_in));
        idleUntil("sign-in of " + phone, RequestParams::isSignedIn);
        shadowOf(signIn).getNextStartedActivity();
        controller.pause().stop().destroy();
    }

    /**
     * Lets answers still on their way at the end of a test reach the main looper while that test's views exist,
     * not during the next test's set-up.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper (network answers arrive from OkHttp's threads) until the condition holds. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for a shown dialog whose window meets the condition, and returns the newest such one. Not only the
     * latest dialog counts: a screen that an earlier step or test left open may show one of its own afterwards.
     */
    public static Dialog dialogUntil(String what, Predicate<View> content) throws Exception {
        final Dialog[] found = new Dialog[1];
        idleUntil(what, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog dialog = shown.get(i);
                if (dialog.isShowing() && content.test(dialog.getWindow().getDecorView())) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A user's tap: the view must be shown with a size (after the pending layout pass), then it is clicked. */
    public static void tap(View view) {
        if (view.getWidth() == 0 || view.isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil("an activity started by " + activity.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws the activity's window into a PNG file (needs the NATIVE graphics mode). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
