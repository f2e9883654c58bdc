/*
 * Robolectric tests that drive the app's article, business-school, message, push, settings and
 * help screens and check what reaches the stub server's store or what leaves as started Intents
 * and toasts. A typical test signs in, opens a MainActivity tab, taps views, and uses follow to
 * build the next activity from the Intent the previous one started. Between steps it waits on text
 * shown in the window or on server state through AppTestSupport.idleUntil, since the screens load
 * asynchronously. Sign-in data lives in the app's static storage and the server store is edited
 * directly, so settle runs after every test.
 */
package cn.cydator.shenjiang.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.AboutActivity;
import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.activity.CollectActivity;
import cn.cydator.shenjiang.activity.CollegeDetailActivity;
import cn.cydator.shenjiang.activity.CommonActivity;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MessageCenterActivity;
import cn.cydator.shenjiang.activity.MessageListActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.QuestionActivity;
import cn.cydator.shenjiang.activity.RelationGoodsActivity;
import cn.cydator.shenjiang.activity.SearchWenZhangActivity;
import cn.cydator.shenjiang.activity.SettingActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.activity.WenZhangActivity;
import cn.cydator.shenjiang.activity.ZiXunActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.utils.RequestParams;
import stubserver.StubServer;

/**
 * Jobs: evaluation articles, article search and favourites, the business school, messages and
 * notices, push notifications, settings and update, customer service and help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentSettingsJobsTest {

    /**
     * Runs after every test so that no state left by one test's screens, requests or looper tasks
     * reaches the next.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /**
     * Signs in through AppTestSupport.signIn after dropping any session an earlier test left in the
     * app's static storage, so that the wait there is for this sign-in's answer (the server replaces
     * the user's earlier token).
     */
    private static void signIn(String phone, String password) throws Exception {
        RequestParams.clearUserData();
        AppTestSupport.signIn(phone, password);
    }

    /** MainActivity with the tab behind tabId shown; returns it once visible. */
    private static MainActivity openTab(int tabId) throws Exception {
        // The result is not used here. The call comes before MainActivity is built, so each test
        // that opens a tab has the stub server set up before the first screen is created.
        AppTestSupport.server();
        // setup() creates, starts and resumes the activity, and visible() attaches its window.
        // Without that, isShown() and visibleTexts would find nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTestSupport.tap(main.findViewById(tabId));
        return main;
    }

    /**
     * Blocks until the text appears anywhere in the shown decor view. The description names the
     * activity, so a timeout says which screen never showed it.
     */
    private static void waitForText(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        AppTestSupport.idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> AppTestSupport.visibleTexts(decor).contains(text));
    }

    /** The shown list item (a child of a shown RecyclerView) whose texts contain text. */
    private static View row(Activity activity, String text) {
        // Only lists that are on screen count, because tabs may keep hidden RecyclerViews in the
        // tree that hold stale rows. Unlike findRow, this neither scrolls nor skips rows that hold
        // nested lists, and it takes the first child whose texts match.
        for (RecyclerView list : AppTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (!list.isShown()) {
                continue;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The failure message lists every visible text on the screen, so a missing row shows what
        // was there instead.
        throw new AssertionError("no row \"" + text + "\" on " + activity.getClass().getSimpleName()
                + ": " + AppTestSupport.visibleTexts(activity.getWindow().getDecorView()));
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) throws Exception {
        // Reads the Intent the previous screen started. Comparing class names makes a wrong target
        // fail with both names shown.
        Intent next = AppTestSupport.nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from that same Intent, so its extras, such as an article id, reach
        // the new screen as they would on a device.
        return Robolectric.buildActivity(cls, next).setup().visible();
    }

    @Test
    public void articleFeedDetailCollectAndRelatedGoods() throws Exception {
        StubServer server = AppTestSupport.server();
        // Must run before any other started service is read, because runInitializeService takes
        // the next started service and expects it to be InitializeService.
        runInitializeService();
        signIn("13900139000", "654321");
        MainActivity main = openTab(R.id.ll_find);
        waitForText(main, "百元蓝牙耳机怎么选？看这一篇就够");
        row(main, "百元蓝牙耳机怎么选？看这一篇就够").performClick();

        ActivityController<ArticleDetailActivty> detail = follow(main, ArticleDetailActivty.class);
        ArticleDetailActivty article = detail.get();
        // "22" is the favourite count the detail screen shows before the tap. After the collect it
        // must read "23", one more.
        waitForText(article, "22");
        AppTestSupport.tap(article.findViewById(R.id.ll_collect));
        waitForText(article, "23");
        // The test pauses the detail screen and waits until the server store lists article 2 as
        // collected before resuming. The collect is therefore checked on the server side, not only
        // in the count on screen.
        detail.pause();
        AppTestSupport.idleUntil("the collect synced",
                () -> server.store().userByMobile("13900139000").collectedArticles.contains(2));
        detail.resume();

        // share to WeChat hands the article's page on
        AppTestSupport.tap(article.findViewById(R.id.img_share));
        // The share button opens a PopupWindow, and the share entry is looked up inside its
        // content view.
        AppTestSupport.tap(latestPopup().getContentView().findViewById(R.id.ll_weichat));
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("百元蓝牙耳机怎么选？看这一篇就够", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The full text is the assertion message, so a failure shows what was shared instead of
        // the article link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("article?id=2"));

        AppTestSupport.tap(article.findViewById(R.id.btn_relation_shop));
        RelationGoodsActivity goods = follow(article, RelationGoodsActivity.class).get();
        waitForText(goods, "无线蓝牙耳机降噪入耳式");
        AppTestSupport.tap(row(goods, "无线蓝牙耳机降噪入耳式").findViewById(R.id.btn_buy));
        // The buy button starts a screen whose "dataId" extra carries the goods id from the
        // related-goods list.
        assertEquals("100002227", AppTestSupport.nextStarted(goods).getStringExtra("dataId"));
    }

    @Test
    public void searchArticles() throws Exception {
        runInitializeService();
        MainActivity main = openTab(R.id.ll_find);
        // The Find tab's views are inflated after the tab tap, so the search bar is awaited before
        // it is tapped.
        AppTestSupport.idleUntil("the Find tab", () -> main.findViewById(R.id.search_ll) != null);
        AppTestSupport.tap(main.findViewById(R.id.search_ll));
        SearchWenZhangActivity search = follow(main, SearchWenZhangActivity.class).get();
        ((EditText) search.findViewById(R.id.search_view_forsearch)).setText("坚果");
        // Pressing search starts WenZhangActivity with the keyword. The search screen stays alive,
        // which lets the last line check its history.
        AppTestSupport.tap(search.findViewById(R.id.tv_search));
        WenZhangActivity result = follow(search, WenZhangActivity.class).get();
        waitForText(result, "囤零食指南：这些坚果真的值得买");
        List<String> texts = AppTestSupport.visibleTexts(result.getWindow().getDecorView());
        // The second article does not match the keyword, so it must not be in the results. The
        // message lists what was shown.
        assertFalse(texts.toString(), texts.contains("平价面膜横评：10款补水面膜实测"));
        // the keyword is kept in the search history
        waitForText(search, "坚果");
    }

    @Test
    public void articleFavouritesOpenAndCancel() throws Exception {
        StubServer server = AppTestSupport.server();
        signIn("13800138000", "123456");
        // Favourites are seeded straight into the server store after sign-in, so the list loads
        // articles 4 and 5 without any collect taps in the UI.
        server.store().userByMobile("13800138000").collectedArticles.add(4);
        server.store().userByMobile("13800138000").collectedArticles.add(5);
        MainActivity main = openTab(R.id.ll_person);
        clickRow(main, "文章收藏");
        CollectActivity collect = follow(main, CollectActivity.class).get();
        waitForText(collect, "租房党必备的10件居家好物");
        clickRow(collect, "新手妈妈母婴清单：哪些钱可以省");
        // In normal mode, a tap on a favourite opens its article detail.
        assertEquals(ArticleDetailActivty.class.getName(), AppTestSupport.nextStarted(collect).getComponent().getClassName());

        // The toolbar's right text switches the list to management mode, where a row tap selects
        // it instead of opening it.
        AppTestSupport.tap(collect.findViewById(R.id.normal_toolbar_rightTv)); // 管理
        clickRow(collect, "租房党必备的10件居家好物");
        AppTestSupport.tap(collect.findViewById(R.id.tv_cancel_collect));
        // The cancel asks for confirmation in a dialog, and the sure button goes on to remove it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(dialog.findViewById(R.id.my_dialog_sure));
        AppTestSupport.idleUntil("the favourite removed",
                () -> !server.store().userByMobile("13800138000").collectedArticles.contains(4));
        // Only the selected favourite is removed. Article 5 must stay in the store.
        assertTrue(server.store().userByMobile("13800138000").collectedArticles.contains(5));
        AppTestSupport.idleUntil("the row gone", () -> !AppTestSupport.visibleTexts(collect.getWindow().getDecorView())
                .contains("租房党必备的10件居家好物"));
    }

    @Test
    public void cancellingEveryFavouriteEmptiesTheList() throws Exception {
        StubServer server = AppTestSupport.server();
        signIn("13800138000", "123456");
        // The list is cleared first, so exactly one favourite exists and cancelling it leaves
        // none.
        server.store().userByMobile("13800138000").collectedArticles.clear();
        server.store().userByMobile("13800138000").collectedArticles.add(4);
        MainActivity main = openTab(R.id.ll_person);
        clickRow(main, "文章收藏");
        CollectActivity collect = follow(main, CollectActivity.class).get();
        waitForText(collect, "租房党必备的10件居家好物");
        AppTestSupport.tap(collect.findViewById(R.id.normal_toolbar_rightTv)); // 管理
        clickRow(collect, "租房党必备的10件居家好物");
        AppTestSupport.tap(collect.findViewById(R.id.tv_cancel_collect));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_sure));
        AppTestSupport.idleUntil("the favourite removed",
                () -> server.store().userByMobile("13800138000").collectedArticles.isEmpty());
        AppTestSupport.idleUntil("the row gone", () -> !AppTestSupport.visibleTexts(collect.getWindow().getDecorView())
                .contains("租房党必备的10件居家好物"));
        // With no favourites left, the management button is no longer shown.
        assertFalse(collect.findViewById(R.id.normal_toolbar_rightTv).isShown());
    }

    @Test
    public void businessSchoolDailyItemsAndPublicity() throws Exception {
        runInitializeService();
        signIn("13900139000", "654321");
        MainActivity main = openTab(R.id.ll_share);
        // share a daily item to WeChat: the first tap signs in to Taobao, the second shows the platforms
        View item = scrollToRow(main, "新人免单活动进行中，0元带走好物！");
        AppTestSupport.tap(item.findViewById(R.id.layout_share));
        // Either toast ends the wait. The test needs the sign-in to finish, not to succeed, before
        // it taps a second time.
        AppTestSupport.idleUntil("the Taobao sign-in", () -> "阿里百川授权成功".equals(ShadowToast.getTextOfLatestToast())
                || "阿里百川授权失败了".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.tap(item.findViewById(R.id.layout_share));
        AppTestSupport.idleUntil("the share popup", () -> latestPopup() != null
                && latestPopup().isShowing());
        AppTestSupport.tap(latestPopup().getContentView().findViewById(R.id.ll_weichat));
        // The share result is awaited as the text "89" on the tab.
        waitForText(main, "89");

        // a goods item is shared as its poster image (composed half a second after the share info)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.tap(scrollToRow(main, "【京东爆款】降噪蓝牙耳机，续航30小时，券后149！").findViewById(R.id.layout_share));
        AppTestSupport.idleUntil("the share popup", () -> latestPopup().isShowing());
        // Idling one second covers the half-second delay before the poster is composed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drains every start Intent queued by earlier shares. The empty body is deliberate,
        // because the loop condition does the reading. The next read is then the Intent from this
        // share.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the earlier shares' intents
        }
        AppTestSupport.tap(latestPopup().getContentView().findViewById(R.id.ll_weichat));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
        // the poster is drawn behind the list, which fills the tab, and is never shown
        View poster = main.findViewById(R.id.rl_draw_picture);
        // The poster's parent is the tab layout.
        View tab = (View) poster.getParent();
        assertFalse(poster.isShown());
        // The refresh view's height equals the tab's height, so the list covers the poster
        // completely.
        assertEquals(tab.getHeight(), tab.findViewById(R.id.refresh_view).getHeight());

        // publicity material: an article item opens the article
        clickText(main, "宣传素材");
        clickRow(main, "一分钟看懂怎么领券返利。");
        Intent article = AppTestSupport.nextStarted(main);
        assertEquals(ArticleDetailActivty.class.getName(), article.getComponent().getClassName());
        // The id travels as the string extra "id", here "1" for the first publicity article.
        assertEquals("1", article.getStringExtra("id"));
    }

    @Test
    public void businessSchoolCollege() throws Exception {
        // Needs no sign-in or initialize service: the college section loads for a guest.
        MainActivity main = openTab(R.id.ll_share);
        clickText(main, "示例学堂");
        waitForText(main, "推广技巧");
        clickRow(main, "推广技巧");
        ZiXunActivity category = follow(main, ZiXunActivity.class).get();
        waitForText(category, "朋友圈文案怎么写更有人买");
        // A lesson from another category must not appear in this category's list.
        assertFalse(AppTestSupport.visibleTexts(category.getWindow().getDecorView()).contains("三分钟学会领券购物"));
        // The row's count text is a number followed by a suffix. For "12浏览", removing the suffix
        // gives 12, and after one read the row must show "13浏览".
        int hits = Integer.parseInt(scans(category, "朋友圈文案怎么写更有人买").replace("浏览", ""));
        clickRow(category, "朋友圈文案怎么写更有人买");
        // read the lesson and come back (the toolbar's back arrow): its row counts the view
        CollegeDetailActivity lesson = follow(category, CollegeDetailActivity.class).get();
        AppTestSupport.tap(lesson.findViewById(R.id.normal_toolbar_backIv));
        // Going back through the toolbar arrow must raise the count by exactly one on the category
        // list.
        AppTestSupport.idleUntil("the new count", () -> ((hits + 1) + "浏览").equals(scans(category, "朋友圈文案怎么写更有人买")));
    }

    private static String scans(Activity activity, String title) {
        // Reads the count TextView inside the row found by title. row throws if the title is not
        // shown.
        return ((TextView) row(activity, title).findViewById(R.id.tv_scans)).getText().toString();
    }

    @Test
    public void messageCenterNoticesAndMessages() throws Exception {
        StubServer server = AppTestSupport.server();
        signIn("13800138000", "123456");
        MainActivity main = openTab(R.id.ll_find);
        // The message-centre entry is inflated with the Find tab, so the test waits for it to
        // exist.
        AppTestSupport.idleUntil("the Find tab", () -> main.findViewById(R.id.news_rl) != null);
        AppTestSupport.tap(main.findViewById(R.id.news_rl));
        MessageCenterActivity center = follow(main, MessageCenterActivity.class).get();
        waitForText(center, "订单认领");

        clickRow(center, "订单认领");
        MessageListActivity orders = follow(center, MessageListActivity.class).get();
        waitForText(orders, "订单认领成功");

        // The centre stays alive after each follow, so its rows can be tapped again. Each follow
        // reads the next Intent the centre started.
        clickRow(center, "系统消息");
        MessageListActivity system = follow(center, MessageListActivity.class).get();
        waitForText(system, "签到提醒");

        clickRow(center, "官方通知");
        CommonActivity notices = follow(center, CommonActivity.class).get();
        waitForText(notices, "新人免单活动上线");
        // The notice's content area, not the whole row, opens the linked activity screen.
        AppTestSupport.tap(row(notices, "新人免单活动上线").findViewById(R.id.ll_content));
        assertEquals(NewFreeAcitivtys.class.getName(), AppTestSupport.nextStarted(notices).getComponent().getClassName());
        View notice = row(notices, "系统维护公告");
        // The like button on "系统维护公告" must raise its shown count to "13" and record the notice id
        // "3", as a string, for the user.
        AppTestSupport.tap(notice.findViewById(R.id.ll_dianzan));
        waitForText(notices, "13");
        assertTrue(server.store().userByMobile("13800138000").likedNotices.contains("3"));
    }

    @Test
    public void pushNotificationOpened() throws Exception {
        AppTestSupport.server();
        signIn("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Clears activities queued while MainActivity started, so each nextStarted read below
        // returns the Intent caused by one broadcast.
        shadowOf(main).clearNextStartedActivities();
        Application app = RuntimeEnvironment.getApplication();
        // Sends the push library's notification-opened broadcast, limited to this app's package.
        // The extra is a JSON payload whose "type" picks the screen to open.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"ordernotice\"}"));
        Intent list = AppTestSupport.nextStarted(main);
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());

        // A "detail" payload also carries a "plate" and an "id". With plate "tb" it opens the
        // goods detail screen for that id.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"detail\",\"plate\":\"tb\",\"id\":\"610000095028\"}"));
        Intent detail = AppTestSupport.nextStarted(main);
        assertEquals(TbDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void settingsAboutCacheAndVersionCheck() throws Exception {
        AppTestSupport.server();
        signIn("13800138000", "123456");
        // A 4096-byte file in the cache directory makes the shown cache size non-zero before
        // clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached-image");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = openTab(R.id.ll_person);
        AppTestSupport.idleUntil("the Me tab", () -> main.findViewById(R.id.person_setting_iv) != null);
        AppTestSupport.tap(main.findViewById(R.id.person_setting_iv));
        SettingActivity settings = follow(main, SettingActivity.class).get();

        AppTestSupport.tap(settings.findViewById(R.id.layout_update_version));
        // The version check answers through a toast. The test waits for the up-to-date message.
        AppTestSupport.idleUntil("the version answer", () -> "您已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        AppTestSupport.tap(settings.findViewById(R.id.layout_about));
        AboutActivity about = follow(settings, AboutActivity.class).get();
        waitForText(about, "版本：V1.0.0");
        // The shown version must match the package's versionName.
        assertEquals("1.0.0", about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName);

        // The settings screen is still alive under About, so its rows can still be tapped.
        AppTestSupport.tap(settings.findViewById(R.id.layout_xieyi));
        Intent agreement = AppTestSupport.nextStarted(settings);
        assertEquals(CommonSimpleWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The started web screen gets a "url" extra. AppTestSupport.page loads it, and the page
        // must hold the agreement heading.
        assertTrue(AppTestSupport.page(agreement.getStringExtra("url")).contains("<h1>服务条款与协议</h1>"));

        TextView cacheSize = (TextView) settings.findViewById(R.id.tv_cache);
        assertNotEquals("0K", cacheSize.getText().toString());
        AppTestSupport.tap(settings.findViewById(R.id.layout_clear_cache));
        // Clearing happens before the next line with no idling, so the label reads "0K" and the
        // file is gone at once.
        assertEquals("0K", cacheSize.getText().toString());
        assertFalse(cached.exists());
        assertEquals("缓存已为您清除干净啦! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceCopiesWechatIdAndOpensWechat() throws Exception {
        AppTestSupport.server();
        signIn("13800138000", "123456");
        MainActivity main = openTab(R.id.ll_person);
        clickRow(main, "客服帮助");
        // Waits for a dialog whose window shows the customer-service contact line, then returns
        // that dialog.
        Dialog dialog = AppTestSupport.dialogUntil("the customer service dialog",
                window -> AppTestSupport.visibleTexts(window).contains("专属客服微信:  kefu_shenjiang"));
        // One button both copies the id to the clipboard and starts the chat app's package, which
        // the next lines check in that order.
        AppTestSupport.tap(dialog.findViewById(R.id.btn_get));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_shenjiang", clipboard.getText().toString());
        Intent wechat = AppTestSupport.nextStarted(main);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        clickRow(main, "使用教程");
        Intent guide = AppTestSupport.nextStarted(main);
        assertEquals(CommonSimpleWebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(AppTestSupport.page(guide.getStringExtra("url")).contains("<h1>使用教程</h1>"));
    }

    /** The FAQ screen: nothing starts it, so it is opened directly; a category opens to its questions. */
    @Test
    public void faqListsQuestionsByCategory() throws Exception {
        AppTestSupport.server();
        // Built straight from its class, since no screen starts it.
        QuestionActivity faq = Robolectric.buildActivity(QuestionActivity.class).setup().visible().get();
        waitForText(faq, "提现问题");
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandable_listview);
        View group = null;
        // Keeps the last TextView whose text is the category name. The waitForText above ensures
        // there is at least one.
        for (TextView text : AppTestSupport.find(list, TextView.class)) {
            if ("提现问题".equals(text.getText().toString())) {
                group = text;
            }
        }
        // Climbs to the row that is a direct child of the list. That row, not the inner TextView,
        // is what performItemClick is given.
        while (group.getParent() != list) {
            group = (View) group.getParent();
        }
        int position = list.getPositionForView(group);
        // Clicking a group row with its position and id expands it, which shows the questions
        // under that category.
        list.performItemClick(group, position, list.getItemIdAtPosition(position));
        waitForText(faq, "如何提现？");
    }

    /** For a guest: collecting an article and opening the message centre both lead to sign-in. */
    @Test
    public void guestIsSentToSignInFromArticleCollectAndMessageCentre() throws Exception {
        AppTestSupport.server();
        // Drops any stored session, so the screens see a guest.
        RequestParams.clearUserData();
        MainActivity main = openTab(R.id.ll_find);
        clickRow(main, "平价面膜横评：10款补水面膜实测");
        ArticleDetailActivty article = follow(main, ArticleDetailActivty.class).get();
        // "40" is the favourite count shown to the guest. After the refused collect it must still
        // be "40", so the guest's tap does not change the count.
        waitForText(article, "40");
        AppTestSupport.tap(article.findViewById(R.id.ll_collect));
        assertEquals("您还未登录, 请先登录再操作! ", ShadowToast.getTextOfLatestToast());
        assertEquals(PreLoginActivty.class.getName(), AppTestSupport.nextStarted(article).getComponent().getClassName());
        assertEquals("40", ((TextView) article.findViewById(R.id.tv_collect)).getText().toString());

        // MainActivity is still alive under the detail screen, so its message-centre entry can be
        // tapped.
        AppTestSupport.tap(main.findViewById(R.id.news_rl));
        MessageCenterActivity center = follow(main, MessageCenterActivity.class).get();
        Intent login = AppTestSupport.nextStarted(center);
        assertEquals(PreLoginActivty.class.getName(), login.getComponent().getClassName());
        // The centre itself starts and then sends the guest to sign-in, marking the Intent with
        // the "isInterceptor" flag.
        assertTrue(login.getBooleanExtra("isInterceptor", false));
    }

    /** The host's part: runs the service MyApplication started (database, SDKs). */
    private static void runInitializeService() {
        // Reads the next service Intent queued on the application and checks it targets
        // InitializeService.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the work is done when this
        // returns.
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
    }

    private static PopupWindow latestPopup() {
        // The most recent PopupWindow created in the app, or null if none was created.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the shown view whose own text is text. */
    private static void clickText(Activity activity, String text) throws Exception {
        // Polls until a shown view with the exact text exists, then clicks the view that textView
        // returns for it.
        AppTestSupport.idleUntil("\"" + text + "\" to click", () -> textView(activity.getWindow().getDecorView(), text) != null);
        textView(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View textView(View root, String text) {
        for (TextView view : AppTestSupport.find(root, TextView.class)) {
            // Text is compared after trimming, and only shown views count, so hidden tab pages
            // with the same label are skipped.
            if (view.isShown() && text.equals(view.getText().toString().trim())) {
                View clickable = view;
                // Climbs to the nearest clickable ancestor, because labels often sit inside a
                // clickable layout. If none is clickable, the topmost View is returned.
                while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                return clickable;
            }
        }
        return null;
    }

    /** Scrolls the shown lists until a row with text is laid out, then clicks it. */
    private static void clickRow(Activity activity, String text) throws Exception {
        // Clicks the row itself, so any click listener on the row runs.
        scrollToRow(activity, text).performClick();
    }

    private static View scrollToRow(Activity activity, String text) throws Exception {
        // One-element arrays let the lambda given to idleUntil record the row found and keep a
        // step count between polls.
        final View[] found = new View[1];
        final int[] step = new int[1];
        AppTestSupport.idleUntil("a row \"" + text + "\"", () -> {
            found[0] = findRow(activity, text);
            if (found[0] == null) {
                // On every poll that finds nothing, the step grows and each shown, non-empty list
                // jumps to that position modulo its item count. With 5 items the positions go 1,
                // 2, 3, 4, 0, 1 and so on, cycling so every row is laid out in turn.
                step[0]++;
                for (RecyclerView list : AppTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class)) {
                    if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        list.scrollToPosition(step[0] % list.getAdapter().getItemCount());
                    }
                }
            }
            return found[0] != null;
        });
        // Holds the row found on the poll that ended the wait.
        return found[0];
    }

    /**
     * Like row, but it returns null instead of throwing, so scrollToRow can keep polling.
     */
    private static View findRow(Activity activity, String text) {
        for (RecyclerView list : AppTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (!list.isShown()) {
                continue;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = AppTestSupport.visibleTexts(list.getChildAt(i));
                // Rows that hold a RecyclerView are skipped. An outer row would also contain the
                // text of its nested list's rows, and skipping it means the innermost row holding
                // the text is returned, not its container.
                if (texts.contains(text) && AppTestSupport.find(list.getChildAt(i), RecyclerView.class).isEmpty()) {
                    return list.getChildAt(i);
                }
            }
        }
        // Null means no shown list has such a row laid out yet.
        return null;
    }
}
