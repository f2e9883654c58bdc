/*
 * Lists goods in a RecyclerView: each goods row shows an image, platform icon, title and price
 * with a buy button, and one footer row follows, or a single empty-state row is shown when the
 * list is null or empty. getItemCount and getItemViewType share this layout, createHolder picks a
 * layout per type, and bindItem binds goods rows through bindGoods. Taps on the empty row and on
 * buy buttons are sent back to the owning RelationGoodsActivity.
 */
package cn.cydator.shenjiang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.RelationGoodsActivity;
import cn.cydator.shenjiang.bean.article.RelationGoods;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public class RelationGoodsAdapter extends RecyclerView.Adapter {
    private final int contentViewType = 0;
    private final int footerViewType = 1;
    /**
     * Type ids matched by createHolder and bindItem; each must stay distinct.
     */
    private final int emptyViewType = 2;

    private RelationGoodsActivity activity;
    private List<RelationGoods.DetailBean> goods;

    public RelationGoodsAdapter(RelationGoodsActivity activity, List<RelationGoods.DetailBean> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; a null or empty list yields 1, the empty row. Example:
        // five goods give 6 rows.
        int count = 1;
        if (goods != null) {
            if (goods.size() == 0) {
                return 1;
            } else {
                count += goods.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The single footer slot, which puts the footer at index goods.size(), e.g. position 5
        // when there are five goods.
        int reservedViewType = 1;
        if (goods == null || goods.size() == 0) {
            return emptyViewType;
        } else {
            int count = goods.size();
            if (position == count + reservedViewType - 1) {
                return footerViewType;
            } else {
                return contentViewType;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case contentViewType:
                layoutId = R.layout.item_recycler_relation_goods;
                break;
            case footerViewType:
                layoutId = R.layout.footer_public;
                break;
            case emptyViewType:
                layoutId = R.layout.nodata_page_index;
                break;
        }
        // Inflated without attaching so RecyclerView adds the view while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    public void bindItem(RecyclerViewHolder holder, final int position) {
        // The type comes from the position, so bindItem agrees with whatever getItemViewType
        // reports for the current list.
        switch (getItemViewType(position)) {
            case contentViewType:
                final UIHelper helper = new UIHelper(activity, holder.itemView);
                bindGoods(helper, position);
                break;

            case emptyViewType:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap anywhere on the empty row asks the activity to reload.
                        activity.reloadData();
                    }
                });
                break;

            case footerViewType:
                // The footer has nothing to bind.
                break;

        }
    }

    private void bindGoods(final UIHelper helper, final int position) {
        // Only content rows reach here, so position lies in 0 to goods.size() - 1 and indexes the
        // list directly.
        RelationGoods.DetailBean detailBean = goods.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder("\uffe5" + detailBean.getOrder_price());
        // The span starts at index 1, past the currency sign, so only the number is enlarged to
        // 1.5 times; for a price of 19.9 the text is the sign plus "19.9" and the span covers
        // those four characters.
        builder.setSpan(new RelativeSizeSpan(1.5f), 1, builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setImageUrl(R.id.img_logo, detailBean.getImg())
                .setImageResource(R.id.img_source, RequestParams.getPlatformIconById(detailBean.getType()))
                .setText(R.id.tv_introduce, "\t\t " + detailBean.getTitle())
                .setText(R.id.tv_price, builder)
                .setOnClickListener2(R.id.btn_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is read again at tap time using the position captured at bind,
                        // and the logo view is handed to the activity along with it.
                        RelationGoods.DetailBean clickedGoods = goods.get(position);
                        activity.onGoodsClick(clickedGoods, helper.findView(R.id.img_logo));
                    }
                });
    }
}
