/*
 * Shows a list of items in a RecyclerView, either as single rows or as a two-column grid, with an
 * optional load-more footer after the last item. onCreateViewHolder and onBindViewHolder hand off
 * to createItemViewHolder and bindItemAt, which pick a layout and a binding from the view type
 * that getItemViewType derives from the position. bindItem does the shared work for each row (tap
 * handling, the first-row recommendation view and the grid divider lines) and then calls the
 * subclass's convertItem. gridMode and footerEnabled should be set before rows are bound, because
 * layout choice and item count read them.
 */
package cn.cydator.shenjiang.adapter.quan;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    private final int TYPE_PLACEHOLDER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;  // 底部加载更多
    private List<T> items;
    public Activity activity;
    /**
     * When true and there are more than three items, getItemCount adds one footer row after the
     * items.
     */
    private boolean footerEnabled = false; //是否加载更多
    private final int TYPE_HEADER = 0;
    /**
     * Read both when choosing the item layout and when binding the divider lines; setGridMode
     * itself does not rebind rows that are already shown.
     */
    public boolean gridMode = false; //数据格式  false列表形式  true网格形式
    protected PageView fragment;

    public BaseListAdapter(PageView fragment, List<T> items) {
        activity = fragment.getActivity2();
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Called from each row's click listener with the position the row was bound at and the row's
     * img_logo view.
     */
    protected abstract void onItemTapped(int indexCount, ImageView imageView);

    public abstract void convertItem(UIHelper h, T item, int position);

    // 占位Item,如一些头部内容等，默认不创建
    public void bindPlaceholder(RecyclerViewHolder holder) {
    }

    /**
     * Item rows get the grid or the list layout according to gridMode at creation time, the footer
     * gets footer_public, and any other type falls to item_recycler_index.
     */
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_ITEM:
                if (gridMode) {
                    layoutId = R.layout.recycler_item_search_rebate_shupailie;
                } else {
                    layoutId = R.layout.recycler_item_view;
                }
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;
            default:
                layoutId = R.layout.item_recycler_index;
                break;
        }
        View itemView = LayoutInflater.from(activity).inflate(layoutId, null);
        return new RecyclerViewHolder(activity, itemView);
    }

    /**
     * position is final and captured by the listener, so a tap reports the index the row had when
     * it was last bound.
     */
    public void bindItem(RecyclerViewHolder holder, T item, final int position) {
        UIHelper helper = new UIHelper(activity, holder.itemView);
        final ImageView imageView = (ImageView) helper.findView(R.id.img_logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemTapped(position, imageView);
            }
        });
        //猜你喜欢的推荐品牌先弹出来
        if (position == 0 && SecurePrefs.getOrDefault("isTaoUrl", false)) {
            // Only the first row, and only while the isTaoUrl preference is true, shows the
            // recommendation view; INVISIBLE on other rows keeps its space in the layout.
            holder.getView(R.id.view_guess_you_like).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_guess_you_like).setVisibility(View.INVISIBLE);
        }

        if (gridMode) {
            // Even positions are left cells: position 4 gives 0, hiding the left line and showing
            // the right one, while position 3 gives 1 and the reverse.
            int position2 = position % 2;
            helper.setVisibility(R.id.v_line_left, position2 == 0 ? View.GONE : View.VISIBLE).setVisibility(R.id.v_line_right, position2 == 0 ? View.VISIBLE : View.GONE); // 分隔线

        }
        // Runs after the shared setup, so the subclass can override any view state set above.
        convertItem(helper, item, position);
    }

    /**
     * Footer positions match no case and are left unbound.
     */
    public void bindItemAt(RecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_PLACEHOLDER:
                bindPlaceholder(holder);
                break;
            case TYPE_ITEM:
                final int itemPosition = position - 0;
                bindItem(holder, items.get(itemPosition), itemPosition);
                break;
        }
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean getFooterEnabled() {
        return footerEnabled;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        //判断Footer是否要加载
        if (getFooterEnabled() && items.size() > 3) {
            // Four items with the footer enabled gives five rows; with three or fewer items no
            // footer row is counted even when it is enabled.
            return 0 + items.size() + 1;
        }
        return 0 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == -1) {
            return TYPE_PLACEHOLDER;
        } else if (getFooterEnabled() && position == items.size() + 0) {
            // A position equal to items.size() is only requested when getItemCount has added the
            // footer row.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
