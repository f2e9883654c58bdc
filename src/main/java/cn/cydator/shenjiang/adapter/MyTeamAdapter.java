/*
 * Shows the user's team members in a RecyclerView, with one full-height empty-state row when the
 * list is null or empty. An optional footer follows when setShowFooter(true) is set and at least 3
 * members exist. getItemCount and getItemViewType apply the same null, empty and footer rules, so
 * positions and types stay consistent. Member rows go through bindTeamMember, which masks the
 * phone number, fills the counts and dates, hides the last-order line when it is absent, and loads
 * the avatar.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.MyTeamBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.List;

/**
 * @desc 我的团队
 */
public class MyTeamAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyTeamBean.UserListBean> teamList;
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;
    private final int viewTypeEmpty = 3;
    private boolean showFooter = false;


    public MyTeamAdapter(Context context, List<MyTeamBean.UserListBean> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // item_list_team is the fallback for every type that has no case of its own, including
        // viewTypeItem.
        int layoutId = R.layout.item_list_team;
        switch (viewType) {
            case viewTypeFooter:
                layoutId = R.layout.footer_public;
                break;
            case viewTypeEmpty:
                layoutId = R.layout.nodata_page_search_db;
                break;
            default:
                break;
        }
        // Inflating with a null parent means the root's XML layout params are not applied. The
        // empty row therefore sets its own size in bindViewHolder.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return new RecyclerViewHolder(context, itemView);
    }


    //对电话号码中间四位处理
    public String maskPhone(String originPhone) {
        // Keeps the first three characters and everything from index 7 onwards, and replaces
        // indices 3 to 6 with four asterisks. For example, "12345678901" becomes "123****8901" and
        // "12345678" becomes "123****8". Null or strings of length 7 or less come back unchanged.
        if (originPhone != null && originPhone.length() > 7) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(originPhone.substring(0, 3));
            buffer.append("****");
            buffer.append(originPhone.substring(7, originPhone.length()));
            originPhone = buffer.toString();

        }
        return originPhone;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {// 根据不同的条目类型设置不同数据
            case viewTypeItem:
                MyTeamBean.UserListBean item = teamList.get(position);
                bindTeamMember(holder, item);
                break;
            case viewTypeEmpty://显示空布局
                // Sizes the empty row to the full screen width, and to the screen height minus
                // dp_280, so the message fills the remaining space.
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), (int) (ScreenUtils.getScreenHeight(context) - SystemUtils.getDimension2(R.dimen.dp_280))));

                TextView noDataTv = (TextView) holder.getView(R.id.no_data_tv);
                noDataTv.setText("没有相关数据~");

                break;
            default:
                break;
        }
    }


    /**
     * 成员信息
     */
    public void bindTeamMember(RecyclerViewHolder holder, MyTeamBean.UserListBean item) {
        // 条目信息
        TextView orderNum = (TextView) holder.getView(R.id.tv_order_num);
        orderNum.setText("订单数: " + item.getUser_order_num());
        TextView djfhj = (TextView) holder.getView(R.id.tv_beidong_income);
        // A null estimate is shown as "0.00" rather than being passed to setText.
        djfhj.setText(item.getYg_fenghong() == null ? "0.00" : item.getYg_fenghong());
        TextView daili = (TextView) holder.getView(R.id.tv_daili_info);
        String phone = item.getUsername();
        daili.setText(maskPhone(phone));
        TextView signupTime = (TextView) holder.getView(R.id.tv_sign_up_time);
        signupTime.setText("注册: " + item.getRegtime());
        //最后下单时间
        TextView lastOrderTime = (TextView) holder.getView(R.id.tv_last_order_time);
        // Visibility is set in both branches so that a reused holder does not keep the previous
        // member's state.
        if (StringUtils.isEmpty(item.getLast_order_time())) {
            lastOrderTime.setVisibility(View.GONE);
        } else {
            lastOrderTime.setVisibility(View.VISIBLE);
            lastOrderTime.setText("最后下单: " + item.getLast_order_time());
        }
        // 用户头像
        ImageView userPhoto = (ImageView) holder.getView(R.id.img_user_photo);
        // The local variable shadows the field and takes the context from the ImageView itself.
        Context context = userPhoto.getContext();
        ImageLoader.getInstance().loadGlideImage(context, item.getLogo_img(), userPhoto);
    }


    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    @Override
    public int getItemCount() {
        // A null list also yields one row, and getItemViewType then returns viewTypeEmpty for it.
        // Otherwise the footer adds one row only when showFooter is set and the size is at least
        // 3.
        if (teamList != null) {
            if (teamList.size() == 0) {
                return 1;//返回数据条目数
            }
            if (isShowFooter()
                    && teamList.size() >= 3) {
                return teamList.size() + 1;
            }
            return teamList.size();//返回数据条目数
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (teamList != null && teamList.size() != 0) {
            // Reachable only when the footer was counted. The footer has no case in
            // bindViewHolder, so it shows the static footer_public layout as inflated.
            if (position == teamList.size()) {
                return viewTypeFooter;
            }
            return viewTypeItem;
        } else {
            return viewTypeEmpty;//只显示空布局
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
