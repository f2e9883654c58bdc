/*
 * Lists saved order-number searches between a fixed header row and a trailing clear-all footer
 * row, backed by the orders list and SearchDao storage. Positions run header at 0, entries at
 * 1..size and footer at size+1, so every list access subtracts one. Each bound view gets a
 * SearchOrderClickListener holding its position. On click the listener re-derives the row type and
 * then launches SearchMyOrderResultActivity, deletes one entry or clears all. When the list
 * empties, the adapter hides recyclerView and shows emptyLayout itself, so callers must hand over
 * both views.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.SearchMyOrderResultActivity;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.db.SearchOrderHistoryModel;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索我的订单列表
 */
public class SearchOrderAdapter extends RecyclerView.Adapter {
    private final int TYPE_HEAD = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOT =  2;//尾部

    private Context context;

    /**
     * The constructor casts the passed List to ArrayList, so callers must pass an ArrayList or
     * construction fails with ClassCastException.
     */
    private ArrayList<SearchOrderHistoryModel> orders;
    /**
     * Order type derived from the clicked key's length; written just before each launch and sent
     * as the "index" extra.
     */
    private int orderType=0;

    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    public SearchOrderAdapter(Context context, List<SearchOrderHistoryModel> orders, RecyclerView recyclerView, RelativeLayout emptyLayout) {
        this.orders = (ArrayList<SearchOrderHistoryModel>) orders;
        this.context = context;
        this.recyclerView=recyclerView;
        this.emptyLayout=emptyLayout;
    }

    /**
     * 创建
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_HEAD:
                layoutId = R.layout.search_order_head;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.searchorder_history_item;
                break;
            case TYPE_FOOT:
                layoutId = R.layout.search_order_foot;
                break;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, null);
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
        LinearLayout searchItem;
        // The header row has nothing to bind.
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                break;
            case TYPE_FOOT:
                LinearLayout clearHistoryLl = (LinearLayout) holder.findView(R.id.clear_history_ll);
                // The footer's clear button routes through the same listener, whose type check
                // sends it to the clear-all branch.
                clearHistoryLl.setOnClickListener(new SearchOrderClickListener(position));
                break;
            case TYPE_ITEM:
                TextView textHistoryContent = (TextView) holder.findView(R.id.search_order_item_tv);
                // position-1 skips the header, so position 1 shows orders.get(0).
                textHistoryContent.setText(orders.get(position-1).searchContent);
                searchItem = (LinearLayout) holder.findView(R.id.search_myOrder_recycler_root);
                searchItem.setOnClickListener(new SearchOrderClickListener(position));

                RelativeLayout clearItem = (RelativeLayout) holder.findView(R.id.clear_rl);
                // The row root and the delete button share one listener class; onClick tells them
                // apart by view id.
                clearItem.setOnClickListener(new SearchOrderClickListener(position));

                break;
        }
    }


    @Override
    public int getItemCount() {
        // TYPE_FOOT's value 2 serves as the count of extra rows (header plus footer): 3 saved
        // searches give 5 rows. A null list gives 0 rows.
        return orders == null ? 0 : orders.size()+TYPE_FOOT;
    }

    /**
     * 获取类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Example with 3 orders: 0 is the header, 1 to 3 are items and 4 (size+1) is the footer.
        if(position == 0){
            return TYPE_HEAD;
        }else if(position == orders.size()+1){
            return TYPE_FOOT;
        }else{
            return TYPE_ITEM;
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

    /**
     * 监听
     */
    class SearchOrderClickListener implements View.OnClickListener {
        /**
         * Position captured at bind time; it matches the row only while rows are rebound after
         * each removal, which the delete branch forces.
         */
        private int position;

        public SearchOrderClickListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            // The type is looked up again at click time, so one listener class serves header, item
            // and footer rows.
            switch (getItemViewType(position)){
                case TYPE_HEAD:
                    LogUtils.info("mList:","click head");
                    break;
                case TYPE_ITEM:
                    switch (view.getId()) {
                        case R.id.search_myOrder_recycler_root:
                            String searchKey=orders.get(position-1).searchContent;
                            // The key is saved through SearchDao before its length is checked.
                            // Length picks the type: 16 characters give 0, 12 give 1 and 22 give
                            // 2, while lengths such as 14, 19, 20 or over 23 show a toast and open
                            // nothing.
                            SearchDao.saveSearchKeyword(searchKey);

                            // 按订单号长度判断订单类型
                            if(searchKey.length()>=15&&searchKey.length()<=18){
                                orderType=0;
                            }else if(searchKey.length()>=10&&searchKey.length()<=13){
                                orderType=1;
                            }else if(searchKey.length()>=21&&searchKey.length()<=23){
                                orderType=2;
                            }else{
                                //未识别
                                ToastUtil.show("非法订单号，请核实后重试");
                                return;
                            }
                            Intent intent = new Intent(context, SearchMyOrderResultActivity.class);
                            // The raw key and the derived type travel to the result screen as
                            // extras.
                            intent.putExtra("searchOrderKey", orders.get(position-1).searchContent);
                            intent.putExtra("index",orderType);
                            context.startActivity(intent);
                            break;
                        case R.id.clear_rl:
                            SearchDao.deleteSearchKeyword(orders.get(position-1).searchContent);
                            orders.remove(position-1); //删除单个项目
                            // notifyDataSetChanged after notifyItemRemoved rebinds every row, so
                            // the remaining listeners pick up their shifted positions.
                            notifyItemRemoved(position);
                            notifyDataSetChanged(); //更新数据，而不处理动画，完全从新绘制。
                            // Removing the last entry swaps the list for emptyLayout.
                            if(orders.size()==0){
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                case TYPE_FOOT:
                        // Storage and list are cleared without notifying the adapter; the list
                        // view is hidden instead of redrawn.
                        SearchDao.clearSearchKeywords();
                        orders.clear();
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }
}
