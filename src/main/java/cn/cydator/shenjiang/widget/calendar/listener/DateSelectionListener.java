package cn.cydator.shenjiang.widget.calendar.listener;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Receives selections from CalendarAdapter; a range always has start not after end.
 */
public interface DateSelectionListener {
    /**
     * 当单个日期被选中
     *
     * @param date 当前选择的日期
     */
    void onSingleSelected(@NonNull Date date);

    /**
     * @param start 开始日期
     * @param end   结束日期
     */
    void onRangeSelected(@NonNull Date start, @NonNull Date end);
}
