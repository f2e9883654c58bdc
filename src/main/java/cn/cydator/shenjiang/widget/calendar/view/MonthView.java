/*
 * Lays out one month as a seven-column grid of 31 reusable DayViews, with a divider under each
 * row. setMonthModel works out the first day's column, the day count and today's index, then
 * requests a layout. onMeasure sizes the grid from those values. onLayout then builds a
 * CalendarDay for each cell from the selected range, limit range, labels and checked days. Clicks
 * on in-month cells become dates for the DayClickListener, and dispatchTouchEvent can also detect
 * horizontal swipes.
 */
package cn.cydator.shenjiang.widget.calendar.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.widget.calendar.listener.CalendarDay;
import cn.cydator.shenjiang.widget.calendar.listener.CalendarItem;
import cn.cydator.shenjiang.widget.calendar.listener.DayClickListener;
import cn.cydator.shenjiang.widget.calendar.listener.IntRange;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;

public class MonthView extends ViewGroup {

  /**
   * 31 cells cover the longest month. Cells past the current day count are still laid out, but
   * they get an empty model and no click listener.
   */
  private final DayView[] dayViews = new DayView[31];
  /**
   * A month that starts in the last column and has 31 days spans 6 + 31 = 37 cells, which is six
   * rows.
   */
  private final View[] dividers = new View[6];
  private DayClickListener dayClickListener;
  private CalendarItem monthModel;
  private int todayPosition = -1;
  private int firstDayOffset = 0;
  private int daysInMonth = 0;
  private int cellWidth = 0;
  private int cellHeight = 0;
  private int rowCount = 0;
  private int dividerHeight;
  private OnSwipeListener swipeListener;
  private boolean swipeEnabled = false;
  private final View.OnClickListener dayClickHandler = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v instanceof DayView == false) return;
      if (dayClickListener == null) return;
      try {
        CalendarDay day = ((DayView) v).getDayModel();
        // The cell's day index is applied to a new Date built from the month's time. Any exception
        // is printed and dropped, so the listener receives no callback in that case.
        Date date = CalendarUtils.withDay(new Date(monthModel.getDate().getTime()), day.getDayIndex());
        dayClickListener.onDayClick(date);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  private ArrayList<Integer> checks;

  public MonthView(Context context) {
    this(context, null);
  }

  public MonthView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setBackgroundColor(ContextCompat.getColor(context, R.color.month_background_color));

    for (int i = 0; i < dayViews.length; i++) {
      dayViews[i] = new DayView(context);
      addView(dayViews[i]);
    }

    dividerHeight = (int) getResources().getDimension(R.dimen.month_divide_line_height);

    for (int i = 0; i < dividers.length; i++) {
      View divider = new View(getContext());
      divider.setBackgroundResource(R.color.month_divide_line_color);
      addView(divider);
      dividers[i] = divider;
    }
  }


  public CalendarItem getMonthModel() {
    return monthModel;
  }

  public void setMonthModel(@NonNull CalendarItem monthModel) {
    // onMeasure and onLayout both depend on the values derived below. requestLayout is needed
    // because the row count can change from one month to the next.
    if (getMonthModel() != null) {
      getMonthModel().recycle();
    }
    this.monthModel = monthModel;
    this.firstDayOffset = CalendarUtils.getFirstWeekday(monthModel.getDate());
    this.daysInMonth = CalendarUtils.getMaxDayOfMonth(monthModel.getDate());
    this.todayPosition = CalendarUtils.getTodayIndex(monthModel.getDate());
    this.requestLayout();
  }

  public void setOnSwipeListener(OnSwipeListener swipeListener) {
    if (swipeListener != null) {
      swipeEnabled = true;
      this.swipeListener = swipeListener;
    }
  }


  private Point downPoint = new Point();
  private boolean swiped = false;

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The event is still passed to super, so day clicks keep working alongside swipe detection.
    if (swipeEnabled && swipeListener != null) {
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          downPoint.set((int) event.getRawX(), (int) event.getRawY());
          swiped = false;
          break;
        case MotionEvent.ACTION_MOVE:
          float xDiff = event.getRawX() - downPoint.x;
          float yDiff = event.getRawY() - downPoint.y;
          // Fires once per gesture, when horizontal travel is larger than vertical travel and
          // exceeds swipeThreshold pixels. For example, x +35 with y 10 calls onSwipeRight, x −35
          // calls onSwipeLeft, and x 15 does nothing.
          if (!swiped && Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > swipeThreshold) {
            swiped = true;
            if (xDiff > 0) {
              swipeListener.onSwipeRight();
            } else {
              swipeListener.onSwipeLeft();
            }
          }
          break;

      }
    }
    return super.dispatchTouchEvent(event);
  }

  public int getOffset() {
    return daysInMonth;
  }

  private int swipeThreshold = 20;


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (getMonthModel() == null) return;

    ViewStacker divide = new ViewStacker(dividers);

    int x = 0, y = 0;

    // 第一天之前空出的宽度
    for (int i = 0; i < firstDayOffset; i++) {
      // With firstDayOffset 3, day one starts at x = 3 * cellWidth.
      x = x + cellWidth;
    }

    // 第一行的底部
    int bottom = cellHeight + 0;

    IntRange selectedRange = CalendarUtils.dayRange(getMonthModel().getDate(), monthModel.getSelectedRange());

    IntRange limitRange = null;
    if (monthModel.getLimitRange().isComplete()) limitRange = CalendarUtils.dayRange(getMonthModel().getDate(), monthModel.getLimitRange());

    // 上一格是否为行尾,即当前格是否在行首
    boolean lastNewline = firstDayOffset == 0;

    // 状态值: 0 正常, 1 无效, 2 区间内, 3 区间开始, 4 区间结束, 5 强调, 6 选中
    for (int i = 0, length = dayViews.length, weekDay = firstDayOffset + 1; i < length; i++, weekDay++) {
      // weekDay is the 1-based cell number from the start of the grid, so newline marks the last
      // column. With offset 3, day index 3 is in column 6 and ends the first row.
      boolean newline = weekDay % 7 == 0;

      CalendarDay day;

      if (i < daysInMonth) {

        boolean isToday = i == todayPosition;

        day = CalendarDay.obtain(
                0,
                i,
                isToday ? "" : ""
        )
                .setWeekRow(lastNewline || newline ? 5 : 0)
                .setState(isToday ? 5 : 0);

        if (selectedRange.contains(i)) {
          if (limitRange != null && limitRange.contains(i)) {
            // A selected day is marked only if it is also inside the limit range. The range's
            // first index becomes position 3 with the start label, its last index becomes 4 with
            // the end label, and the days between become 2.
            if (i == limitRange.getStartIndex()) {
              day.setPosition(3).setTip(monthModel.getLabels().getStart());
            } else if (i != limitRange.getEndIndex()) {
              day.setPosition(2);
            } else {
              day.setPosition(4).setTip(monthModel.getLabels().getEnd());
            }
          }
        } else {
          // Days outside the selected range get code 1 in all three fields, which DayView shows as
          // invalid and disabled.
          day.setPosition(1).setWeekRow(1).setState(1);
        }

        dayViews[i].setOnClickListener(dayClickHandler);

        // checks holds day numbers that start at 1, hence i + 1. A checked day overrides any range
        // position. The list is read only here, during layout.
        if (checks != null && checks.contains(i + 1)) {
          day.setPosition(6).setTip("");
        }

      } else {

        day = CalendarDay.obtain(1, -1, "");
        dayViews[i].setOnClickListener(null);

      }

      dayViews[i].setDayModel(day);
      dayViews[i].layout(x, y, x + cellWidth, bottom);

      if (newline) {
        // Each divider sits directly under its row, and the next row starts at the divider's
        // bottom. Once all six dividers are used, layoutNext returns top unchanged.
        y = divide.layoutNext(y + cellHeight);
        bottom = cellHeight + y;
        x = 0;
      } else {
        x = x + cellWidth;
      }
      lastNewline = newline;
    }

    // 最后一行的分割线
    divide.layoutNext(y + cellHeight);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getMonthModel() == null) return;

    int width = MeasureSpec.getSize(widthMeasureSpec);

    // The first cell is measured with the parent's specs only to find the height that every cell
    // then uses.
    dayViews[0].measure(widthMeasureSpec, heightMeasureSpec);

    int cellCount = firstDayOffset + daysInMonth;
    // Rounds the used cells up to whole rows. Offset 3 plus 30 days is 33 cells, so 5 rows and a
    // height of 5 * (cellHeight + dividerHeight).
    rowCount = cellCount / 7 + (cellCount % 7 == 0 ? 0 : 1);
    setMeasuredDimension(width, 0 + dayViews[0].getMeasuredHeight() * rowCount + rowCount * dividerHeight);

    cellWidth = width / 7;
    cellHeight = dayViews[0].getMeasuredHeight();

    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

    for (int i = 0; i < dayViews.length; i++) {
      dayViews[i].measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    for (int i = 0; i < dividers.length; i++) {

      dividers[i].measure(
              widthMeasureSpec,
              MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY)
      );

    }
  }

  public void setChecks(ArrayList<Integer> checks) {
    this.checks = checks;
    invalidate();
  }

  public void setOnDayInMonthClickListener(DayClickListener dayClickListener) {
    this.dayClickListener = dayClickListener;
  }


  /**
   * Stacks views one under another at the first view's measured size, so it must be created after
   * those views have been measured.
   */
  private static class ViewStacker {

    private final int width;
    private final int height;
    private View[] views;

    private int index = 0;

    public ViewStacker(@NonNull View[] views) {
      this.views = views;
      width = views[0].getMeasuredWidth();
      height = views[0].getMeasuredHeight();
    }

    /**
     * 逐个放置
     *
     * @param top 放置View的top
     * @return 返回放置后的bottom
     */
    public int layoutNext(int top) {
      if (index >= views.length) {
        return top;
      }

      int y = top + height;

      views[index].layout(0, top, width, y);

      index = index + 1;

      return y;

    }

  }


  public interface OnSwipeListener {
    void onSwipeRight();

    void onSwipeLeft();
  }


}
