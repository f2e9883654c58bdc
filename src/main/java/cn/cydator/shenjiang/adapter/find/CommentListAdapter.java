/*
 * Shows comments as coloured "username: content" lines, with an optional footer that either asks
 * the subclass for more comments or toggles between the full list and the first five. The caller
 * owns the comment list and sets hasMore. onLoadMore is left to the subclass, which in
 * BaokuanAdapter appends to the same list, updates hasMore and notifies. getItemCount,
 * getItemViewType and the footer click handler share the collapsed and hasMore state and must
 * change together.
 */
package cn.cydator.shenjiang.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.find.Comment;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.List;

public abstract  class CommentListAdapter extends RecyclerView.Adapter {

    private List<Comment> comments;

    private Context context;

    private final int TYPE_ITEM = 0;

    private final int TYPE_FOOTER = 1;

    /**
     * When true, every comment is shown followed by the footer; when false, only the first five
     * are shown and the footer sits at position 5.
     */
    private boolean collapsed = true;

    private final int typeExpand = 1;

    public boolean hasMore = true;

    private int selectedIndex = 0;

    public CommentListAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // There is no footer for up to five comments unless exactly five are held and more exist.
        // Examples: 3 comments give 3 rows; 5 with hasMore give 6, footer last; 8 give 9 rows
        // while collapsed and 6 once collapsed is false.
        if ((comments == null || comments.size() <= 5) && !(comments.size() == 5 && hasMore)) {
            return comments.isEmpty() ? 0 : comments.size();
        } else {
            return collapsed ? comments.size() + 1 : 6;
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.footer_expand, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_find_pinglun, parent, false);
                break;
        }
        return new RecyclerViewHolder(context, view);
    }

    /**
     * ViewHolder绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.getView(R.id.ll_expand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     * 点击收起或者展开时需要重置size，
                     * 还有更多时加载更多
                     */
                    if (collapsed) {
                        // While collapsed, a tap loads more if the source has more, and otherwise
                        // switches to the five-row view; a tap in that view restores the full
                        // list.
                        if (hasMore) {
                            onLoadMore();
                        } else {
                            collapsed = false;
                            notifyDataSetChanged();
                        }
                    } else {
                        collapsed = true;
                        notifyDataSetChanged();
                    }
                }
            });
            // The label offers 展开更多 while more can be loaded or while the list is trimmed to five,
            // and 收起 only once everything is loaded and shown.
            boolean expandNotify = hasMore || !collapsed;
            ((TextView) holder.getView(R.id.tv_expand)).setText(expandNotify ? "展开更多" : "收起");
            ((ImageView) holder.getView(R.id.img_expand)).setImageResource(expandNotify ?
                    R.drawable.group_btn_arrow_down :
                    R.drawable.group_btn_arrow_up);

            return;
        }
        // Item positions index the list directly; getItemViewType routes footer positions away
        // before this point.
        Comment comment = comments.get(position);
        TextView tv_pinglun = (TextView) holder.getView(R.id.tv_pinglun);
        String username = comment.getUsername() + ": ";
        String content = comment.getContent();

        // Only the username and its ": " suffix are coloured, since the span covers 0 to
        // username.length(); for user "ab" that is the first 4 characters.
        SpannableStringBuilder style = new SpannableStringBuilder(username + content);
        //设置用户名部分的前景色
        style.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.find_pinglun_user)), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pinglun.setText(style);
    }

    public abstract void onLoadMore();

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // position == size marks the footer in the full view. In the five-row view, position 5 is
        // the footer even though a comment sits at that index.
        if (position == comments.size()) {
            return TYPE_FOOTER;
        }
        if (!collapsed && position == 5) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
}
