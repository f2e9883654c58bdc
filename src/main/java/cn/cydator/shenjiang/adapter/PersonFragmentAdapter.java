/*
 * Feeds a RecyclerView with a header at position 0, one cell for each entry of items at positions
 * 1 to items.size(), and a footer at items.size()+1. getItemViewType classifies a position, and
 * createHolder inflates the matching layout. bindHolder then hands the header to the subclass's
 * bindTopHolder and each cell to bindItem, which sets the cell's icon, label and click handler;
 * the footer gets no binding. With a GridLayoutManager, onAttachedToRecyclerView gives the header
 * and footer a wider span than the cells. Clicking a cell opens a screen chosen by the cell's
 * label text, or calls the service callback.
 */
package cn.cydator.shenjiang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CheckInActivity;
import cn.cydator.shenjiang.activity.CollectActivity;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.IntegralExchangeActivity;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.activity.SearchMyOrderActivity;
import cn.cydator.shenjiang.activity.ShareInviteCodeActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.PersonFragmentBottomItemBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.ActionListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * @describe：个人中心Fragment的Adapter(三种ItemType: Top、动态GridViewItem、Foot)
 */

public abstract class PersonFragmentAdapter extends RecyclerView.Adapter {
    private final int TYPE_TOP = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOT = 2;
    /**
     * Alias of TYPE_ITEM; because it is a constant variable, it can serve as a switch case label
     * in createHolder.
     */
    private final int itemTypeAlias = TYPE_ITEM;

    private PageView baseFragment;
    private Activity activity;
    private ArrayList<PersonFragmentBottomItemBean> items;//底部动态部分数据
    private Pulltorefresh_RecycleView recyclerView;
    private static final String TAG="x";
    protected PersonFragmentAdapter(PageView baseFragment, ArrayList<PersonFragmentBottomItemBean> items, Pulltorefresh_RecycleView recyclerView) {
        this.items = items;
        this.baseFragment = baseFragment;
        // The activity is read once here and is used both for inflation and for starting every
        // screen.
        this.activity = baseFragment.getActivity2();
        this.recyclerView = recyclerView;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stays -1 only for a view type other than 0, 1 or 2, which getItemViewType never returns.
        int layoutId = -1;
        switch (viewType) {
            case TYPE_TOP:
                layoutId = R.layout.personfragment_top;
                break;
            case itemTypeAlias:
                //底部动态部分布局界面
                layoutId = R.layout.personfragment_bottom_item2;
                break;
            case TYPE_FOOT:
                layoutId = R.layout.fragment_person_foot;
                break;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(activity, view);
        return holder;
    }


    /**
     * Runs when the "客服帮助" cell is clicked; if none is set, that click does nothing.
     */
    private ActionListener serviceCallback = null;

    public void setServiceCallback(ActionListener l) {
        this.serviceCallback = l;
    }

    abstract public void bindTopHolder(RecyclerViewHolder holder);


    public void bindHolder(RecyclerViewHolder holder, int position) {
        // Dispatches on the type getItemViewType gives; TYPE_FOOT has no case, so the footer shows
        // its layout as inflated.
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                bindTopHolder(holder);
                break;
            case TYPE_ITEM:
                bindItem(holder, items.get(position - 1));//position-1是因为0是顶上的Item
                break;
        }
    }

    public void bindItem(RecyclerViewHolder holder, PersonFragmentBottomItemBean item) {
        int position = holder.getAdapterPosition() - 1;//因为点击事件传入记录下角标
        int imgId = item.getImgId();
        // A cell with image id 0 returns here, so this bind gives it no image, label or click
        // listener.
        if (imgId == 0) {
            return;
        }
        ImageView imageView = holder.findView(R.id.personfragment_item_iv);
        imageView.setImageResource(imgId);
        TextView itemTv = holder.findView(R.id.personfragment_item_tv);
        itemTv.setText(item.getItemName());
        //为底部动态部分的每个子项添加点击事件
        holder.itemView.setOnClickListener(new BottomItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        // With items null only the header is counted; getItemViewType and the span lookup test
        // position 0 first, so in that case they never reach items.size().
        if (items == null) return 1;
        // Example: 5 items give 7 positions, with the header at 0, cells at 1 to 5 and the footer
        // at 6.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_TOP;
        else if (position == items.size() + 1) {
            return TYPE_FOOT;
        }
        return itemTypeAlias;
    }

    //———————————————————设置布局———————————————————

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            //将布局管理者强转
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            //设置Item占多少等分
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer take 720 span units and each cell takes 180, so a
                    // header is four cells wide; how many fit in a row depends on the grid's span
                    // count.
                    return (position == 0 || position == items.size()+1 )? 6 * 120 : 180;//因为第一个item是mytop,和底部foot
                }
            });
        }
    }

//———————————————————各种最终实现———————————————————

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
        // Every holder made by onCreateViewHolder is a RecyclerViewHolder, so this cast holds for
        // views from this adapter.
        bindHolder(holder1,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder baseViewHolder = createHolder(parent,viewType);
        return baseViewHolder;
    }

    //———————————————————子项的的点击事件———————————————————
    class BottomItemClickListener implements View.OnClickListener {//底部动态部分子项点击事件
        private int position;//用于传入点击控件对应于items的角标

        public BottomItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is attached to holder.itemView, so this only proceeds when that root
            // view has the id personfragment_item_Ll; clicks reaching any other view are ignored.
            if (v.getId() != R.id.personfragment_item_Ll) {
                return;
            }
            Intent intent;
            // Matches the label text exactly; a label not listed below does nothing on click.
            switch (items.get(position).getItemName()) {
                case "文章收藏":
                    intent = new Intent(activity, CollectActivity.class);//文章收藏
                    activity.startActivity(intent);
                    break;
                case "卡券红包":
                    intent = new Intent(activity, QuanActivity.class);//卡券红包
                    activity.startActivity(intent);
                    break;
                case "找回订单"://实现找回订单功能

                    intent = new Intent(activity, SearchMyOrderActivity.class);//找回订单
                     activity.startActivity(intent);
                    break;

                case "积分商城"://积分商城
                    intent = new Intent(activity, IntegralExchangeActivity.class);//积分商城
                    activity.startActivity(intent);
                    break;
                case "使用教程":
                    // Opens the usage guide page in the simple web screen, using the same text as
                    // its title.
                    CommonSimpleWebActivity.start(activity, AppConstants.ApiUrls.usageGuideUrl, "使用教程");
                    break;
                case "客服帮助":
                    if (serviceCallback != null) {
                        serviceCallback.onAction();
                    }
                    break;
                case "签到":
                    intent = new Intent(activity, CheckInActivity.class);//签到
                    activity.startActivity(intent);
                    break;
                //邀请好友
                case "邀请好友":
                    intent = new Intent(activity, ShareInviteCodeActivity.class);

                    activity.startActivity(intent);
                    break;
            }

        }
    }
}
