/*
 * Carries one month's data to a MonthView: the month date, the selected and limit ranges, and the
 * top labels, with instances reused through a static pool. obtain sets only the two ranges, so
 * date and labels stay null on a recycled instance until setDate and setLabels run.
 */
package cn.cydator.shenjiang.widget.calendar.listener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单月数据保存bean
 */
public class CalendarItem {
    private static final List<CalendarItem> pool = new ArrayList<>();
    /**
     * 月份
     */
    private Date date;
    private Range<Date> selectedRange;
    private Range<Date> limitRange;
    /**
     * 标签，顶部两个标签
     */
    private Range<String> labels;

    private CalendarItem() {
    }

    /**
     * 从回收区获取bean
     *
     * @param selectedRange
     * @param limitRange
     * @return
     */
    public static CalendarItem obtain(Range<Date> selectedRange, Range<Date> limitRange) {
        CalendarItem model;
        if (pool.size() == 0) {
            model = new CalendarItem();
        } else {
            model = pool.remove(0);
        }
        // The ranges are stored as references, so later changes to the adapter's Range objects are
        // seen through this item.
        model.selectedRange = selectedRange;
        model.limitRange = limitRange;
        return model;
    }

    public CalendarItem setLabels(Range<String> labels) {
        this.labels = labels;
        return this;
    }

    public CalendarItem setDate(Date date) {
        this.date = date;
        return this;
    }

    public Date getDate() {
        return date;
    }

    public Range<Date> getSelectedRange() {
        return selectedRange;
    }

    public Range<Date> getLimitRange() {
        return limitRange;
    }

    public Range<String> getLabels() {
        return labels;
    }

    public void recycle() {
        // Skips instances already pooled so one object is never handed out twice.
        if (!pool.contains(this)) {
            this.date = null;
            this.selectedRange = null;
            this.limitRange = null;
            this.labels = null;
            pool.add(this);
        }
    }
}
