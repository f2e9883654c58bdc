/*
 * Robolectric tests for order search, the new-user free order, red packets, the newbie packet and
 * the bargain screen, run against the stub server. Each test first runs `initSdks`, which executes
 * the InitializeService that the application queued, then signs in from scratch. It moves between
 * screens by taking each started Intent and building the next activity from it. Tests that add
 * orders or tickets to the shared stub Store remove them in `finally`, so later tests in the same
 * process see the seed data as before. The helpers at the end find views by visible text: `row`
 * climbs to a RecyclerView child, and `clickGridItem` clicks a Me grid cell.
 */
package cn.cydator.shenjiang.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.AccountManagerActivity;
import cn.cydator.shenjiang.activity.BargainActivity;
import cn.cydator.shenjiang.activity.CheckOrderActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MyOrderActivity;
import cn.cydator.shenjiang.activity.NewBieVipActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.activity.QuanOrderActivity;
import cn.cydator.shenjiang.activity.SearchMyOrderActivity;
import cn.cydator.shenjiang.activity.SearchMyOrderResultActivity;
import cn.cydator.shenjiang.activity.UseQuanActivity;
import cn.cydator.shenjiang.application.InitializeService;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.utils.RequestParams;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs: my orders, the new-user free order, coupons and red packets, newbie red packet, bargain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersJobsTest {

    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /**
     * The seed user, who signs in with 123456; the order and red-packet tests read this user's
     * stored orders.
     */
    private static final String PHONE = "13800138000";
    /**
     * A second seed user, who signs in with 654321; the free-order tests need this user to have no
     * other orders.
     */
    private static final String NEW_USER = "13900139000";

    /** Me → 我的订单 (Taobao authorization first) lists the orders; Me → 找回订单 finds one back by number. */
    @Test
    public void myOrdersAndFindBackAnOrder() throws Exception {
        initSdks();
        signIn(PHONE, "123456");
        MainActivity main = meTab();

        // The grid label is checked first, then the tap goes to the row's own id.
        assertTrue(texts(main).contains("我的订单"));
        AppTestSupport.tap(main.findViewById(R.id.person_order_rl));
        Intent next = AppTestSupport.nextStarted(main);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next).setup().visible().get();
        // not yet authorized with Taobao: the account screen signs in and reports back
        Intent auth = AppTestSupport.nextStarted(orders);
        assertEquals(AccountManagerActivity.class.getName(), auth.getComponent().getClassName());
        // The account screen is not made visible; the test only waits for it to finish itself.
        Activity account = Robolectric.buildActivity(AccountManagerActivity.class, auth).setup().get();
        AppTestSupport.idleUntil("Taobao authorization", account::isFinishing);
        // Sends the account screen's result code back to the orders screen, with no data, as if
        // the user returned from it.
        shadowOf(orders).receiveResult(auth, shadowOf(account).getResultCode(), null);

        View root = orders.getWindow().getDecorView();
        AppTestSupport.idleUntil("the Taobao orders",
                () -> AppTestSupport.visibleTexts(root).contains("春季新款纯棉宽松长袖T恤女"));
        TextView settled = orders.findViewById(R.id.myOrder_type_tv);
        assertEquals("已结算", settled.getText().toString());
        // The settled label must also use the colour resource for that state, not just the text.
        assertEquals(orders.getResources().getColor(R.color.myorder_yijiesuan_tv_bg), settled.getCurrentTextColor());

        // find back: the seed user's own JD order by number
        clickGridItem(main, "找回订单");
        next = AppTestSupport.nextStarted(main);
        assertEquals(SearchMyOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchMyOrderActivity.class, next).setup().visible().get();
        ((EditText) search.findViewById(R.id.searchorder_searchEdt)).setText("123456789012");
        AppTestSupport.tap(search.findViewById(R.id.searchIcon_rl));
        next = AppTestSupport.nextStarted(search);
        assertEquals(SearchMyOrderResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(SearchMyOrderResultActivity.class, next).setup().visible().get();
        View resultRoot = result.getWindow().getDecorView();
        AppTestSupport.idleUntil("the found order",
                () -> AppTestSupport.visibleTexts(resultRoot).contains("无线蓝牙耳机降噪入耳式"));
        assertTrue(AppTestSupport.visibleTexts(resultRoot).contains("京东订单"));
    }

    /**
     * Find back an order: a number of the wrong length is refused on the spot; another user's order is "already
     * claimed" (202); an unknown number is registered for the user (203).
     */
    @Test
    public void findBackOrderResults() throws Exception {
        initSdks();
        signIn(NEW_USER, "654321");
        Activity search = Robolectric.buildActivity(SearchMyOrderActivity.class, new Intent()).setup().visible().get();
        EditText field = search.findViewById(R.id.searchorder_searchEdt);
        // A 5-digit number is refused before any request is made, so the screen shows a toast and
        // starts no activity.
        field.setText("12345");
        AppTestSupport.tap(search.findViewById(R.id.searchIcon_rl));
        assertEquals("非法订单号，请核实后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        assertEquals("订单已经被认领了~", findBack(search, "2024030112345678"));
        assertEquals("订单登记成功~", findBack(search, "2099010100000023"));
    }

    private static String findBack(Activity search, String orderId) throws Exception {
        ((EditText) search.findViewById(R.id.searchorder_searchEdt)).setText(orderId);
        AppTestSupport.tap(search.findViewById(R.id.searchIcon_rl));
        Intent next = AppTestSupport.nextStarted(search);
        Activity result = Robolectric.buildActivity(SearchMyOrderResultActivity.class, next).setup().visible().get();
        // A one-element array lets the lambda record the text it found.
        final String[] shown = new String[1];
        AppTestSupport.idleUntil("the answer for " + orderId, () -> {
            // The loop does not stop at the first match, so the last shown text ending in "~"
            // wins.
            for (String text : texts(result)) {
                if (text.endsWith("~")) {
                    shown[0] = text;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Home's floating icon → 新人免单 list; a new user's 抢免单 opens the goods; after buying it, 验证订单
     * takes the order number, the server marks it free, and 我的免单 shows it.
     */
    @Test
    public void newUserFreeOrder() throws Exception {
        initSdks();
        StubServer server = AppTestSupport.server();
        // The store object is fetched before signing in, because the test adds an order to it
        // later.
        Store.User user = server.store().userByMobile(NEW_USER);
        signIn(NEW_USER, "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        // The floating icon exists only after the home page has been inflated, so the test waits
        // until the view is there.
        AppTestSupport.idleUntil("the home page", () -> main.findViewById(R.id.iv_home_flow) != null);
        AppTestSupport.tap(main.findViewById(R.id.iv_home_flow));
        Intent next = AppTestSupport.nextStarted(main);
        assertEquals(NewFreeAcitivtys.class.getName(), next.getComponent().getClassName());
        ActivityController<NewFreeAcitivtys> freeController = Robolectric.buildActivity(NewFreeAcitivtys.class, next).setup().visible();
        Activity free = freeController.get();
        AppTestSupport.idleUntil("the free goods", () -> texts(free).contains("抢免单"));
        // The start date may be any date in the 2000s, but the end date must be 2030-12-31.
        assertTrue(texts(free).toString(), texts(free).stream().anyMatch(t -> t.matches("活动时间：20\\d\\d-\\d\\d-\\d\\d至2030-12-31")));

        // a new user's 抢免单 opens the goods to buy
        for (TextView text : AppTestSupport.find(free.getWindow().getDecorView(), TextView.class)) {
            // Matches on both the `R.id.text` id and the exact label, so other texts reading 抢免单
            // are skipped.
            if (text.getId() == R.id.text && "抢免单".contentEquals(text.getText())) {
                text.performClick();
                break;
            }
        }
        Intent detail = AppTestSupport.nextStarted(free);
        String dataId = detail.getStringExtra("dataId");
        // the goods page opens on the goods' own coupon amount
        GoodsDetailBean handed = (GoodsDetailBean) detail.getSerializableExtra("goodsDetailBean");
        // The goods passed to the detail page must carry the same `price_jian` as the store's
        // goods with this `dataId`.
        assertEquals(server.store().goodsById(dataId).get("price_jian").getAsString(), handed.getPrice_jian());
        String orderId = "2099010100000024";
        // The order is added to the server's store as if the user had just bought the goods.
        server.store().addOrder(user, orderId, dataId, 1);
        try {
            // back from the goods page after buying
            freeController.pause().stop().restart().start().resume();
            RecyclerView list = AppTestSupport.find(free.getWindow().getDecorView(), RecyclerView.class).get(0);
            // Scrolling to the last item makes the RecyclerView bind the rules row, which holds
            // 验证订单.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppTestSupport.idleUntil("the rules row", () -> texts(free).contains("验证订单"));
            AppTestSupport.tap(free.findViewById(R.id.tv_check_order));
            next = AppTestSupport.nextStarted(free);
            assertEquals(CheckOrderActivity.class.getName(), next.getComponent().getClassName());
            Activity check = Robolectric.buildActivity(CheckOrderActivity.class, next).setup().visible().get();
            AppTestSupport.idleUntil("the order field", () -> check.findViewById(R.id.et_orderid) != null);
            ((EditText) check.findViewById(R.id.et_orderid)).setText(orderId);
            AppTestSupport.tap(check.findViewById(R.id.tv_submit));
            // Polls the server's stored order until it carries `free`.
            AppTestSupport.idleUntil("the free order verified", () -> hasFree(user, orderId));
            AppTestSupport.idleUntil("the toast", () -> "验证成功，免单金额将在确认收货后返还".equals(ShadowToast.getTextOfLatestToast()));
            ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(1);
            AppTestSupport.idleUntil("my free order", () -> texts(check).contains("订单编号：" + orderId));
        } finally {
            // Removes the order this test added, so that NEW_USER's first order in later tests is
            // not this one.
            user.orders.removeIf(o -> orderId.equals(o.get("order_id").getAsString()));
        }
    }

    /**
     * Me → 卡券红包 lists an unused red packet; 使用红包 lists the orders it can go on; the order's 使用红包 lists
     * the red packets; choosing one and confirming puts it on the order (server: order hb_money, ticket used).
     */
    @Test
    public void useRedPacketOnAnOrder() throws Exception {
        initSdks();
        StubServer server = AppTestSupport.server();
        Store.User user = server.store().userByMobile(PHONE);
        signIn(PHONE, "123456");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket_id", "T25");
        ticket.addProperty("ticket_type", 0);
        ticket.addProperty("use_type", 1);
        // `status` starts at 0; after the red packet is used the test expects it to be 1.
        ticket.addProperty("status", 0);
        ticket.addProperty("title", "返利红包25");
        ticket.addProperty("desc", "返利额外+2元");
        ticket.addProperty("money", "2");
        ticket.addProperty("over_money", "0");
        ticket.addProperty("usabletime", "2024-01-01至2030-12-31");
        ticket.addProperty("expire_text", "");
        user.tickets.add(ticket);
        String orderId = "2099010100000025";
        // `addOrder` returns the stored JsonObject, so the assertions below read the server's own
        // copy of the order.
        JsonObject order = server.store().addOrder(user, orderId, "600000007919", 1);
        try {
            MainActivity main = meTab();
            clickGridItem(main, "卡券红包");
            Intent next = AppTestSupport.nextStarted(main);
            assertEquals(QuanActivity.class.getName(), next.getComponent().getClassName());
            Activity quan = Robolectric.buildActivity(QuanActivity.class, next).setup().visible().get();
            AppTestSupport.idleUntil("the red packet", () -> texts(quan).contains("返利红包25"));
            AppTestSupport.tap(row(quan, "返利红包25").findViewById(R.id.use_rl));

            next = AppTestSupport.nextStarted(quan);
            assertEquals(QuanOrderActivity.class.getName(), next.getComponent().getClassName());
            Activity orders = Robolectric.buildActivity(QuanOrderActivity.class, next).setup().visible().get();
            // The label has two spaces after the colon, and the match must be exact.
            AppTestSupport.idleUntil("the order", () -> texts(orders).contains("订单编号:  " + orderId));
            TextView use = row(orders, "订单编号:  " + orderId).findViewById(R.id.myorder_usehongbao);
            assertEquals("使用红包", use.getText().toString());
            use.performClick();

            next = AppTestSupport.nextStarted(orders);
            assertEquals(UseQuanActivity.class.getName(), next.getComponent().getClassName());
            Activity useQuan = Robolectric.buildActivity(UseQuanActivity.class, next).setup().visible().get();
            AppTestSupport.idleUntil("the red packets", () -> texts(useQuan).contains("返利红包25"));
            assertTrue(texts(useQuan).contains("未使用的红包"));
            AppTestSupport.tap(row(useQuan, "返利红包25").findViewById(R.id.use_rl));
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(AppTestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("是否确定使用该红包？"));
            AppTestSupport.tap(confirm.findViewById(R.id.my_dialog_sure));
            // Waits for a dialog whose window shows the success message; this dialog appears only
            // after the server has answered.
            Dialog success = AppTestSupport.dialogUntil("the success dialog",
                    window -> AppTestSupport.visibleTexts(window).contains("恭喜您，红包使用成功！"));
            // Worked example: the ticket's `money` of "2" is what ends up as the order's
            // `hb_money` of 2.0.
            assertEquals(2.0, order.get("hb_money").getAsDouble(), 0.001);
            assertEquals(1, ticket.get("status").getAsInt());
            AppTestSupport.tap(success.findViewById(R.id.my_dialog_sure));
            // Confirming the success dialog goes back to the red-packet list.
            next = AppTestSupport.nextStarted(useQuan);
            assertEquals(QuanActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            user.tickets.remove(ticket);
            user.orders.remove(order);
        }
    }

    /**
     * Business school → the 新人 material opens 新人专享 through its route; a user registered within 7 days takes
     * the red packet (server: a new usable ticket), then 马上使用 opens 卡券红包.
     */
    @Test
    public void newbieRedPacket() throws Exception {
        initSdks();
        StubServer server = AppTestSupport.server();
        Store.User user = server.store().userByMobile(NEW_USER);
        long regtime = user.regtime;
        // Registration time is set to one day ago (86400 seconds), which falls within the 7-day
        // window that allows the packet.
        user.regtime = System.currentTimeMillis() / 1000 - 86400;
        signIn(NEW_USER, "654321");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
            // The `ll_share` tab shows the business school list that contains the material.
            AppTestSupport.tap(main.findViewById(R.id.ll_share));
            String material = "新人免单活动进行中，0元带走好物！";
            AppTestSupport.idleUntil("the business school", () -> texts(main).contains("示例书院"));
            for (RecyclerView list : AppTestSupport.find(main.getWindow().getDecorView(), RecyclerView.class)) {
                // Every shown list with more than two items is scrolled to its end, so the
                // material row gets bound.
                if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 2) {
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
            }
            AppTestSupport.idleUntil("the newbie material", () -> texts(main).contains(material));
            row(main, material).performClick();
            Intent next = AppTestSupport.nextStarted(main);
            assertEquals(NewBieVipActivity.class.getName(), next.getComponent().getClassName());
            Activity newbie = Robolectric.buildActivity(NewBieVipActivity.class, next).setup().visible().get();
            AppTestSupport.idleUntil("the red packet to take", () -> texts(newbie).contains("马上领取"));
            // The same view first takes the red packet and, once taken, opens 卡券红包.
            AppTestSupport.tap(newbie.findViewById(R.id.linqu_newbie_use_tv));
            AppTestSupport.idleUntil("the red packet taken", () -> texts(newbie).contains("马上使用"));
            assertTrue(texts(newbie).contains("恭喜您获得体验红包"));
            // Checks that the server recorded the packet as taken, not just that the screen
            // changed.
            assertTrue(user.newbiePacketTaken);
            AppTestSupport.tap(newbie.findViewById(R.id.linqu_newbie_use_tv));
            next = AppTestSupport.nextStarted(newbie);
            assertEquals(QuanActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            user.regtime = regtime;
            user.newbiePacketTaken = false;
            // Restores the registration time and the taken flag, and drops the tickets whose
            // `ticket_id` starts with N, so the packet can be taken again.
            user.tickets.removeIf(t -> t.get("ticket_id").getAsString().startsWith("N"));
        }
    }

    /**
     * Nothing starts it: 砍价免费拿 shows the goods list; a goods' bargain button opens the
     * size/colour picker, whose confirm opens the bargain-in-progress popup.
     */
    @Test
    public void bargainScreen() throws Exception {
        initSdks();
        signIn(PHONE, "123456");
        Activity bargain = Robolectric.buildActivity(BargainActivity.class, new Intent()).setup().visible().get();
        AppTestSupport.idleUntil("the bargain goods", () -> bargain.findViewById(R.id.btn_bargain) != null);
        assertTrue(texts(bargain).toString(), texts(bargain).contains("砍价免费拿"));
        AppTestSupport.tap(bargain.findViewById(R.id.btn_bargain));
        // The picker is the latest popup the application has shown.
        PopupWindow picker = latestPopup();
        assertTrue(picker.isShowing());
        AppTestSupport.tap(picker.getContentView().findViewById(R.id.btn_confirm));
        // The wait ends only when a different popup from the picker is showing.
        AppTestSupport.idleUntil("the bargain popup", () -> latestPopup() != picker
                && latestPopup().isShowing());
        assertTrue(!picker.isShowing());
    }

    private static PopupWindow latestPopup() {
        // The application shadow records the last popup shown by any activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    private static View row(Activity activity, String text) {
        for (TextView view : AppTestSupport.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                View row = view;
                // If the text is not inside a RecyclerView, the climb reaches the window root and
                // the cast throws ClassCastException, not the AssertionError below.
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Only the user's first order can be the free order: checking a later one shows the failure dialog. */
    @Test
    public void freeOrderOnlyForFirstOrder() throws Exception {
        initSdks();
        StubServer server = AppTestSupport.server();
        Store.User user = server.store().userByMobile(NEW_USER);
        signIn(NEW_USER, "654321");
        JsonObject first = server.store().addOrder(user, "2099010100000026", "600000007919", 1);
        // The first order's `create_time` is moved an hour (3600 seconds) earlier, so the other
        // order is clearly the later one.
        first.addProperty("create_time", first.get("create_time").getAsLong() - 3600);
        JsonObject later = server.store().addOrder(user, "2099010100000027", "600000007919", 1);
        try {
            Activity check = Robolectric.buildActivity(CheckOrderActivity.class, new Intent()).setup().visible().get();
            AppTestSupport.idleUntil("the order field", () -> check.findViewById(R.id.et_orderid) != null);
            ((EditText) check.findViewById(R.id.et_orderid)).setText("2099010100000027");
            AppTestSupport.tap(check.findViewById(R.id.tv_submit));
            AppTestSupport.dialogUntil("the failure dialog", window -> AppTestSupport.visibleTexts(window)
                    .containsAll(java.util.Arrays.asList("订单验证失败", "仅首单可享受免单")));
            // The refused check must leave both orders without a `free` mark.
            assertTrue(!later.has("free") && !first.has("free"));
        } finally {
            user.orders.remove(first);
            user.orders.remove(later);
        }
    }

    private static boolean hasFree(Store.User user, String orderId) {
        for (JsonObject o : user.orders) {
            if (orderId.equals(o.get("order_id").getAsString())) {
                // The first order with a matching id decides the result; no match returns false.
                return o.has("free");
            }
        }
        return false;
    }

    // ---- helpers

    /** Signs in afresh (the app's stored sign-in outlives a test in this JVM). */
    private static void signIn(String phone, String password) throws Exception {
        // Clearing the stored user data first means `AppTestSupport.signIn` starts from signed
        // out.
        RequestParams.clearUserData();
        AppTestSupport.signIn(phone, password);
    }

    /** The host's part: run the service MyApplication starts (SDK set-up). */
    private static void initSdks() throws Exception {
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // This returns the next queued service Intent, or null once it has been taken, so the
        // set-up runs at most once for each queued start.
        Intent init = shadowOf(app).getNextStartedService();
        if (init != null) {
            // `handleIntent` runs the service's work on the calling thread, so the set-up is
            // finished when this returns.
            Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
        }
    }

    /** MainActivity on the Me tab. */
    private static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        View root = main.getWindow().getDecorView();
        // 找回订单 is a Me grid label, so seeing it means the Me tab's grid has been built.
        AppTestSupport.idleUntil("the Me grid", () -> AppTestSupport.visibleTexts(root).contains("找回订单"));
        return main;
    }

    /** Clicks the Me grid item with this label. */
    private static void clickGridItem(Activity main, String label) {
        for (TextView text : AppTestSupport.find(main.getWindow().getDecorView(), TextView.class)) {
            if (text.getId() == R.id.personfragment_item_tv && label.contentEquals(text.getText())) {
                ((View) text.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no grid item " + label);
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }
}
