/*
 * Lists collected entries with a per-row selection marker, with one placeholder row when the list
 * is null or empty and an optional trailing footer. getItemCount and getItemViewType decide the
 * rows: TYPE_EMPTY when there is no data, one TYPE_ITEM per entry, and TYPE_FOOTER at index size
 * when the footer is on and there are at least 3 entries. createHolder inflates the layout for
 * each type and bindViewHolder fills it. Row taps are not handled here; they are forwarded by
 * position to the SelectionListener given through setListener.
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
import cn.cydator.shenjiang.bean.CollectBean;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.List;

/**
 * 列表数据适配器实现
 */
public class CollectListAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Stored as passed, not copied; each entry's showCheckBox and selected flags drive the marker,
     * so the caller toggles them and refreshes the adapter to change what is shown.
     */
    private List<CollectBean.ListBean> collects;

    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Read only by getItemCount; setShowFooter does not notify the adapter.
     */
    private boolean showFooter = false;             // 默认不显示脚

    /**
     * May stay null, in which case row taps are ignored.
     */
    protected SelectionListener listener; // 用于点击监听

    public CollectListAdapter(Context context, List<CollectBean.ListBean> collects){
        this.context = context;
        this.collects = collects;
    }


    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType){
        // Stays -1 only for an unknown type, which getItemViewType does not return.
        int resultId = -1;
        switch(viewType) {
            case TYPE_EMPTY :
                resultId = R.layout.nodata_page;
                break;
            case TYPE_ITEM :
                resultId = R.layout.item_list_collect;
                break;
            case TYPE_FOOTER :
                resultId = R.layout.footer_public;
                break;
        }
        View view = LayoutInflater.from(context).inflate(resultId, parent, false);
        return new RecyclerViewHolder(context, view);
    }

    public void setListener(SelectionListener listener){
        this.listener = listener;
    }

    public void bindViewHolder(RecyclerViewHolder holder, final int position){
        switch (getItemViewType(position)){
            case TYPE_EMPTY:
                // The shared no-data layout is shown with this adapter's message, and its retry
                // view is hidden with INVISIBLE so its space is kept.
                RelativeLayout nodata_rootview = (RelativeLayout) holder.findView(R.id.nodata_rootview);
                nodata_rootview.setVisibility(View.VISIBLE);

                TextView no_data_tv = (TextView) holder.findView(R.id.no_data_tv);
                no_data_tv.setText("暂无收藏~");

                TextView tv_try_again = (TextView)holder.findView(R.id.try_again_tv);
                tv_try_again.setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                // Position indexes collects directly, because TYPE_ITEM is only returned below the
                // list size.
                CollectBean.ListBean collect = collects.get(position);
                bindCollect(holder, collect, position);
                break;
        }
    }

    private void bindCollect(RecyclerViewHolder holder, CollectBean.ListBean collect, final int position){
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_scan_num = (TextView) holder.findView(R.id.tv_scan_num);
        TextView tv_zan_num = (TextView) holder.findView(R.id.tv_zan_num);
        ImageView iv_icon = (ImageView) holder.findView(R.id.iv_newflash_news_icon);
        ImageView iv_select = (ImageView) holder.findView(R.id.iv_select);
        ImageView iv_zan = (ImageView) holder.findView(R.id.iv_zan);

        tv_title.setText(collect.getTitle());
        // Hit and like counts are passed through SystemUtils.formatCount before display.
        tv_scan_num.setText(SystemUtils.formatCount(collect.getHits()));
        tv_zan_num.setText(SystemUtils.formatCount(collect.getLikes()));
        ImageLoader.getInstance().loadPlainImage(context, collect.getImg(), iv_icon);
        // 重置图标
        if(collect.isShowCheckBox()){
            iv_select.setVisibility(View.VISIBLE);
            if(collect.isSelected()){
                iv_select.setImageResource(R.drawable.collect_xuanzhong);
            } else {
                iv_select.setImageResource(R.drawable.collect_weixuan);
            }
        } else {
            iv_select.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time and reports that index in collects, so
        // the caller looks the entry up and updates its flags itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onSelected(position);
            }
        });
    }

    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
    }


    @Override
    public int getItemCount() {
        // Null or empty lists give one placeholder row; 4 entries with the footer on give 5 rows,
        // 2 entries give 2 because the footer needs at least 3.
        if(collects != null) {
            if(collects.size() == 0) {
                return 1;
            } else {
                if(showFooter && this.collects.size() >= 3){      // 有脚显示
                    return collects.size()+1;
                } else {
                    return collects.size();
                }
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(collects!=null && collects.size()!=0 ){
            // Position equals the size only when getItemCount added the footer row.
            if(position == collects.size()){
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders all come from createHolder, so the cast holds.
        RecyclerViewHolder h = (RecyclerViewHolder) holder;
        bindViewHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
