/*
 * Date arithmetic for the month-based calendar: month counts and month lists between two dates,
 * month lengths, weekday of a month's first day, today's index, and the days of one month covered
 * by a date range. Methods that need a Calendar build a fresh one through calendarOf or
 * calendarAt, so Date arguments are left unchanged. Day positions in getTodayIndex, withDay and
 * dayRange are zero-based, so the 1st of a month is index 0.
 */
package cn.cydator.shenjiang.widget.calendar.util;

import cn.cydator.shenjiang.widget.calendar.listener.IntRange;
import cn.cydator.shenjiang.widget.calendar.listener.Range;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarUtils {



    /**
     * 每个月的最大天数
     *
     * @param date
     * @return
     */
    public static int getMaxDayOfMonth(Date date) {
        // Uses the actual length of that month, e.g. a February 2024 date gives 29.
        return calendarOf(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取最大日期,相等取一个
     *
     * @param dateA
     * @param dateB
     * @return
     */
    public static Date laterDate(Date dateA, Date dateB) {
        // Ties return dateB.
        if (dateA.getTime() > dateB.getTime()) {
            return dateA;
        } else {
            return dateB;
        }
    }

    /**
     * 获取两个日期间的月份差
     *
     * @param start 开始日期
     * @param end   结束日期
     * @return 月份差
     */
    public static int monthsBetween(Date start, Date end) {
        // 两个日期取相对较小者，取整个月的判断。
        Calendar startCal = calendarOf(earlierDate(start, end));
        Calendar endCal = calendarOf(laterDate(start, end));
        // Counts months inclusively in either argument order, e.g. 20 Nov 2023 to 3 Feb 2024 gives
        // 12 + 1 - 10 + 1 = 4; two dates in one month give 1.
        return (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12 +
                endCal.get(Calendar.MONTH) -
                startCal.get(Calendar.MONTH) + 1;
    }

    /**
     * 两个日期之间的天跨度 包含闭参数
     *
     * @param date
     * @param range
     * @return
     */
    public static IntRange dayRange(Date date, Range<Date> range) {
        // Every field starts at -1 and is returned that way when date or range is null.
        IntRange intRange = new IntRange();
        if (date != null) {
            if (range == null) return intRange;
            // range 闭区间
            int dayCount = getMaxDayOfMonth(date);
            // 开始日期，结束日期取值范围
            Date startDate, endDate;
            // A missing start means the first day of date's month; a missing end means day
            // dayCount in the month of the later of startDate and date.
            if (range.getStart() == null) {
                Calendar startCal = calendarOf(date);
                startCal.set(Calendar.DAY_OF_MONTH, 1);
                startDate = startCal.getTime();
            } else {
                startDate = new Date(range.getStart().getTime());
            }
            if (range.getEnd() == null) {
                Calendar endCal = calendarOf(laterDate(startDate, date));
                endCal.set(Calendar.DAY_OF_MONTH, dayCount);
                endDate = endCal.getTime();
            } else {
                endDate = new Date(range.getEnd().getTime());
            }
            // 取开始结束日期中最早的日期
            Date earliest = earlierDate(startDate, endDate);
            // Runs before start is replaced by the earlier date, so this line still sees the
            // original pair.
            endDate = laterDate(startDate, endDate);
            startDate = earliest;
            Calendar[] calendars = new Calendar[]{
                    calendarOf(date),
                    calendarOf(startDate),
                    calendarOf(endDate)};
            // 选出年份最早的日历
            Calendar minYearCal = calendars[0];
            // Picks the calendar with the smallest year as the base for day numbers that compare
            // across years.
            for (int i = 1; i < calendars.length; i++) {
                if (minYearCal.get(Calendar.YEAR) > calendars[i].get(Calendar.YEAR)) {
                    minYearCal = calendars[i];
                }
            }
            long earlierDateUnix = minYearCal.getTime().getTime();
            long[] yearGaps = new long[calendars.length];
            // yearGaps[i] adds the length, 365 or 366 days, of each whole year from the base year
            // up to calendar i's year, so DAY_OF_YEAR plus the gap gives a comparable day number.
            for (int i = 0; i < calendars.length; i++) {
                Calendar duration = calendarOf(new Date(earlierDateUnix));
                int gapYear = calendars[i].get(Calendar.YEAR) - duration.get(Calendar.YEAR);
                for (int j = 0; j < gapYear; j++) {
                    yearGaps[i] += duration.getActualMaximum(Calendar.DAY_OF_YEAR);
                    duration.add(Calendar.YEAR, 1);
                }
            }
            // Moving the month calendar to its 1st happens after the gaps are computed, which
            // holds because the year stays the same; offset i then stands for day i + 1, and only
            // DAY_OF_YEAR is compared, so time of day plays no part.
            calendars[0].set(Calendar.DAY_OF_MONTH, 1);
            long currentIndex = calendars[0].get(Calendar.DAY_OF_YEAR) + yearGaps[0];
            long startIndex = calendars[1].get(Calendar.DAY_OF_YEAR) + yearGaps[1];
            long endIndex = calendars[2].get(Calendar.DAY_OF_YEAR) + yearGaps[2];
            // start and end become the first and last offsets of this month inside the range;
            // startIndex and endIndex are set only when the range's own first or last day lies in
            // this month, else stay -1. E.g. date 10 Mar 2024 with range 25 Feb to 5 Mar: month
            // start is day 61, range 56 to 65, giving start 0, end 4, startIndex -1, endIndex 4.
            for (int i = 0; i < dayCount; i++) {
                long inRange = currentIndex + i;
                if (inRange >= startIndex && inRange <= endIndex) {
                    if (intRange.getStart() < 0) {
                        intRange.setStart(i);
                    }
                    intRange.setEnd(i);
                    if (startIndex == inRange) {
                        intRange.setStartIndex(i);
                    }
                    if (endIndex == inRange) {
                        intRange.setEndIndex(i);
                    }
                }
            }
        }
        return intRange;
    }

    /**
     * 取开始结束日期中最早的日期
     *
     * @param dateA
     * @param dateB
     * @return
     */
    public static Date earlierDate(Date dateA, Date dateB) {
        // Ties return dateA.
        return dateA.getTime() > dateB.getTime() ? dateB : dateA;
    }

    /**
     * 当前设置的日期是否为当月日期
     *
     * @param date
     * @return
     */
    public static int getTodayIndex(Date date) {
        Calendar now = calendarOf(new Date());
        Calendar target = calendarOf(date);
        if (!isSameField(now, target, Calendar.YEAR)) {
            return -1;
        }
        if (!isSameField(now, target, Calendar.MONTH)) {
            return -1;
        }
        // Zero-based, so the 15th of the current month returns 14; any other month or year gives
        // -1.
        return now.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * 获取当月第一天对应星期数
     *
     * @param date
     * @return
     */
    public static int getFirstWeekday(Date date) {
        Calendar current = calendarOf(date);
        current.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday = 1, so the result runs from 0 for Sunday to 6 for
        // Saturday.
        return current.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 取两者间较早的一个
     * 两者相等则取第一个
     *
     * @param date1
     * @param date2
     * @return
     */
    public static Date earlierOf(Long date1, Long date2) {
        // Compares the unboxed values and wraps the earlier one in a new Date.
        if (date1 > date2) {
            return new Date(date2);
        } else {
            return new Date(date1);
        }
    }

    public static boolean isSameField(Calendar calA, Calendar calB, int field) {
        try {
            // Any exception from get, such as one for an invalid field constant, is treated as not
            // equal.
            return calA.get(field) == calB.get(field);
        } catch (Exception e) {
        }
        return false;
    }

    public static Date withDay(Date date, int index) {
        Calendar cal = calendarOf(date);
        // index is zero-based; the lenient Calendar rolls past month end, so index 30 on an April
        // date yields 1 May.
        cal.set(Calendar.DAY_OF_MONTH, index + 1);
        return cal.getTime();
    }

    /**
     * 获取当月的最后一天日期
     *
     * @param date
     * @return
     */
    public static Date lastDayOfMonth(Date date) {
        Calendar cal = calendarOf(date);
        // Keeps the time of day of the input.
        cal.set(Calendar.DAY_OF_MONTH, getMaxDayOfMonth(date));
        return cal.getTime();
    }

    /**
     * 获取一个时间范围处于月份
     *
     * @param start 选择日期开始日期
     * @param end   选择日期结束日期
     * @return
     */
    public static List<Date> monthsInRange(Date start, Date end) {
        List<Date> months = new ArrayList<>();
        // A null end point yields a one-element list holding the current time.
        if (start == null || end == null) {
            months.add(new Date());
            return months;
        }
        int monthsCount = monthsBetween(start, end);
        Calendar startCal = calendarOf(
                earlierOf(
                        start.getTime(),
                        end.getTime()));
        for (int i = 0; i < monthsCount; i++) {
            // The first entry keeps the earlier input's own day and time; each later one is the
            // 1st of the next month, with December rolling into January of the next year. E.g. 20
            // Nov 2023 to 3 Feb 2024 gives 20 Nov, 1 Dec, 1 Jan, 1 Feb.
            months.add(startCal.getTime());
            int currentMonth = startCal.get(Calendar.MONTH);
            startCal.set(startCal.get(Calendar.YEAR), currentMonth + 1, 1);
        }
        return months;
    }

    /**
     * 取出当前日期时间的{@link Calendar}
     *
     * @param date
     * @return
     */
    private static Calendar calendarOf(Date date) {
        // Uses the default time zone; each call returns a new Calendar that callers may change
        // freely.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 在某个时间点获得{@link Calendar}
     *
     * @param unixTime
     * @return
     */
    private static Calendar calendarAt(long unixTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(unixTime);
        return calendar;
    }

    /**
     * 获取一天开始的时间点
     *
     * @param unixTime
     * @return
     */
    public static Date truncateToDay(long unixTime) {
        Calendar calendar = calendarAt(unixTime);
        // Hour, minute and second are zeroed in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }
}
