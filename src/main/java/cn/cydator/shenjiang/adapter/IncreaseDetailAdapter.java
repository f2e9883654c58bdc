/*
 * Builds a breakdown screen from one IncreaseDetailBean: a header row that shows or hides a
 * no-data image and text, then up to three section rows for orders, invites and sign-ins.
 * getItemCount and getItemViewType together fix the rows. With no bean, or with all three counts
 * zero, there is a lone header. Otherwise there are exactly four rows in the fixed order header,
 * order, invite, sign. The three section rows share one inflated layout, and each bind method
 * rewrites its labels. A section whose count is zero is hidden rather than removed, so positions
 * never shift.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseItemAdapter;
import cn.cydator.shenjiang.bean.IncreaseDetailBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

public class IncreaseDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private IncreaseDetailBean detail;
    /**
     * View-type codes. When data is present they also equal the fixed positions 0 to 3, because
     * getItemViewType maps position straight to type.
     */
    private final int typeHead = 0;
    private final int typeOrder = 1;
    private final int typeInvite = 2;
    private final int typeSign = 3;


    public IncreaseDetailAdapter(Context context, IncreaseDetailBean detail) {
        this.context = context;
        this.detail = detail;
    }


    /**
     * The header gets its own layout, while order, invite and sign all inflate the same item
     * layout, which the bind methods then relabel per section.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case typeHead:
                layoutId = R.layout.incraesedetail_head;
                break;
            case typeOrder:
            case typeInvite:
            case typeSign:
                layoutId = R.layout.increase_detail_item;
                break;
        }
        View inflate = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new RecyclerViewHolder(context, inflate);
    }


    /**
     * Only the reference is swapped; getItemCount and the rows see the new bean once the
     * RecyclerView is told to rebind, such as through notifyDataSetChanged.
     */
    public void setDetail(IncreaseDetailBean detail) {
        this.detail = detail;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // With a null bean getItemViewType always returns typeHead, so the section branches below
        // only run when detail is non-null.
        int type = getItemViewType(position);

        switch (type) {
            case typeHead:
                //表头的view
                if (detail == null) {//如果信息为null的话，则默认无数据
                    showEmptyView(holder);
                } else if (detail.getOrder_num() == 0 && detail.getInvite_num() == 0 && detail.getSign_num() == 0) {
                    showEmptyView(holder);
                } else {
                    hideEmptyView(holder);
                }
                return;
            case typeInvite:
                bindInviteSection(holder);
                break;
            case typeOrder:
                bindOrderSection(holder);
                break;
            case typeSign:
                bindSignSection(holder);
                break;

        }
    }

    private void bindOrderSection(RecyclerViewHolder holder) {
        ConstraintLayout view = holder.getView(R.id.increase_root_layout);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Besides GONE, width and height are zeroed. The else branch must restore WRAP_CONTENT
        // height and MATCH_PARENT width because the same holder can be rebound with data later.
        if (detail.getOrder_num() == 0) {//如果没有数据则隐藏整个view

            view.setVisibility(View.GONE);
            layoutParams.width = 0;
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        } else {
            view.setVisibility(View.VISIBLE);
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

            view.setLayoutParams(layoutParams);
            TextView order_num = holder.getView(R.id.tv_oder_num);
            order_num.setText(String.valueOf(detail.getOrder_num()));
            TextView increase_num = holder.getView(R.id.tv_increase_num);
            // Shows the level gain with a leading plus, so an order_level of 5 displays "+5".
            increase_num.setText("+" + String.valueOf(detail.getOrder_level()));
            RecyclerView recyclerView = holder.getView(R.id.rv_increase_order);
            // A new layout manager and adapter are attached on every bind, replacing any that an
            // earlier bind of this holder left behind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Each OrderList entry fills one item_orderuncreasedes row with its source text.
            recyclerView.setAdapter(new BaseItemAdapter<IncreaseDetailBean.OrderList>(context, R.layout.item_orderuncreasedes, detail.getOrder_list()) {
                @Override
                public void fillItem(RecyclerViewHolder view, IncreaseDetailBean.OrderList orderList) {
                    TextView orderNum = view.getView(R.id.tv_ordernum);
                    orderNum.setText(orderList.getSource());
                }
            });
        }


    }

    private void bindInviteSection(RecyclerViewHolder holder) {
ConstraintLayout view = holder.getView(R.id.increase_root_layout);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (detail.getInvite_num() == 0) {//如果没有数据则隐藏整个view

            view.setVisibility(View.GONE);
            layoutParams.width = 0;
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        } else {

            view.setVisibility(View.VISIBLE);
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

            view.setLayoutParams(layoutParams);
            // Overwrites the shared section title label; bindOrderSection leaves this label as
            // inflated.
            TextView oder_num = holder.getView(R.id.oder_num);
            oder_num.setText("邀请新用户");
            TextView order_num = holder.getView(R.id.tv_oder_num);
            order_num.setText(String.valueOf(detail.getInvite_num()));
            TextView increase_num = holder.getView(R.id.tv_increase_num);
            increase_num.setText("+" + String.valueOf(detail.getInvite_level()));
            RecyclerView recyclerView = holder.getView(R.id.rv_increase_order);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new BaseItemAdapter<IncreaseDetailBean.InviteList>(context, R.layout.item_orderuncreasedes, detail.getInvite_list()) {
                @Override
                public void fillItem(RecyclerViewHolder view, IncreaseDetailBean.InviteList inviteList) {
                    TextView orderNum = view.getView(R.id.tv_ordernum);
                    orderNum.setText(inviteList.getSource());
                }
            });
        }
    }

    private void bindSignSection(RecyclerViewHolder holder) {

        ConstraintLayout view = holder.getView(R.id.increase_root_layout);
        // Unlike the order and invite sections, only visibility is toggled here; the layout params
        // are left unchanged.
        if (detail.getSign_num() == 0) {//如果没有数据则隐藏整个view

            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // The sign-in section has no per-entry list, so the nested list area is hidden.
            holder.getView(R.id.rv_increase_order).setVisibility(View.GONE);
            TextView textView = holder.getView(R.id.oder_num);
            textView.setText("签到次数");
            TextView order_num = holder.getView(R.id.tv_oder_num);
            // Concatenating with "" yields the count's decimal text, so 7 becomes "7".
            order_num.setText(detail.getSign_num() + "");
            TextView increase_num = holder.getView(R.id.tv_increase_num);
            increase_num.setText("+" + detail.getSign_level());
        }
    }

    /**
     * The placeholder image and text belong to the header layout, so these helpers only run for
     * the header row.
     */
    private void showEmptyView(RecyclerViewHolder holder) {
        ImageView vNodataIv = holder.getView(R.id.v_nodata_iv);
        vNodataIv.setVisibility(View.VISIBLE);
        TextView vNodataTv = holder.getView(R.id.v_nodata_tv);
        vNodataTv.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView(RecyclerViewHolder holder) {
        ImageView vNodataIv = holder.getView(R.id.v_nodata_iv);
        vNodataIv.setVisibility(View.GONE);
        TextView vNodataTv = holder.getView(R.id.v_nodata_tv);
        vNodataTv.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {

        // A null bean or all-zero counts give one row, the header with its placeholder. Otherwise
        // there are four rows even when some counts are zero, since those sections are hidden
        // during bind. For example, order 2, invite 0, sign 1 gives 4 rows, and row 2 collapses.
        if (detail == null) {
            //表示空数据
            return 1;

        } else {
            //表示有数据
            if (detail.getOrder_num() == 0 && detail.getInvite_num() == 0 && detail.getSign_num() == 0) {
                return 1;
            } else {
                //表示有数据
                return 4;
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        // With a null bean only position 0 exists, so everything maps to the header. Otherwise
        // position equals type: 0 head, 1 order, 2 invite, and 3 or above sign.
        if (detail == null) {
            return typeHead;
        } else {
            if (position == 0) {
                return typeHead;
            } else if (position == 1) {

                return typeOrder;
            } else if (position == 2) {
                return typeInvite;
            } else {
                return typeSign;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder as a RecyclerViewHolder.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
