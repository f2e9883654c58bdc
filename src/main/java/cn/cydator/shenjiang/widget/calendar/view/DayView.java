/*
 * Draws one calendar cell: a day number, a description line and a check mark, all taken from a
 * CalendarDay. setDayModel colors the day text by the model's week row and the description by its
 * state. setBackgroundStatus then uses the model's position to set the background, visibility and
 * enabled flag, and for some positions it overrides those text colors. The same codes 0 to 6 apply
 * to all three fields, as listed above applyTextColor.
 */
package cn.cydator.shenjiang.widget.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.widget.calendar.listener.CalendarDay;

public final class DayView extends LinearLayout {

  private TextView descView;
  private TextView dayView;
  private ImageView checkTagView;
  private CalendarDay dayModel;

  public DayView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    setOrientation(VERTICAL);
    inflate(context, R.layout.layout_day_view, this);

    setBackgroundColor(Color.WHITE);
    descView = findViewById(R.id.tvDesc);
    dayView = findViewById(R.id.tvDay);
    checkTagView = findViewById(R.id.img_check_tag);
  }

  // 0 正常, 1 无效, 2 区间内, 3 区间开始, 4 区间结束, 5 强调, 6 选中
  private void applyTextColor(TextView tv, int state) {
    switch (state) {
      case 1:
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_invalid_color));
        break;
      case 0:
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_normal_color));
        break;
      case 5:
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_stress_color));
        break;
      case 3:
      case 4:
      case 2:
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_select_color));
        break;
      case 6:
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_check_color));
        break;
    }
  }

  private void setBackgroundStatus(CalendarDay dayModel) {
    // Every case resets the background, the check-tag and description visibility, and the enabled
    // flag, so a reused cell loses the look of its previous day. A position outside 0 to 6 changes
    // none of these.
    switch (dayModel.getPosition()) {
      case 0:
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_background_normal_color));
        checkTagView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.VISIBLE);
        this.setEnabled(true);
        break;
      case 1:
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_background_invalid_color));
        // Position 1 replaces the week-row color set in setDayModel with the invalid color.
        applyTextColor(dayView, dayModel.getPosition());
        checkTagView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.VISIBLE);
        // A disabled view does not fire its click listener, even though MonthView attaches one to
        // every in-month cell.
        this.setEnabled(false);
        break;
      case 2:
      case 5:
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_background_range_color));
        checkTagView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.VISIBLE);
        this.setEnabled(true);
        break;
      case 3:
        dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_select_color));
        descView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_select_color));
        // The start and end of a range show their tip, the start or end label from MonthView, in
        // place of the lunar text.
        descView.setText(dayModel.getTip());
        checkTagView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.day_shape_range_lbg);
        this.setEnabled(true);
        break;
      case 4:
        dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_select_color));
        descView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_select_color));
        descView.setText(dayModel.getTip());
        checkTagView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.day_shape_range_rbg);
        this.setEnabled(true);
        break;
      case 6:
        dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_text_check_color));
        descView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // A checked day shows the check tag and hides the description. Its tip is still written
        // but stays invisible.
        checkTagView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.INVISIBLE);
        descView.setText(dayModel.getTip());
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_background_normal_color));
        this.setEnabled(true);
        break;
    }
  }

  public CalendarDay getDayModel() {
    return dayModel;
  }

  public void setDayModel(CalendarDay dayModel) {
    // 回收之前的数据
    if (getDayModel() != null) {
      getDayModel().recycle();
    }
    this.dayModel = dayModel;
    dayView.setText(dayModel.getDayText());
    applyTextColor(dayView, dayModel.getWeekRow());
    descView.setText(dayModel.getLunarText());
    applyTextColor(descView, dayModel.getState());

    setBackgroundStatus(dayModel);
  }

}
