/*
 * Robolectric tests for what a user does with a goods once it is found: adding it to a chosen
 * selection library, sharing it, the Tmall and cart rebate pages, full-screen pictures and the
 * daily browse task. Most tests go through openFirstHomeGoods, which runs InitializeService by
 * hand, signs in a given user, starts MainActivity and clicks a feed row. It then builds the
 * detail activity from the recorded intent and waits for its dark layer to be gone. Results are
 * checked on screen and also directly on the stub server's Store user, whose favorites and task
 * records the tests reset first, so records left by an earlier test cannot satisfy an assertion.
 */
package cn.cydator.shenjiang.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.AccountManagerActivity;
import cn.cydator.shenjiang.activity.GoodsDetailActivity;
import cn.cydator.shenjiang.activity.GoodsDetailPicActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.ShareProfitActivity;
import cn.cydator.shenjiang.activity.SchemeFilterActivity;
import cn.cydator.shenjiang.activity.IntegralTaskActivity;
import cn.cydator.shenjiang.activity.MyShopCarActivity;
import cn.cydator.shenjiang.activity.WatchActivity;
import cn.cydator.shenjiang.activity.TBShopCarWebActivity;
import cn.cydator.shenjiang.activity.TianMaoActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.utils.RequestParams;
import stubserver.Store;

/** Jobs: selection library, 分享赚, Tmall / cart one-click rebate, goods pictures, browse-goods task. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsActionsJobsTest {

    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /** Signs in, opens the home feed and clicks the first goods row; returns the detail page it opens, loaded. */
    private static GoodsDetailActivity openFirstHomeGoods(String phone, String password) throws Exception {
        // startSdks must run first in a test. It asserts that the next recorded service is
        // InitializeService, so a second call in the same test would find no such intent.
        startSdks();
        signInAs(phone, password);
        // Feed position 1 is the row whose goods, with id 600000007919, the tests that follow
        // expect to open.
        return openHomeGoods(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), 1);
    }

    /** Clicks the home feed's goods row at this position; returns the detail page it opens, loaded. */
    private static GoodsDetailActivity openHomeGoods(MainActivity main, int row) throws Exception {
        View decor = main.getWindow().getDecorView();
        AppTestSupport.idleUntil("the home feed", () -> homeList(decor) != null);
        RecyclerView list = homeList(decor);
        list.scrollToPosition(row);
        // Scrolling does not bind a holder at once, so the wait ends when the row at that position
        // has been laid out.
        AppTestSupport.idleUntil("the goods row", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent detail = AppTestSupport.nextStarted(main);
        // The recorded intent's class name decides which detail subclass is built. If that class
        // does not extend GoodsDetailActivity, assigning the built activity throws a
        // ClassCastException.
        @SuppressWarnings("unchecked")
        Class<? extends GoodsDetailActivity> cls = (Class<? extends GoodsDetailActivity>)
                Class.forName(detail.getComponent().getClassName());
        GoodsDetailActivity activity = Robolectric.buildActivity(cls, detail).setup().visible().get();
        AppTestSupport.idleUntil("the goods detail",
                () -> activity.findViewById(R.id.dack_bg).getVisibility() == View.GONE);
        return activity;
    }

    /** Signs out whoever a former test left signed in (as Settings' sign-out does), then signs in this user. */
    private static void signInAs(String phone, String password) throws Exception {
        RequestParams.clearUserData();
        AppTestSupport.signIn(phone, password);
        // The expected id is read from the stub store by mobile number. The wait holds until
        // RequestParams reports that id, so the session is in place before any later request.
        String id = AppTestSupport.server().store().userByMobile(phone).id;
        AppTestSupport.idleUntil("the session of " + phone, () -> id.equals(RequestParams.getUserId()));
    }

    /** The host's part of the start: runs the service MyApplication started (it sets up the SDKs). */
    private static void startSdks() {
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
    }

    /**
     * Same rule as the feed lookup elsewhere: the first shown list, in find's order, with at least
     * two adapter items, or null.
     */
    private static RecyclerView homeList(View decor) {
        for (RecyclerView list : AppTestSupport.find(decor, RecyclerView.class)) {
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                return list;
            }
        }
        return null;
    }

    /** The dialog whose content holds the view with this id, once it shows. */
    private static Dialog dialogWith(int id) throws Exception {
        // The dialog's label holds the raw resource id number.
        return AppTestSupport.dialogUntil("a dialog with " + id, window -> window.findViewById(id) != null);
    }

    @Test
    public void collectGoodsIntoTheSelectionLibrary() throws Exception {
        // The test edits the stub server's own user record, so whatever the app sends to the
        // server can be checked right here.
        Store.User user = AppTestSupport.server().store().userByMobile("13900139000");
        JsonObject second = null;
        for (JsonObject lib : user.favorites) {
            // The loop has no break, so if several libraries share the name, the last one is kept.
            if ("夏季爆款".equals(lib.get("name").getAsString())) {
                second = lib;
            }
        }
        if (second == null) {
            // the user keeps two libraries, so adding asks which one
            JsonObject first = new JsonObject();
            first.addProperty("id", 917001);
            first.addProperty("name", "默认选品库");
            first.addProperty("is_defult", 1);
            first.add("goods", new JsonArray());
            second = new JsonObject();
            second.addProperty("id", 917002);
            second.addProperty("name", "夏季爆款");
            second.addProperty("is_defult", 0);
            second.add("goods", new JsonArray());
            // The default library is added only when the user has none. The second library is
            // added whenever it was missing, even if other libraries already exist.
            if (user.favorites.isEmpty()) {
                user.favorites.add(first);
            }
            user.favorites.add(second);
        }
        // The goods array is replaced with an empty one on every run, so the size-1 check below
        // counts only this test's addition.
        second.add("goods", new JsonArray());

        GoodsDetailActivity detail = openFirstHomeGoods("13900139000", "654321");
        AppTestSupport.tap(detail.findViewById(R.id.goodsdetail_shoucan_rl));
        Dialog dialog = dialogWith(R.id.xuanpinku_lv);
        ListView libs = (ListView) dialog.getWindow().getDecorView().findViewById(R.id.xuanpinku_lv);
        // populateItems has the shadow create the list's rows without a layout pass, so their
        // texts can be read.
        shadowOf(libs).populateItems();
        assertTrue(AppTestSupport.visibleTexts(libs).toString(), AppTestSupport.visibleTexts(libs).contains("夏季爆款"));
        // The row at position 1 is clicked, and the assertions expect it to be 夏季爆款.
        shadowOf(libs).performItemClick(1);
        final JsonArray goods = second.getAsJsonArray("goods");
        // The wait needs both the stored goods and the toast naming the chosen library.
        AppTestSupport.idleUntil("the goods in the library and its toast",
                () -> goods.size() == 1 && ShadowToast.showedToast("已加入夏季爆款"));
        // The library stores the goods id as a string.
        assertEquals("600000007919", goods.get(0).getAsString());
    }

    @Test
    public void shareGoodsCopiesTextAndTaoCommand() throws Exception {
        // the phone has its shared storage mounted, where the poster is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GoodsDetailActivity detail = openFirstHomeGoods("13800138000", "123456");
        AppTestSupport.tap(detail.findViewById(R.id.goodsDetail_add_show_ll));
        Intent share = AppTestSupport.nextStarted(detail);
        assertEquals(ShareProfitActivity.class.getName(), share.getComponent().getClassName());
        ShareProfitActivity activity = Robolectric.buildActivity(ShareProfitActivity.class, share).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        AppTestSupport.idleUntil("the goods to share", () -> AppTestSupport.visibleTexts(decor).contains("春季新款纯棉宽松长袖T恤女"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        AppTestSupport.tap(activity.findViewById(R.id.ll_copy_document));
        // The copied document must begin with the goods title. The clipboard text is also the
        // failure message.
        assertTrue(clipboard.getText().toString(), clipboard.getText().toString().startsWith("春季新款纯棉宽松长袖T恤女"));
        AppTestSupport.tap(activity.findViewById(R.id.tv_copy_taokouling));
        // The command is checked only for its shape: ￥, then one or more of 0-9 and A-F, then ￥.
        assertTrue(clipboard.getText().toString(), clipboard.getText().toString().matches("￥[0-9A-F]+￥"));

        // the composed poster shared to WeChat counts for the daily share task
        Store.User user = AppTestSupport.server().store().userByMobile("13800138000");
        // Earlier share-task records for this user are removed, so the final wait can pass only on
        // a record made now.
        user.taskDone.keySet().removeIf(k -> k.endsWith(":mrfx:share"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.idleUntil("the poster", () -> ((ImageView) activity.findViewById(R.id.img_preview)).getDrawable() != null);
        AppTestSupport.tap(activity.findViewById(R.id.tv_share_img));
        // The share panel is a PopupWindow, not a dialog, so it is read as the latest popup from
        // the application's shadow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppTestSupport.tap(popup.getContentView().findViewById(R.id.ll_weichat));
        assertEquals("微信分享成功啦!", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil("the daily share reported", 
                () -> user.taskDone.keySet().stream().anyMatch(k -> k.endsWith(":mrfx:share")));
    }

    /** Not signed in to Taobao yet: the screen sends the user to the account screen, which signs in (Baichuan) and reports back. */
    private static void passTaobaoSignIn(Activity activity) throws Exception {
        // Starting for a result records the intent in both lists. The same Intent object must come
        // out of each, and reading both leaves later checks seeing only later screens.
        ShadowActivity.IntentForResult account = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountManagerActivity.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(account.intent, shadowOf(activity).getNextStartedActivity());
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class, account.intent).setup().get();
        // The wait ends when the account screen finishes itself after its Baichuan sign-in.
        AppTestSupport.idleUntil("the Taobao sign-in", accounts::isFinishing);
        // The account screen's result code is handed back with no data, as the system would on
        // finish.
        shadowOf(activity).receiveResult(account.intent, shadowOf(accounts).getResultCode(), null);
    }

    /** Opens a deep link the way the system does, through SchemeFilterActivity; returns the screen it routes to. */
    private static Intent followDeepLink(String uri) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The filter screen is only set up and never made visible, since its job is to record the
        // next intent.
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, view).setup().get();
        return AppTestSupport.nextStarted(filter);
    }

    @Test
    public void tmallSupermarketOneClickRebate() throws Exception {
        startSdks();
        signInAs("13800138000", "123456");
        Intent open = followDeepLink("shenjiang://m.shenjiang.com/activity/tianmaoactivity?type=0");
        assertEquals(TianMaoActivity.class.getName(), open.getComponent().getClassName());
        TianMaoActivity activity = Robolectric.buildActivity(TianMaoActivity.class, open).setup().visible().get();
        passTaobaoSignIn(activity);

        View decor = activity.getWindow().getDecorView();
        assertTrue(AppTestSupport.visibleTexts(decor).contains("天猫超市"));
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The supermarket page is matched exactly against the web view's last loaded URL.
        AppTestSupport.idleUntil("the supermarket page", () -> "https://pages.tmall.com/supermarket.htm".equals(shadowOf(web).getLastLoadedUrl()));

        // the user opens a goods page in it and asks for its rebate
        String goodsUrl = "https://detail.m.tmall.com/item.htm?id=610000023757";
        // The page's WebViewClient is called directly, which has the page navigate to a goods. Its
        // return value is ignored, and the rebate button must appear afterwards.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goodsUrl);
        assertTrue(AppTestSupport.visibleTexts(decor).contains("一键返利"));
        AppTestSupport.tap(activity.findViewById(R.id.tv_yijian));
        AppTestSupport.idleUntil("the buy bar", () -> AppTestSupport.visibleTexts(decor).contains("立即购买"));
        AppTestSupport.tap(activity.findViewById(R.id.tianmao_buy_ll));
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy intent is a view action whose data contains the goods id from the loaded URL.
        assertTrue(buy.getDataString(), buy.getDataString().contains("id=610000023757"));
        AppTestSupport.tap(activity.findViewById(R.id.tianmao_add_show_ll));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareProfitActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the same goods id in its iid extra.
        assertEquals("610000023757", share.getStringExtra("iid"));

        // type=1 opens Tmall global
        Intent global = followDeepLink("shenjiang://m.shenjiang.com/activity/tianmaoactivity?type=1");
        // No sign-in step is driven for the global screen. Only its title and the page it loads
        // are checked.
        TianMaoActivity globalShop = Robolectric.buildActivity(TianMaoActivity.class, global).setup().visible().get();
        assertTrue(AppTestSupport.visibleTexts(globalShop.getWindow().getDecorView()).contains("天猫国际"));
        WebView globalWeb = (WebView) globalShop.findViewById(R.id.webview);
        AppTestSupport.idleUntil("the global page", () -> "https://www.tmall.hk/".equals(shadowOf(globalWeb).getLastLoadedUrl()));
    }

    @Test
    public void taobaoCartOneClickRebate() throws Exception {
        startSdks();
        signInAs("13800138000", "123456");
        // nothing in the app opens the cart screen: it is started directly
        TBShopCarWebActivity activity = Robolectric.buildActivity(TBShopCarWebActivity.class).setup().visible().get();
        passTaobaoSignIn(activity);
        WebView cart = (WebView) activity.findViewById(R.id.webview_shopcar);
        // The wait only needs a loaded URL. The cart address is then checked by its prefix.
        AppTestSupport.idleUntil("the cart page", () -> shadowOf(cart).getLastLoadedUrl() != null);
        assertTrue(shadowOf(cart).getLastLoadedUrl().startsWith("https://cart.taobao.com/cart.htm"));

        // the loaded cart page hands its HTML to the page's script bridge
        Object bridge = shadowOf(cart).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        // The HTML holds two cart items marked by data-itemid. The rebate list later has to show
        // the first item's title.
        showSource.invoke(bridge, "<html><body><div class=\"item\" data-itemid=\"600000007919\"></div>"
                + "<div class=\"item\" data-itemid=\"610000023757\"></div></body></html>");
        assertTrue(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains("查返利"));
        AppTestSupport.tap(activity.findViewById(R.id.tv_chafanli));

        Intent list = AppTestSupport.nextStarted(activity);
        assertEquals(MyShopCarActivity.class.getName(), list.getComponent().getClassName());
        MyShopCarActivity rebates = Robolectric.buildActivity(MyShopCarActivity.class, list).setup().visible().get();
        View decor = rebates.getWindow().getDecorView();
        AppTestSupport.idleUntil("the cart goods with rebates", () -> AppTestSupport.visibleTexts(decor).contains("春季新款纯棉宽松长袖T恤女"));
    }

    @Test
    public void goodsPicturesFullScreen() throws Exception {
        GoodsDetailActivity detail = openFirstHomeGoods("13800138000", "123456");
        ViewPager pages = (ViewPager) detail.findViewById(R.id.goodsdetail_vp);
        // The pager's pages are laid out as children only once pictures load, so the test waits
        // for at least one.
        AppTestSupport.idleUntil("the goods pictures", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent open = AppTestSupport.nextStarted(detail);
        assertEquals(GoodsDetailPicActivity.class.getName(), open.getComponent().getClassName());
        List<String> images = open.getStringArrayListExtra("img");
        // The img extra lists three picture addresses, and the third ends with the goods' big
        // picture path.
        assertEquals(3, images.size());
        assertTrue(images.toString(), images.get(2).endsWith("/img/goods_1_b.png"));

        GoodsDetailPicActivity pictures = Robolectric.buildActivity(GoodsDetailPicActivity.class, open).setup().visible().get();
        ViewPager full = (ViewPager) pictures.findViewById(R.id.goodsdetailpic_viewpage);
        assertEquals(3, full.getAdapter().getCount());
        View decor = pictures.getWindow().getDecorView();
        AppTestSupport.idleUntil("the picture counter", () -> AppTestSupport.visibleTexts(decor).contains("1/3"));
        // The page is changed without smooth scrolling. The counter text is then awaited.
        full.setCurrentItem(1, false);
        AppTestSupport.idleUntil("the second picture", () -> AppTestSupport.visibleTexts(decor).contains("2/3"));
        AppTestSupport.tap(pictures.findViewById(R.id.goodsdetailpic_backLl));
        // The back control finishes the picture screen.
        assertTrue(pictures.isFinishing());

        // a PDD goods of the feed: its cover and two pictures, each once
        GoodsDetailActivity pdd = openHomeGoods(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), 4);
        assertEquals(PddDetailActivity.class, pdd.getClass());
        ViewPager pddPages = (ViewPager) pdd.findViewById(R.id.goodsdetail_vp);
        assertEquals(3, pddPages.getAdapter().getCount());
        pddPages.setCurrentItem(1, false);
        // The counter is read at once after the page change, with no wait.
        assertEquals("2/3", ((TextView) pdd.findViewById(R.id.viewPageCount_tv)).getText().toString());
        pddPages.getChildAt(0).performClick();
        List<String> pddImages = AppTestSupport.nextStarted(pdd).getStringArrayListExtra("img");
        // A set of the three addresses still has size 3, so none is repeated. For example, the
        // cover is not listed twice.
        assertEquals(3, new java.util.HashSet<>(pddImages).size());
        assertTrue(pddImages.toString(), pddImages.get(0).endsWith("/img/goods_4.png"));
    }

    /** The first goods row (one with a goods picture) shown in a list under root, once there is one. */
    private static View firstGoodsRow(View root) throws Exception {
        final View[] row = new View[1];
        AppTestSupport.idleUntil("a goods list", () -> {
            for (RecyclerView list : AppTestSupport.find(root, RecyclerView.class)) {
                // Hidden lists are skipped, and only laid-out children are checked, so items off
                // screen never count. The scan stops once a row is found.
                for (int i = 0; list.isShown() && i < list.getChildCount() && row[0] == null; i++) {
                    if (list.getChildAt(i).findViewById(R.id.img_logo) != null) {
                        row[0] = list.getChildAt(i);
                    }
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void browseGoodsDailyTask() throws Exception {
        startSdks();
        signInAs("13800138000", "123456");
        Store.User user = AppTestSupport.server().store().userByMobile("13800138000");
        // The per-visit records (keys containing :mrll:) and the claimed entry (ending :mrll) are
        // both cleared, so progress starts at 完成0/3.
        user.taskDone.keySet().removeIf(k -> k.contains(":mrll:"));
        user.taskClaimed.removeIf(k -> k.endsWith(":mrll"));

        // Me → 签到 → 赚积分 opens the task list
        IntegralTaskActivity tasks = Robolectric.buildActivity(IntegralTaskActivity.class).setup().visible().get();
        View taskRoot = tasks.getWindow().getDecorView();
        TextView progress = (TextView) tasks.findViewById(R.id.tv_goods_task_complete_result);
        // The exact 完成0/3 text is awaited before the task button is tapped.
        AppTestSupport.idleUntil("the browse task", () -> "完成0/3".equals(progress.getText().toString()));
        AppTestSupport.tap(tasks.findViewById(R.id.btn_goods_task_next));
        Intent watch = AppTestSupport.nextStarted(tasks);
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());

        WatchActivity browse = Robolectric.buildActivity(WatchActivity.class, watch).setup().visible().get();
        assertTrue(AppTestSupport.visibleTexts(browse.getWindow().getDecorView()).contains("今日爆款"));
        // The first laid-out row that has a goods picture is clicked.
        firstGoodsRow(browse.getWindow().getDecorView()).performClick();
        Intent detail = AppTestSupport.nextStarted(browse);
        // As in openHomeGoods, the recorded class name picks the detail subclass, and the
        // unchecked cast depends on it extending GoodsDetailActivity.
        @SuppressWarnings("unchecked")
        Class<? extends GoodsDetailActivity> cls = (Class<? extends GoodsDetailActivity>)
                Class.forName(detail.getComponent().getClassName());
        Robolectric.buildActivity(cls, detail).setup().visible();

        // a second after the goods opens, the visit counts for the task, and the task list shows it
        String dataId = detail.getStringExtra("dataId");
        // The visit is keyed by the dataId extra of the detail intent. The wait ends once the
        // store holds a key ending with :mrll: followed by that id.
        AppTestSupport.idleUntil("the visit counted", () -> user.taskDone.keySet().stream().anyMatch(k -> k.endsWith(":mrll:" + dataId)));
        // The progress view of the still-open task screen must update to 完成1/3 without the screen
        // being rebuilt.
        AppTestSupport.idleUntil("the task progress", () -> "完成1/3".equals(progress.getText().toString()));
        assertTrue(AppTestSupport.visibleTexts(taskRoot).contains("逛商品"));
    }
}
