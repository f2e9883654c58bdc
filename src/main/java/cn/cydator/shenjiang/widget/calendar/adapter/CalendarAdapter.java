/*
 * Feeds a RecyclerView with one MonthView per month date, handing each view a pooled CalendarItem
 * that references the shared limit range, selected range and labels, plus a list of per-day check
 * values. Every MonthView reports day taps back to this adapter through onDayClick, which turns
 * one or two taps into a single-day or range selection, stores it in selectedRange, informs the
 * DateSelectionListener and redraws all months. checkLoadMore and addChecks need setDates to have
 * run first, since that is where checks is created.
 */
package cn.cydator.shenjiang.widget.calendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.widget.calendar.listener.CalendarItem;
import cn.cydator.shenjiang.widget.calendar.listener.DateSelectionListener;
import cn.cydator.shenjiang.widget.calendar.listener.DayClickListener;
import cn.cydator.shenjiang.widget.calendar.listener.Range;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.view.MonthView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter implements DayClickListener {

    private final String tag = CalendarAdapter.class.getSimpleName();


    /**
     * Month dates shown, one per adapter position; getItemCount is its size.
     */
    private final List<Date> dates;
    private DateSelectionListener selectionListener;
    private MonthView.OnSwipeListener dayStyle;
    private Range<Date> rangeLimit;
    private Range<Date> selectedRange;
    private Range<String> labels;
    /**
     * Chooses how a second tap is ordered against pendingDate in onDayClick; starts false.
     */
    private boolean ascending;
    /**
     * First tapped day of a range still waiting for its second tap, or null when the next tap
     * starts a new selection.
     */
    private Date pendingDate;

    /**
     * Per-month lists of day values handed to MonthView.setChecks; entry 0 belongs to the last
     * position, because bindHolder maps index = getItemCount() - 1 - position.
     */
    private ArrayList<ArrayList<Integer>> checks;


    public CalendarAdapter() {
        this.dates = new ArrayList<>();
        rangeLimit = new Range<>();
        selectedRange = new Range<>();
        labels = new Range<>();
        ascending = false;
        pendingDate = null;
    }

    public CalendarViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every month view gets this adapter as its day-click listener, so taps in any month reach
        // onDayClick; the swipe listener is attached only if setDayStyle supplied one before the
        // view is created.
        MonthView monthView = new MonthView(parent.getContext());
        if (dayStyle != null) {
            monthView.setOnSwipeListener(dayStyle);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthView.setLayoutParams(params);
        monthView.setOnDayInMonthClickListener(this);
        return new CalendarViewHolder(monthView);
    }

    /**
     * 根据位置获取日期
     *
     * @param position
     * @return
     */
    public Date getDate(int position) {
        // Out-of-range positions yield the epoch date instead of throwing.
        if (position >= 0 && position < dates.size()) {
            return dates.get(position);
        } else {
            return new Date(0);
        }
    }

    /**
     * 添加今天
     */
    public void appendToday() {
        if (checks != null && checks.size() > 0) {
            ArrayList<Integer> checks0 = checks.get(0);
            if (checks0 == null) {
                checks0 = new ArrayList<>();
            }
            // Today's day of month, e.g. the 7th formats as "07" and parses to 7; -1 stays if
            // parsing fails.
            int today = -1;
            try {
                today = Integer.parseInt(DateFormatUtils.format2(new Date(System.currentTimeMillis())
                        .getTime(), "dd"));
            } catch (NumberFormatException e) {
            }
            checks0.add(today);
            // checks entry 0 maps to the last position, so that item is the one redrawn.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 检查是否要加载更多数据
     *
     * @param visibleCount
     * @param callback
     */
    public void checkLoadMore(int visibleCount, LoadMoreCallback callback) {
        // Compares loaded check pages with item count minus visible items; e.g. 12 months with 3
        // visible gives 9, so fewer than 9 loaded pages asks for more.
        int willFillItemCount = getItemCount() - visibleCount;
        if (checks.size() < willFillItemCount) {
            callback.loadMore();
        } else {
            callback.loadComplete();
        }
    }

    /**
     * 加载更多的回调函数
     */
    public interface LoadMoreCallback {

        void loadMore();

        void loadComplete();
    }

    /**
     * 添加数据
     *
     * @param page
     * @param items
     */
    public void addChecks(int page, int[] items) {
        // -1 entries are dropped, so the stored list holds only the other values.
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != -1) {
                list.add(items[i]);
            }
        }
        checks.add(list);
        notifyItemChanged(page);
    }

    /**
     * 绘制holder
     */
    public void bindHolder(CalendarViewHolder holder, int position) {
        CalendarItem model = CalendarItem.obtain(rangeLimit, selectedRange).setDate(dates.get(position)).setLabels(labels);
        holder.getCalendarView().setMonthModel(model);
        // checks 按倒序与位置对应
        int index = getItemCount() - 1 - position;
        // A missing checks entry leaves the month model set but skips setChecks, and only logs.
        if (checks == null || index >= checks.size()) {
            LogUtils.debug("calendar", "onBindViewHolder -> 数据错误");
            return;
        }
        holder.getCalendarView().setChecks(checks.get(index));
    }

    public void setSelectionListener(DateSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDayStyle(MonthView.OnSwipeListener dayStyle) {
        // A null style is ignored, so once set it stays in place for later holders.
        if (dayStyle != null) {
            this.dayStyle = dayStyle;
        }
    }

    public void setRange(String startDate, String endDate) {
        // An unparsable or null text makes that bound null, leaving that side open; each bound is
        // parsed independently.
        try {
            Date start = DateFormatUtils.parse2(startDate, "yyyy-MM-dd");
            rangeLimit.setStart(start);
        } catch (Exception e) {
            rangeLimit.setStart(null);
        }
        try {
            Date end = DateFormatUtils.parse2(endDate, "yyyy-MM-dd");
            rangeLimit.setEnd(end);
        } catch (Exception e) {
            rangeLimit.setEnd(null);
        }
        notifyDataSetChanged();
    }

    /**
     * 日期点击事件
     *
     * @param date
     */
    @Override
    public void onDayClick(Date date) {
        // Taps are ignored entirely while no selection listener is set, so pendingDate does not
        // change either.
        if (selectionListener == null) return;
        if (date == null) {
            Log.d(tag, "onDayInMonthClick error,receive null date");
            return;
        }
        // First tap of a pair: selects just that day and waits for a second tap.
        if (pendingDate == null) {
            pendingDate = date;
            selectRange(date, date);
            selectionListener.onSingleSelected(date);
        } else {
            if (ascending) {
                // In ascending mode a second tap on or before the pending day restarts with it as
                // the new pending day; the return skips clearing pendingDate.
                if (pendingDate.getTime() >= date.getTime()) {
                    pendingDate = date;
                    selectRange(date, date);
                    selectionListener.onSingleSelected(date);
                    return;
                } else {
                    selectRange(pendingDate, date);
                    selectionListener.onRangeSelected(pendingDate, date);
                }
            } else {
                // Otherwise the pair is ordered so the earlier day comes first, e.g. pending the
                // 20th and tapping the 12th gives the range 12th to 20th.
                if (pendingDate.getTime() > date.getTime()) {
                    selectRange(date, pendingDate);
                    selectionListener.onRangeSelected(date, pendingDate);
                } else {
                    selectionListener.onRangeSelected(pendingDate, date);
                    selectRange(pendingDate, date);
                }
            }
            // After a range is chosen the next tap starts a fresh selection.
            pendingDate = null;
        }
    }

    /**
     * 选择范围
     *
     * @param date
     */
    public void selectRange(Date start, Date date) {
        // Mutates the Range object that each CalendarItem built in bindHolder references, then
        // redraws all months.
        selectedRange.setStart(start).setEnd(date);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CalendarViewHolder) holder, position);
    }

    public void setDates(List<Date> dates) {
        // A non-empty list is appended to the held dates, while null or empty clears them; checks
        // is always replaced with an empty list.
        if (dates != null && dates.size() > 0) {
            this.dates.addAll(dates);
        } else {
            this.dates.clear();
        }
        checks = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setLabels(String oFilm, String oCinema) {
        // Only updates the shared label range; no redraw is requested, so it shows on the next
        // bind.
        this.labels.setStart(oFilm).setEnd(oCinema);
    }


    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
