/*
 * Lists review articles with three row kinds: a single no-data page when the list is null or
 * empty, one row per article, and an optional footer after the last article. getItemCount decides
 * whether the footer row exists, and getItemViewType places it at index items.size(). Tapping an
 * article opens ArticleDetailActivty with its id, detail URL, list position and the source string
 * given to the constructor.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.bean.CePinBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CePinBean.DataBean> items;
    /**
     * Set through setHasMore; it only decides whether a footer row is counted.
     */
    private boolean hasMore = false;
    private final int typeEmpty = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;
    /**
     * Passed unchanged to ArticleDetailActivty.start on every click.
     */
    private final String source;

    public ReviewAdapter(Context context, ArrayList<CePinBean.DataBean> items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutID = -1;
        switch (viewType) {
            case typeEmpty:
                layoutID = R.layout.nodata_page;

                break;
            case typeItem:
                layoutID = R.layout.adapter_pingce_item;
                break;
            case typeFooter:
                layoutID = R.layout.footer_public;
                break;
        }

        View view = LayoutInflater.from(context).inflate(layoutID, parent, false);

        return new RecyclerViewHolder(context, view);
    }

    /**
     * position is final so the click listener below can capture it.
     */
    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case typeEmpty:
                //这里填充数据

                RelativeLayout rootView = holder.getView(R.id.nodata_rootview);
                rootView.setVisibility(View.VISIBLE);
                TextView nodataTv = holder.getView(R.id.no_data_tv);
                // The no-data page keeps its root visible and shows this message. The retry label
                // is made INVISIBLE rather than GONE, so it still takes its space.
                nodataTv.setText("暂无测评文章哦~");
                TextView tryAgainTv = holder.getView(R.id.try_again_tv);
                tryAgainTv.setVisibility(View.INVISIBLE);
                break;
            case typeItem:
                // position maps straight into items because there is no header row.
                final CePinBean.DataBean data = items.get(position);
                ImageView viewById = holder.getView(R.id.img_iv);
                TextView title = holder.getView(R.id.title_tv);
                TextView content = holder.getView(R.id.content_tv);
                TextView lookNum = holder.getView(R.id.lookNum_tv);
                TextView zan = holder.getView(R.id.zan_Tv);

                ImageLoader.getInstance().loadImageWithSize(context, R.drawable.wenzhang_zhanwei, data.getImg(), viewById);
                title.setText(data.getTitle());
                content.setText(data.getContent());
                // Hit and like counts pass through SystemUtils.formatCount before display.
                lookNum.setText(SystemUtils.formatCount(data.getHits()));
                zan.setText(SystemUtils.formatCount(data.getLikes()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticleDetailActivty.start(context, String.valueOf(data.getId()), data.getDetail_url(), position, source);

                    }
                });
                break;
            // The footer lands here and is shown as inflated, with no data bound.
            default:
                break;
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {

        // A footer row is added only when hasMore is true and there are at least 3 items. For
        // example, 5 items with hasMore give 6 rows, the one at index 5 being the footer. 2 items
        // with hasMore give 2 rows and no footer.
        if (items != null) {
            if (items.size() == 0) {
                return 1;
            } else {
                if (hasMore && items.size() >= 3) {
                    return items.size() + 1;
                } else {
                    return items.size();
                }
            }

        } else {
            // A null list still yields one row, the no-data page.
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return typeEmpty;
        } else {
            // Index items.size() only exists when getItemCount added the extra row, so reaching it
            // marks the footer.
            if (position == items.size()) {
                return typeFooter;
            }else {
                return typeItem;
            }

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
