/*
 * Shows the signed-in user's promotion income: lifetime total, four estimate figures, today's
 * personal and team orders and income, and the same figures for a chosen date range. showLoading
 * wires the views and the pull listener, and onRetry fetches the data. Its callback either stores
 * the whole response or, when a range was sent, swaps in only the interval block before bindData
 * redraws. A calendar popup, built lazily from the loaded registration time, writes startDate and
 * endDate through the selection callbacks. Its OK button re-runs onRetry with that range.
 * refreshRequested links a pull-to-refresh to the callback that must end it.
 */
package cn.cydator.shenjiang.activity;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.tuiguang.Tuiguang;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableScrollView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.view.NumberRunningTextView;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.calendar.listener.DateSelectionListener;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.view.CalendarView;
import cn.cydator.shenjiang.widget.calendar.view.MonthView;

import java.util.Date;

/**
 * 推广收益
 */
@Interceptors(value = LoginInterceptor.class)
public class TuiguangActivity extends BasePullToRrefreshActivity implements DateSelectionListener {
    /**
     * Found in initScrollView; setCanUp(false) stops the pull-up gesture on it.
     */
    private PullableScrollView scrollView;
    private NumberRunningTextView totalIncomeText;
    private TextView totalIncomeTitle;

    private TextView todayEstimateText;
    private TextView yesterdayEstimateText;
    private TextView monthEstimateText;
    private TextView lastMonthEstimateText;
    private TextView todayEstimateTitle;
    private TextView yesterdayEstimateTitle;
    private TextView monthEstimateTitle;
    private TextView lastMonthEstimateTitle;

    private TextView personOrderTodayText;
    private TextView personOrderRangeText;
    private TextView personYuguTodayText;
    private TextView personYuguRangeText;

    private TextView teamOrderTodayText;
    private TextView teamOrderRangeText;
    private TextView teamYuguTodayText;
    private TextView teamYuguRangeText;
    private TextView timeRangeText;

    /**
     * Last full response; the calendar needs it for its minimum date, and range responses patch
     * only its interval part.
     */
    private Tuiguang data;

    /**
     * Created on first use and then reused, so the calendar keeps its state and selection between
     * openings.
     */
    private MultiPopupWindow calendarDialog;
    private Date pendingStartDate;
    private Date pendingEndDate;
    /**
     * Start and end of the range sent to the server; both stay null until the calendar first opens
     * or a day or range is picked.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Set only by onRefresh, so the response callbacks call refreshComplete just for
     * pull-to-refresh loads and then clear it.
     */
    private boolean refreshRequested = false;
    /**
     * Gates the OK button; it becomes true once the calendar seeds a default range, so OK works
     * without a new pick.
     */
    private boolean dateSelected = false;
    /**
     * Recorded in onRetry and read in the response callback to choose between patching the
     * interval and replacing the whole response.
     */
    private boolean hasDateRange = false;
    /**
     * Index of the month page in the calendar, kept within 0 to itemCount - 1 by each swipe and
     * arrow handler.
     */
    private int calendarPosition = 0;

    /**
     * Reused as extra top padding for the no-data view so it clears the status-bar spacer.
     */
    private int statusBarHeight = 0;

    /**
     * 设置状态栏占位高度
     */
    private void initStatusBarHeight() {
        // Below KITKAT the spacer keeps its layout height and statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
            contentHelper.findView(R.id.v_statues).getLayoutParams().height = statusBarHeight;
        }
    }
    private void bindData() {
        // Clears any empty or failure placeholder left by an earlier load before the numbers are
        // shown.
        hideNoData();

        totalIncomeText.setContent(data.getLeiji_money());
        // Each title appends the currency text from the response in full-width parentheses.
        totalIncomeTitle.setText("累计收入（"+data.getTbmoney()+"）");

        Tuiguang.YgslBean ygsl = data.getYgsl();
        todayEstimateText.setText(ygsl.getDay_yg());
        yesterdayEstimateText.setText(ygsl.getYesterday_yg());
        monthEstimateText.setText(ygsl.getMonth_yg());
        lastMonthEstimateText.setText(ygsl.getLast_month_yg());

        todayEstimateTitle.setText("今日预估收入（"+data.getTbmoney()+"）");
        yesterdayEstimateTitle.setText("昨日预估收入（"+data.getTbmoney()+"）");
        monthEstimateTitle.setText("本月预估收入（"+data.getTbmoney()+"）");
        lastMonthEstimateTitle.setText("上月结算收入（"+data.getTbmoney()+"）");


        Tuiguang.DayBean daily = data.getDay();
        personOrderTodayText.setText(daily.getMy_order());
        personYuguTodayText.setText(daily.getMy_money());
        teamOrderTodayText.setText(daily.getDaili_order());
        teamYuguTodayText.setText(daily.getDaili_money());

        Tuiguang.IntervalBean interval = data.getInterval();
        personOrderRangeText.setText(interval.getMy_order());
        personYuguRangeText.setText(interval.getMy_money());
        teamOrderRangeText.setText(interval.getDaili_order());
        teamYuguRangeText.setText(interval.getDaili_money());
        // Labels the range figures with the chosen dates, or the current-month wording when no
        // range is set.
        timeRangeText.setText(getDateRangeText());
    }

    /**
     * Returns the current-month label until both dates exist, then "yyyy.MM.dd-yyyy.MM.dd", start
     * first.
     */
    private String getDateRangeText() {
        if (startDate == null || endDate == null) {
            return "本月";
        } else {
            return DateFormatUtils.format2(startDate.getTime(), "yyyy.MM.dd") + "-" + DateFormatUtils.format2(endDate.getTime(), "yyyy.MM.dd");
        }
    }


    @Override
    protected boolean hasToolbar() {
        return false;
    }


    private void initScrollView() {
        scrollView = (PullableScrollView) findViewById(R.id.mScrollView);
        scrollView.setCanUp(false);

    }

    private void bindViews() {
        totalIncomeText = (NumberRunningTextView) findViewById(R.id.tv_leiji);
        totalIncomeTitle= (TextView) findViewById(R.id.tv_leiji_title);

        todayEstimateText = (TextView) findViewById(R.id.tv_head_today);
        yesterdayEstimateText = (TextView) findViewById(R.id.tv_head_yesterday);
        monthEstimateText = (TextView) findViewById(R.id.tv_head_tomonth);
        lastMonthEstimateText = (TextView) findViewById(R.id.tv_head_yestermonth);

        todayEstimateTitle = (TextView) findViewById(R.id.tv_head_today_title);
        yesterdayEstimateTitle = (TextView) findViewById(R.id.tv_head_yesterday_title);
        monthEstimateTitle = (TextView) findViewById(R.id.tv_head_tomonth_title);
        lastMonthEstimateTitle = (TextView) findViewById(R.id.tv_head_yestermonth_title);

        personOrderTodayText = (TextView) findViewById(R.id.tv_person_order_today);
        personOrderRangeText = (TextView) findViewById(R.id.tv_person_order_range);
        personYuguTodayText = (TextView) findViewById(R.id.tv_person_yugu_today);
        personYuguRangeText = (TextView) findViewById(R.id.tv_person_yugu_range);

        teamOrderTodayText = (TextView) findViewById(R.id.tv_team_order_today);
        teamOrderRangeText = (TextView) findViewById(R.id.tv_team_order_range);
        teamYuguTodayText = (TextView) findViewById(R.id.tv_team_yugu_today);
        teamYuguRangeText = (TextView) findViewById(R.id.tv_team_yugu_range);

        timeRangeText = (TextView) findViewById(R.id.tv_time_range);
    }

    private void showCalendarDialog() {
        // The minimum selectable date comes from data.getRegtime(), so nothing opens before the
        // first load succeeds.
        if (data == null) {
            return;
        }
        if (calendarDialog == null) {
            calendarDialog = new MultiPopupWindow(hostActivity, Gravity.CENTER);
            calendarDialog.getHelper()
                    .setOnClickListener2(R.id.tv_ok, this)
                    .setOnClickListener2(R.id.tv_cancel, this);
            final CalendarView calendarView = (CalendarView) calendarDialog.getHelper()
                    .findView(R.id.cv_calendar);

            // Init today
            Date today = new Date(System.currentTimeMillis());
            int todayIndex = CalendarUtils.getTodayIndex(today);

            Date maxDate = CalendarUtils.lastDayOfMonth(today);
            // The long literal keeps the seconds-to-milliseconds product in long arithmetic before
            // truncating to midnight.
            Date minDate = CalendarUtils.truncateToDay(data.getRegtime() * 1000L);

            calendarView.getAdapter()
                    .setRange(null, DateFormatUtils.format2(today.getTime(), "yyyy-MM-dd"));
            calendarView.getAdapter()
                    .setSelectionListener(this);
            calendarView.getAdapter().setLabels("起", "至");
            // Pages run from the registration month to the end of the current month, so the last
            // page is this month.
            calendarView.setDateRange(minDate, maxDate);
            // Page changes go only through calendarPosition, by swipe callbacks or arrows, so the
            // title and arrows stay in step.
            calendarView.lockHorizontalScroll();
            calendarView.getAdapter().setDayStyle(new MonthView.OnSwipeListener() {
                @Override
                public void onSwipeRight() {
                    if (calendarPosition > 0) {
                        calendarPosition--;
                        updateCalendarMonth(calendarView);
                    }
                }

                @Override
                public void onSwipeLeft() {
                    if (calendarPosition < (calendarView.getAdapter().getItemCount() - 1)) {
                        calendarPosition++;
                        updateCalendarMonth(calendarView);
                    }
                }
            });

            // Seeds the default range as todayIndex days before today up to today; for example,
            // todayIndex 3 moves back 3 × 86,400,000 ms. Because startDate and endDate are set
            // here too, the next onRetry sends this range even if the dialog is cancelled.
            startDate = pendingStartDate = CalendarUtils.truncateToDay(today.getTime() - todayIndex * 24L * 60 * 60 * 1000);
            endDate = pendingEndDate = CalendarUtils.truncateToDay(today.getTime());
            calendarView.getAdapter().selectRange(startDate, endDate);
            dateSelected = true;

            // Starts on the last page, the current month, which is why the next arrow is hidden
            // and the title uses maxDate.
            calendarPosition = calendarView.getAdapter().getItemCount() - 1;
            calendarView.getBodyView().scrollToPosition(calendarPosition);

            String pageTitle = DateFormatUtils.format2(maxDate.getTime(), "yyyy年MM月");
            // The previous arrow appears only when an earlier month exists, meaning itemCount is
            // greater than 1.
            calendarDialog.getHelper().setVisibility(R.id.img_pre, calendarView.getAdapter().getItemCount() > 1 ? View.VISIBLE : View.INVISIBLE);
            calendarDialog.getHelper().setVisibility(R.id.img_next, View.INVISIBLE);
            calendarDialog.getHelper().setText(R.id.tv_month, pageTitle);
            calendarDialog.getHelper().setOnClickListener2(R.id.img_pre, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calendarPosition > 0) {
                        calendarPosition--;
                        updateCalendarMonth(calendarView);
                    }
                }
            });

            calendarDialog.getHelper().setOnClickListener2(R.id.img_next, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calendarPosition < (calendarView.getAdapter().getItemCount() - 1)) {
                        calendarPosition++;
                        updateCalendarMonth(calendarView);
                    }

                }
            });
        }

        // Shown over the activity root each time; the setup above runs only on first creation.
        calendarDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Returns true only when it actually closed a visible popup, which lets onKeyDown consume the
     * key.
     */
    private boolean dismissCalendarDialog() {
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tuiguang;
    }

    @Override
    public void showLoading() {
        // Used as the setup hook: after the base loading state it sizes the status spacer, finds
        // the views and wires the clicks.
        super.showLoading();
        initStatusBarHeight();
        StatusBarUtil.setTranslucentStatus(hostActivity);
        initScrollView();
        bindViews();
        contentHelper.setOnClickListener2(R.id.rl_date_pick, this)
                .setOnClickListener2(R.id.imgBack,this);
        // While the layout is pulled (fraction > 0) the back button and title hide, and they show
        // again when the fraction returns to 0.
        pullToRefreshLayout.setMyLayoutListener(new PullToRefreshLayout.LayoutListener() {
            @Override
            public void onPull(float fraction) {
                int visibility=View.VISIBLE;
                if (fraction>0){
                    visibility=View.INVISIBLE;
                }
                contentHelper.setVisibility(R.id.imgBack, visibility)
                        .setVisibility(R.id.tvTitle,visibility);
            }
        });
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    /**
     * 更新日历变化时的月份显示
     */
    public void updateCalendarMonth(CalendarView calendarView) {
        // Does nothing until the dialog exists, since the arrow views live inside it.
        if (calendarDialog != null) {
            calendarView.getBodyView().scrollToPosition(calendarPosition);

            Date d = calendarView.getAdapter().getDate(calendarPosition);
            String year = DateFormatUtils.format2(d.getTime(), "yyyy年MM月");

            int max = calendarView.getAdapter().getItemCount() - 1;

            // Arrows hide at the ends; for example, with 3 pages, position 0 hides previous, and
            // position 2 hides next.
            calendarDialog.getHelper().setVisibility(R.id.img_pre, calendarPosition == 0 ? View.INVISIBLE : View.VISIBLE);
            calendarDialog.getHelper().setVisibility(R.id.img_next, calendarPosition == max ? View.INVISIBLE : View.VISIBLE);
            calendarDialog.getHelper().setText(R.id.tv_month, year);
        }
    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity)).addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());
        // With a range, type=1 is sent along with epoch-second bounds. For start and end on the
        // same midnight T seconds, the window is T-28800 to T+57599, exactly 86,400 seconds.
        if (startDate != null && endDate != null) {
            hasDateRange = true;
            params.addParam("type", "1")
                    .addParam("start_time", startDate.getTime() / 1000 - 28800L)
                    .addParam("end_time", endDate.getTime() / 1000 + 57600L - 1L);
        } else {
            hasDateRange = false;
        }
        ApiClient api = ApiClient.getInstance();
        addSubscription(api.getTuiguangIncome(params.toParamString(), new LoadingSubscriber<Tuiguang>(this, "数据加载中...") {
            @Override
            public void onSuccess(Tuiguang tuiguang) {
                // A range response contributes only its interval block, so the lifetime and daily
                // figures from the last full load remain.
                if (hasDateRange) {
                    data.setInterval(tuiguang.getInterval());
                } else {
                    data = tuiguang;
                }

                // Ends the pull animation before binding, and only for loads that onRefresh
                // started.
                if (refreshRequested) {
                    refreshRequested = false;
                    refreshComplete();
                }

                // A full load with no body shows the empty placeholder, padded below the status
                // bar, plus a toast.
                if (data == null) {
                    showNoDataWithPadding(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40,statusBarHeight);
                    ToastUtil.show("没有相关数据~");
                } else {
                    bindData();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // The failure placeholder replaces the content, but any earlier data and date
                // range are kept for the next retry.
                showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40,statusBarHeight);
                if (refreshRequested) {
                    refreshRequested = false;
                    refreshComplete();
                }
            }
        }));
    }

    @Override
    public void hideLoading() {
        // Nothing
    }

    @Override
    public void onRefresh() {
        // The flag must be set before onRetry so the callback knows to call refreshComplete.
        refreshRequested = true;
        onRetry();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSingleSelected(@NonNull Date paramDate) {
        // A single pick becomes a one-day range with start equal to end.
        startDate = paramDate;
        endDate = paramDate;
        dateSelected = true;
    }

    @Override
    public void onRangeSelected(@NonNull Date paramDate1, @NonNull Date paramDate2) {
        startDate = paramDate1;
        endDate = paramDate2;
        dateSelected = true;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_date_pick:
                showCalendarDialog();
                break;
            case R.id.tv_ok:
                // Closes the popup first, then reloads with the current startDate and endDate.
                if (dateSelected) {
                    dismissCalendarDialog();
                    onRetry();
                } else {
                    ToastUtil.show("请选好时间区间! ");
                }
                break;
            case R.id.tv_cancel:
                dismissCalendarDialog();
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is visible, any key just closes it; otherwise the key goes to the
        // default handling.
        return dismissCalendarDialog() || super.onKeyDown(keyCode, event);
    }
}
