/*
 * Lists the full set of goods for one subject section. Each row shows a title, a styled final
 * price, a struck-through original price, a coupon, sales, a commission and a platform icon. A
 * null or empty list yields a single no-data row, and a blank footer row is appended only after
 * setHasFooter(true) and when there are at least three goods. getItemCount and getItemViewType
 * share the footer position dataList.size(), bindHolder switches on the resulting type, and item
 * taps go to SubjectMoreActivity.onItemClick with the position and the product image view.
 */
package cn.cydator.shenjiang.adapter.subject;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.SubjectMoreActivity;
import cn.cydator.shenjiang.bean.subject.SubjectMoreBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;

/**
 * 专题更多商品
 */
public class SubjectMoreAdapter extends RecyclerView.Adapter {

    private final int TYPE_NODATA = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    private SubjectMoreActivity activity;
    private ArrayList<SubjectMoreBean.DataListBean> dataList;
    /**
     * Stays false until setHasFooter is called; getItemCount adds the footer only when this is
     * true.
     */
    private boolean hasFooter = false;

    public SubjectMoreAdapter(SubjectMoreActivity activity, ArrayList<SubjectMoreBean.DataListBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_NODATA:
                layoutId = R.layout.nodata_page;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_recycler_subject_more;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(activity, view);
    }

    public void bindHolder(RecyclerViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_NODATA:
                holder.getView(R.id.nodata_rootview).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.no_data_tv)).setText("暂无专题~");
                ((TextView) holder.getView(R.id.try_again_tv)).setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                final UIHelper helper = new UIHelper(activity, holder.itemView);
                SubjectMoreBean.DataListBean itemData = dataList.get(position);
                String price = itemData.getDiscount_price();
                // Only plat_type 2 starts as on sale. For it, the discount price is kept when it
                // parses above zero; otherwise the base price is shown and the struck-through
                // original price is hidden. Example: plat_type 2 with discount "0" shows the base
                // price alone; with discount "12.5" it shows 12.5 and the original price struck
                // out.
                boolean isOnSale = "2".equalsIgnoreCase("" + itemData.getPlat_type());
                if (isOnSale) {
                    double coupon2 = 0.0d;
                    // An unparsable or null discount leaves coupon2 at 0, so the row falls back to
                    // the base price.
                    try {
                        coupon2 = Double.parseDouble(price);
                    } catch (Exception ex) {
                    }
                    if (coupon2 > 0) {
                        isOnSale = false;
                    } else {
                        price = itemData.getPrice();
                    }
                }

                boolean hasCoupon = false;
                try {
                    // Prefixing "0" makes an empty coupon parse as 0 and leaves numbers unchanged.
                    // For example, "5" becomes "05", which parses to 5 and shows the coupon. A
                    // value that still fails to parse leaves hasCoupon false.
                    double coupon = Double.parseDouble("0" + itemData.getPrice_jian());
                    if (coupon > 0) {
                        hasCoupon = true;
                    }
                } catch (Exception ex) {
                }
                SpannableStringBuilder spannableString = new SpannableStringBuilder("到手价￥" + price);
                // Index 3 is the currency sign after the three-character label and is shrunk to
                // 0.8x. The price digits from index 4 are enlarged 1.6x, and the color covers
                // both. Example: price "9.9" gives a 7-character string with its digits at indices
                // 4 to 6.
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.6f), 4,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new ForegroundColorSpan(SystemUtils
                                .getColor2(R.color.discount_price_color)), 3,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder yuanjia = new SpannableStringBuilder("￥" + itemData.getPrice());
                yuanjia.setSpan(new StrikethroughSpan(), 0, yuanjia.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.tv_introduce, "\t\t " + itemData.getTitle())
                        .setText(R.id.tv_price, spannableString)
                        .setText(R.id.tv_rebate2, "分享赚" + itemData.getFanli())
                        .setText(R.id.tv_yuanjia, yuanjia)
                        .setVisibility(R.id.tv_yuanjia, isOnSale ? View.GONE : View.VISIBLE)
                        .setText(R.id.tv_youhui, hasCoupon ? "券 ¥" + itemData.getPrice_jian()
                                : "暂无优惠券")
                        .setVisibility(R.id.tv_youhui, hasCoupon ? View.VISIBLE : View.GONE)
                        .setText(R.id.tv_buy_amount, "月销" + itemData.getSell() + "件")
                        .setImageUrl(R.id.img_logo, itemData.getImg())
                        .setVisibility(R.id.img_source, View.VISIBLE)
                        .setImageResource(R.id.img_source, RequestParams.getPlatformIconById("" + itemData.getPlat_type()))
                        .setRootOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured as final at bind time, so the click reports
                                // the position this row had when it was last bound.
                                activity.onItemClick(position, (ImageView) helper.findView(R.id.img_logo));
                            }
                        });
                break;
            case TYPE_FOOTER:
                // The footer layout is shown as inflated; nothing is bound to it.
                break;
        }
    }

    /**
     * Changes the row count without notifying the adapter, so the caller must refresh the list for
     * the footer to appear or disappear.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            if (dataList.size() == 0) {
                return 1;
            } else if (hasFooter && dataList.size() >= 3) {
                return dataList.size() + 1;
            } else {
                return dataList.size();
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.size() == 0) {
            return TYPE_NODATA;
        } else if (position == dataList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
