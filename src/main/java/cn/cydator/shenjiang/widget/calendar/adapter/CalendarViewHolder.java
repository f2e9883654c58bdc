/*
 * Holds the MonthView the adapter creates as each item view, giving bindHolder typed access to it.
 */
package cn.cydator.shenjiang.widget.calendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.widget.calendar.view.MonthView;

public class CalendarViewHolder extends RecyclerView.ViewHolder {

    private final MonthView calendarView;

    public CalendarViewHolder(View itemView) {
        super(itemView);
        // The item view must be a MonthView, otherwise this cast throws ClassCastException.
        calendarView = (MonthView)itemView;
    }

    public MonthView getCalendarView() {
        return calendarView;
    }
}
