/*
 * Describes one day cell, with its number, lunar text, tip, state and week row, and reuses
 * instances through a static pool. obtain takes the oldest pooled instance or creates one and
 * fills it; recycle resets the fields and returns the instance to the pool, so callers must stop
 * using an instance once they recycle it.
 */
package cn.cydator.shenjiang.widget.calendar.listener;

import java.util.ArrayList;
import java.util.List;

public class CalendarDay {
    /**
     * Shared by all callers; obtain removes from the front and recycle appends to the end.
     */
    private static final List<CalendarDay> pool = new ArrayList<>();
    /**
     * 日历数字
     */
    private int position;
    /**
     * 底部文字
     */
    private String lunarText;
    /**
     * 日历日期
     */
    private int dayIndex;
    /**
     * 选择类型
     */
    private int state;
    /**
     * Null until setTip; getTip turns null into an empty string.
     */
    private String tip;
    /**
     * 星期数
     */
    private int weekRow;


    private CalendarDay() {
    }

    /**
     * Reused instances start with no tip, since recycle clears it; weekRow and
     * state start as position.
     */
    public static CalendarDay obtain(int position, int dayOfMonth, String lunarText) {
        CalendarDay model;
        if (pool.size() == 0) {
            model = new CalendarDay();
        } else {
            model = pool.remove(0);
        }
        model.position = position;
        model.dayIndex = dayOfMonth;
        model.weekRow = position;
        model.state = position;
        model.lunarText = lunarText;
        return model;
    }


    public int getPosition() {
        return position;
    }

    public CalendarDay setPosition(int position) {
        this.position = position;
        return this;
    }

    public CalendarDay setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public CalendarDay setWeekRow(int weekRow) {
        this.weekRow = weekRow;
        return this;
    }

    public String getDayText() {
        // dayIndex is zero-based, so 4 shows "5"; the -1 left by recycle shows an empty string.
        if(dayIndex >= 0 && dayIndex <= 31){
            return String.valueOf(dayIndex + 1);
        }else{
            return "";
        }
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public CalendarDay setState(int state) {
        this.state = state;
        return this;
    }

    public int getWeekRow() {
        return weekRow;
    }

    public String getLunarText() {
        if(lunarText == null){
            return "";
        }
        return lunarText;
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        if(tip == null){
            return "";
        }
        return tip;
    }

    public void recycle() {
        // The contains check stops the same instance from being pooled twice, which would let two
        // obtain calls return one object.
        if (!pool.contains(this)) {
            this.position = 0;
            this.dayIndex = -1;
            this.weekRow = 0;
            this.state = 0;
            this.lunarText = "";
            this.tip = null;
            pool.add(this);
        }
    }
}
