/*
 * Callback through which a month view passes the tapped day's date.
 */
package cn.cydator.shenjiang.widget.calendar.listener;

import java.util.Date;

public interface DayClickListener {
    void onDayClick(Date date);
}
