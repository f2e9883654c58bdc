/*
 * Collects a shipping address (name, phone, region, detailed address and a default flag). It
 * either creates a new address or edits one passed in as the "bean" extra. onRetry fills the form
 * from that extra. The toolbar's right button then calls submitEdit when an address is being
 * edited and saveAddress otherwise. Both methods validate the same fields in the same order and
 * call addAddress, differing in the region value and the id they send. On success the returned
 * address goes back to the caller as a serializable "bean" extra with RESULT_OK.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.AddressBean;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

/**
 * <p>文件描述：填写收货地址<p>
 */
public class WriteAddressActivity extends BaseActivity {

    // 是否是默认状态
    private boolean isDefault = false;

    // 代表正在编辑的地址bean
    private AddressBean.AddressListBean editingAddress;
    // 地址
    private String     area;
    // 该地址保存成功的bean
    private AddressBean.AddressListBean savedAddress;

    /**
     * One picker serves the whole screen. init in showLoading must come before showCityPicker,
     * which replaces its config and listener on every opening.
     */
    CityPickerView cityPicker = new CityPickerView();

    /**
     * 编辑保存地址点击提交时
     */
    private void submitEdit() {
        // 收件人
        String name = contentHelper.getEditText(R.id.edit_name).trim();
        // 收件人电话
        String phone = contentHelper.getEditText(R.id.edit_phone).trim();
        // 所在地区
        String area = contentHelper.getTextViewText(R.id.tv_area).trim();
        // 详细地址
        String address = contentHelper.getEditText(R.id.edit_address).trim();
        // 是否是默认地址
        int is_default = isDefault ? 1 : 0;

        // Checks run in this order and stop at the first failure. A phone that is present but
        // fails isMobileNumber gets its own message.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入收件人姓名");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入收件人电话");
            return;
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(area)) {
            ToastUtil.show("请选择地址");
            return;
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请输入详细地址");
            return;
        }
        // Uses non-short-circuit &, so all five comparisons run, and the save is refused only when
        // every one matches; changing just the phone lets the request through. The local area is
        // the tv_area text: it starts as the stored area and, after a picker choice, holds the
        // spaced display form.
        if (name.equals(editingAddress.getName())
                & phone.equals(editingAddress.getMobile())
                & area.equals(editingAddress.getArea())
                & address.equals(editingAddress.getAddress())
                & is_default == editingAddress.getIs_default()) {
            ToastUtil.show("请先修改再保存");
            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        // Sends the trimmed on-screen region and the edited address's id, where saveAddress sends
        // the area field and 0.
        addSubscription(ApiClient.getInstance().addAddress(params.toParamString(), name, phone, area, address, is_default, editingAddress.getAddress_id(), new LoadingSubscriber<AddressBean.AddressListBean>(this, "数据提交中...",true) {
            @Override
            public void onSuccess(AddressBean.AddressListBean bean) {
                ToastUtil.show("编辑成功");
                savedAddress = bean;
                // The caller receives the address object returned by the server, not the form
                // values.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", savedAddress);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                // The server message is shown and the form stays open for another try.
                ToastUtil.show(message);
            }
        }));
    }

    /**
     * 新增地址点击保存时
     */
    private void saveAddress() {
        // 收件人
        String name = contentHelper.getEditText(R.id.edit_name).trim();
        // 收件人电话
        String phone = contentHelper.getEditText(R.id.edit_phone).trim();
        // 所在地区
        String area = contentHelper.getTextViewText(R.id.tv_area).trim();
        // 详细地址
        String address = contentHelper.getEditText(R.id.edit_address).trim();
        // 是否是默认地址
        int is_default = isDefault ? 1 : 0;

        // The region check reads the on-screen text, while the request below sends the area field
        // set by the picker.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入收件人姓名");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入收件人电话");
            return;
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(area)) {
            ToastUtil.show("请选择地址");
            return;
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请输入详细地址");
            return;
        }


        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        // Sends this.area, the space-free form stored by the picker, and 0 in the position where
        // submitEdit passes an address id.
        addSubscription(ApiClient.getInstance().addAddress(params.toParamString(), name, phone, this.area, address, is_default, 0, new LoadingSubscriber<AddressBean.AddressListBean>(this, "数据提交中...",true) {
            @Override
            public void onSuccess(AddressBean.AddressListBean bean) {
                ToastUtil.show("保存成功");
                savedAddress = bean;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", savedAddress);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtil.show(message);
            }
        }));
    }

    private void initClickListeners() {
        // Both rows route to onClick. The toolbar's save button is handled separately by
        // onToolbarRightClick.
        contentHelper
                .setOnClickListener2(R.id.layout_area, this)
                .setOnClickListener2(R.id.layout_set_default_address, this);
    }

    /**
     *  显示地址选择框
     */
    private void showCityPicker() {
        // Builds a fresh config on every opening. It preselects 福建省, 厦门市 and 集美区, uses non-cyclic
        // wheels, hides the divider (transparent color, height 0), and fixes the title, cancel and
        // confirm colors.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择地区")
                .build();

        cityConfig.setDefaultProvinceName("福建省");
        cityConfig.setDefaultCityName("厦门市");
        cityConfig.setDefaultDistrict("集美区");

        cityConfig.setProvinceCyclic(false);
        cityConfig.setCityCyclic(false);
        cityConfig.setDistrictCyclic(false);
        cityConfig.setTitleTextColorStr("#333333");
        cityConfig.setLineColor("#00000000");
        cityConfig.setLineHeigh(0);
        cityConfig.setCancelTextColorStr("#666666");
        cityConfig.setConfirmTextColorStr("#05A878");

        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean     城市信息
                //DistrictBean 区县信息
                StringBuilder showText = new StringBuilder();
                StringBuilder sendText = new StringBuilder();
                // Null parts are skipped. For province A, city B and district C, the label shows
                // "A B C" and area stores "ABC". With no district, the label keeps a trailing
                // space ("A B ") until the trim in the save methods.
                if (province != null) {
                    showText.append(province.getName() + " ");
                    sendText.append(province.getName());
                }
                if (city != null) {
                    showText.append(city.getName() + " ");
                    sendText.append(city.getName());
                }
                if (district != null) {
                    showText.append(district.getName());
                    sendText.append(district.getName());
                }

                contentHelper.setText(R.id.tv_area, showText.toString());
                // area is what saveAddress sends, while the label is what both validations read.
                area = sendText.toString();
            }

            @Override
            public void onCancel() {

            }
        });

        cityPicker.showCityPicker();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_write_address;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        // A passed-in address puts the whole screen in edit mode, so every save goes through
        // submitEdit.
        if (editingAddress != null) {
            submitEdit();
        } else {
            saveAddress();
        }
    }

    @Override
    public void showLoading() {
        // Must precede any showCityPicker call from the area row.
        cityPicker.init(this);
        setupToolbar("填写收货地址", true, 2, "保存");
        toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.theme);
        initClickListeners();
    }

    @Override
    public void onRetry() {

        // Both extras are read every time onRetry runs. A missing "bean" extra leaves the screen
        // in create mode.
        editingAddress = (AddressBean.AddressListBean) getIntent().getSerializableExtra("bean");
        isDefault = getIntent().getBooleanExtra("isdefault", false);
        // The image first follows the isdefault extra and is overridden below by the edited
        // address's own flag.
        contentHelper.setImageResource(R.id.img_default_address, isDefault ? R.drawable.morendizhi : R.drawable.weixuan);

        if (editingAddress != null) {
            contentHelper
                    .setEditText(R.id.edit_name, editingAddress.getName())
                    .setEditText(R.id.edit_phone, editingAddress.getMobile())
                    .setText(R.id.tv_area, editingAddress.getArea())
                    .setEditText(R.id.edit_address, editingAddress.getAddress())
                    .setImageResource(R.id.img_default_address, editingAddress.getIs_default() == 1 ? R.drawable.morendizhi : R.drawable.weixuan);
            ((EditText) contentHelper.findView(R.id.edit_name)).setSelection(editingAddress.getName().length());
            // The counter shows the detailed address length out of 64, e.g. "12/64". The watcher
            // below keeps it current.
            contentHelper.setText(R.id.tv_length, editingAddress.getAddress().length() + "/64");
            // isDefault is only raised here, never lowered, so a true isdefault extra stays true.
            if (editingAddress.getIs_default() == 1) {
                isDefault = true;
            }
        }

        ((EditText) contentHelper.findView(R.id.edit_address)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after each change.
                contentHelper.setText(R.id.tv_length, s.length() + "/64");
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_area:
                // Hides the soft keyboard through edit_name before the picker opens.
                InputUtil.hideKeyboard((EditText) contentHelper.findView(R.id.edit_name));
                showCityPicker();
                break;
            case R.id.layout_set_default_address:
                // The image and the flag change together, so the icon matches the value that will
                // be sent as is_default.
                if (isDefault) {
                    contentHelper.setImageResource(R.id.img_default_address, R.drawable.weixuan);
                } else {
                    contentHelper.setImageResource(R.id.img_default_address, R.drawable.morendizhi);
                }
                isDefault = !isDefault;
                break;
        }
    }
}
