/*
 * Shows one section's goods as a horizontal strip. Each goods row carries an image, a title and a
 * formatted price. A "more" footer row follows when the section has three or more goods, and a
 * blank view stands in when the list is null or empty. getItemCount and getItemViewType share the
 * rule that the footer sits at position dataList.size(), and bindHolder switches on that same type
 * to fill the row. Tapping a goods row requires sign-in and then opens a platform-specific detail
 * screen with a shared-image transition; tapping the footer opens the full section list.
 */
package cn.cydator.shenjiang.adapter.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.SubjectMoreActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.bean.subject.SubjectListBean;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.List;

public class SubjectItemAdapter extends RecyclerView.Adapter {

    /**
     * Both types must differ from 0, the value the base adapter's getItemViewType returns for
     * ordinary goods rows, because that 0 falls to the default branches in onCreateViewHolder and
     * bindHolder.
     */
    private final int TYPE_EMPTY = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Used for inflation, image loading and launching screens; the item click casts it to
     * Activity, so it must be an Activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<SubjectListBean.SectionListBean.DataListBean> dataList;
    /**
     * Passed unchanged, with subjectId, to SubjectMoreActivity when the footer is tapped.
     */
    private String sectionName;
    private String subjectId;

    public SubjectItemAdapter(Context context, List<SubjectListBean.SectionListBean.DataListBean> dataList,
                              String sectionName, String subjectId) {
        this.context = context;
        this.dataList = dataList;
        this.sectionName = sectionName;
        this.subjectId = subjectId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_EMPTY:
                // -1 is a marker, not a layout: the empty case gets a bare View with no children,
                // so the holder's image, title and price lookups find no views.
                layoutId = -1;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.item_subject_more;
                break;
            default:
                layoutId = R.layout.item_subject;
                break;
        }
        return new ItemViewHolder(layoutId == -1 ? new View(parent.getContext())
                : inflater.inflate(layoutId, parent, false));
    }

    public void bindHolder(final ItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_EMPTY:
                break;
            case TYPE_FOOTER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubjectMoreActivity.start(context, sectionName, subjectId);
                    }
                });
                break;
            default:
                // Position indexes dataList directly, which holds because the footer, the only
                // extra row, is handled above and always sits past the last item.
                final SubjectListBean.SectionListBean.DataListBean item = dataList.get(position);
                if (item != null) {
                    holder.title.setText(item.getTitle());
                    ImageLoader.getInstance().loadRoundedImage(context, item.getImg(), holder.image, 4);

                    SpannableStringBuilder spannableString;
                    // When the coupon amount is "0", show the discount price, or the base price if
                    // the discount is also "0"; otherwise show the discount price. Example:
                    // price_jian "0", discount "0" and price "29" give "￥29".
                    if ("0".equals(item.getPrice_jian())) {
                        String price1 = item.getDiscount_price().equals("0") ?
                                item.getPrice() : item.getDiscount_price();

                        spannableString = new
                                SpannableStringBuilder("\uFFE5" + price1);
                    } else {
                        spannableString = new
                                SpannableStringBuilder("\uFFE5" + item.getDiscount_price());
                    }
                    // Spans start at index 1 so the leading currency sign keeps its normal size
                    // and color while the digits are doubled and tinted; for "￥29" they cover
                    // indices 1 to 2.
                    spannableString.setSpan(new RelativeSizeSpan(2.0f), 1,
                            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int color = SystemUtils.getColor2(R.color.discount_price_color);
                    spannableString.setSpan(new ForegroundColorSpan(color), 1,
                            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.price.setText(spannableString);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Users who are not signed in are sent to the login flow and shown a
                            // toast, and this tap opens nothing.
                            if (!RequestParams.isSignedIn()) {
                                RequestParams.startPreLogin(context);
                                ToastUtil.show("请先登录");
                                return;
                            }

                            Intent intent = null;
                            // plat_type 0 and 1 share the Tb detail screen, 2 opens Jd and 3 opens
                            // Pdd; any other value leaves the tap without effect.
                            if (item.getPlat_type() == 0 || item.getPlat_type() == 1) {
                                intent = new Intent(context, TbDetailActivity.class);
                            } else if (item.getPlat_type() == 2) {
                                intent = new Intent(context, JdDetailActivity.class);
                            } else if (item.getPlat_type() == 3) {
                                intent = new Intent(context, PddDetailActivity.class);
                            } else {
                                return;
                            }
                            intent.putExtra("dataId", item.getData_id());
                            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(item));
                            // The cast requires context to be an Activity; holder.image is the
                            // view shared with the detail screen during the transition.
                            ActivityTransitions.startActivityWithSharedView((Activity) context,
                                    intent, holder.image);

                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty gives 1 blank row, and 1 or 2 goods give exactly those rows with no
        // footer. Three or more goods add one footer row. Example: 4 goods give 5 rows, with the
        // footer at position 4.
        if (dataList != null) {
            if (dataList.size() == 0) {
                return 1;
            } else if (dataList.size() >= 3) {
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
        // A position equal to dataList.size() can only occur when getItemCount added the footer,
        // so lists of 1 or 2 goods never produce TYPE_FOOTER.
        if (dataList == null || dataList.isEmpty()) {
            return TYPE_EMPTY;
        } else if (position == dataList.size()) {
            return TYPE_FOOTER;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ItemViewHolder) holder);
    }

    public void recycleViewHolder(ItemViewHolder holder) {

    }

    /**
     * The holder keeps its own itemView reference alongside the base class field and resolves the
     * three child views once per inflation.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView image;
        TextView title;
        TextView price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }

    }

}
