/*
 * Shows a summary dashboard of earnings, team members, orders and public account figures,
 * optionally limited to a date range chosen in a calendar popup. onRetry sends the request, adding
 * startdate and enddate when both dates exist. A success stores centerData and writes every field
 * through bindCenterData. The calendar popup is built once, and only after data has loaded,
 * because its earliest month comes from the registration time; its selection listeners write
 * startDate and endDate directly. Pressing OK closes the popup and reloads, while pull-to-refresh
 * reloads through onRefresh and refreshPending.
 */
package cn.cydator.shenjiang.fragment;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.ZongjianCenter;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableScrollView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.calendar.listener.DateSelectionListener;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.view.CalendarView;
import cn.cydator.shenjiang.widget.calendar.view.MonthView;

import java.util.Date;

public class ZongJianFragment extends BasePullToRefreshFragment implements DateSelectionListener {
    /**
     * Set by pull-to-refresh; the next response then ends the refresh by calling refreshComplete or
     * refreshFailed.
     */
    private boolean refreshPending = false;//刷新后続加载
    private PullableScrollView scrollView;
    private MultiPopupWindow calendarPopup;
    /**
     * Both are null until the calendar first opens; while null, the request has no date bounds and
     * the header reads 今日. The listeners overwrite them on each pick, even if the popup is later
     * cancelled.
     */
    private Date startDate, endDate;
    /**
     * Checked by the OK button; set to true when the popup is built and again on each selection.
     */
    private boolean dateSelected = false;
    /**
     * Index of the month page shown in the calendar, kept between 0 and itemCount - 1 by every
     * swipe and arrow handler.
     */
    private int selectedPosition = 0;
    /**
     * Null until the first successful load. It gates the date picker and decides which failure
     * view appears.
     */
    private ZongjianCenter centerData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zongjian;
    }

    private void dismissCalendar() {
        if (calendarPopup != null && calendarPopup.isShowing()) {
            calendarPopup.dismiss();
        }
    }

    /**
     * Returns 今日 unless both dates are set, and otherwise yyyy.MM.dd-yyyy.MM.dd; a single-day pick
     * shows the same date on both sides.
     */
    private String getDateRangeText() {
        String dateText = "今日";
        if (startDate != null && endDate != null) {
            dateText =
                    DateFormatUtils.format2(startDate.getTime(), "yyyy.MM.dd")
                            + "-"
                            + DateFormatUtils.format2(endDate.getTime(), "yyyy.MM.dd");
        }
        return dateText;
    }

    private void showCalendar() {
        // The popup and all its listeners are built on the first call only. Later calls just show
        // it again, so the date range fixed here is never recomputed.
        if (calendarPopup == null) {
            calendarPopup = new MultiPopupWindow(getActivity(), Gravity.CENTER);
            calendarPopup.setFocusable(true);
            calendarPopup.getHelper().setOnClickListener2(R.id.tv_ok, this).setOnClickListener2(R.id.tv_cancel, this);

            final CalendarView calendarView = (CalendarView) calendarPopup.getHelper().findView(R.id.cv_calendar);
            Date today = new Date(System.currentTimeMillis());
            // start holds the last day of the current month and end holds the registration day;
            // regtime is in seconds, so it is multiplied by 1000L to get milliseconds as a long.
            Date start = CalendarUtils.lastDayOfMonth(today);
            Date end = CalendarUtils.truncateToDay(centerData.getRegtime() * 1000L);

            calendarView
                    .getAdapter()
                    .setRange(null, DateFormatUtils.format2(today.getTime(), "yyyy-MM-dd")); //设置当前日期

            calendarView.getAdapter().setSelectionListener(this);
            calendarView.getAdapter().setLabels("起", "至"); //标记起始日、末日
            // end is passed first, so the months run from the registration month up to the last
            // day of the current month.
            calendarView.setDateRange(end, start);
            calendarView.lockHorizontalScroll(); //不允许水平scroll，
            // A right swipe moves to the earlier month and a left swipe to the later one, both
            // clamped to the adapter's range just like the arrow buttons.
            calendarView.getAdapter().setDayStyle(new MonthView.OnSwipeListener() {
                @Override
                public void onSwipeRight() {
                    if (selectedPosition > 0) {
                        selectedPosition--;
                        updateCalendarHeader(calendarView);
                    }
                }

                @Override
                public void onSwipeLeft() {
                    if (selectedPosition < calendarView.getAdapter().getItemCount() - 1) {
                        selectedPosition++;
                        updateCalendarHeader(calendarView);
                    }
                }
            });

            // Opening the calendar selects today alone and sets startDate, endDate and
            // dateSelected, so pressing OK without touching a day reloads with today as the range.
            startDate = endDate = CalendarUtils.truncateToDay(today.getTime());
            calendarView.getAdapter().selectRange(startDate, endDate);
            dateSelected = true; //标记设置了时间区间
            // The last page is the current month, so the view starts there; for example, 3 months
            // gives position 2.
            selectedPosition = calendarView.getAdapter().getItemCount() - 1;
            calendarView.getBodyView().scrollToPosition(selectedPosition);

            String month = DateFormatUtils.format2(start.getTime(), "yyyy年MM月");
            // The header starts on the last page: next is hidden, and previous shows only when an
            // earlier month exists.
            calendarPopup
                    .getHelper()
                    .setVisibility(R.id.img_pre, calendarView.getAdapter().getItemCount() > 1 ? View.VISIBLE : View.INVISIBLE)
                    .setVisibility(R.id.img_next, View.INVISIBLE)
                    .setText(R.id.tv_month, month)
                    .setOnClickListener2(
                            R.id.img_pre,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedPosition > 0) {
                                        selectedPosition--;
                                        updateCalendarHeader(calendarView);
                                    }
                                }
                            })
                    .setOnClickListener2(
                            R.id.img_next,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedPosition < calendarView.getAdapter().getItemCount() - 1) {
                                        selectedPosition++;
                                        updateCalendarHeader(calendarView);
                                    }
                                }
                            });
        }

        calendarPopup.showAtLocation(toolbarHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void updateCalendarHeader(CalendarView calendarView) {
        // Does nothing before the popup exists.
        if (calendarPopup != null) {
            calendarView.getBodyView().scrollToPosition(selectedPosition);
            String month =
                    DateFormatUtils.format2(
                            calendarView.getAdapter().getDate(selectedPosition).getTime(), "yyyy年MM月");
            // lastPosition is the item count, so next hides at count - 1. For example, with 3
            // months, position 0 hides previous, position 2 hides next, and position 1 shows both.
            int lastPosition = calendarView.getAdapter().getItemCount();
            calendarPopup
                    .getHelper()
                    .setVisibility(R.id.img_pre, selectedPosition == 0 ? View.INVISIBLE : View.VISIBLE)
                    .setVisibility(R.id.img_next, selectedPosition == lastPosition - 1 ? View.INVISIBLE : View.VISIBLE)
                    .setText(R.id.tv_month, month);
        }
    }

    @Override
    public void onSingleSelected(@NonNull Date date) {
        // A single day sets both ends to the same date, so the request covers just that day.
        startDate = date;
        endDate = date;
        //标记选择了时间
        dateSelected = true;
    }

    @Override
    public void onRangeSelected(@NonNull Date startDate, @NonNull Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        //标记选择了时间
        dateSelected = true;
    }

    @Override
    public void showLoading() {
        // showLoading is used for view setup: pull-up is turned off, matching the empty
        // onLoadMore, and the date button is routed to onClick.
        scrollView = (PullableScrollView) toolbarHelper.findView(R.id.mScrollView);
        scrollView.setCanUp(false);
        toolbarHelper.setOnClickListener2(R.id.img_date_pick, this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {
        // The flag is set before the request, so its response, whether success or failure, ends
        // the refresh gesture.
        refreshPending = true;
        onRetry();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {
        //请求数据
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("user_token", params.getUserToken())
                .addParam("stime", RequestParams.getServerTime());
        if (startDate != null && endDate != null) {
            // Dates go as epoch seconds shifted by fixed offsets: startdate = start/1000 - 28800
            // and enddate = end/1000 + 57600 - 1. A single-day pick therefore spans 86399 seconds,
            // from 8 hours before the chosen instant to one second short of 16 hours after it.
            params.addParam("startdate", startDate.getTime() / 1000 - 8 * 3600)
                    .addParam("enddate", endDate.getTime() / 1000 + 16 * 3600 - 1);
        }
        ApiClient apiClient = ApiClient.getInstance();
        addSubscription(apiClient.getZongjianCenter(params.toParamString(), new LoadingSubscriber<ZongjianCenter>(this, "数据加载中...") {
            @Override
            public void onSuccess(ZongjianCenter centerData) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                hideNoData();
                if (refreshPending) {//刚刷新过，要继续加载
                    refreshPending = false;
                    refreshComplete();
                }
                // centerData is replaced before binding, so bindCenterData and the date picker
                // read the newest response.
                ZongJianFragment.this.centerData = centerData;
                bindCenterData();
            }

            @Override
            public void onFailure(String code, String message) {
                // With no earlier data, the error page replaces the dashboard. With earlier data,
                // the old values stay on screen and only a pending refresh is ended as failed.
                if (centerData == null) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                } else {
                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                    if (refreshPending) {
                        refreshPending = false;
                        refreshFailed();
                    }
                }
            }
        }));
    }

    private void bindCenterData() {
        // tv_time shows the date range used, or 今日 when none is set.
        toolbarHelper.setText(R.id.tv_time, getDateRangeText());
        toolbarHelper.setImageUrl(R.id.img_photo, centerData.getLogo_img())
                .setText(R.id.tv_user_name, centerData.getNickname())
                .setText(R.id.tv_user_level, centerData.getUser_type_title())
                .setText(R.id.tv_zongshouyi, centerData.getMoney())
                .setText(R.id.tv_tuanduichengyuan, centerData.getDirector_num())
                .setText(R.id.tv_fenhongbilv, centerData.getFenhong_bl())
                .setText(R.id.tv_yuguzongshouru, centerData.getDay_money().getYg_money())
                .setText(R.id.tv_gerenyugu, centerData.getDay_money().getGr_money())
                .setText(R.id.tv_geren_2ji, centerData.getDay_money().getTeam_money())
                .setText(R.id.tv_taunduifenhon, centerData.getDay_money().getDirector_money())
                .setText(R.id.tv_tuanduixinzeng, centerData.getDay_usernum().getNum())
                .setText(R.id.tv_xinzegnzhishu, centerData.getDay_usernum().getFitst_num())
                .setText(R.id.tv_xizeng2ji, centerData.getDay_usernum().getTwo_num())
                .setText(R.id.tv_xinzegnqita, centerData.getDay_usernum().getOrther_num())
                .setText(R.id.tv_dingdanxinzeng, centerData.getDay_order().getOrder_num())
                .setText(R.id.tv_xinzenggerendingdan, centerData.getDay_order().getGr_num())
                .setText(R.id.tv_xizengtaunduidingdan, centerData.getDay_order().getTeam_num())
                .setText(R.id.tv_xinzegngxiadanrenshu, centerData.getDay_order().getUser_num())
                .setText(R.id.tv_gonggonghao, centerData.getPub_money())
                .setText(R.id.tv_gonggonghaogeshu, centerData.getPub_num())
                .setText(R.id.tv_chongzhijine, centerData.getPub_leiji_money())
                .setText(R.id.tv_zongzhichu, centerData.getPub_pay_money());

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, for any clicks the base class handles.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_date_pick:
                // The picker waits for loaded data because showCalendar reads centerData's
                // registration time.
                if (centerData != null) {
                    showCalendar();
                }
                break;
            case R.id.tv_cancel:
                // Cancel only hides the popup; dates already picked stay in startDate and endDate
                // and are sent by the next reload.
                dismissCalendar();
                break;
            case R.id.tv_ok:
                //点击了确定，一定是选择了时间区间或者时间,否则需要弹出toast
                if (dateSelected) {
                    // The popup closes first, then the reload sends the current startDate and
                    // endDate.
                    dismissCalendar();
                    onRetry();
                } else {
                    ToastUtil.show("请选好时间区间! ");
                }
                break;
        }
    }
}
