/*
 * Shows promotion income as a lifetime total plus two seven-value bar charts, one for the day and
 * one for the month or a chosen range. showLoading finds the charts and click targets, and onRetry
 * requests the data. The callback stores each response whole, then redraws either both sections
 * with bindData or only the range section with bindIntervalIncome, depending on whether a date
 * range was sent. A lazily built calendar popup, which needs a loaded response for its minimum
 * date, sets startDate and endDate. Its OK button triggers the range reload.
 */
package cn.cydator.shenjiang.activity;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.tuiguang.TuiGuangNew;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.MyBarChart;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.calendar.listener.DateSelectionListener;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.view.CalendarView;
import cn.cydator.shenjiang.widget.calendar.view.MonthView;

import java.util.ArrayList;
import java.util.Date;

@Interceptors(value = LoginInterceptor.class)
public class TuiguangActivity2 extends BaseActivity implements DateSelectionListener {

    /**
     * Built once on first open and reused, keeping its page and selection between openings.
     */
    private MultiPopupWindow calendarDialog;
    private TextView todayIncomeText;
    private MyBarChart dayChart;
    private MyBarChart monthChart;
    private ImageView calendarIcon;
    private Date pendingStartDate;
    private Date pendingEndDate;
    /**
     * Range bounds for the request; null until the calendar opens or a date is picked.
     */
    private Date startDate;
    private Date endDate;
    private TuiGuangNew data;
    /**
     * Enables OK; the calendar's default range sets it on first open.
     */
    private boolean dateSelected = false;
    /**
     * Current month page, clamped to 0 through itemCount - 1 by the swipe and arrow handlers.
     */
    private int calendarPosition = 0;
    /**
     * Set in onRetry and read when the response arrives to choose which bind method runs.
     */
    private boolean hasDateRange = false;

    /**
     * Chart series are appended to before setValues; the interval bind clears the month series
     * first, while other loads grow these lists.
     */
    private ArrayList<Float> dayIncomeValues = new ArrayList<>();
    private ArrayList<Float> monthIncomeValues = new ArrayList<>();


    /**
     * Redraws only the range section: the label shows the chosen dates and the total carries a "元"
     * suffix. The month series is reset to exactly the seven interval values.
     */
    private void bindIntervalIncome() {
        // A response without an interval block leaves the range label and chart unchanged.
        if (data.getInterval() != null) {
            contentHelper.setText(R.id.tv_month_income, getDateRangeText() + "收益: ");
            contentHelper.setText(R.id.tv_month_income_money, data.getInterval().getTotal_money() + "元");
            monthIncomeValues.clear();
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFirst_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSecond_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getThird_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFourth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFifth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSixth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSeventh_money()));
            monthChart.setValues(monthIncomeValues);
        }
    }

    private String getDateRangeText() {
        if (startDate == null || endDate == null) {
            return "本月";
        } else {
            return DateFormatUtils.format2(startDate.getTime(), "yyyy.MM.dd") + "-" + DateFormatUtils.format2(endDate.getTime(), "yyyy.MM.dd");
        }
    }


    /**
     * Fills the lifetime total and, when present, the today and month sections, appending seven
     * values to each series before setValues.
     */
    private void bindData() {
        // Removes a failure placeholder from an earlier attempt before filling the figures.
        hideNoData();

        contentHelper.setText(R.id.tv_all_income, data.getLeiji_money());
        if (data.getDay() != null) {
            contentHelper.setText(R.id.tv_today_income, "今日收益: ");
            // The today and month totals append the currency text from the response, unlike the
            // "元" used for ranges.
            contentHelper.setText(R.id.tv_today_income_money, data.getDay().getTotal_money() + data.getTbmoney());
            dayIncomeValues.add(Float.valueOf(data.getDay().getFirst_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getSecond_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getThird_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getFourth_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getFifth_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getSixth_money()));
            dayIncomeValues.add(Float.valueOf(data.getDay().getSeventh_money()));
            dayChart.setValues(dayIncomeValues);
        }
        if (data.getInterval() != null) {
            contentHelper.setText(R.id.tv_month_income, "本月收益: ");
            contentHelper.setText(R.id.tv_month_income_money, data.getInterval().getTotal_money() + data.getTbmoney());
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFirst_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSecond_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getThird_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFourth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getFifth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSixth_money()));
            monthIncomeValues.add(Float.valueOf(data.getInterval().getSeventh_money()));
            monthChart.setValues(monthIncomeValues);
        }
    }

    private void showCalendarDialog() {
        // The calendar's minimum date needs data.getRegtime(), so taps before the first successful
        // load do nothing.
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
            // Multiplying by a long literal keeps the seconds-to-milliseconds conversion in long
            // arithmetic.
            Date minDate = CalendarUtils.truncateToDay(data.getRegtime() * 1000L);

            calendarView.getAdapter()
                    .setRange(null, DateFormatUtils.format2(today.getTime(), "yyyy-MM-dd"));
            calendarView.getAdapter()
                    .setSelectionListener(this);
            calendarView.getAdapter().setLabels("起", "至");
            // Pages span from the registration month to the end of the current month.
            calendarView.setDateRange(minDate, maxDate);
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

            // Default range: todayIndex whole days before today, through today, both truncated to
            // midnight. It also sets startDate and endDate, so later requests carry a range.
            startDate = pendingStartDate = CalendarUtils.truncateToDay(today.getTime() - todayIndex * 24L * 60 * 60 * 1000);
            endDate = pendingEndDate = CalendarUtils.truncateToDay(today.getTime());
            calendarView.getAdapter().selectRange(startDate, endDate);
            dateSelected = true;

            // Starts on the last page, the current month; this matches the hidden next arrow and
            // the maxDate title below.
            calendarPosition = calendarView.getAdapter().getItemCount() - 1;
            calendarView.getBodyView().scrollToPosition(calendarPosition);

            String pageTitle = DateFormatUtils.format2(maxDate.getTime(), "yyyy年MM月");
            // The previous arrow is visible only if there is more than one month page.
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


        // Displays the popup over the activity root, whether newly built or reused.
        calendarDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_tuiguang;
    }

    @Override
    public void showLoading() {
        // Used as the setup hook: sets the toolbar title and finds the charts and tap targets.
        setupToolbar("推广收益", true, 0, "");
        todayIncomeText = (TextView) findViewById(R.id.tv_today_income);
        todayIncomeText.setOnClickListener(this);
        dayChart = (MyBarChart) findViewById(R.id.mybarchart_day);
        monthChart = (MyBarChart) findViewById(R.id.mybarchart_month);


        calendarIcon = (ImageView) findViewById(R.id.iv_calendar);
        calendarIcon.setOnClickListener(this);
    }

    /**
     * 更新日历变化时的月份显示
     */
    public void updateCalendarMonth(CalendarView calendarView) {
        // Skipped until the dialog exists, since the title and arrows belong to it.
        if (calendarDialog != null) {
            calendarView.getBodyView().scrollToPosition(calendarPosition);

            Date d = calendarView.getAdapter().getDate(calendarPosition);
            String year = DateFormatUtils.format2(d.getTime(), "yyyy年MM月");

            int max = calendarView.getAdapter().getItemCount() - 1;

            // Arrows hide at the first and last pages; for example, with 2 pages, position 1 hides
            // next and shows previous.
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
        // With a range, type=1 is sent with epoch-second bounds shifted by -28800 and +57600 - 1.
        // For one day starting at T seconds, that covers T-28800 through T+57599, or 86,400
        // seconds.
        if (startDate != null && endDate != null) {
            hasDateRange = true;
            params.addParam("type", "1")
                    .addParam("start_time", startDate.getTime() / 1000 - 28800L)
                    .addParam("end_time", endDate.getTime() / 1000 + 57600L - 1L);
        } else {
            hasDateRange = false;
        }
        ApiClient api = ApiClient.getInstance();
        addSubscription(api.getTuiguangIncome(params.toParamString(), new LoadingSubscriber<TuiGuangNew>(this, "数据加载中...") {
            @Override
            public void onSuccess(TuiGuangNew tgn) {
                // Makes the content area visible on the first successful response.
                contentHelper.findView(R.id.layout_content).setVisibility(View.VISIBLE);
                data = tgn;

                // Range responses refresh only the interval section, while full responses redraw
                // both charts.
                if (hasDateRange) {
                    bindIntervalIncome();
                } else {
                    bindData();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure, the placeholder shows and the earlier data and selected dates stay
                // for the next attempt.
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    @Override
    public void hideLoading() {
        // Nothing
    }


    @Override
    public void onSingleSelected(@NonNull Date paramDate) {
        startDate = paramDate;
        endDate = paramDate;
        dateSelected = true;
    }

    @Override
    public void onRangeSelected(@NonNull Date start, @NonNull Date end) {
        startDate = start;
        endDate = end;
        dateSelected = true;
    }

    /**
     * Back first closes a visible calendar and only finishes the activity when no calendar is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_calendar:
                showCalendarDialog();
                break;
            case R.id.tv_ok:
                // OK reloads with the selected range after closing the popup; otherwise a toast
                // asks for a range.
                if (dateSelected) {
                    calendarDialog.dismiss();
                    onRetry();
                } else {
                    ToastUtil.show("请选好时间区间! ");
                }
                break;
            case R.id.tv_cancel:
                calendarDialog.dismiss();
                break;
            case R.id.tv_today_income:
                dayIncomeValues.add(700f);
                dayIncomeValues.add(85f);
                dayIncomeValues.add(1f);
                dayIncomeValues.add(20f);
                dayIncomeValues.add(0f);
                dayIncomeValues.add(450f);
                dayIncomeValues.add(7000f);
                dayChart.setValues(dayIncomeValues);
        }
    }


}
