/*
 * Builds the wallet history list from an optional ad banner, income records, an empty-state row
 * and a footer. getItemCount and getItemViewType share one layout rule. A non-empty ads list puts
 * the banner at position 0 and shifts every record index by one. With no records a single empty
 * row follows, and with five or more records a footer row closes the list. createHolder inflates a
 * layout per type and bindViewHolder fills it. The adapter is itself the click listener for the
 * withdraw button in the head layout, opening WithdrawActivity.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.WithdrawActivity;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.WalletNewBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.widget.Banner.MyBanner;

import java.util.ArrayList;

/**
 * 钱包
 */
public class WalletAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final int TYPE_HEAD = 0;
    private final int TYPE_ITEM = 1;//历史记录
    private final int TYPE_FOOT = 2;
    private final int TYPE_EMPTY = 4;
    private final int TYPE_BANNER = 5;

    private ArrayList<WalletNewBean.Data_listEntity> records;
    private Context context;
    private ArrayList<AdListBean> ads;

    public WalletAccountAdapter(Context context, ArrayList<WalletNewBean.Data_listEntity> records, ArrayList<AdListBean> ads) {
        this.records = records;
        this.context = context;
        this.ads = ads;
    }

    /**
     * 创建
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case TYPE_HEAD:
                layoutId = R.layout.item_wallet_account_top;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_wallet_account;
                break;

            case TYPE_FOOT:
                layoutId = R.layout.footer_public;
                break;
            case TYPE_BANNER:
                layoutId = R.layout.wallet_banner;
                break;
            case TYPE_EMPTY:
                layoutId = R.layout.nodata_page;
                break;

        }
        // Inflating against parent with attachToRoot false lets the layout's XML layout params
        // apply without adding the view yet.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(context, view);
        return viewHolder;
    }

    /**
     * 绑定
     *
     * @param holder
     * @param position
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                TextView tv_tixian = (TextView) holder.findView(R.id.tv_tixian);
                // The adapter handles this click itself; onClick matches the tv_tixian id.
                tv_tixian.setOnClickListener(this);
                break;
            case TYPE_ITEM:
                TextView tv_team_income = (TextView) holder.findView(R.id.tv_team_income);
                TextView tv_monkey = (TextView) holder.findView(R.id.tv_monkey);
                TextView tv_team_order_num = (TextView) holder.findView(R.id.tv_team_order_num);
                TextView tv_team_order_user = (TextView) holder.findView(R.id.tv_team_order_user);
                TextView tv_team_order_time = (TextView) holder.findView(R.id.tv_team_order_time);

                WalletNewBean.Data_listEntity dataListEntity = null;
                // With a banner at position 0 the first record sits at position 1, so position 1
                // reads records.get(0); without ads, position 0 reads it.
                if (ads != null && !ads.isEmpty()) {
                    dataListEntity = records.get(position - 1);
                } else {
                    dataListEntity = records.get(position);
                }
                if (dataListEntity != null) {
                    tv_team_income.setText(dataListEntity.getEvent_title() == null ? "" : dataListEntity.getEvent_title());
                    // Amounts are shown with a leading plus sign.
                    tv_monkey.setText("+" + dataListEntity.getMoney());
                    tv_team_order_num.setText("订单号：" + (dataListEntity.getOrder_id() == null ? "" : dataListEntity.getOrder_id()));
                    tv_team_order_user.setText("下单用户：" + dataListEntity.getUsername());
                    tv_team_order_time.setText(dataListEntity.getAddtime());
                }
                break;
            case TYPE_FOOT:

                break;
            case TYPE_EMPTY:
                RelativeLayout nodata_rootview = (RelativeLayout) holder.findView(R.id.nodata_rootview);
                // The empty row forces its root visible and hides the retry text with INVISIBLE,
                // so the text keeps its space but cannot be seen.
                nodata_rootview.setVisibility(View.VISIBLE);
                TextView no_data_tv = (TextView) holder.findView(R.id.no_data_tv);
                no_data_tv.setText("没有相关数据~");
                TextView try_again_tv = (TextView) holder.findView(R.id.try_again_tv);
                try_again_tv.setVisibility(View.INVISIBLE);
                break;
            case TYPE_BANNER:
                MyBanner banner_hd = (MyBanner) holder.findView(R.id.banner_wallet);
                // The banner is set up from the current ads list on every bind.
                AdBannerUtils.setupBanner(context, banner_hd, ads, false);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Worked counts: no records with ads give 2 rows (banner, empty); 6 records with ads give
        // 8 (banner, 6 items, footer at 7); 3 records without ads give 3 rows and no footer.
        if (records == null || records.size() == 0) {
            if (ads == null) {
                return 1;
            } else {
                if (ads.isEmpty()) {
                    return 1;
                } else {
                    return 2;
                }
            }

        } else if (records.size() >= 5) {
            if (ads == null || ads.isEmpty()) {
                return records.size() + 1;
            } else {
                return records.size() + 1 + 1;
            }
        } else {
            if (ads == null || ads.isEmpty()) {
                return records.size();
            } else {
                return records.size() + 1;
            }
        }
    }

    /**
     * 获取类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The banner check runs first, so position 0 is the banner even with no records, which
        // makes position 1 the empty row.
        if (ads != null) {
            if (!ads.isEmpty()) {
                if (position == 0) {
                    return TYPE_BANNER;
                }
            }
        }
        if (records == null || records.size() == 0) {
            return TYPE_EMPTY;
        } else {
            if (ads == null || ads.isEmpty()) {
                // Footer index; with fewer than five records the count stops before this index, so
                // no footer is requested.
                if (position == records.size()) {
                    return TYPE_FOOT;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                if (position == records.size() + 1) {
                    return TYPE_FOOT;
                } else {
                    return TYPE_ITEM;
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // Only the withdraw button's id is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_tixian:
                Intent intent = new Intent(context, WithdrawActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
