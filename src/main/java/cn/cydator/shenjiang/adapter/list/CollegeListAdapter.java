/*
 * RecyclerView adapter for a list of college articles with an optional header image row, one row
 * per article, a load-more footer, and a single empty-state row when there are no articles.
 * showHeader shifts every other row down by one, so getItemCount, getItemViewType and
 * bindTypedHolder all allow for it, while noMore removes the footer. Taps report the article's
 * list index to a SelectionListener, and the header image comes from a URL set through
 * setHeaderIconUrl. The setters only change fields, so the RecyclerView reflects them after the
 * adapter is notified.
 */
package cn.cydator.shenjiang.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class CollegeListAdapter extends RecyclerView.Adapter {

    /**
     * Row kind codes; createHolder and bindTypedHolder switch on them, so they must stay distinct.
     */
    private final int typeFooter = 0;
    private final int typeEmpty = 1;
    private final int typeItem = 2;
    private final int typeHeader = 3;

    /**
     * These states share the empty code and so would render with the empty layout.
     */
    private final int typeLoading = typeEmpty;
    private final int typeError = typeEmpty;
    private final int typeRetry = typeEmpty;


    /**
     * 上拉加载完毕标记
     */
    private boolean noMore = false;
    /**
     * 是否显示头部，
     */
    private boolean showHeader = false;

    /**
     * 列表项点击接口
     */
    protected SelectionListener itemClickListener;

    private Context context;
    private List<CollegeList.Data_listEntity> items;

    /**
     * Read only when the header row is bound, so a new URL shows once that row is rebound.
     */
    private String headerIconUrl;

    public CollegeListAdapter(Context context, List<CollegeList.Data_listEntity> items) {
        this.context = context;
        this.items = items;
    }

    private void bindHeaderImage(RecyclerViewHolder holder) {
        ImageView iv = (ImageView) holder.getView(R.id.img_header_icon);
        ImageLoader.getInstance().loadGlideImage(context, headerIconUrl, iv);
    }

    /**
     * position arrives as a list index, already shifted past the header by bindTypedHolder.
     */
    private void bindItem(RecyclerViewHolder holder, final int position) {

        ImageView iv = (ImageView) holder.getView(R.id.iv_college_img);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_scans = (TextView) holder.getView(R.id.tv_scans);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        //得到当前项
        final CollegeList.Data_listEntity item = items.get(position);

        ImageLoader.getInstance().loadGlideImage(context, item.getSmall_img(), iv);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getAddtime());
        tv_scans.setText(item.getHits() + "浏览");

        // The listener captures the list index from bind time and calls the SelectionListener only
        // if one has been set.
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != itemClickListener) {
                    itemClickListener.onSelected(position);
                }
            }
        });
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

        // The empty state here uses the plain no-data page and the header uses its own header
        // layout; each of the four codes maps to one layout.
        int layoutId = -1;
        switch (viewType) {
            case typeItem:
                layoutId = R.layout.item_college_content;
                break;
            case typeEmpty:
                layoutId = R.layout.nodata_page;
                break;
            case typeFooter:
                layoutId = R.layout.footer_public;
                break;
            case typeHeader:
                layoutId = R.layout.header_college_zixun;
                break;
        }
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);

        RecyclerViewHolder holder = new RecyclerViewHolder(context, root);
        return holder;
    }

    /**
     * 设置item点击事件
     *
     * @param itemClickListener
     */
    public void setItemClickListener(SelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindTypedHolder(RecyclerViewHolder holder, int position) {

        // Footer rows get no binding beyond their inflated layout.
        switch (getItemViewType(position)) {
            // The empty page is forced visible and given a fixed no-data message, and its retry
            // text is made invisible, which hides it but keeps its space in the layout.
            case typeEmpty:
                final RelativeLayout nodata_rootview = (RelativeLayout) holder.getView(R.id.nodata_rootview);
                nodata_rootview.setVisibility(View.VISIBLE);
                final TextView no_data_tv = (TextView) holder.getView(R.id.no_data_tv);
                no_data_tv.setText("暂无数据~");

                final TextView try_again_tv = (TextView) holder.getView(R.id.try_again_tv);
                try_again_tv.setVisibility(View.INVISIBLE);
                break;
            case typeItem:
                // With a header, adapter position 1 holds list index 0; without one, positions and
                // indexes match.
                bindItem(holder, showHeader ? position - 1 : position);
                break;
            case typeHeader:
                bindHeaderImage(holder);
                break;
        }
    }

    /**
     * 设置头部图片
     *
     * @param headerIconUrl 头部图片url
     */
    public void setHeaderIconUrl(String headerIconUrl) {
        this.headerIconUrl = headerIconUrl;
    }

    /**
     * 是否没有更多数据，隐藏加载更多条目
     *
     * @param noMore 没有更多数据
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * 是否显示头部图片
     *
     * @param showHeader 显示头部图片
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public int getItemCount() {
        // Example: header shown, 4 articles and more to load give 1 + 5 = 6 rows; with no articles
        // the header and one empty row give 2.
        return (showHeader ? 1 : 0) +
                (items == null || items.size() == 0 ? 1 :
                        (noMore ? items.size() : items.size() + 1));
    }


    @Override
    public int getItemViewType(int position) {

        // The header check comes first so a null or empty list still shows the header above the
        // empty row.
        if (position == 0 && showHeader) {
            return typeHeader;
        }

        if (items != null) {

            if (items.isEmpty()) {
                return typeEmpty;
            }

            // With a header, the footer is at items.size() + 1; for 3 articles that is position 4.
            if (position == items.size() + 1) {
                return typeFooter;
            }

            // Without a header the footer moves up one, to items.size(); for 3 articles that is
            // position 3. When noMore hides the footer, these positions lie beyond the count.
            if (!showHeader && position == items.size()) {
                return typeFooter;
            }

            return typeItem;
        }
        // A null list is treated like an empty one.
        return typeEmpty;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds RecyclerViewHolder instances.
        bindTypedHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
