// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// CityPickerView. showCityPicker opens a dialog with three wheels (province, city, district) over
// AreaData and hands the chosen beans to the OnCityItemClickListener.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;

public class CityPickerView {

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final String[] provinces = AreaData.provinces();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provincePicker = addPicker(layout);
        final NumberPicker cityPicker = addPicker(layout);
        final NumberPicker districtPicker = addPicker(layout);

        setValues(provincePicker, provinces, config.getDefaultProvinceName(), config.isProvinceCyclic());
        String[] cities = AreaData.cities(provinces[provincePicker.getValue()]);
        setValues(cityPicker, cities, config.getDefaultCityName(), config.isCityCyclic());
        setValues(districtPicker, AreaData.districts(provinces[provincePicker.getValue()],
                cities[cityPicker.getValue()]), config.getDefaultDistrict(), config.isDistrictCyclic());

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String[] cities = AreaData.cities(provinces[newVal]);
                setValues(cityPicker, cities, null, config.isCityCyclic());
                setValues(districtPicker, AreaData.districts(provinces[newVal], cities[0]), null,
                        config.isDistrictCyclic());
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(districtPicker, AreaData.districts(provinces[provincePicker.getValue()],
                        cityPicker.getDisplayedValues()[newVal]), null, config.isDistrictCyclic());
            }
        });

        TextView titleView = new TextView(context);
        titleView.setText(config.getTitle());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(config.getTitleTextColorStr())) {
            titleView.setTextColor(Color.parseColor(config.getTitleTextColorStr()));
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        ProvinceBean province = new ProvinceBean();
                        province.setName(provincePicker.getDisplayedValues()[provincePicker.getValue()]);
                        CityBean city = new CityBean();
                        city.setName(cityPicker.getDisplayedValues()[cityPicker.getValue()]);
                        DistrictBean district = new DistrictBean();
                        district.setName(districtPicker.getDisplayedValues()[districtPicker.getValue()]);
                        listener.onSelected(province, city, district);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        if (!TextUtils.isEmpty(config.getConfirmTextColorStr())) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(Color.parseColor(config.getConfirmTextColorStr()));
        }
        if (!TextUtils.isEmpty(config.getCancelTextColorStr())) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.parseColor(config.getCancelTextColorStr()));
        }
    }

    /**
     * The divider height is applied only from API 29, where NumberPicker gained
     * setSelectionDividerHeight, and the configured line colour is never used here, although the
     * library colours its wheel lines with it.
     */
    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (config.getLineHeigh() >= 0 && Build.VERSION.SDK_INT >= 29) {
            picker.setSelectionDividerHeight(config.getLineHeigh());
        }
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows values on the wheel with selected chosen (the first when it is not among them).
     */
    private static void setValues(NumberPicker picker, String[] values, String selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Arrays.asList(values).indexOf(selected)));
        picker.setWrapSelectorWheel(cyclic);
    }
}
