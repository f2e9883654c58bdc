/*
 * Renders one saved-address row and routes its three touch targets back to AddressListActivity by
 * position: delete, edit and whole-row selection. For the default address, the text gets a "默认"
 * prefix, which is passed through StringUtils.colorKeywords. Other rows show only the area plus
 * the address.
 */
package cn.cydator.shenjiang.adapter.check;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.CommonAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.activity.AddressListActivity;
import cn.cydator.shenjiang.bean.check.AddressBean;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.List;

public class AddressListAdapter extends CommonAdapter<AddressBean.AddressListBean> {
    private AddressListActivity activity;

    public AddressListAdapter(AddressListActivity activity, int layoutResId, List<AddressBean.AddressListBean> data) {
        super(activity, layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, AddressBean.AddressListBean item) {

        String s = "默认      " + item.getArea() + item.getAddress();

        // Only is_default == 1 counts as the default; any other value takes the plain branch. The
        // same check controls the tv_default badge below.
        if (item.getIs_default() == 1) {
            ((TextView) holder.getView(R.id.tv_address)).setText(StringUtils.colorKeywords(activity, s, new String[]{"默认"}, new int[]{Color.parseColor("#00ffff00")}));
        } else {
            ((TextView) holder.getView(R.id.tv_address)).setText(item.getArea() + item.getAddress());
        }

        // Each listener captures the bound position, so the activity must index the same list, in
        // the same order, that the adapter was given.
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_phone, item.getMobile()).setVisibility(R.id.tv_default, item.getIs_default() == 1 ? View.VISIBLE : View.GONE)
                .setOnClickListener(R.id.img_delete_address, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.deleteAddress(position);
                    }
                }).setOnClickListener(R.id.img_edit_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openEditAddress(position);
            }
        }).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.returnSelectedAddress(position);
            }
        });


    }
}
