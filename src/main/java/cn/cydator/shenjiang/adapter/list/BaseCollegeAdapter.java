/*
 * Abstract RecyclerView adapter for a college article list laid out as one header row, then one
 * row per entry, then a load-more footer. getItemCount and getItemViewType agree on that layout,
 * createTypedHolder inflates a layout for each type, and bindItemHolder routes binding, shifting
 * adapter positions down by one to data indexes for content rows. Subclasses supply the header
 * binding and the tap handling, and setNoMore drops the footer row.
 */
package cn.cydator.shenjiang.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class BaseCollegeAdapter extends RecyclerView.Adapter {


    protected Context context;
    protected List<CollegeList.Data_listEntity> items;

    /**
     * View type codes; header, content, empty and footer must stay distinct because
     * createTypedHolder and bindItemHolder switch on them.
     */
    protected final int typeFooter = 0;
    protected final int typeEmpty = 1;
    protected final int typeHeader = 2;
    protected final int typeContent = 3;
    /**
     * Loading, error and retry share the empty code, so any of them would inflate the same empty
     * layout.
     */
    protected final int typeLoading = typeEmpty;
    protected final int typeError = typeEmpty;
    protected final int typeRetry = typeEmpty;

    public BaseCollegeAdapter(Context context, List<CollegeList.Data_listEntity> items) {

        this.context = context;
        this.items = items;
    }

    /**
     * Each of the four handled codes picks one layout, and the inflated root is wrapped in a
     * RecyclerViewHolder together with the context.
     */
    public RecyclerViewHolder createTypedHolder(ViewGroup parent, int viewType) {

        int layoutId = -1;
        switch (viewType) {
            case typeContent:
                layoutId = R.layout.item_college_content;
                break;
            case typeEmpty:
                layoutId = R.layout.nodata_page_index;
                break;
            case typeFooter:
                layoutId = R.layout.footer_public;
                break;
            case typeHeader:
                layoutId = R.layout.item_college_header_new;
                break;
        }
        // Inflating with attachToRoot false lets RecyclerView attach the view itself while still
        // applying the parent's layout params.
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);

        RecyclerViewHolder holder = new RecyclerViewHolder(context, root);
        return holder;
    }

    public abstract void onItemTapped(int position,ImageView img);

    public abstract void bindHeader(RecyclerViewHolder holder);

    /**
     * Footer and empty rows get no binding beyond the layout as inflated.
     */
    public void bindItemHolder(RecyclerViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case typeHeader:
                bindHeader(holder);
                break;
            case typeEmpty:
                break;
            case typeContent:
                // Adapter position 0 is the header, so content at position 1 reads items index 0.
                bindContent(holder, position - 1);
                break;
        }
    }

    /**
     * Changing this alters getItemCount, so the RecyclerView only picks up the new row count once
     * the adapter is notified.
     */
    protected boolean noMore = false;

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * position is already a data index here; the click listener captures it and hands it, with the
     * image view, to onItemTapped.
     */
    public void bindContent(final RecyclerViewHolder holder, final int position) {
        final ImageView image = (ImageView) holder.getView(R.id.iv_college_img);
        UIHelper helper = new UIHelper(context, holder.itemView);
        final CollegeList.Data_listEntity item = items.get(position);
        ImageLoader.getInstance().loadGlideImage(context, item.getSmall_img(), image);

        // Sets the title, add time and hit count followed by a views label, then makes the whole
        // row call onItemTapped.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_scans, item.getHits() + "浏览")
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTapped(position, image);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // 头部 + 空数据页
        if (items == null || items.size() == 0)
            return 2;
        // One header row, one row per item, and a footer unless noMore is set; for example 5 items
        // give 7 rows, or 6 with noMore.
        return 1 + (noMore ? items.size() : items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeHeader;
        }

        // The footer sits right after the last content row at items.size() + 1; when noMore hides
        // it, that position is past getItemCount and is never requested.
        if (items != null) {
            if (items.isEmpty()) {
                return typeEmpty;
            }

            if (position == items.size() + 1) {
                return typeFooter;
            }

            return typeContent;
        }

        // A null list is treated like an empty one, matching the two-row count.
        return typeEmpty;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RecyclerViewHolder instances.
        bindItemHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedHolder(parent, viewType);
    }
}
