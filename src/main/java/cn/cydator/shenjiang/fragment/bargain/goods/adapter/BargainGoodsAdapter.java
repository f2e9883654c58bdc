/*
 * Lists bargain goods in a RecyclerView with a header at position 0, followed by either one
 * empty-state row or one row per good plus a footer. getItemCount and getItemViewType together
 * define this position layout, and bindViewHolder maps item positions back into the goods list
 * with a one-row offset. Only item rows and the empty row get behaviour. The bargain button passes
 * the adapter position to the GoodsCallback when the user is signed in, or starts sign-in through
 * the fragment; tapping the empty view asks the fragment to reset paging.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.bargain.BargainGoods;
import cn.cydator.shenjiang.fragment.bargain.goods.popup.GoodsCallback;
import cn.cydator.shenjiang.fragment.bargain.goods.view.BargainFragment;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public class BargainGoodsAdapter extends RecyclerView.Adapter {
    /**
     * These view type codes are returned by getItemViewType and mapped to layouts in createHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private final int TYPE_EMPTY = 3;

    /**
     * When true, getItemCount leaves out the footer row; it starts false.
     */
    private boolean expanded = false;

    private GoodsCallback callback;
    private BargainFragment fragment;
    private List<BargainGoods.Good> goods;
    /**
     * goods is kept by reference, so later changes to the caller's list are what the adapter
     * counts and binds.
     */
    public BargainGoodsAdapter(@NonNull BargainFragment fragment, GoodsCallback callback, List<BargainGoods.Good> goods) {
        this.callback = callback;
        this.goods = goods;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutRes = -1;
        switch (viewType) {
            case TYPE_HEADER: {
                layoutRes = R.layout.header_item_bargain;
                break;
            }
            case TYPE_ITEM: {
                layoutRes = R.layout.item_recycler_kanjia;
                break;
            }
            case TYPE_EMPTY: {
                layoutRes = R.layout.nodata_page_search_db;
                break;
            }
            case TYPE_FOOTER: {
                layoutRes = R.layout.footer_public;
                break;
            }
        }
        // The parent supplies layout params but the view is not attached, since RecyclerView
        // attaches holder views itself.
        View view = LayoutInflater.from(fragment.getContext()).inflate(layoutRes, parent, false);
        return new RecyclerViewHolder(fragment.getContext(), view);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // A fresh UIHelper wraps the recycled itemView on every bind.
        UIHelper viewHelper = new UIHelper(fragment.getContext(), holder.itemView);
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                break;
            }
            case TYPE_ITEM: {
                // Position 0 is the header, so adapter position p maps to goods[p - 1]; for
                // example, position 1 is the first good.
                final BargainGoods.Good good = goods.get(position - 1);
                // btn_bargain
                bindBargainButton(viewHelper, position, good);
                break;
            }
            case TYPE_EMPTY: {
                // Sets the empty row's message, and tapping the empty root calls resetPaging on
                // the fragment.
                viewHelper.setText(R.id.no_data_tv, "暂时没有相关商品哦～")
                        .setOnClickListener2(R.id.nodata_rootview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.resetPaging();
                            }
                        });
                break;
            }
            case TYPE_FOOTER: {
                break;
            }
        }
    }

    private void bindBargainButton(UIHelper hepler, final int position, BargainGoods.Good time) {
        hepler.setOnClickListener2(R.id.btn_bargain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the adapter position including the header, so the
                // callback receives the goods index plus one.
                if (RequestParams.isSignedIn()) {
                    callback.onBargainClicked(position);
                } else {
                    RequestParams.gotoSignIn(fragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header always counts. An empty list gives 2 (header and empty row); 3 goods with
        // expanded false give 5 (header, 3 items, footer), or 4 with expanded true.
        int count = 1;
        if (goods.isEmpty()) {
            count += 1;
        } else {
            if (expanded) {
                count += goods.size();
            } else {
                count += goods.size() + 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;

        if (position == 0) {
            return TYPE_HEADER;
        }

        // With no goods, every position after the header reports the empty type.
        if (goods == null || goods.size() == 0) {
            return TYPE_EMPTY;
        }

        // For n goods the footer sits at n + 1, right after the last item at n.
        if (position == goods.size() + 1) {
            return TYPE_FOOTER;
        }

        return type;
    }
}
