/*
 * Shared RecyclerView adapter that turns a list of T into rows of three kinds: one no-data row
 * when the list is empty, one row per item, and a trailing footer row once hasMore is false.
 * getItemCount and getItemViewType must agree on these rules, because RecyclerView asks for the
 * count first and then for a view type at each position. Subclasses supply the item layout,
 * bindItem, the action listener and the retry hook. Item rows get bindItem and then bindActions on
 * every bind.
 */
package cn.cydator.shenjiang.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.listener.ItemActionListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * View type codes used by createRecyclerViewHolder and bindViewHolder; any code other than the
     * first two is treated as an item.
     */
    public final int TYPE_NODATA = 0;

    public final int TYPE_FOOTER = 1;

    public final int TYPE_ITEM = 2;

    public final int spanSize = 1;

    public final int columnCount = 1;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 页面View
     */
    protected PageView activity;


    /**
     * 外部传入的数据集合
     */
    public List<T> items;

    /**
     * 标识是否有更多的条目来自服务器
     * 给整个RecyclerView添加一个Footer，当getItemCount()返回值+1,显示 footer_public
     */
    public boolean hasMore = true;

    public BaseRecyclerAdapter(PageView activity, List<T> items) {
        this.activity = activity;
        // context is read from the page once here; subclasses inflate views and start activities
        // through it.
        this.context = activity.getActivity2();
        this.items = items;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        int resId;
        switch (viewType) {
            case TYPE_NODATA:
                resId = R.layout.nodata_page;
                break;
            case TYPE_FOOTER:
                resId = R.layout.footer_public;
                break;
            default:
                resId = getItemLayout(viewType);
        }
        // The parent is passed only for its layout params; attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new RecyclerViewHolder(context, view);
    }


    /**
     * 获得条目布局 ID
     *
     * @param viewType
     */
    public abstract int getItemLayout(int viewType);

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // A new UIHelper wraps the row view on each bind.
        UIHelper helper = new UIHelper(context, holder.itemView);
        switch (getItemViewType(position)) {
            case TYPE_NODATA:
                helper.setVisibility(R.id.nodata_rootview, View.VISIBLE)
                        .setText(R.id.no_data_tv, "没有相关数据~")
                        .setText(R.id.try_again_tv, "下拉或者点击页面重新加载! ")
                        .setRootOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping anywhere on the no-data row calls the subclass retry
                                // hook.
                                onRetry();
                            }
                        });
                break;
            case TYPE_FOOTER:
                //默认什么都不做，当没有更多的时候，提示已经全部加载完毕
                break;
            default:
                // Item rows get their content first, then the like, comment and forward click
                // handlers.
                bindItem(helper, position);
                bindActions(helper, position);
                break;
        }
    }

    protected void bindActions(UIHelper helper, final int position) {
        // The listener is fetched once per bind and shared by the three handlers, and each handler
        // reports the position captured at bind time. ll_dianzan maps to onItemSelected,
        // ll_pinglun to onItemRemoved and ll_zhuanfa to onItemMoved.
        final ItemActionListener listener = getInteractionListener();
        helper.setOnClickListener2(R.id.ll_dianzan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(helper, position);
            }
        }).setOnClickListener2(R.id.ll_pinglun, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemRemoved(helper, position);
            }
        }).setOnClickListener2(R.id.ll_zhuanfa, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemMoved(helper, position);
            }
        });
    }

    protected abstract ItemActionListener getInteractionListener();

    /**
     * Takes effect on the next count query; callers notify the adapter themselves.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    protected abstract void onRetry();

    /**
     * Writes the given int as text into tv_dianzan_num.
     */
    public void bindLikeNum(UIHelper helper, int position) {
        //TODO 需要获取当前点赞的数目
        helper.setText(R.id.tv_dianzan_num, position + "");
    }

    public abstract void bindItem(UIHelper helper, int position);

    @Override
    public int getItemCount() {
        // Example: 3 items give 3 rows with hasMore true and 4 with hasMore false, the fourth
        // being the footer; an empty list gives 1 no-data row.
        return items.isEmpty() ? 1 : (hasMore ? items.size() : items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return TYPE_NODATA;
        }

        // The footer is the position just past the last item, which only exists when getItemCount
        // added it.
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }
}
