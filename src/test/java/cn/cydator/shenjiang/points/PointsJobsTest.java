/*
 * Runs the points features end to end through the app's own screens against the stub server's
 * Store, checking both what the screens show and the user record on the server (jifen, signDays,
 * taskDone, exchanges, tickets, addresses, pointLog). Each test creates a fresh account with a
 * chosen balance and signs it in. It then opens a feature from the Me tab's grid and walks onward:
 * every next screen is built by hand from the intent the previous one started. Results that a
 * finished screen would hand back are delivered with receiveResult. Taps go through a helper that
 * first requires the view to be shown, laid out and showing something.
 */
package cn.cydator.shenjiang.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.AddressListActivity;
import cn.cydator.shenjiang.activity.CheckInActivity;
import cn.cydator.shenjiang.activity.CommonActivity;
import cn.cydator.shenjiang.activity.ExChangeGoodsActivity;
import cn.cydator.shenjiang.activity.IntegralExchangeActivity;
import cn.cydator.shenjiang.activity.IntegralTaskActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MyExchangeActivity;
import cn.cydator.shenjiang.activity.MyExchangeOrderActivity;
import cn.cydator.shenjiang.activity.ProfitsDetailNewActivity;
import cn.cydator.shenjiang.activity.WatchActivity;
import cn.cydator.shenjiang.activity.WriteAddressActivity;
import cn.cydator.shenjiang.bean.eventBus.ShareResult;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.widget.dialog.PickerDialog;
import stubserver.Store;

/** The points jobs: check-in, points tasks, the exchange mall and its orders, addresses, the detail list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsJobsTest {

    /**
     * Runs after every test, including failed ones.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /** Me → 签到; the check-in adds the day's points once, a second tap is refused. */
    @Test
    public void dailyCheckInAddsPointsOnce() throws Exception {
        // The account starts with 40 points, which the check-in page must show before anything is
        // tapped.
        Store.User user = freshUser("13700028001", 40);
        CheckInActivity checkIn = open(meGridItem("签到"), CheckInActivity.class);
        View root = checkIn.getWindow().getDecorView();
        AppTestSupport.idleUntil("the check-in page", () -> AppTestSupport.visibleTexts(root).contains("点我签到"));
        assertEquals("40", text(checkIn, R.id.tv_my_point));

        // The first tap of the day is accepted; the balance on screen is then polled, since the
        // answer arrives asynchronously.
        tap(checkIn.findViewById(R.id.btn_check_in));
        AppTestSupport.idleUntil("the points of the check-in", () -> "45".equals(text(checkIn, R.id.tv_my_point)));
        // One check-in moved the server balance from 40 to 45 and recorded one signed day.
        assertEquals(45, user.jifen);
        assertEquals(1, user.signDays.size());
        // The success message is a PopupWindow, not a toast or dialog, so it is read from the
        // application's shadow.
        PopupWindow success = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(success.isShowing());
        assertTrue(AppTestSupport.visibleTexts(success.getContentView()).containsAll(Arrays.asList("明日签到可得", "+5")));
        success.dismiss();

        // A second tap on the same day is refused with a toast, and the balance stays at 45.
        tap(checkIn.findViewById(R.id.btn_check_in));
        AppTestSupport.idleUntil("the refusal", () -> "您今天已经签到了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, user.jifen);
    }

    /** 签到 → 赚积分; finished tasks (today's first order, the daily share) are claimed once, open ones lead on. */
    @Test
    public void pointsTaskRewardClaimedOnce() throws Exception {
        Store.User user = freshUser("13700029001", 0);
        // One order for this user today makes the daily first order task complete, shown as 完成1/1.
        AppTestSupport.server().store().addOrder(user, "J29-ORDER-1", "600000007919", 1);
        // A default selection library holding one goods id; the share task later leads to a list
        // that shows that goods' title.
        JsonObject lib = new JsonObject();
        lib.addProperty("id", 929001);
        lib.addProperty("name", "默认选品库");
        lib.addProperty("is_defult", 1);
        lib.add("goods", new JsonArray());
        lib.getAsJsonArray("goods").add("600000007919");
        user.favorites.add(lib);
        CheckInActivity checkIn = open(meGridItem("签到"), CheckInActivity.class);
        // rl_content being shown is taken as the sign that the check-in page has loaded.
        AppTestSupport.idleUntil("the check-in page", () -> checkIn.findViewById(R.id.rl_content).isShown());
        tap(checkIn.findViewById(R.id.ll_zhuanjifen));
        IntegralTaskActivity tasks = open(AppTestSupport.nextStarted(checkIn), IntegralTaskActivity.class);
        // The order task's button reading 领取 means the list has loaded with that task finished and
        // unclaimed.
        AppTestSupport.idleUntil("the task list", () -> "领取".equals(text(tasks, R.id.btn_order_task_next)));
        assertEquals("每日首单", text(tasks, R.id.tv_title_order_task));
        assertEquals("完成1/1", text(tasks, R.id.tv_order_task_complete_result));
        assertEquals("去完成", text(tasks, R.id.btn_goods_task_next));

        // Starting from 0, claiming the first order task brings the balance to 20.
        claimOnce(tasks, R.id.btn_order_task_next, user, 20, "您已经领取过每日首单的奖励啦！");

        // The open daily share leads to the selection-library list, with the user's goods
        tap(tasks.findViewById(R.id.btn_share_task_next));
        // The share task's button started a CommonActivity with the int extra type set to 4.
        Intent libs = AppTestSupport.nextStarted(tasks);
        assertEquals(4, libs.getIntExtra("type", 0));
        CommonActivity list = open(libs, CommonActivity.class);
        AppTestSupport.idleUntil("the library's goods",
                () -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("春季新款纯棉宽松长袖T恤女"));
        // shared today: the list reloads on the share's event and the reward is claimed once
        SimpleDateFormat serverDay = new SimpleDateFormat("yyyy-MM-dd");
        // The day part of the task key is formatted in Asia/Shanghai, so it matches the server's
        // day even when the JVM runs in another zone and the two dates differ near midnight.
        serverDay.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Marks today's share as done on the server before the app is told about it.
        user.taskDone.put(serverDay.format(new Date()) + ":mrfx:share", 1);
        // A successful ShareResult on the default EventBus stands for a finished share; the task
        // screen reloads and finds the share done.
        EventBus.getDefault().post(new ShareResult(true));
        AppTestSupport.idleUntil("the claimable share", () -> "领取".equals(text(tasks, R.id.btn_share_task_next)));
        // The share adds 10, so the total after both claims is 20 + 10 = 30.
        claimOnce(tasks, R.id.btn_share_task_next, user, 30, "您已经领取过每日分享的奖励啦！");

        // The goods task is still open, so its 去完成 button leads to WatchActivity.
        tap(tasks.findViewById(R.id.btn_goods_task_next));
        assertEquals(WatchActivity.class.getName(), AppTestSupport.nextStarted(tasks).getComponent().getClassName());
    }

    /** Me → 积分商城; goods exchanged to the saved address, then found in 我的兑换 and its order page. */
    @Test
    public void exchangeGoodsForPointsAndSeeTheOrder() throws Exception {
        Store.User user = freshUser("13700030001", 400);
        // A saved default address, so the goods detail shows it instead of asking for one.
        Store.Address address = new Store.Address();
        address.address_id = 930001;
        address.name = "李四";
        address.mobile = "13700030001";
        address.area = "江苏省 南京市 鼓楼区";
        address.address = "中山路1号";
        address.is_default = 1;
        user.addresses.add(address);

        IntegralExchangeActivity mall = open(meGridItem("积分商城"), IntegralExchangeActivity.class);
        View mallRoot = mall.getWindow().getDecorView();
        AppTestSupport.idleUntil("the exchange goods", () -> AppTestSupport.visibleTexts(mallRoot).contains("保温杯 500ml"));
        assertEquals("400", text(mall, R.id.tv_integral));
        // rowOf keeps the findViewById inside the cup's own row, so the exchange button tapped is
        // that row's and not another item's.
        tap(rowOf(mallRoot, "保温杯 500ml").findViewById(R.id.tv_exchange));

        Intent goodsIntent = AppTestSupport.nextStarted(mall);
        // The mall passes the goods id as a String extra; here the cup is "1".
        assertEquals("1", goodsIntent.getStringExtra("id"));
        ExChangeGoodsActivity goods = open(goodsIntent, ExChangeGoodsActivity.class);
        AppTestSupport.idleUntil("the goods detail", () -> "保温杯 500ml".equals(text(goods, R.id.tv_title)));
        // Saved-address format: name, three spaces, mobile, a line break, then the area and street
        // joined by one space.
        assertEquals("李四   13700030001\n江苏省 南京市 鼓楼区 中山路1号", text(goods, R.id.tv_location));
        tap(goods.findViewById(R.id.tv_exchange));
        // Exchanging goes straight on to MyExchangeActivity, and by then the server has already
        // taken the points.
        MyExchangeActivity orders = open(AppTestSupport.nextStarted(goods), MyExchangeActivity.class);
        // The balance went from 400 to 100, so the cup costs 300 points here.
        assertEquals(100, user.jifen);
        assertEquals(1, user.exchanges.size());
        View ordersRoot = orders.getWindow().getDecorView();
        AppTestSupport.idleUntil("the exchange in the list", () -> AppTestSupport.visibleTexts(ordersRoot).contains("保温杯 500ml"));
        // A new exchange is listed with the status 审核中.
        assertTrue(AppTestSupport.visibleTexts(ordersRoot).contains("审核中"));
        tap(rowOf(ordersRoot, "保温杯 500ml").findViewById(R.id.tv_look));

        MyExchangeOrderActivity order = open(AppTestSupport.nextStarted(orders), MyExchangeOrderActivity.class);
        // The order id is read from the server's record, so the order page's number can be matched
        // exactly: "订单编号:" and two spaces before the id.
        String orderId = user.exchanges.get(0).get("order_id").getAsString();
        AppTestSupport.idleUntil("the exchange order", () -> ("订单编号:  " + orderId).equals(text(order, R.id.tv_order_no)));
        assertEquals("审核中", text(order, R.id.tv_order_status));
        assertEquals("李四   13700030001\n江苏省 南京市 鼓楼区 中山路1号", text(order, R.id.tv_location));
    }

    /** Red packets: exchanged in place after confirming the notice; then what the rest can't buy is refused. */
    @Test
    public void redPacketExchangedInPlace() throws Exception {
        // With 300 points, the 5元 packet can be bought but, once it is, the 2元 one cannot.
        Store.User user = freshUser("13700030002", 300);
        IntegralExchangeActivity mall = open(meGridItem("积分商城"), IntegralExchangeActivity.class);
        View mallRoot = mall.getWindow().getDecorView();
        AppTestSupport.idleUntil("the exchange goods", () -> AppTestSupport.visibleTexts(mallRoot).contains("保温杯 500ml"));
        // Switches the mall's list from goods to red packets while staying on the same screen.
        tap(mall.findViewById(R.id.tv_exchange_redpocket));
        AppTestSupport.idleUntil("the red packets", () -> AppTestSupport.visibleTexts(mallRoot).contains("5元满减红包"));

        tap(rowOf(mallRoot, "5元满减红包").findViewById(R.id.tv_exchange));
        // The confirmation is a PopupWindow whose tv_content carries the warning and whose tv_ok
        // confirms.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("红包兑换后不可退回积分，确认兑换吗？", ((TextView) confirm.getContentView().findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.getContentView().findViewById(R.id.tv_ok));
        // The balance goes from 300 to 80, so the 5元 packet costs 220; the exchange lands in the
        // user's tickets.
        AppTestSupport.idleUntil("the new balance", () -> "80".equals(text(mall, R.id.tv_integral)));
        assertEquals(80, user.jifen);
        assertEquals("5元满减红包", user.tickets.get(0).get("title").getAsString());

        // With 80 points left, the 2元 packet is refused by a toast right after the tap, and the
        // tickets list keeps its one entry.
        tap(rowOf(mallRoot, "2元无门槛红包").findViewById(R.id.tv_exchange));
        assertEquals("当前积分不够，快去赚积分吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.tickets.size());
    }

    /** From an exchange without an address: write one (area from the picker), then in the list add, delete, pick. */
    @Test
    public void manageShippingAddresses() throws Exception {
        // No saved address, so the goods detail shows the unselected location layout.
        Store.User user = freshUser("13700031001", 400);
        IntegralExchangeActivity mall = open(meGridItem("积分商城"), IntegralExchangeActivity.class);
        View mallRoot = mall.getWindow().getDecorView();
        AppTestSupport.idleUntil("the exchange goods", () -> AppTestSupport.visibleTexts(mallRoot).contains("保温杯 500ml"));
        tap(rowOf(mallRoot, "保温杯 500ml").findViewById(R.id.tv_exchange));
        ExChangeGoodsActivity goods = open(AppTestSupport.nextStarted(mall), ExChangeGoodsActivity.class);
        AppTestSupport.idleUntil("the goods detail", () -> "保温杯 500ml".equals(text(goods, R.id.tv_title)));
        // The selected-address layout stays hidden until an address exists.
        assertFalse(goods.findViewById(R.id.layout_location_select).isShown());

        tap(goods.findViewById(R.id.layout_location_unselect));
        Intent writeIntent = AppTestSupport.nextStarted(goods);
        WriteAddressActivity write = open(writeIntent, WriteAddressActivity.class);
        // The area is whatever the area picker shows when it opens; writeAddress asserts it reads
        // 福建省 厦门市 集美区.
        writeAddress(write, "王五", "13700031001", "集美大道8号");
        // The save answer arrives asynchronously; the form finishes itself once the address is
        // stored.
        AppTestSupport.idleUntil("the saved address", write::isFinishing);
        assertEquals(1, user.addresses.size());
        Store.Address first = user.addresses.get(0);
        // The server stores the area without the spaces shown on the form, and the first address
        // becomes the default.
        assertEquals("福建省厦门市集美区", first.area);
        assertEquals(1, first.is_default);
        // The screens are built separately, so the form's result code and intent are handed to the
        // goods screen here, as a finished child's would be.
        shadowOf(goods).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        // After the form, the format differs from a loaded saved address: two spaces between name
        // and phone, and no space between area and street.
        assertEquals("王五  13700031001\n福建省厦门市集美区集美大道8号", text(goods, R.id.tv_location));

        tap(goods.findViewById(R.id.layout_location_select));
        Intent listIntent = AppTestSupport.nextStarted(goods);
        AddressListActivity list = open(listIntent, AddressListActivity.class);
        View listRoot = list.getWindow().getDecorView();
        AppTestSupport.idleUntil("the address list", () -> AppTestSupport.visibleTexts(listRoot).contains("王五"));
        // Adding from the list opens the same form as a new child of the list.
        tap(list.findViewById(R.id.tv_add_new));
        Intent addIntent = AppTestSupport.nextStarted(list);
        WriteAddressActivity add = open(addIntent, WriteAddressActivity.class);
        writeAddress(add, "赵六", "13700031002", "软件园二期");
        AppTestSupport.idleUntil("the second address", add::isFinishing);
        assertEquals(2, user.addresses.size());
        // A second address is stored as not default.
        assertEquals(0, user.addresses.get(1).is_default);
        // Returning the result to the list makes it reload and show the new row.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppTestSupport.idleUntil("both addresses listed", () -> AppTestSupport.visibleTexts(listRoot).contains("赵六"));

        // The delete icon in 赵六's own row; the list updates after the server answers, with the
        // toast 删除成功.
        tap(rowOf(listRoot, "赵六").findViewById(R.id.img_delete_address));
        AppTestSupport.idleUntil("the deleted address", () -> !AppTestSupport.visibleTexts(listRoot).contains("赵六"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.addresses.size());

        // Tapping a row picks that address; the list finishes at once with its result, which is
        // passed back to the goods screen.
        tap(rowOf(listRoot, "王五"));
        assertTrue(list.isFinishing());
        shadowOf(goods).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        tap(goods.findViewById(R.id.tv_exchange));
        open(AppTestSupport.nextStarted(goods), MyExchangeActivity.class);
        // The exchange records the picked address as area, one space, then street.
        assertEquals("福建省厦门市集美区 集美大道8号", user.exchanges.get(0).get("address").getAsString());
    }

    /** 签到 → 积分明细; income and spending tabs list the user's entries, the date picker narrows to a month. */
    @Test
    public void pointsDetailListsIncomeAndSpending() throws Exception {
        // Two entries are seeded one day apart (1709337600 − 1709251200 = 86400 s): a 10-point
        // task reward as income and a 100-point red packet exchange as spending.
        Store.User user = freshUser("13700032001", 300);
        user.regtime = 1709251200L; // the account began in March 2024
        user.pointLog.add(entry("J32-IN", "in", "任务奖励", "10", 1709251200L));
        user.pointLog.add(entry("J32-OUT", "out", "兑换2元无门槛红包", "100", 1709337600L));
        CheckInActivity checkIn = open(meGridItem("签到"), CheckInActivity.class);
        AppTestSupport.idleUntil("the check-in page", () -> "点我签到".equals(text(checkIn, R.id.btn_check_in)));
        // Checking in today adds a 签到奖励 income entry dated today, beside the seeded March entry.
        tap(checkIn.findViewById(R.id.btn_check_in));
        AppTestSupport.idleUntil("the check-in", () -> user.signDays.size() == 1);
        tap(checkIn.findViewById(R.id.ll_jifenmingxi));

        ProfitsDetailNewActivity detail = open(AppTestSupport.nextStarted(checkIn), ProfitsDetailNewActivity.class);
        View root = detail.getWindow().getDecorView();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // Page 0 is income: it lists today's check-in and the March task reward, but not the
        // spending entry.
        AppTestSupport.idleUntil("the income entries", () -> pageTexts(pager, 0).containsAll(Arrays.asList("签到奖励", "任务奖励")));
        assertTrue(AppTestSupport.visibleTexts(root).containsAll(Arrays.asList("积分收入", "积分支出")));
        assertFalse(pageTexts(pager, 0).contains("兑换2元无门槛红包"));

        tap(root.findViewById(R.id.layoutDatePicker));
        // The date picker is a dialog whose first NumberPicker column is years and whose second is
        // months.
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<NumberPicker> columns = AppTestSupport.find(picker.getWindow().getDecorView(), NumberPicker.class);
        String[] years = columns.get(0).getDisplayedValues();
        // Years run from the current year down to 2024, the year of regtime, newest first.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", years[0]);
        assertEquals("2024年", years[years.length - 1]);
        // Confirming the picker as it opened narrows page 0 to a single month, so the March entry
        // goes and today's check-in stays.
        confirm(picker);
        AppTestSupport.idleUntil("this month's income only", () -> !pageTexts(pager, 0).contains("任务奖励"));
        assertTrue(pageTexts(pager, 0).contains("签到奖励"));

        // the account's first month: March 2024 and on
        tap(root.findViewById(R.id.layoutDatePicker));
        // Turns the year column to its last item, 2024, which rebuilds the month column.
        pick(columns.get(0), years.length - 1);
        String[] months = columns.get(1).getDisplayedValues();
        // For 2024 the months run from December down to March, the month of regtime: 12 − 3 + 1 =
        // 10 items, with 03月 last.
        assertEquals(10, months.length);
        assertEquals("03月", months[9]);
        pick(columns.get(1), 9);
        confirm(picker);
        AppTestSupport.idleUntil("March 2024's income", () -> pageTexts(pager, 0).contains("任务奖励"));
        // With March 2024 chosen, today's check-in drops out and only the task reward is listed.
        assertFalse(pageTexts(pager, 0).contains("签到奖励"));

        // Page 1 is spending, and it holds only the red packet exchange.
        pager.setCurrentItem(1);
        AppTestSupport.idleUntil("the spending entries", () -> pageTexts(pager, 1).contains("兑换2元无门槛红包"));
        assertFalse(pageTexts(pager, 1).contains("签到奖励"));
    }

    // ---- helpers

    /** A user's turn of a picker column to an item (as a fling ends on it, telling the column's listener). */
    private static void pick(NumberPicker column, int index) throws Exception {
        // setValueInternal is private; calling it with true also calls the column's
        // OnValueChangeListener, which setValue does not.
        java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(column, index, true);
    }

    private static void confirm(PickerDialog picker) throws Exception {
        // Taps every shown TextView reading 确定 in the dialog, which is how the picker is
        // confirmed.
        for (TextView button : AppTestSupport.find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(button.getText().toString())) {
                tap(button);
            }
        }
    }

    /** The texts on one page of a pager of fragments. */
    private static List<String> pageTexts(ViewPager pager, int index) {
        // A page whose view does not exist yet gives an empty list, so a wait on it keeps polling
        // instead of failing.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? Collections.<String>emptyList() : AppTestSupport.visibleTexts(page);
    }

    /** A points entry as the server keeps it. */
    private static JsonObject entry(String id, String type, String title, String value, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("order_id", id);
        e.addProperty("type", type);
        e.addProperty("event_title", title);
        e.addProperty("pub_value", value);
        // addtime is the seconds value times 1000, formatted in the JVM's default time zone; time
        // keeps the raw seconds.
        e.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000)));
        e.addProperty("time", time);
        e.addProperty("source", "task");
        return e;
    }

    /** Fills in the address form, with the area chosen in the picker as it opens, and taps 保存. */
    private static void writeAddress(WriteAddressActivity write, String name, String phone, String address) throws Exception {
        ((EditText) write.findViewById(R.id.edit_name)).setText(name);
        ((EditText) write.findViewById(R.id.edit_phone)).setText(phone);
        // Tapping the area row opens an AlertDialog picker; its positive button accepts the
        // selection it opens on.
        tap(write.findViewById(R.id.layout_area));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click land before the area text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("福建省 厦门市 集美区", text(write, R.id.tv_area));
        ((EditText) write.findViewById(R.id.edit_address)).setText(address);
        // The form is saved through the toolbar's right-hand text.
        tap(write.findViewById(R.id.normal_toolbar_rightTv));
    }

    /** A new account with some points, signed in through the sign-in screen. */
    private static Store.User freshUser(String phone, int jifen) throws Exception {
        // The password is stored in the form StringUtils.encrypt gives, and the sign-in screen is
        // given the plain 123456.
        Store.User user = AppTestSupport.server().store().createUser(phone, StringUtils.encrypt("123456"), null);
        user.jifen = jifen;
        // signed-in state kept in static preferences from an earlier test would end the sign-in wait at once
        RequestParams.clearUserData();
        // The returned user is the Store's own record, so later changes to jifen or the lists go
        // straight into the server's state.
        AppTestSupport.signIn(phone, "123456");
        return user;
    }

    /** Opens the Me tab and taps the grid item with that name; returns the intent it starts. */
    private static Intent meGridItem(String name) throws Exception {
        // A new main screen is built each time; it opens signed in with the account freshUser just
        // set up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.findViewById(R.id.ll_person));
        View decor = main.getWindow().getDecorView();
        // A one-element array lets the wait's lambda hand the found label back, since a lambda
        // cannot assign to a local variable.
        final View[] item = new View[1];
        // The Me grid fills asynchronously, so the matching shown label is looked for inside any
        // RecyclerView until it appears.
        AppTestSupport.idleUntil("the Me grid item " + name, () -> {
            for (RecyclerView list : AppTestSupport.find(decor, RecyclerView.class)) {
                for (TextView label : AppTestSupport.find(list, TextView.class)) {
                    if (label.isShown() && name.equals(label.getText().toString())) {
                        item[0] = label;
                        return true;
                    }
                }
            }
            return false;
        });
        View cell = item[0];
        // Climbs from the label to the enclosing view whose id is personfragment_item_Ll, the grid
        // cell that is tapped.
        while (cell.getId() != R.id.personfragment_item_Ll) {
            cell = (View) cell.getParent();
        }
        tap(cell);
        return AppTestSupport.nextStarted(main);
    }

    /** Starts the screen an intent names, after checking that it names that screen. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the intent's target before building it, so a wrong next screen fails with both
        // class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup().visible() brings the screen to resumed and attaches its window, so views get
        // sizes that tap can check.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The list row (a direct child of its list) that shows the text. */
    private static View rowOf(View root, String shown) {
        // The first shown TextView with exactly that text decides the row.
        for (TextView label : AppTestSupport.find(root, TextView.class)) {
            if (label.isShown() && shown.equals(label.getText().toString())) {
                View row = label;
                // Climbs until the parent is an AdapterView or a RecyclerView, so the returned
                // view is the whole row and findViewById on it stays within that row.
                while (!(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    /** A user's tap: only on a view that is shown with some size and shows a label (or hint), an icon or a background. */
    /** Claims a task's points with its button; a second tap only says they were claimed already. */
    private static void claimOnce(Activity tasks, int button, Store.User user, int points, String again) throws Exception {
        // The first tap claims the reward; the button then reads 已领取, and the balance equals
        // points.
        tap(tasks.findViewById(button));
        AppTestSupport.idleUntil("the claimed reward", () -> "已领取".equals(text(tasks, button)));
        assertEquals(points, user.jifen);
        // A second tap gives only the toast again, and the balance is unchanged.
        tap(tasks.findViewById(button));
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertEquals(points, user.jifen);
    }

    private static void tap(View view) throws Exception {
        // Waits until the view has a width or has no layout pending; a view that lays out to zero
        // width ends the wait and then fails the size check.
        AppTestSupport.idleUntil("a laid-out view", () -> view.getWidth() > 0 || !view.isLayoutRequested());
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("nothing to see on: " + view, showsSomething(view));
        view.performClick();
    }

    /**
     * True when this view, or any shown descendant with a size, has something a user would see.
     */
    private static boolean showsSomething(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // A TextView counts with non-blank text, or with empty text and a hint; an ImageView
        // counts with a drawable; any view counts with a background.
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0
                || ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.getBackground() != null) {
            return true;
        }
        // Otherwise the children are searched depth-first, and the first one that shows something
        // ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Reads the TextView with that id in the activity as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
