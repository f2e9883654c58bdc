/*
 * Shows the user's daily sign-in state, lets them sign in once a day, and offers a calendar popup
 * of past sign-ins, one month at a time. requestCheckIn either loads or performs the sign-in and
 * stores the result in checkIn, which refreshSignView, fillSignRecords, both popups and the
 * check-in button all read. The calendar popup is built once and spans from the registration day
 * to the end of the current month. loadSignRecords fetches each month's signed days and hands them
 * to the calendar adapter before onMonthChanged moves to that month. Integral changes travel
 * through EventBus as IntegralChangeEvent, which this class both posts and receives.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.CheckIn;
import cn.cydator.shenjiang.bean.eventBus.CheckInEvent;
import cn.cydator.shenjiang.bean.eventBus.IntegralChangeEvent;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ResourceUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.calendar.adapter.CalendarAdapter;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.view.CalendarView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Interceptors(LoginInterceptor.class)
public class CheckInActivity extends BaseActivity {

    /**
     * Holds the latest server response; it is null until the first successful requestCheckIn.
     */
    private CheckIn checkIn;

    private LinearLayout recordLayout;

    /**
     * Created anew on each successful sign-in and kept so the btn_zhuanjifen click can dismiss it.
     */
    private MultiPopupWindow signPopup;

    /**
     * Built on the first open and reused afterwards; calendarView is assigned in the same step, so
     * both stay null until then.
     */
    private MultiPopupWindow calendarPopup;
    private CalendarView calendarView;
    /**
     * Registration time in milliseconds; while it is 0, each refreshSignView reads it again from
     * the response.
     */
    private long regTimeMillis = 0;
    /**
     * Adapter position of the month the calendar shows, set to the last position when the popup is
     * built.
     */
    private int currentMonth = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_check_in;
    }

    @Override
    public void showLoading() {
        initToolbar();
        bindClicks();
    }

    @Override
    public void onRetry() {
        requestCheckIn(false);
    }

    @Override
    public void hideLoading() {
        // The guard stops repeated calls from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void bindClicks() {
        contentHelper
                .setOnClickListener2(R.id.btn_check_in, this)
                .setOnClickListener2(R.id.ll_zhuanjifen, this)
                .setOnClickListener2(R.id.ll_duihaoli, this)
                .setOnClickListener2(R.id.ll_jifenmingxi, this)
                .setOnClickListener2(R.id.ll_dingdan, this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_check_in:

                // Blocks a second sign-in on the client when the last response says today is
                // already signed; this reads checkIn, so a load must have succeeded first.
                if (checkIn.getToday_is_sign()) {
                    ToastUtil.show("您今天已经签到了!");
                    return;
                }
                requestCheckIn(true);
                break;

            // This id belongs to the success popup's button, which showSignSuccessPopup routes
            // here, so the popup is dismissed before the task screen opens.
            case R.id.btn_zhuanjifen:
                if (signPopup != null && signPopup.isShowing()) {
                    signPopup.dismiss();
                }
                intent = new Intent(hostActivity, IntegralTaskActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_zhuanjifen:
                intent = new Intent(hostActivity, IntegralTaskActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_duihaoli:
                intent = new Intent(hostActivity, IntegralExchangeActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_jifenmingxi:

                intent = new Intent(CheckInActivity.this, ProfitsDetailNewActivity.class);
                intent.putExtra("type", 1);// 1=积分
                startActivity(intent);
                break;

            case R.id.ll_dingdan:
                intent = new Intent(hostActivity, MyExchangeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in hideLoading.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With operate true the call performs the sign-in by adding sub=1; with false it only fetches
     * the current state. Both cases use the same endpoint and the same success path.
     */
    public void requestCheckIn(final boolean operate) {
        final RequestParams params = new RequestParams();
        params
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        if (operate) {
            params.addParam("sub", "1");
        }

        addSubscription(
                ApiClient.getInstance()
                        .signIn(
                                params.toParamString(),
                                new LoadingSubscriber<CheckIn>(
                                        this,
                                        operate ? "正在签到..." : "数据加载中..."
                                ) {
                                    @Override
                                    public void onSuccess(CheckIn checkIn) {
                                        CheckInActivity.this.checkIn = checkIn;
                                        contentHelper.setVisibility(R.id.rl_content, View.VISIBLE);
                                        noDataView.setVisibility(View.GONE);
                                        // The popup opens only when this call was a sign-in and
                                        // the server confirms today is signed, so a plain load
                                        // never shows it.
                                        if (operate && checkIn.getToday_is_sign()) {
                                            showSignSuccessPopup();
                                        }

                                        refreshSignView();
                                    }

                                    @Override
                                    public void onFailure(String o, String message) {
                                        // A failed sign-in leaves the current content on screen;
                                        // only a failed plain load swaps in the no-data view.
                                        if (!operate) {
                                            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * Runs on the main thread because it writes to a view. refreshSignView posts this same event,
     * so after each refresh this method writes the value just set into tv_my_point again; with
     * checkIn null the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserIntegral(IntegralChangeEvent integralChangeEvent) {
        if (null != checkIn) {
            checkIn.setJifen_str(integralChangeEvent.getIntegral());
            contentHelper.setText(R.id.tv_my_point, checkIn.getJifen_str());
        }
    }

    public void initToolbar() {
        setupToolbar("签到", true, 1, "");
        // The calendar icon starts INVISIBLE; refreshSignView shows it once is_show is true and
        // the registration time is positive.
        toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.date_pick_hui).setVisibility(R.id.normal_toolbar_rightIv, View.INVISIBLE);
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        showCalendarPopup();
    }

    private void fillSignRecords() {
        recordLayout = (LinearLayout) contentHelper.findView(R.id.ll_check_record);
        // Clearing first keeps repeated refreshes from stacking duplicate tiles.
        recordLayout.removeAllViews();
        int recordSize = checkIn.getSign_info().getSign().size();
        for (int i = 0; i < recordSize; i++) {
            CheckIn.SignInfoBean.SignBean bean = checkIn.getSign_info().getSign().get(i);
            View view = layoutInflater.inflate(R.layout.item_layout_check_record, null);
            View LLItemCheck = view.findViewById(R.id.ll_item_check);
            TextView tvIntegral = (TextView) view.findViewById(R.id.tv_jifen);
            ImageView iv = (ImageView) view.findViewById(R.id.img_check_tag);
            TextView tv = (TextView) view.findViewById(R.id.tv_tag);
            // The final entry always gets a distinct tile, whatever its is_sign value: the
            // integral text hidden, the jingxi image and the gray background.
            if (i == checkIn.getSign_info().getSign().size() - 1) {
                tvIntegral.setVisibility(View.GONE);
                iv.setImageResource(R.drawable.jingxi);
                LLItemCheck.setBackgroundResource(R.drawable.yuanjiao_filled_gray_f0_radius4);
            } else {
                // Signed days get white text on the origin background with the check_in image;
                // unsigned days get black33 text on gray with the qiandaojinbi image.
                if (bean.getIs_sign()) {
                    tvIntegral.setText(bean.getValue());
                    tvIntegral.setTextColor(ResourceUtils.getColor(R.color.white));
                    iv.setImageResource(R.drawable.check_in);
                    LLItemCheck.setBackgroundResource(R.drawable.yuanjiao_filled_origin_radius4);
                } else {
                    tvIntegral.setText(bean.getValue());
                    tvIntegral.setTextColor(ResourceUtils.getColor(R.color.black33));
                    iv.setImageResource(R.drawable.qiandaojinbi);
                    LLItemCheck.setBackgroundResource(R.drawable.yuanjiao_filled_gray_f0_radius4);
                }
            }
            tv.setText(bean.getSign_day());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tile gets the same weight of 1, so the row divides its space evenly among
            // them.
            params.weight = 1;
            view.setLayoutParams(params);
            recordLayout.addView(view);
        }
    }

    private void refreshSignView() {
        if (checkIn == null) {
            return;
        }
        if (regTimeMillis == 0) {
            // Multiplying by 1000L turns the server's seconds into milliseconds in long
            // arithmetic, so 86,400 s becomes 86,400,000 ms.
            regTimeMillis = checkIn.getReg_time() * 1000L;
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, (checkIn.isIs_show() && regTimeMillis > 0) ? View.VISIBLE : View.INVISIBLE);
        }
        contentHelper
                .setText(R.id.btn_check_in, checkIn.getToday_is_sign() ? "" : "点我签到")
                .setBackgroundResource(R.id.btn_check_in, checkIn.getToday_is_sign() ? R.drawable.checked_btn : R.drawable.check_in_btn)
                .setText(R.id.tv_my_point, checkIn.getJifen_str())
                .setText(R.id.tv_check_reward, checkIn.getSign_info().getTxt_1())
                .setText(R.id.tv_check_alter, checkIn.getSign_info().getTxt_2());

        // Posting the loaded integral keeps every subscriber in step, including this class's own
        // updateUserIntegral.
        EventBus.getDefault().post(new IntegralChangeEvent(checkIn.getJifen_str()));
        fillSignRecords();
    }

    private void showSignSuccessPopup() {
        signPopup = new MultiPopupWindow(hostActivity, 1);
        signPopup.getHelper()
                .setText(R.id.tv_alter_info, checkIn.getTips().getMsg())
                .setText(R.id.tv_ward, checkIn.getTips().getJifen())
                .setOnClickListener2(R.id.btn_zhuanjifen, this);
        signPopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        // Only a calendar that is already built is updated here; one built later fetches its month
        // from the server instead.
        if (calendarPopup != null && calendarView != null) {
            calendarView.getAdapter().appendToday();
        }

        // Tells other subscribers that a sign-in has just succeeded.
        EventBus.getDefault().post(new CheckInEvent(true));
    }

    private void showCalendarPopup() {
        // The popup is built only once; later calls just show the existing one on the last month
        // viewed.
        if (calendarPopup == null) {
            calendarPopup = new MultiPopupWindow(hostActivity, Gravity.CENTER);
            calendarPopup.setOutsideTouchable(true); // 设置点击外部关闭弹窗
            calendarPopup.getHelper()
                    .setVisibility(R.id.tv_cancel, View.GONE)
                    .setVisibility(R.id.rl_date, View.VISIBLE)
                    .setText(R.id.tv_ok, "取消")
                    .setText(R.id.tv_title, "签到表")
                    .setOnClickListener2(R.id.tv_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            calendarPopup.dismiss();
                        }
                    })
                    .setOnClickListener2(R.id.img_pre, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The calendar adapter checks whether the target month is available.
                            // loadMore fetches its records, which then move to that month.
                            // loadComplete switches months without fetching.
                            final int target = currentMonth - 1;
                            calendarView.getAdapter().checkLoadMore(target, new CalendarAdapter.LoadMoreCallback() {
                                @Override
                                public void loadMore() {
                                    loadSignRecords(target);
                                }

                                @Override
                                public void loadComplete() {
                                    onMonthChanged(target);
                                }
                            });
                        }
                    })
                    .setOnClickListener2(R.id.img_next, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int target = currentMonth + 1;
                            calendarView.getAdapter().checkLoadMore(target, new CalendarAdapter.LoadMoreCallback() {
                                @Override
                                public void loadMore() {
                                    loadSignRecords(target);
                                }

                                @Override
                                public void loadComplete() {
                                    onMonthChanged(target);
                                }
                            });
                        }
                    });
            calendarView = (CalendarView) calendarPopup.getHelper().findView(R.id.cv_calendar);
            calendarView.lockHorizontalScroll();
            Date today = new Date(System.currentTimeMillis());
            /**
             * 本月最后一天
             */
            Date endDate = CalendarUtils.lastDayOfMonth(today);
            /**
             * 开始日期，签到开始的月份
             */
            Date beginDate = CalendarUtils.truncateToDay(checkIn.getReg_time() * 1000L);
            calendarView.getAdapter().setRange(null, DateFormatUtils.format2(today.getTime(), "yyyy-MM-dd"));
            calendarView.setDateRange(beginDate, endDate);
            // Starting at the last position puts the calendar on the month of endDate; for
            // example, with three months in range currentMonth becomes 2. That is why img_next
            // starts hidden, and img_pre shows only when an earlier month exists.
            currentMonth = calendarView.getAdapter().getItemCount() - 1;
            calendarView.getBodyView().scrollToPosition(currentMonth);
            String monthTitle = DateFormatUtils.format2(endDate.getTime(), "yyyy年MM月");
            calendarPopup.getHelper().setVisibility(R.id.img_pre, calendarView.getAdapter().getItemCount() > 1 ? View.VISIBLE : View.INVISIBLE)
                    .setVisibility(R.id.img_next, View.INVISIBLE)
                    .setText(R.id.tv_month, monthTitle);
            // Fetches the starting month's signed days; its success handler calls onMonthChanged,
            // which redraws the header and the arrows.
            loadSignRecords(currentMonth);
        }
        calendarPopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Hides each arrow at its end of the range. With 3 positions, position 0 hides img_pre and
     * position 2 hides img_next, so the arrow handlers target only positions 0 to 2.
     */
    public void onMonthChanged(int position) {
        currentMonth = position;
        calendarView.getBodyView().scrollToPosition(currentMonth);
        String monthTitle = DateFormatUtils.format2(calendarView.getAdapter().getDate(position).getTime(), "yyyy年MM月");
        int count = calendarView.getAdapter().getItemCount();
        calendarPopup.getHelper().setVisibility(R.id.img_pre, position == 0 ? View.INVISIBLE : View.VISIBLE)
                .setVisibility(R.id.img_next, position == count - 1 ? View.INVISIBLE : View.VISIBLE)
                .setText(R.id.tv_month, monthTitle);
    }

    public void loadSignRecords(final int position) {
        Date date = calendarView.getAdapter().getDate(position);
        final String year = DateFormatUtils.format2(date.getTime(), "yyyy");
        // The month goes out as "M", with no leading zero, so the fifth month is sent as "5"; the
        // year goes out as four digits.
        final String month = DateFormatUtils.format2(date.getTime(), "M");
        RequestParams params = new RequestParams();
        params
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("sign_month", month)
                .addParam("sign_year", year)
                .addParam("user_token", params.getUserToken());
        addSubscription(
                ApiClient.getInstance().getSignRecords(params.toParamString(),
                        new LoadingSubscriber<String>(
                                this,
                                "数据加载中..."
                        ) {
                            @Override
                            public void onSuccess(String data) {
                                if (!StringUtils.isEmpty(data)) {
                                    // The body is a comma-separated list of day numbers; " 3, 5,x"
                                    // is trimmed and parsed to [3, 5, -1], and any entry that
                                    // fails to parse becomes -1.
                                    String[] signDates = data.trim().split(",");
                                    int[] checkedDays = new int[signDates.length];
                                    for (int i = 0; i < signDates.length; i++) {
                                        try {
                                            checkedDays[i] = Integer.parseInt(signDates[i].trim());
                                        } catch (Exception e) {
                                            checkedDays[i] = -1;
                                        }
                                    }
                                    calendarView.getAdapter().addChecks(position, checkedDays);
                                } else {
                                    // An empty response still records an empty array for this
                                    // position, so the month is stored with no checked days.
                                    calendarView.getAdapter().addChecks(position, new int[0]);
                                }
                                // The month switch waits for the data, so the loadMore path never
                                // moves to a month before its days are added.
                                onMonthChanged(position);
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                // On failure only a toast appears; currentMonth and the header
                                // stay on the previous month.
                                ToastUtil.show("获取签到信息失败!");
                            }
                        }));
    }
}
