/*
 * Robolectric tests that drive the goods-finding screens the way a user would. Each test starts
 * MainActivity against the stub server through startMain and taps views. Robolectric only records
 * the intents a screen starts, so follow builds the expected activity from the recorded intent by
 * hand. Waits run through AppTestSupport.idleUntil, mostly on the visible texts collected from a
 * window's decor view, and goods are identified by their titles showing or not showing. The static
 * helpers keep no fields of their own and can be called in any order after startMain.
 */
package cn.cydator.shenjiang.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.BaicaiActivity;
import cn.cydator.shenjiang.activity.ClassifyTBJDPDDActivity;
import cn.cydator.shenjiang.activity.CommonActivity;
import cn.cydator.shenjiang.activity.GoodsDetailARoutActivity;
import cn.cydator.shenjiang.activity.GoodsDetailPddWebviewActivity;
import cn.cydator.shenjiang.activity.HomeTBJDPDDActivity;
import cn.cydator.shenjiang.activity.HotPushActivity;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MyJDWebActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SchemeFilterActivity;
import cn.cydator.shenjiang.activity.SubjectMoreActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.activity.ZhaoquanActivity;
import cn.cydator.shenjiang.activity.ZhaoquanTBActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.receiver.FloatingWindowService;
import cn.cydator.shenjiang.db.SearchTBRebateModel;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.widget.SearchView;

/** Finding goods: the home feed, platform channels, lists, search, clipboard, goods details and deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindGoodsJobsTest {

    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /** The home feed pages on to its second page, and a category tab lists that category's goods. */
    @Test
    public void homeFeedPagesAndShowsCategory() throws Exception {
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        RecyclerView home = list(decor);
        // Item count of the feed before any scrolling. The second page counts as loaded only once
        // the adapter grows beyond this number.
        int firstPage = home.getAdapter().getItemCount();
        // The condition scrolls 2000 pixels each time it is checked, so repeated checks keep
        // reaching the end of the feed until more items are appended.
        AppTestSupport.idleUntil("the second page of the feed", () -> {
            home.scrollBy(0, 2000);
            return home.getAdapter().getItemCount() > firstPage;
        });
        home.scrollToPosition(firstPage); // the first goods of the second page
        waitText(main, "螺蛳粉3袋装正宗柳州");

        // clickText climbs to the nearest clickable parent, so the tab's label itself need not be
        // clickable.
        clickText(decor, "美妆");
        waitText(main, "补水保湿面膜20片");
        // A title from the unfiltered feed must be gone, which shows that the tab replaced the
        // list instead of adding to it.
        assertFalse(texts(decor).contains("春季新款纯棉宽松长袖T恤女"));
    }

    /** The Taobao channel lists Taobao goods; a category tile and the centre banner open their lists. */
    @Test
    public void platformChannelCategoriesAndHotPush() throws Exception {
        MainActivity main = startMain();
        // The tab tap only records an intent for HomeTBJDPDDActivity. follow builds that activity
        // and checks its class.
        AppTestSupport.tap(main.findViewById(R.id.ll_tab_tb));
        HomeTBJDPDDActivity tb = follow(main, HomeTBJDPDDActivity.class);
        waitText(tb, "春季新款纯棉宽松长袖T恤女");
        // This title is the JD goods opened as a JD detail in another test, so its absence shows
        // the channel filters by platform.
        assertFalse(texts(tb).contains("防晒衣女轻薄透气冰丝外套"));

        // The classify screen is checked against a channel goods title, which shows that the
        // tile's category is listed and not the whole channel.
        AppTestSupport.tap(tb.findViewById(R.id.homeTbJdPdd_all_item_ll1));
        ClassifyTBJDPDDActivity classify = follow(tb, ClassifyTBJDPDDActivity.class);
        waitText(classify, "每日坚果混合装30包");
        assertFalse(texts(classify).contains("春季新款纯棉宽松长袖T恤女"));

        // The channel screen is still live after the first follow, so the banner is tapped on the
        // same screen.
        AppTestSupport.tap(tb.findViewById(R.id.tbjdpdd_centerstyle_iv));
        HotPushActivity hot = follow(tb, HotPushActivity.class);
        waitText(hot, "高腰显瘦牛仔裤女直筒阔腿裤");
        List<String> hotTexts = texts(hot);
        // The ordering check fails if the second title is missing too, because indexOf then
        // returns -1 and nothing is below it.
        assertTrue(hotTexts.indexOf("高腰显瘦牛仔裤女直筒阔腿裤") < hotTexts.indexOf("儿童益生菌冲剂30袋"));

        // JD: the sixth tile, 母婴, and the seventh, 运动, open their own goods; the tenth, 全部, tab 0 with all
        ClassifyTBJDPDDActivity jdClassify = openJdTile(main, R.id.homeTbJdPdd_all_item_ll5);
        waitText(jdClassify, "儿童保温杯吸管杯");
        assertFalse(texts(jdClassify).contains("免打孔浴室置物架"));
        waitText(openJdTile(main, R.id.homeTbJdPdd_all_item_ll6), "速干运动T恤男透气");
        ClassifyTBJDPDDActivity jdAll = openJdTile(main, R.id.homeTbJdPdd_all_item_ll9);
        // The all tile must land on pager page 0. Goods from two different categories must then
        // both show, so that page is unfiltered.
        assertEquals(0, ((ViewPager) jdAll.findViewById(R.id.pager)).getCurrentItem());
        waitText(jdAll, "防晒衣女轻薄透气冰丝外套");
        waitText(jdAll, "五常大米5kg新米");
    }

    /** Opens Home → 京东 afresh (the category screen adds 全部 to the list it is handed) and taps a tile. */
    private static ClassifyTBJDPDDActivity openJdTile(MainActivity main, int tile) throws Exception {
        // Each call starts again from Main's JD tab, so every tile is tapped on a freshly built
        // channel screen.
        AppTestSupport.tap(main.findViewById(R.id.ll_tab_jd));
        HomeTBJDPDDActivity jd = follow(main, HomeTBJDPDDActivity.class);
        // The 全部 label is awaited so that the tile grid is drawn before a tile is tapped.
        waitText(jd, "全部");
        AppTestSupport.tap(jd.findViewById(tile));
        return follow(jd, ClassifyTBJDPDDActivity.class);
    }

    /** 热销 lists the best sellers first, 大牌 the brand picks, and a topic's "more" its whole list. */
    @Test
    public void hotSellBrandPicksAndTopics() throws Exception {
        MainActivity main = startMain();
        // Both this button and gl_famous below lead to CommonActivity, so the class alone does not
        // tell the screens apart. The awaited texts do.
        AppTestSupport.tap(main.findViewById(R.id.gl_hot));
        CommonActivity hot = follow(main, CommonActivity.class);
        waitText(hot, "手机支架桌面懒人支架");
        List<String> hotTexts = texts(hot);
        assertTrue(hotTexts.indexOf("手机支架桌面懒人支架") < hotTexts.indexOf("宝宝湿巾手口专用80抽"));

        AppTestSupport.tap(main.findViewById(R.id.gl_famous));
        CommonActivity brand = follow(main, CommonActivity.class);
        waitText(brand, "大牌优选");
        waitText(brand, "美妆个护");
        // The loop does not break, so the last pager whose adapter is a FragmentPagerAdapter
        // decides firstTab. getItem(0) gives that pager's first fragment, whose view is then
        // searched alone.
        View firstTab = null; // the first tab's page: its own brand goods only
        for (ViewPager pager : AppTestSupport.find(brand.getWindow().getDecorView(), ViewPager.class)) {
            if (pager.getAdapter() instanceof FragmentPagerAdapter) {
                firstTab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
            }
        }
        List<String> brandGoods = texts(firstTab);
        // The tab's texts are passed as the failure message, so a failing run shows what the tab
        // listed.
        assertTrue(brandGoods.toString(), brandGoods.contains("补水保湿面膜20片"));
        assertFalse(brandGoods.toString(), brandGoods.contains("每日坚果混合装30包"));

        AppTestSupport.tap(main.findViewById(R.id.ll_zhuanti));
        waitText(main, "春季上新");
        RecyclerView section = null;
        // Every shown list containing the title matches, and the loop keeps overwriting, so the
        // last match in find's order is kept.
        for (RecyclerView list : AppTestSupport.find(main.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.isShown() && texts(list).contains("春季新款纯棉宽松长袖T恤女")) {
                section = list; // the innermost: the section's own row
            }
        }
        // The value is copied into a second local because the lambdas below need an effectively
        // final variable.
        RecyclerView row = section;
        // The section's more item is the last adapter position. For example, with 6 items it is
        // position 5.
        int footer = row.getAdapter().getItemCount() - 1;
        row.scrollToPosition(footer);
        // Scrolling alone does not bind a view holder. The wait returns once that position has
        // been laid out and has one.
        AppTestSupport.idleUntil("the section's more item", () -> row.findViewHolderForAdapterPosition(footer) != null);
        row.findViewHolderForAdapterPosition(footer).itemView.performClick();
        SubjectMoreActivity subject = follow(main, SubjectMoreActivity.class);
        waitText(subject, "春季新款纯棉宽松长袖T恤女");
        View subjectDecor = subject.getWindow().getDecorView();
        // Scrolling the more-screen down until a later title shows proves the whole topic list is
        // there, not only the section's first rows.
        scrollTo(subjectDecor, list(subjectDecor), "防晒衣女轻薄透气冰丝外套");
    }

    /** A keyword typed on the search screen lists matching goods and is kept in the history. */
    @Test
    public void searchGoods() throws Exception {
        MainActivity main = startMain();
        AppTestSupport.tap(main.findViewById(R.id.ll_search));
        ZhaoquanActivity search = follow(main, ZhaoquanActivity.class);
        // The wait is on a text the search screen shows before any search, so the screen is known
        // to be loaded.
        waitText(search, "连衣裙");
        ((SearchView) search.findViewById(R.id.search_view_forsearch)).setText("面膜");
        AppTestSupport.tap(search.findViewById(R.id.tv_search));
        // The results intent is only recorded. Its class and q extra are checked, and then the
        // activity is built from that intent.
        Intent next = AppTestSupport.nextStarted(search);
        assertEquals(BaicaiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("面膜", next.getStringExtra("q"));
        Activity results = Robolectric.buildActivity(BaicaiActivity.class, next).setup().visible().get();
        waitText(results, "补水保湿面膜20片");
        assertFalse(texts(results).contains("春季新款纯棉宽松长袖T恤女"));
        // The flag is OR-ed over every saved entry, so one matching record anywhere in the history
        // passes and duplicates do no harm.
        boolean kept = false;
        for (SearchTBRebateModel model : SearchDao.loadSearchHistory()) {
            kept |= "面膜".equals(model.name);
        }
        assertTrue(kept);

        // JD, by price high to low
        AppTestSupport.tap(search.findViewById(R.id.ll_jingdong));
        ((SearchView) search.findViewById(R.id.search_view_forsearch)).setText("京东");
        AppTestSupport.tap(search.findViewById(R.id.tv_search));
        Activity jd = Robolectric.buildActivity(BaicaiActivity.class, AppTestSupport.nextStarted(search)).setup().visible().get();
        ViewPager pager = (ViewPager) jd.findViewById(R.id.pager);
        // Pager page 1 is searched alone so that matching titles on other tabs do not count.
        View jdTab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitText(jd, "防晒衣女轻薄透气冰丝外套");
        AppTestSupport.tap(jdTab.findViewById(R.id.ll_price));
        AppTestSupport.idleUntil("JD goods by price, high to low", () -> {
            List<String> byPrice = texts(jdTab);
            int first = byPrice.indexOf("无线蓝牙耳机降噪入耳式"); // 149, 119, 109
            // The check first >= 0 keeps a missing first title from passing, because -1 would
            // otherwise be below any index.
            return first >= 0 && first < byPrice.indexOf("智能手环心率血氧监测")
                    && byPrice.indexOf("智能手环心率血氧监测") < byPrice.indexOf("口红礼盒套装哑光持久");
        });

        // the baicai screen's own search, returning a keyword for another tab, lists that keyword's goods there
        Activity baicai = Robolectric.buildActivity(BaicaiActivity.class, new Intent().putExtra("is_baicai", true)).setup().visible().get();
        AppTestSupport.tap(baicai.findViewById(R.id.searchResult_top_Ll));
        // The search screen is not run. receiveResult hands the recorded intent back with request
        // code 120 and an intent carrying a keyword and type 2, as that screen's result would.
        shadowOf(baicai).receiveResult(AppTestSupport.nextStarted(baicai), 120, new Intent().putExtra("q", "湿巾").putExtra("type", 2));
        View pddTab = ((FragmentPagerAdapter) ((ViewPager) baicai.findViewById(R.id.pager)).getAdapter()).getItem(1).getView();
        AppTestSupport.idleUntil("PDD wipes", () -> texts(pddTab).contains("卸妆湿巾便携装3包"));
        // The pager page's texts serve as the failure message, and a feed title that does not
        // match the keyword must be absent.
        assertFalse(texts(pddTab).toString(), texts(pddTab).contains("螺蛳粉3袋装正宗柳州"));
    }

    /** Copied text raises the smart-search dialog; a copied link found at start offers that goods. */
    @Test
    public void clipboardSmartSearchAndLink() throws Exception {
        MainActivity main = startMain();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "想买一件春季纯棉长袖T恤女款";
        // Setting the primary clip while Main is showing is what raises the dialog. The clip has a
        // null label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // The dialog is picked out by its content holding the JD smart-search entry.
        Dialog dialog = AppTestSupport.dialogUntil("the smart-search dialog",
                window -> window.findViewById(R.id.smart_search_jd_ll) != null);
        AppTestSupport.tap(dialog.findViewById(R.id.smart_search_jd_ll));
        Intent search = AppTestSupport.nextStarted(main);
        assertEquals(BaicaiActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(text, search.getStringExtra("q"));
        // The JD entry passes the whole copied text as q, with type 1.
        assertEquals(1, search.getIntExtra("type", -1));

        // a Taobao link found as Main starts offers its goods; 找券 lists it at its price after the coupon
        dialog.dismiss();
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://detail.tmall.com/item.htm?id=610000095028"));
        // A second MainActivity is started with a goods link on the clipboard. Its start must
        // record FloatingWindowService, which is read off the application because services are
        // recorded there.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), service.getComponent().getClassName());
        // The recorded service is run by hand. startCommand gets flags 0 and start id 1, after
        // which the goods popup with sure_btn is awaited.
        Robolectric.buildService(FloatingWindowService.class, service).create().startCommand(0, 1);
        AppTestSupport.tap(AppTestSupport.dialogUntil("the goods popup", window -> window.findViewById(R.id.sure_btn) != null)
                .findViewById(R.id.sure_btn));
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ZhaoquanTBActivity.class.getName(), open.getComponent().getClassName());
        Activity coupons = Robolectric.buildActivity(ZhaoquanTBActivity.class, open).setup().visible().get();
        waitText(coupons, "补水保湿面膜20片");
        // The coupon screen must show the goods together with its price after the coupon.
        assertTrue(texts(coupons).toString(), texts(coupons).contains("到手价￥49.0"));
    }

    /** A Taobao goods from the feed opens its detail; buying signs in to Baichuan, then opens the goods page. */
    @Test
    public void taobaoDetailAndBuy() throws Exception {
        AppTestSupport.signIn("13800138000", "123456");
        MainActivity main = startMain();
        clickGoods(main, "春季新款纯棉宽松长袖T恤女");
        TbDetailActivity detail = follow(main, TbDetailActivity.class);
        waitText(detail, "本月已售5063件");
        Intent buy = buy(detail);
        // The Baichuan login reports signed in only after the buy path, so buying is what signed
        // the user in to Taobao.
        assertTrue(com.alibaba.baichuan.trade.biz.login.AlibcLogin.getInstance().isLogin());
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy intent is a view action on the goods page. The data string is also the failure
        // message.
        assertTrue(buy.getDataString(), buy.getDataString().startsWith("https://item.taobao.com/item.htm?id=600000007919"));
    }

    /** JD goods are bought on the JD web page, PDD goods on the PDD web page, each with the buy link. */
    @Test
    public void jdAndPddDetailAndBuy() throws Exception {
        AppTestSupport.signIn("13800138000", "123456");
        MainActivity main = startMain();
        clickGoods(main, "防晒衣女轻薄透气冰丝外套");
        JdDetailActivity jd = follow(main, JdDetailActivity.class);
        waitText(jd, "防晒衣女轻薄透气冰丝外套");
        Intent jdBuy = buy(jd);
        assertEquals(MyJDWebActivity.class.getName(), jdBuy.getComponent().getClassName());
        // The url extra handed to the JD web screen must carry the goods id.
        assertTrue(jdBuy.getStringExtra("url").contains("100000655"));

        // clickGoods scrolls Main's feed back to the top first, so this title is found the same
        // way even after the JD detail step.
        clickGoods(main, "夏季碎花连衣裙女中长款");
        PddDetailActivity pdd = follow(main, PddDetailActivity.class);
        waitText(pdd, "夏季碎花连衣裙女中长款");
        Intent pddBuy = buy(pdd);
        assertEquals(GoodsDetailPddWebviewActivity.class.getName(), pddBuy.getComponent().getClassName());
        assertTrue(pddBuy.getStringExtra("url").contains("9000003908"));
    }

    /** A deep link to a goods goes through the ARouter route to the goods detail screen. */
    @Test
    public void deepLinkOpensGoodsDetail() throws Exception {
        AppTestSupport.signIn("13800138000", "123456");
        startMain();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shenjiang://m.shenjiang.com/goods/detail?type=jd&id=100000655"));
        // The filter screen is only set up and never made visible, since it only routes the link
        // onward.
        Activity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        Intent route = AppTestSupport.nextStarted(filter);
        assertEquals(GoodsDetailARoutActivity.class.getName(), route.getComponent().getClassName());
        // The route screen in turn chooses JdDetailActivity, going by the link's type=jd.
        Activity goods = Robolectric.buildActivity(GoodsDetailARoutActivity.class, route).setup().get();
        Intent detail = AppTestSupport.nextStarted(goods);
        assertEquals(JdDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity jd = Robolectric.buildActivity(JdDetailActivity.class, detail).setup().visible().get();
        waitText(jd, "防晒衣女轻薄透气冰丝外套");
    }

    /** A goods tapped while signed out opens the sign-in screen, not the detail. */
    @Test
    public void goodsNeedSignIn() throws Exception {
        AppTestSupport.server();
        // The stub server is set up before the user data is cleared, so no session from an earlier
        // test remains.
        RequestParams.clearUserData();
        MainActivity main = startMain();
        clickGoods(main, "春季新款纯棉宽松长袖T恤女");
        Intent next = AppTestSupport.nextStarted(main);
        assertEquals(PreLoginActivty.class.getName(), next.getComponent().getClassName());
        // No other screen was recorded after the sign-in screen, so the detail never opened.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers

    private static MainActivity startMain() throws Exception {
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Only the next recorded service is looked at. InitializeService is run by hand only when
        // it is that service, because Robolectric records services without running them.
        Intent init = shadowOf(app).getNextStartedService();
        if (init != null && InitializeService.class.getName().equals(init.getComponent().getClassName())) {
            Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View decor = main.getWindow().getDecorView();
        // list(decor) stays null until a shown RecyclerView holds more than one item.
        AppTestSupport.idleUntil("the home feed", () -> list(decor) != null);
        // The empty loop drains every activity Main started during start-up. Without it, follow
        // and nextStarted would see those screens before the ones the test's taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the user reached the home tab (e.g. by signing in)
        }
        return main;
    }

    /** Starts the activity the given one started, as the user lands on it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = AppTestSupport.nextStarted(from);
        // The class check fails fast when the tap opened a different screen than the test expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    /** Taps buy until the screen hands on a buy page (the first tap may only finish loading the detail). */
    private static Intent buy(Activity detail) throws Exception {
        // Pages recorded before the first tap are drained, so only a page started by tapping buy
        // is taken.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // pages started before the tap
        }
        // One-element arrays let the lambda store the intent and count its calls, since captured
        // locals must be effectively final.
        final Intent[] next = new Intent[1];
        final int[] waited = {0};
        AppTestSupport.idleUntil("the buy page", () -> {
            // The counter rises on every check, so taps happen on checks 0, 10, 20 and so on,
            // never on every check.
            if (waited[0]++ % 10 == 0) {
                AppTestSupport.tap(detail.findViewById(R.id.goodsDetail_buy_ll));
            }
            // getNextStartedActivity pops the oldest recorded intent, so the first page started
            // after a tap is the one kept.
            next[0] = shadowOf(detail).getNextStartedActivity();
            return next[0] != null;
        });
        // A repeated tap may have started the page again, and that copy is drained so later checks
        // do not see it.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // a repeated tap's page
        }
        return next[0];
    }

    private static void waitText(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The wait's label names both the text and the screen class, so a timeout shows which wait
        // failed.
        AppTestSupport.idleUntil(text + " on " + activity.getClass().getSimpleName(), () -> texts(decor).contains(text));
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        return AppTestSupport.visibleTexts(root);
    }

    private static RecyclerView list(View root) {
        // Returns the first shown list, in find's order, whose adapter has at least two items. It
        // returns null when there is none.
        for (RecyclerView list : AppTestSupport.find(root, RecyclerView.class)) {
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                return list;
            }
        }
        return null;
    }

    /** Scrolls the home feed until the goods shows, and taps it. */
    private static void clickGoods(MainActivity main, String title) throws Exception {
        View decor = main.getWindow().getDecorView();
        RecyclerView home = list(decor);
        // Starting from position 0 lets scrollTo's downward steps reach any title, whatever
        // position earlier steps left.
        home.scrollToPosition(0);
        scrollTo(decor, home, title);
        clickText(decor, title);
    }

    /** Scrolls the list down until the text shows. */
    private static void scrollTo(View decor, RecyclerView list, String text) throws Exception {
        // Each check scrolls 300 pixels only when the text is not yet shown, so the wait stops
        // with the goods on screen.
        AppTestSupport.idleUntil(text + " in the list", () -> {
            if (texts(decor).contains(text)) {
                return true;
            }
            list.scrollBy(0, 300);
            return false;
        });
    }

    /** Clicks the shown view with this text, or the nearest clickable parent of it. */
    private static void clickText(View root, String text) {
        for (TextView view : AppTestSupport.find(root, TextView.class)) {
            // Texts are trimmed before comparing, so padding spaces in a label still match.
            if (view.isShown() && text.equals(view.getText().toString().trim())) {
                View target = view;
                // The climb stops at the first clickable view, or at the top once the parent is no
                // longer a View.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                // performClick returns true only when a click listener ran, so a target without
                // one fails here.
                assertTrue("clickable: " + text, target.performClick());
                return;
            }
        }
        // The failure lists every visible text, to show what was on screen instead.
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }
}
