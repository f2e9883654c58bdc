/*
 * Manages the user's delivery addresses and can hand one back to the calling screen. onRetry loads
 * the list into a shared list that the ListView adapter displays. Adding (request 1002) and
 * editing (request 2004) go to WriteAddressActivity, and the returned bean is merged into the list
 * locally, keeping at most one default. Deleting calls the API and then moves the default flag
 * locally. On back, the default address is returned when it differs from the "address_id" the
 * caller passed in, and a null bean is returned when the list is empty.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.check.AddressListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.AddressBean;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {
    /**
     * The id passed in as the "address_id" extra, 0 if absent. Back navigation compares the
     * default address against it.
     */
    private int selectedAddressId;
    private ListView listView;
    private AddressListAdapter adapter;
    /**
     * The adapter holds this same list, so changes to it appear after notifyDataSetChanged.
     */
    private List<AddressBean.AddressListBean> addressList = new ArrayList<>();
    private AddressBean addressBean;
    private boolean defaultDeleted = false;


    private void initListView() {
        listView = (ListView) contentHelper.findView(R.id.mListView);
        adapter = new AddressListAdapter(this, R.layout.item_list_address, addressList);
        listView.setAdapter(adapter);
    }

    private void setClickListeners() {
        contentHelper.setOnClickListener2(R.id.tv_add_new, this);
    }

    /**
     * The edited bean comes back through onActivityResult under request code 2004.
     */
    public void openEditAddress(int position) {
        Intent intent = new Intent(this, WriteAddressActivity.class);
        intent.putExtra("bean", addressList.get(position));
        startActivityForResult(intent, 2004);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_address_list;
    }


    @Override
    public void showLoading() {
        setupToolbar("地址管理", true, 0, "");
        selectedAddressId = getIntent().getIntExtra("address_id", 0);
        initListView();
        setClickListeners();
    }

    /**
     * The chosen entry is returned as the Serializable "bean" extra with RESULT_OK, and the screen
     * closes.
     */
    public void returnSelectedAddress(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        AddressBean.AddressListBean addressListBean = addressList.get(position);
        bundle.putSerializable("bean", addressListBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onBackClick(View v) {
        Intent intent;
        // Example: selectedAddressId 5 with default id 7 returns address 7. If the default is 5,
        // or no entry is default, no result is set here.
        if (addressList.size() > 0) {
            for (AddressBean.AddressListBean bean : addressList) {
                if (bean.getIs_default() == 1 && bean.getAddress_id() != selectedAddressId) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        } else {
            // With no addresses left, RESULT_OK is sent with a null "bean" extra.
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", null);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        // The result must be set before the base back handling runs and finishes the screen.
        super.onBackClick(v);
    }


    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().getAddressList(
                params.toParamString(), new LoadingSubscriber<AddressBean>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(AddressBean bean) {
                        addressBean = bean;
                        // The loaded entries are appended into the shared list in place, and the
                        // adapter is then told to redraw.
                        addressList.addAll(addressBean.getAddressList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

    public void deleteAddress(final int position) {

        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("address_id", addressList.get(position).getAddress_id())
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().deleteAddress(
                params.toParamString(), new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.show("删除成功");
                        // The default flag is checked before removing the entry, because the index
                        // points elsewhere afterwards.
                        if (addressList.get(position).getIs_default() == 1) {
                            defaultDeleted = true;
                        }
                        addressList.remove(position);

                        // The non-short-circuit & evaluates both operands, but gives the same
                        // result as &&. The first remaining address is marked default locally,
                        // without another request.
                        if (defaultDeleted & addressList.size() > 0) {
                            addressList.get(0).setIs_default(1);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtil.show(msg);
                    }
                }));
    }


    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled add or edit leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // A new default address clears the flag on the first existing default, keeping
                    // at most one default, before the new entry is appended.
                    AddressBean.AddressListBean returnBean = (AddressBean.AddressListBean) data.getExtras().getSerializable("bean");

                    if (returnBean.getIs_default() == 1) {
                        for (AddressBean.AddressListBean listBean : addressList) {
                            if (listBean.getIs_default() == 1) {
                                listBean.setIs_default(0);
                                break;
                            }
                        }
                    }
                    addressList.add(returnBean);
                    break;
                case 2004:
                    AddressBean.AddressListBean modifyBean = (AddressBean.AddressListBean) data.getExtras().getSerializable("bean");
                    // If the edited address is now the default, every entry is cleared first. The
                    // matching id then receives all the returned fields, including the flag.
                    if (modifyBean.getIs_default() == 1) {
                        for (AddressBean.AddressListBean bean : addressList) {
                            bean.setIs_default(0);
                        }
                    }
                    for (AddressBean.AddressListBean bean : addressList) {
                        if (bean.getAddress_id() == modifyBean.getAddress_id()) {
                            bean.setAddress(modifyBean.getAddress());
                            bean.setName(modifyBean.getName());
                            bean.setMobile(modifyBean.getMobile());
                            bean.setArea(modifyBean.getArea());
                            bean.setAddress_id(modifyBean.getAddress_id());
                            bean.setIs_default(modifyBean.getIs_default());
                            break;
                        }
                    }
                    break;
                default:
                    // Unknown request codes return before the adapter refresh.
                    return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key repeats the toolbar back logic, so both exits return the same
        // result.
        Intent intent;
        if (addressList.size() > 0) {
            for (AddressBean.AddressListBean bean : addressList) {
                if (bean.getIs_default() == 1 && bean.getAddress_id() != selectedAddressId) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        } else {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", null);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_new:
                Intent intent = new Intent(this, WriteAddressActivity.class);
                // "isdefault" is true only when the list is empty, so the first address added is
                // the default.
                intent.putExtra("isdefault", addressList.size() > 0 ? false : true);
                startActivityForResult(intent, 1002);
                break;
            default:
                break;
        }
    }

}
