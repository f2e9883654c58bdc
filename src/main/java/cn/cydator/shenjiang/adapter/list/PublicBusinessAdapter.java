/*
 * RecyclerView adapter for a feed of business posts in the publicity item layout, following the
 * same row scheme, binding and click wiring as the hot-style adapter. Each post shows a fixed
 * poster name, its time, forward count and text, an optional copyable official comment, and an
 * image grid whose taps open GoodsDetailPicActivity. The list shows one empty-state row for a null
 * or empty list, and otherwise one row per post, plus a footer when showFooter is set and there
 * are at least three posts.
 */
package cn.cydator.shenjiang.adapter.list;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.GoodsDetailPicActivity;
import cn.cydator.shenjiang.bean.PhotoInfo;
import cn.cydator.shenjiang.bean.business.BusinessList;
import cn.cydator.shenjiang.listener.IndexListener;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class PublicBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Row kind codes matched by createHolder and bindTypedHolder; without a header, position 0 is
     * the first post or the empty row.
     */
    private final int typeEmpty = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;

    /**
     * 列表项点击接口
     */
    protected SelectionListener itemClickListener;
    /**
     * Receives the index of a post whose share area was tapped; share taps are ignored while it is
     * null.
     */
    private IndexListener shareListener;

    /**
     * Asks for a footer row, which getItemCount only adds once the list holds at least three
     * posts.
     */
    private boolean showFooter = false;

    private Activity activity;
    private List<BusinessList.Data_listEntity> items;

    public PublicBusinessAdapter(Activity activity, List<BusinessList.Data_listEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * position is also the list index because no header row precedes the posts.
     */
    private void bindBusinessItem(RecyclerViewHolder holder, final BusinessList.Data_listEntity item, final int position) {

        // 头像
        ImageView iv_notice_avater = (ImageView) holder.getView(R.id.notice_avater);

        // 姓名
        TextView tv_notice_name = (TextView) holder.getView(R.id.notice_name);

        // 发布时间
        TextView tv_notice_time = (TextView) holder.getView(R.id.notice_time);
        //分享数
        View layout_share = holder.getView(R.id.layout_share);
        final TextView tv_sharenums = (TextView) holder.getView(R.id.tv_sharenums);
        // 标题
        TextView notice_title = (TextView) holder.getView(R.id.notice_title);

        // 复制
        View layout_copy = holder.getView(R.id.layout_copy);
        TextView tv_copy_comment = (TextView) holder.getView(R.id.tv_copy);
        TextView btn_copy = (TextView) holder.getView(R.id.btn_copy);

        // 多图
        MultiImageView multiImagView = (MultiImageView) holder.getView(R.id.multiImagView);

        // The poster name is a fixed string, not read from the item.
        tv_notice_name.setText("示例书院");

        tv_notice_time.setText(item.getTime_text());

        // The forward count is turned into text by concatenating it with an empty string.
        tv_sharenums.setText(item.getForward_num() + "");

        notice_title.setText(item.getContent());

        // The copy block appears only for a non-null, non-empty official comment and is otherwise
        // removed with GONE; setting both branches keeps recycled rows from carrying over another
        // post's state.
        if (!TextUtils.isEmpty(item.getOfficial_comment())) {
            layout_copy.setVisibility(View.VISIBLE);
            tv_copy_comment.setText(item.getOfficial_comment());
        } else {
            layout_copy.setVisibility(View.GONE);
        }


        // 多图
        final ArrayList<String> imageUrls = new ArrayList<>();
        // Built as an ArrayList because putStringArrayListExtra needs that type; a null image list
        // leaves it empty.
        if (item.getImage() != null)
            imageUrls.addAll(item.getImage());

        // Wraps each URL in a PhotoInfo, the form MultiImageView.setList accepts.
        List<PhotoInfo> photoInfoList = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.url = imageUrls.get(i);
            photoInfoList.add(photoInfo);
        }

        // No images hide the grid; both branches set visibility so a recycled row doesn't keep
        // showing an older grid.
        if (photoInfoList != null && photoInfoList.size() > 0) {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(photoInfoList);
            multiImagView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    Intent intent = new Intent(activity,
                            GoodsDetailPicActivity.class);

                    // pp carries the tapped image's index and img the full URL list; the tapped
                    // view is handed over for a shared-element transition.
                    intent.putExtra("pp", pos);
                    intent.putStringArrayListExtra("img", imageUrls);

                    ActivityTransitions.startActivityWithSharedView(activity, intent, view);
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
        }

        // Share and row clicks both report the index captured when the row was bound.
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null)
                    shareListener.onIndexChanged(position);
            }
        });


        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the official comment of the post this row was bound to, then confirms
                // with a toast.
                copyToClipboard(item.getOfficial_comment());
                ToastUtil.show("复制成功");
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onSelected(position);
                }
            }
        });


    }

    private void copyToClipboard(String copy) {
        // Gets the system clipboard service and replaces its contents with the given text.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        cmb.setText(copy);
    }

    /**
     * Each of the three row codes maps to one layout; posts use the publicity item layout.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

        int layoutId = -1;
        switch (viewType) {
            case typeItem:
                layoutId = R.layout.item_list_publictiy;
                break;
            case typeEmpty:
                layoutId = R.layout.nodata_page;
                break;
            case typeFooter:
                layoutId = R.layout.footer_public;
                break;
        }
        View root = LayoutInflater.from(activity).inflate(layoutId, parent, false);

        RecyclerViewHolder holder = new RecyclerViewHolder(activity, root);
        return holder;
    }

    public void setItemClickListener(SelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShareListener(IndexListener shareListener) {
        this.shareListener = shareListener;
    }

    public void bindTypedHolder(RecyclerViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            // Empty row: makes the no-data root visible, sets a no-items message, and hides the
            // retry text while keeping its space.
            case typeEmpty:
                final RelativeLayout nodata_rootview = (RelativeLayout) holder.getView(R.id.nodata_rootview);
                nodata_rootview.setVisibility(View.VISIBLE);
                final TextView no_data_tv = (TextView) holder.getView(R.id.no_data_tv);
                no_data_tv.setText("暂无爆款~");

                final TextView try_again_tv = (TextView) holder.getView(R.id.try_again_tv);
                try_again_tv.setVisibility(View.INVISIBLE);
                break;
            case typeItem:
                // Footer rows need no binding and keep their inflated layout.
                bindBusinessItem(holder, items.get(position), position);
                break;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // Examples: 0 posts give 1 empty row; 2 posts with showFooter give 2 rows and no footer; 4
        // posts with showFooter give 5, the last being the footer.
        if (items != null) {
            if (items.size() == 0) {
                return 1;
            } else if (showFooter) {
                if (items.size() < 3) {
                    return items.size();
                }
                return items.size() + 1;
            }
            return items.size();
        }
        // A null list still shows one empty row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return typeEmpty;
        }
        // The footer is the position just past the last post, reached only when getItemCount has
        // counted it.
        if (position == items.size()) {
            return typeFooter;
        }
        return typeItem;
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
