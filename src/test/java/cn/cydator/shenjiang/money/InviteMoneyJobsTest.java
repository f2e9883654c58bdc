/*
 * End-to-end Robolectric tests for the invite, team, wallet, withdrawal, promotion-income and
 * member screens, run against the stub server that AppTestSupport provides. Each test signs in
 * from scratch and opens MainActivity on the Me tab. A tap records an Intent; `start` takes that
 * Intent and builds the target activity from it, so extras reach the new screen. Tests then poll
 * with `idleUntil` until the server's answer appears as visible text. The stub Store may already
 * hold users from earlier tests, so `inviter` creates its users only when they are missing, and
 * `bindAlipayThenWithdraw` resets the balance it depends on.
 */
package cn.cydator.shenjiang.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.cydator.shenjiang.AppTestSupport;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CertificationActivity;
import cn.cydator.shenjiang.activity.InviteFriendsActivity;
import cn.cydator.shenjiang.activity.InvitePrizeActivity;
import cn.cydator.shenjiang.activity.InviteProgressActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MemberCenterActivity;
import cn.cydator.shenjiang.activity.MessageDetailActivity;
import cn.cydator.shenjiang.activity.ShareInviteCodeActivity;
import cn.cydator.shenjiang.activity.TeamNewActivity;
import cn.cydator.shenjiang.activity.TuiguangActivity2;
import cn.cydator.shenjiang.activity.VerificationActivity;
import cn.cydator.shenjiang.activity.WalletAccountActivity;
import cn.cydator.shenjiang.activity.WithdrawActivity;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.view.MyBarChart;
import cn.cydator.shenjiang.widget.Banner.MyBanner;
import cn.cydator.shenjiang.widget.calendar.adapter.CalendarAdapter;
import cn.cydator.shenjiang.widget.calendar.adapter.CalendarViewHolder;
import cn.cydator.shenjiang.widget.calendar.view.MonthView;
import stubserver.StubServer;
import stubserver.Store;

/** Jobs: inviting friends, team, wallet and withdrawals, promotion income, member centre, the Me header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteMoneyJobsTest {

    /**
     * JUnit runs this after every test, including failed ones, so `AppTestSupport.settle` runs
     * before the next test builds its activities.
     */
    @org.junit.After
    public void settle() throws Exception {
        AppTestSupport.settle();
    }

    /**
     * Signs in from signed out: the sign-in state lives on across tests in SecurePrefs, and a sign-in started
     * while still signed in returns at once, so its answer (with the token that replaces the old one) is lost.
     */
    private static void signIn(String phone, String password) throws Exception {
        RequestParams.clearUserData();
        AppTestSupport.signIn(phone, password);
    }

    /** Signs in and opens the Me tab; returns once the header shows the user's invite code. */
    private static MainActivity openMe(String phone, String password, String inviteCode) throws Exception {
        signIn(phone, password);
        // `setup().visible()` creates, starts and resumes the activity and attaches its window, so
        // `isShown()` and `visibleTexts` see its views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTestSupport.tap(main.findViewById(R.id.ll_person));
        View decor = main.getWindow().getDecorView();
        // The invite code arrives with the server's answer, so waiting for it ensures the header
        // holds data and not just the empty layout.
        AppTestSupport.idleUntil("the Me header", () -> AppTestSupport.visibleTexts(decor).contains(inviteCode));
        return main;
    }

    private static MainActivity openMe() throws Exception {
        // These are the seed user's credentials; several tests assert this user's figures (invite
        // code, balance, masked phone), so changing the default breaks them.
        return openMe("13800138000", "123456", "SJ10001");
    }

    /** Clicks the view id on the Me header and starts the screen it opens. */
    private static <T extends Activity> T openFromMe(MainActivity main, int id, Class<T> type) throws Exception {
        AppTestSupport.tap(main.findViewById(id));
        return start(main, type);
    }

    /** Starts the activity the given one started, checking its class. */
    private static <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
        // Robolectric does not launch activities on its own; this takes the Intent that `from`
        // recorded, and the next line builds the screen from that same Intent.
        Intent intent = AppTestSupport.nextStarted(from);
        // An implicit Intent has no component, so this would throw NullPointerException rather
        // than fail the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in this activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user (13700001601 / 123456) with four invitees: two only registered, one who has ordered, one whose order settled. */
    private static Store.User inviter() throws Exception {
        Store store = AppTestSupport.server().store();
        Store.User top = store.userByMobile("13700001601");
        // The check keeps the call idempotent within one process: the first call seeds the inviter
        // and four invitees, and later calls return the same stored user.
        if (top == null) {
            // Only the inviter gets a password, passed through `StringUtils.encrypt`; the invitees
            // get an empty one because no test signs in as them.
            top = store.createUser("13700001601", StringUtils.encrypt("123456"), null);
            // Passing `top.inviteCode` as the third argument links each invitee under the inviter.
            store.createUser("13700001602", "", top.inviteCode);
            store.createUser("13700001603", "", top.inviteCode);
            store.addOrder(store.createUser("13700001604", "", top.inviteCode), "2099010100001604", "600000007919", 1);
            store.addOrder(store.createUser("13700001605", "", top.inviteCode), "2099010100001605", "600000015838", 3);
        }
        return top;
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    private static void waitForText(Activity activity, String text) throws Exception {
        AppTestSupport.idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> texts(activity).contains(text));
    }

    /** Clicks the shown text, or the nearest clickable view around it. */
    private static void clickText(View root, String text) {
        for (TextView view : AppTestSupport.find(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString().trim())) {
                View target = view;
                // The matching label may have no listener of its own, so the loop climbs to the
                // nearest ancestor that has one; if none has, the click lands on the topmost view
                // reached.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        // The error is thrown only when no shown TextView's trimmed text equals `text` exactly.
        throw new AssertionError("no \"" + text + "\" shown");
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip; if nothing has been copied,
        // `getPrimaryClip` returns null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteFriendsWithPosterLinkAndCode() throws Exception {
        MainActivity main = openMe();
        // Me → tap the invite code: it is copied
        AppTestSupport.tap(main.findViewById(R.id.yaoqinma_rl));
        assertEquals("SJ10001", clipboard());
        // Me grid 邀请好友
        clickText(main.getWindow().getDecorView(), "邀请好友");
        ShareInviteCodeActivity share = start(main, ShareInviteCodeActivity.class);
        waitForText(share, "SJ10001");
        TextView link = share.findViewById(R.id.tv_link);
        // The message argument prints the actual link text if the assertion fails.
        assertTrue(link.getText().toString(), link.getText().toString().contains("&invite_code=SJ10001"));
        AppTestSupport.tap(share.findViewById(R.id.tv_copy_link));
        // The copy button must put exactly the shown link on the clipboard, not just the code.
        assertEquals(link.getText().toString(), clipboard());
        // toolbar 规则 opens the invite rules
        AppTestSupport.tap(share.findViewById(R.id.normal_toolbar_rightTv));
        start(share, MessageDetailActivity.class);
    }

    @Test
    public void inviteFriendsEarningsPageFromTheMeBanner() throws Exception {
        MainActivity main = openMe("13700001601", "123456", inviter().inviteCode);
        MyBanner banner = main.findViewById(R.id.bg_yaoqing);
        // The click is made inside the polling condition, so it fires once, on the first shown
        // clickable banner image, and the wait ends there.
        AppTestSupport.idleUntil("the Me banner", () -> {
            for (ImageView image : AppTestSupport.find(banner, ImageView.class)) {
                if (image.isShown() && image.hasOnClickListeners()) {
                    image.performClick();
                    return true;
                }
            }
            return false;
        });
        InviteFriendsActivity invite = start(main, InviteFriendsActivity.class);
        waitForText(invite, "邀请好友赚现金");
        // 待下单, 在路上, 已获得, 已失效 at 10 元 an invitee
        assertEquals(Arrays.asList("20.00元", "10.00元", "10.00元", "0.00元"), Arrays.asList(text(invite, R.id.tv_daixiadan),
                text(invite, R.id.tv_lushang), text(invite, R.id.tv_yidaozhang), text(invite, R.id.tv_yishixao)));
        // the ranking: most invitees first
        assertEquals("137****1601", text(invite, R.id.tv_paihan_phone_one));
        assertEquals("40.00元", text(invite, R.id.tv_paihan_money_one));
        AppTestSupport.tap(invite.findViewById(R.id.rl_yidanzhang));
        InviteProgressActivity progress = start(invite, InviteProgressActivity.class);
        // 已获得: the invitee whose order settled
        AppTestSupport.idleUntil("the settled invitee", () -> texts(progress).contains("用户1605"));

        // the toolbar's share, tapped before the page's answer has come
        InviteFriendsActivity early = Robolectric.buildActivity(InviteFriendsActivity.class).create().get();
        early.findViewById(R.id.normal_toolbar_rightIv).performClick();
    }

    /** 奖励进度 on its 已获得 tab, re-created (the phone turned): the tab still lists its invitee. */
    @Test
    public void inviteProgressTabKeepsItsListWhenRecreated() throws Exception {
        inviter();
        signIn("13700001601", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteProgressActivity.class);
        // `currentItem` 2 selects the third tab, which is the 已获得 tab according to the doc comment
        // above.
        intent.putStringArrayListExtra("personList", new ArrayList<>(Arrays.asList("", "", "", "")));
        intent.putExtra("currentItem", 2);
        ActivityController<InviteProgressActivity> progress =
                Robolectric.buildActivity(InviteProgressActivity.class, intent).setup().visible();
        // Each poll calls `progress.get()` again because `recreate()` replaces the instance; the
        // second wait reads the new activity, not the old one.
        AppTestSupport.idleUntil("the settled invitee", () -> texts(progress.get()).contains("用户1605"));
        progress.recreate();
        AppTestSupport.idleUntil("the settled invitee after re-creation", () -> texts(progress.get()).contains("用户1605"));
    }

    @Test
    public void invitePrizePage() throws Exception {
        signIn("13800138000", "123456");
        InvitePrizeActivity prize = Robolectric.buildActivity(InvitePrizeActivity.class).setup().visible().get();
        waitForText(prize, "立即邀请");
        // the seed user's one invitee has not ordered yet: none of the three reached, three heads missing
        assertTrue(texts(prize).toString(), texts(prize).containsAll(Arrays.asList("0/3", "新手小白", "待下单")));
        // Counting the children checks that three entries are laid out even though none has been
        // reached.
        assertEquals(3, ((android.view.ViewGroup) prize.findViewById(R.id.horizontal_ll)).getChildCount());
        AppTestSupport.tap(prize.findViewById(R.id.now_invite_tv));
        start(prize, ShareInviteCodeActivity.class);
    }

    @Test
    public void myTeam() throws Exception {
        MainActivity main = openMe("13700001601", "123456", inviter().inviteCode);
        TeamNewActivity team = openFromMe(main, R.id.person_team_rl, TeamNewActivity.class);
        // 直推: all four direct invitees, though they registered this month
        AppTestSupport.idleUntil("the 直推 count", () -> "4".equals(text(team, R.id.tv_drivemembers)));
        assertEquals("4", text(team, R.id.tv_members));
        // After the tap the screen lists the individual invitees, and the next wait looks for one
        // of them by its masked number.
        AppTestSupport.tap(team.findViewById(R.id.layout_right));
        // a direct invitee, masked
        waitForText(team, "137****1602");
    }

    @Test
    public void walletIncomeAndWithdrawRecords() throws Exception {
        MainActivity main = openMe();
        WalletAccountActivity wallet = openFromMe(main, R.id.person_wallet_rl, WalletAccountActivity.class);
        // All amounts checked here are the seed user's figures as the stub server reports them.
        waitForText(wallet, "35.60");
        assertTrue(texts(wallet).toString(), texts(wallet).containsAll(Arrays.asList(
                "12.40元", "购物返利", "+4.90", "订单号：2024030112345678")));
        clickText(wallet.getWindow().getDecorView(), "提现记录");
        waitForText(wallet, "20.00");
        // a record opens to show the Alipay account it went to
        for (ExpandableListView list : AppTestSupport.find(wallet.getWindow().getDecorView(), ExpandableListView.class)) {
            // Only a shown list whose first row contains 20.00 is clicked, so lists on hidden tabs
            // are ignored.
            if (list.isShown() && list.getChildCount() > 0 && AppTestSupport.visibleTexts(list.getChildAt(0)).contains("20.00")) {
                // Clicking group position 0 expands the first record, which shows the masked
                // account number checked next.
                list.performItemClick(list.getChildAt(0), 0, 0);
            }
        }
        waitForText(wallet, "138****8000");
    }

    @Test
    public void bindAlipayThenWithdraw() throws Exception {
        StubServer server = AppTestSupport.server();
        String phone = "13700003801";
        Store.User user = server.store().userByMobile(phone);
        if (user == null) {
            // The user is created only when missing, so repeated runs in one process reuse the
            // same account.
            user = server.store().createUser(phone, "e10adc3949ba59abbe56e057f20f883e", null);
        }
        // The balance is written directly on the stored user, so each run starts from 50 no matter
        // what earlier runs withdrew.
        user.money = 50;
        MainActivity main = openMe(phone, "123456", user.inviteCode);
        WalletAccountActivity wallet = openFromMe(main, R.id.person_wallet_rl, WalletAccountActivity.class);
        waitForText(wallet, "50.00");
        View withdrawButton = wallet.findViewById(R.id.tv_tixian);
        // Checks that the button is laid out with a real height, not merely present in the view
        // tree, before clicking it.
        assertTrue(withdrawButton.isShown() && withdrawButton.getHeight() > 0);
        withdrawButton.performClick();
        WithdrawActivity withdraw = start(wallet, WithdrawActivity.class);
        waitForText(withdraw, "请填写支付宝账号");
        // no Alipay account yet: confirming sends the user to verify the phone first
        ((EditText) withdraw.findViewById(R.id.edt_money)).setText("10");
        AppTestSupport.tap(withdraw.findViewById(R.id.btn_confirm));
        VerificationActivity verify = start(withdraw, VerificationActivity.class);
        waitForText(verify, "137****3801");
        AppTestSupport.tap(verify.findViewById(R.id.ccd_sms));
        // Polls until the stub server has recorded an SMS code for this phone, because the code is
        // needed in the next step.
        AppTestSupport.idleUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
        ((EditText) verify.findViewById(R.id.edt_alipay)).setText(server.lastSmsCode(phone));
        AppTestSupport.tap(verify.findViewById(R.id.tv_submit));
        CertificationActivity cert = start(verify, CertificationActivity.class);
        ((EditText) cert.findViewById(R.id.edt_username)).setText("李四");
        ((EditText) cert.findViewById(R.id.edt_alipay)).setText(phone);
        AppTestSupport.tap(cert.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(confirm.findViewById(R.id.my_dialog_sure));
        // `user` is reassigned above, so it is not effectively final; this copy lets the lambdas
        // below capture it.
        Store.User u = user;
        AppTestSupport.idleUntil("the Alipay account bound", () -> phone.equals(u.alipay));
        assertEquals("李四", u.realname);
        // the server stores the account before its answer reaches the screen
        AppTestSupport.idleUntil("the success toast", () -> "提交成功! ".equals(ShadowToast.getTextOfLatestToast()));
        // The withdraw screen now shows the bound account, which is the phone number entered on
        // the certification screen.
        waitForText(withdraw, phone);
        AppTestSupport.tap(withdraw.findViewById(R.id.btn_confirm));
        AppTestSupport.idleUntil("the withdrawal", () -> u.withdrawals.size() == 1);
        // Worked example: a balance of 50 minus the withdrawal of 10 leaves 40.
        assertEquals(40.0, u.money, 1e-9);
        // On success the withdraw screen finishes itself.
        AppTestSupport.idleUntil("the withdraw screen closed", withdraw::isFinishing);
    }

    @Test
    public void promotionIncome() throws Exception {
        MainActivity main = openMe("13700001601", "123456", inviter().inviteCode);
        TuiguangActivity2 income = openFromMe(main, R.id.person_shouyi_rl, TuiguangActivity2.class);
        // a tenth of the invitees' rebates 4.90 and 3.45, in two decimals; 累计 not below the month
        AppTestSupport.idleUntil("this month's income", () -> "0.84元".equals(text(income, R.id.tv_month_income_money)));
        assertEquals("0.84", text(income, R.id.tv_all_income));
        assertTrue(texts(income).toString(), texts(income).containsAll(Arrays.asList("今日收益:", "本月收益:")));
    }

    @Test
    public void promotionMonthChartTakesEachOfTheSevenLayers() throws Exception {
        Store store = AppTestSupport.server().store();
        Store.User top = store.createUser("13700137077", StringUtils.encrypt("123456"), null);
        Store.User member = top;
        // Builds a chain of seven users with no phone number, each invited by the one before, so
        // only the last one sits seven layers below `top`.
        for (int layer = 1; layer <= 7; layer++) {
            member = store.createUser(null, "", member.inviteCode);
        }
        store.addOrder(member, "2099010100000077", "600000007919", 1); // only the seventh layer ordered
        MainActivity main = openMe("13700137077", "123456", top.inviteCode);
        TuiguangActivity2 income = openFromMe(main, R.id.person_shouyi_rl, TuiguangActivity2.class);
        // Reflection reads the chart's private `values` list, because the chart exposes no getter
        // for its data.
        Field field = MyBarChart.class.getDeclaredField("values");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Float> month = (List<Float>) field.get(income.findViewById(R.id.mybarchart_month));
        // Index 6 is the seventh layer, the only one with an order; index 1, the second layer,
        // must stay at zero.
        AppTestSupport.idleUntil("the month chart", () -> month.size() == 7 && month.get(6) > 0);
        assertEquals(0f, month.get(1), 0f);
    }

    /** Promotion income for a chosen day: the month chart shows that range's seven layers only. */
    @Test
    public void promotionMonthChartForAChosenRangeKeepsSevenBars() throws Exception {
        MainActivity main = openMe("13700001601", "123456", inviter().inviteCode);
        TuiguangActivity2 income = openFromMe(main, R.id.person_shouyi_rl, TuiguangActivity2.class);
        Field field = MyBarChart.class.getDeclaredField("values");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Float> month = (List<Float>) field.get(income.findViewById(R.id.mybarchart_month));
        AppTestSupport.idleUntil("this month's income", () -> "0.84元".equals(text(income, R.id.tv_month_income_money)));
        assertEquals(7, month.size());

        AppTestSupport.tap(income.findViewById(R.id.iv_calendar));
        // The application shadow records the popup that the calendar icon showed, so its OK button
        // can be found.
        PopupWindow calendar = shadowOf(income.getApplication()).getLatestPopupWindow();
        // The test calls the selection callback directly instead of tapping a day cell in the
        // popup.
        income.onSingleSelected(new Date()); // the calendar reports the tapped day
        AppTestSupport.tap(calendar.getContentView().findViewById(R.id.tv_ok));
        // Once a day is chosen, the month label no longer starts with 本月, which shows the chosen
        // range's figures have loaded.
        AppTestSupport.idleUntil("the chosen day's income", () -> !text(income, R.id.tv_month_income).startsWith("本月"));
        assertEquals(month.toString(), 7, month.size());
    }

    /** The promotion calendar: a month view reused for a longer month keeps its range end tappable; one swipe turns one month. */
    @Test
    public void promotionCalendarReusedMonthAndSwipe() throws Exception {
        CalendarAdapter adapter = new CalendarAdapter();
        // A one-element array lets the anonymous listener change the counter from inside its
        // methods.
        int[] swipes = new int[1];
        adapter.setDayStyle(new MonthView.OnSwipeListener() {
            @Override
            public void onSwipeRight() {
                swipes[0]++;
            }

            @Override
            public void onSwipeLeft() {
                swipes[0]--;
            }
        });
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Only the end of the range is given; the start is null.
        adapter.setRange(null, "2026-03-31");
        adapter.setDates(Arrays.asList(day.parse("2026-02-01"), day.parse("2026-03-01")));
        adapter.selectRange(day.parse("2026-03-29"), day.parse("2026-03-31"));
        // One holder is created and then bound twice, so the same MonthView shows February (28
        // days) and then March (31 days).
        CalendarViewHolder holder = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        MonthView month = holder.getCalendarView();
        for (int position = 0; position < 2; position++) { // February, then March in the same view
            adapter.bindHolder(holder, position);
            // The view is given an exact width of 700 and an unspecified height, then laid out, so
            // that it has children at real positions.
            month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            month.layout(0, 0, 700, month.getMeasuredHeight());
        }
        // Child 30 is the cell for the 31st, a cell that February's binding did not need.
        assertTrue("31 March, the range's end", month.getChildAt(30).isEnabled());

        // one gesture: slow moves, then fast ones
        float[] xs = {300, 290, 280, 270, 220, 170};
        for (int i = 0; i < xs.length; i++) {
            // Each event has a time of `i` milliseconds; the first is ACTION_DOWN and the rest are
            // ACTION_MOVE at the same height.
            month.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 50, 0));
        }
        // A net count of -1 means the drag was counted as one left swipe, not as several.
        assertEquals(-1, swipes[0]);
    }

    @Test
    public void memberCentre() throws Exception {
        // the seeded director
        MainActivity main = openMe("13600136000", "123456", "SJ10003");
        MemberCenterActivity centre = openFromMe(main, R.id.person_power_ll, MemberCenterActivity.class);
        // The middle area is checked as shown before the data arrives.
        assertTrue(centre.findViewById(R.id.zhongjian).isShown());
        // More than eight visible texts means the member home data has loaded.
        AppTestSupport.idleUntil("member home", () -> texts(centre).size() > 8);
        // the month card's level name, the cards, and the dialog's sentence around the card's day count
        assertTrue(texts(centre).toString(), texts(centre).containsAll(Arrays.asList("普通会员", "返利加倍卡", "免单红包卡")));
        // Clicks the first shown 领取 label found in the layout.
        clickText(centre.getWindow().getDecorView(), "领取");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权益卡领取后30天有效，订单确认收货前有效，是否领取？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling closes the dialog without taking the card.
        AppTestSupport.tap(dialog.findViewById(R.id.tv_cancle));
        AppTestSupport.tap(centre.findViewById(R.id.member_denji));
        waitForText(centre, "每邀请一人+100 成长值");
        assertTrue(texts(centre).toString(), texts(centre).contains("每下一单+50 成长值"));
    }

    @Test
    public void meHeaderShowsTheSignedInUser() throws Exception {
        MainActivity main = openMe();
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "138****8000", "经验值 860", "SJ10001", "VIP会员", "128.50")));
        AppTestSupport.tap(main.findViewById(R.id.tv_houyue));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the first visible text of the dialog is checked, because the rest of the sentence
        // carries a time.
        assertTrue(AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).get(0).startsWith("您最近一次活跃时间为"));
    }
}
