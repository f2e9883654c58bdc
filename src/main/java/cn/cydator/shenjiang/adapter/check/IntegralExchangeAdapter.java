/*
 * Feeds a RecyclerView of exchangeable goods from a list shared with IntegralExchangeActivity. The
 * rows are one header, then either an empty-page row or one row per goods item followed by an
 * optional load-more footer. getItemCount and getItemViewType define this position map.
 * onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindViewHolder, and
 * clicks and header binding are handed back to the activity. showValidity switches every goods row
 * to the red-packet layout with a validity line, and loadComplete hides the footer.
 */
package cn.cydator.shenjiang.adapter.check;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.IntegralExchangeActivity;
import cn.cydator.shenjiang.bean.check.IntegralExange;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public class IntegralExchangeAdapter extends RecyclerView.Adapter {
    private final int typeHeader = 0;
    private final int typeGoods = 1;
    private final int typeRedpocket = 2;
    private final int typeFooter = 3;
    private final int typeEmpty = 4;

    private IntegralExchangeActivity activity;
    private List<IntegralExange.GoodsListBean> goods;
    private boolean showValidity = false; //为显示过期时间
    private final int spanGoods = 1;
    private final int spanRedpocket = 1;
    private final int spanHeader = 1;
    /**
     * When true, getItemCount leaves out the footer row. When false, one extra row past the last
     * goods item shows it.
     */
    private boolean loadComplete = false; //为还有更多数据可以加载

    public IntegralExchangeAdapter(IntegralExchangeActivity activity, List<IntegralExange.GoodsListBean> goods) {
        this.activity = activity;
        this.goods = goods;
    }
    //数据绑定商品
    private void bindGoodsItem(UIHelper uiHelper, final int position) {
        // position is already an index into goods: the adapter position minus the header row.
        // isExchange only styles the exchange button; the click listener is set either way and
        // passes the goods index to the activity.
        IntegralExange.GoodsListBean info = goods.get(position);
        uiHelper.setImageUrl2(R.id.img_logo, info.getGoods_img())   //商品图片
                .setText(R.id.tv_title, info.getTitle())    //标题
                .setText(R.id.tv_desc, info.getDesc())  //描述
                .setText(R.id.tv_jifen, info.getConsume_integral()) //消耗积分
                .setBackgroundResource(R.id.tv_exchange, info.isExchange() ? R.drawable.yuanjiao_filled_theme_radius4 : R.drawable.yuanjiao_filled_gray_d8_radius4)//兑换按钮的点击回调
                .setOnClickListener2(R.id.tv_exchange, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onGoodsClick(position);
                    }
                });
        // tv_validity is only written in validity mode, where rows use the red-packet layout.
        if (showValidity) uiHelper.setText(R.id.tv_validity, info.getValidity());//截止日期
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutResId = -1;
        switch (viewType) {
            case typeHeader:
                layoutResId = R.layout.header_integral_exchange;
                break;
            case typeGoods:
                layoutResId = R.layout.item_recycler_integral_exchange_goods;
                break;
            case typeRedpocket:
                layoutResId = R.layout.item_recycler_integral_exchange_redpocket;
                break;
            case typeFooter:
                layoutResId = R.layout.footer_public;
                break;
            case typeEmpty:
                //没有数据默认加载
                layoutResId = R.layout.nodata_page_index;
                break;
        }
        View itemView = LayoutInflater.from(activity).inflate(layoutResId, parent, false);
        return new RecyclerViewHolder(activity, itemView);
    }

    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Header binding is delegated to the activity. Footer and empty rows get no binding beyond
        // their inflated layout.
        switch (type) {
            case typeHeader:
                activity.bindHeader(holder);
                break;
            case typeGoods:
            case typeRedpocket:
                UIHelper uiHelper = new UIHelper(activity, holder.itemView);
                // Subtracting 1 skips the header; for example, adapter position 2 binds goods
                // index 1.
                bindGoodsItem(uiHelper, position - 1);
                break;
            case typeEmpty://无数据
                break;
        }
    }


    public void setLoadComplete(boolean b) {
        loadComplete = b;
    }

    public void setShowValidity(boolean show) {
        showValidity = show;
    }

    @Override
    public int getItemCount() {
        // The count starts at 1 for the header. For example, 3 goods with loadComplete false give
        // 1 + 3 + 1 = 5 rows, and a null or empty list gives 2 rows: header and empty page.
        int count = 1;
        if (goods == null || goods.isEmpty()) count += 1;//无数据
        else {
            count += goods.size();  //有数据
            if (!loadComplete)
                count += 1; //数据还没加载完，显示尾部
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)//头部
            return typeHeader;
        else if (goods == null || goods.isEmpty())//无任何数据
            return typeEmpty;
        else {
            int i = goods.size();
            // With n goods, position n + 1 is the footer. getItemCount only reaches that position
            // while loadComplete is false.
            if (position == i + 1)//尾部
                return typeFooter;
            //商品
            if (showValidity)//类型
                return typeRedpocket;
            else return typeGoods;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
