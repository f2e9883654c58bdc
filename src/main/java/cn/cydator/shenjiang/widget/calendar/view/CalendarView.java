/*
 * Builds a month-by-month calendar from a seven-column header grid and a RecyclerView body, both
 * driven by one CalendarAdapter. setDateRange gives the adapter one Date per month between the
 * bounds, and a CalendarDecoration draws a header above each row using the adapter's date at that
 * row's index. lockHorizontalScroll turns the body into a horizontal list that cannot be dragged
 * and removes those headers. setOnPageChangeListener attaches a PageSnapHelper that snaps the body
 * one page at a time and reports the page it settles on.
 */
package cn.cydator.shenjiang.widget.calendar.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.widget.calendar.adapter.CalendarAdapter;
import cn.cydator.shenjiang.widget.calendar.util.CalendarUtils;
import cn.cydator.shenjiang.widget.calendar.util.DateFormatUtils;
import cn.cydator.shenjiang.widget.calendar.util.DensityUtils;
import cn.cydator.shenjiang.widget.calendar.view.decoration.CalendarDecoration;
import cn.cydator.shenjiang.widget.calendar.view.decoration.DecorationTextProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

  /**
   * A single instance that the body and the decoration's title lookup both read, so dates set
   * through getAdapter drive both the rows and their headers.
   */
  private final CalendarAdapter adapter = new CalendarAdapter();
  private final RecyclerView bodyView;

  private CalendarDecoration decoration;
  private PageSnapHelper pageSnapHelper;

  public CalendarView(Context context) {
    this(context, null);
  }

  public CalendarView(Context context,@Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setOrientation(LinearLayout.VERTICAL);
    // The layout must be inflated before initWeekView and findViewById run, because both look up
    // children inside it.
    inflate(context, R.layout.layout_calendar_view, this);

    initWeekView(context);

    bodyView = findViewById(R.id.bodyView);
    bodyView.setLayoutManager(new LinearLayoutManager(context));
    bodyView.setAdapter(getAdapter());
    initDecoration(bodyView);
  }

  private void initWeekView(Context context) {
    String[] from = {
        ""
    };
    int[] resource = {
        R.id.tvWeekDay
    };

    String[] weeks = {
        "", "", "", "", "", "", ""
    };

    List<Map<String, String>> dataList = new ArrayList<>();

    // Each entry becomes a map under the single key in from, so SimpleAdapter binds each value
    // into the tvWeekDay of its own cell.
    for (int i = 0; i < weeks.length; i++) {
      Map<String, String> day = new HashMap<>();
      day.put(from[0], weeks[i]);
      dataList.add(day);
    }

    SimpleAdapter adapter = new SimpleAdapter(context, dataList, R.layout.layout_week_view, from, resource);
    GridView weekView = findViewById(R.id.weekView);
    // The column count follows the number of entries, seven here, so the whole header fits in one
    // row.
    weekView.setNumColumns(adapter.getCount());
    weekView.setAdapter(adapter);
    weekView.setSelector(new ColorDrawable(0));
  }

  public RecyclerView getBodyView() {
    return bodyView;
  }

  public void initDecoration(RecyclerView bodyView) {
    // Each title is looked up when its row is drawn, so the row index must be valid for the
    // adapter's current dates.
    decoration = CalendarDecoration.CalendarDecorationBuilder.of(new DecorationTextProvider() {
      @Override
      public String getTitle(int dateIndex) {
        return DateFormatUtils.format2(getAdapter().getDate(dateIndex).getTime(), "");
      }
    })
        .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendar_background_decoration_color))
        .setHeaderHeight((int) getResources().getDimension(R.dimen.calendar_decoration_height))
        .setDividerColor(ContextCompat.getColor(getContext(), R.color.month_divide_line_color))
        .setDividerHeight((int) getResources().getDimension(R.dimen.calendar_decoration_divide_line_height))
        .setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_text_decoration_color))
        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        .setTextSize((int) getResources().getDimension(R.dimen.calendar_decoration_text_size))
        .setTextPadding(DensityUtils.toPx(getContext(), 10.0F))
        .setTextAlign(Paint.Align.CENTER)
        .build();
    bodyView.addItemDecoration(decoration);
  }

  /**
   * 按月绘制日历
   *
   * @param minDate 日历起始日期
   * @param maxDate 日历结束日期
   * */
  public void setDateRange(Date minDate, Date maxDate) {
    List<Date> dates = CalendarUtils.monthsInRange(minDate, maxDate);
    getAdapter().setDates(dates);
  }

  public void lockHorizontalScroll() {
    // The horizontal manager's canScrollHorizontally returns false, so code can still move the
    // rows but dragging cannot. PageSnapHelper reads scroll directions only when it is attached.
    // If it is attached after this call, it finds neither direction scrollable and does not snap.
    bodyView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    });
    bodyView.removeItemDecoration(decoration);
  }

  public CalendarAdapter getAdapter() {
    return adapter;
  }

  public void setOnPageChangeListener(PageSnapHelper.OnPageChangeListener pageChangeListener) {
    // A null listener keeps any existing helper. A non-null one creates a new helper that takes
    // over the body's fling, scroll and touch listeners.
    if (pageChangeListener == null) return;
    pageSnapHelper = new PageSnapHelper();
    pageSnapHelper.attachToRecyclerView(bodyView);
    pageSnapHelper.setPageChangeListener(pageChangeListener);
  }

}
