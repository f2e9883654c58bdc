/*
 * A dialog docked at the bottom, built in code, with a cancel / current-text / confirm bar above
 * two NumberPickers. setData fills the first column with each item's a and the second column with
 * the b list of the chosen first item. Moving the first column rebuilds the second column at index
 * 0, and every change refreshes the joined text. showSelected preselects both columns before
 * showing. Confirm passes both indexes and the joined text to the listener, but only when there is
 * data, and then dismisses.
 */
package cn.cydator.shenjiang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yangchangfu.pickview_lib.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的两级联动选择器（如 年 → 月）：第一列是 data 的各项，第二列是选中项的子项（a_2.b），
 * 点“确定”时回调选中的下标和拼接的名称（如 "2018年" + "03月" = "2018年03月"）。
 */
public class PickerDialog extends Dialog {

    /**
     * 选择器样式：DOUBLE 为两级联动
     */
    public enum Mode {
        DOUBLE
    }

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int HINT_COLOR = Color.parseColor("#999999");

    private final LinearLayout rootView;
    private final TextView selectedTextView;
    private final NumberPicker firstPicker;
    private final NumberPicker secondPicker;
    /**
     * Starts empty so that currentChildren, getSelectedText and confirm work even before setData
     * is called.
     */
    private List<a_2> data = new ArrayList<>();
    private OnPickerSelectListener selectListener;

    public PickerDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = createButton(activity, "取消", HINT_COLOR);
        selectedTextView = createButton(activity, "", TEXT_COLOR);
        selectedTextView.setGravity(Gravity.CENTER);
        TextView confirmView = createButton(activity, "确定", TEXT_COLOR);
        topBar.addView(cancelView);
        // Zero width with weight 1 gives the text all the space between the two buttons.
        topBar.addView(selectedTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(confirmView);
        rootView.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout pickers = new LinearLayout(activity);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        firstPicker = createPicker(activity);
        secondPicker = createPicker(activity);
        pickers.addView(firstPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(secondPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background so only the white rootView shows, then
            // stretches the window across the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        firstPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new first-column item has different children, so the second column is rebuilt
                // from 0 rather than keeping an index that may be past the new list.
                updateSecondColumn(0);
                updateSelectedText();
            }
        });
        secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateSelectedText();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no data there is nothing to report; the dialog closes either way.
                if (selectListener != null && !data.isEmpty()) {
                    selectListener.onSelect(rootView, getSelectedIndexes(), getSelectedText());
                }
                dismiss();
            }
        });
    }

    private TextView createButton(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private NumberPicker createPicker(Activity activity) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so the soft keyboard does not
        // open.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 44dp at density 3 gives 132.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param data first-column items, each with its second-column items in b
     */
    public void setData(List<a_2> data, Mode mode) {
        // Null becomes an empty list; otherwise the given list is held, not copied, and the
        // pickers only reflect changes to it after the next setData.
        this.data = data == null ? new ArrayList<a_2>() : data;
        // Each setData resets the first column to index 0.
        setColumn(firstPicker, this.data, 0);
        updateSecondColumn(0);
        updateSelectedText();
    }

    /**
     * Whether the current selection is shown as text between the two buttons.
     */
    public void setShowSelectedTextView(boolean show) {
        // INVISIBLE keeps the space of the weighted text, so the two buttons stay at the ends of
        // the bar.
        selectedTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnSelectListener(OnPickerSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Shows the picker with the given first- and second-column indexes selected.
     */
    public void showSelected(int[] indexes) {
        if (!data.isEmpty() && indexes != null && indexes.length > 0) {
            // Clamps the first index into range: 5 with three items gives 2, and −1 gives 0.
            firstPicker.setValue(Math.max(0, Math.min(indexes[0], data.size() - 1)));
            // A missing second index means 0; setColumn clamps an index that is too large.
            updateSecondColumn(indexes.length > 1 ? indexes[1] : 0);
            updateSelectedText();
        }
        // Shows the dialog even with no data or no indexes, keeping the current selection.
        show();
    }

    private void setColumn(NumberPicker picker, List<a_2> items, int selected) {
        String[] names;
        if (items == null || items.isEmpty()) {
            // One blank row, because the max value would otherwise be −1, below the min of 0.
            names = new String[]{""};
        } else {
            names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // Null labels show as empty text.
                names[i] = items.get(i).a == null ? "" : items.get(i).a;
            }
        }
        // The old labels are cleared first, since they must never be fewer than the range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamps the index: 12 with three names selects 2.
        picker.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    private List<a_2> currentChildren() {
        if (data.isEmpty()) {
            return null;
        }
        // May return null or an empty list; setColumn then shows the single blank row.
        return data.get(firstPicker.getValue()).b;
    }

    private void updateSecondColumn(int selected) {
        setColumn(secondPicker, currentChildren(), selected);
    }

    private int[] getSelectedIndexes() {
        // With no children, the second value is the blank row's 0.
        return new int[]{firstPicker.getValue(), secondPicker.getValue()};
    }

    private String getSelectedText() {
        if (data.isEmpty()) {
            return "";
        }
        a_2 first = data.get(firstPicker.getValue());
        String text = first.a == null ? "" : first.a;
        List<a_2> children = first.b;
        // Without children only the first name is used, e.g. "2018年" alone.
        if (children != null && !children.isEmpty()) {
            a_2 second = children.get(secondPicker.getValue());
            text += second.a == null ? "" : second.a;
        }
        return text;
    }

    private void updateSelectedText() {
        selectedTextView.setText(getSelectedText());
    }

    /**
     * 点“确定”后的回调
     */
    public interface OnPickerSelectListener {
        /**
         * @param pickerView the picker's content view
         * @param indexes    selected index in each column
         * @param selected   the selected names joined, e.g. "2018年03月"
         */
        void onSelect(View pickerView, int[] indexes, String selected);
    }
}
