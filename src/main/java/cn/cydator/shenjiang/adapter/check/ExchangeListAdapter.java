/*
 * Renders one row of the user's exchange records. convert builds a points string and maps the
 * status code to a badge drawable and label. It lays out red-packet entries (goods type 2)
 * differently from other goods. It wires both the look button and the whole row to the same
 * destination.
 */
package cn.cydator.shenjiang.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.CommonAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.activity.MyExchangeOrderActivity;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.bean.check.ExChangeListBean;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.List;

public class ExchangeListAdapter extends CommonAdapter<ExChangeListBean.ListBean> {
    public ExchangeListAdapter(Context context, int layoutResId, List<ExChangeListBean.ListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final ExChangeListBean.ListBean item) {
        // The colour span ends two characters early, so the points value and the two spaces are
        // coloured while "积分" keeps the default colour. For example, spend 100 gives "100  积分",
        // length 7, with coloured range [0,5).
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getSpend() + "  积分");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, spannableStringBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String statustext;
        Drawable statusDrawable;

        // Status 1 means success and 0 means under review. Every other value falls through to
        // failure.
        if (item.getStatus() == 1){
            statusDrawable = SystemUtils.getDrawable2(R.drawable.exchange_status_success);
            statustext = "兑换成功";
        }else if (item.getStatus() == 0){
            statusDrawable = SystemUtils.getDrawable2(R.drawable.exchange_status_shenke);
            statustext = "审核中";
        }else {
            statusDrawable = SystemUtils.getDrawable2(R.drawable.exchange_status_failure);
            statustext = "兑换失败";
        }

        String looktext = "查看订单";

        // Red packets show the coloured points in tv_price and hide tv_jifen. Other goods show
        // their value in tv_price, move the points line into tv_jifen and set it visible.
        if (item.getGoods_type() == 2){
            looktext = "查看红包";
            holder.setText(R.id.tv_price, spannableStringBuilder)
                    .setVisibility(R.id.tv_jifen, View.GONE);
        }else {
            holder.setText(R.id.tv_price, "价值:  " + item.getConsume_shoutu_currency())
                    .setText(R.id.tv_jifen, spannableStringBuilder).setVisibility(R.id.tv_jifen, View.VISIBLE);

        }
        // The status drawable is attached to the status text itself, and the button label comes
        // from the goods-type branch above.
        holder.setText(R.id.tv_title, item.getGoods_title()).setText(R.id.tv_status, statustext)
                .setTextDrawable(R.id.tv_status, statusDrawable)
                .setImageUrl(R.id.img_logo, item.getGoods_img())
                .setText(R.id.tv_look, looktext)
                .setOnClickListener(R.id.tv_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Red packets open QuanActivity with no extras. Other goods open
                        // MyExchangeOrderActivity with the exchange id under the "id" key. The row
                        // click below repeats this choice, so both targets must be changed
                        // together.
                        if (item.getGoods_type() == 2){
                            context.startActivity(new Intent(context, QuanActivity.class));
                        }else {
                            Intent intent = new Intent(context, MyExchangeOrderActivity.class);
                            intent.putExtra("id", item.getExchange_id());
                            context.startActivity(intent);
                        }
                    }
                }).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getGoods_type() == 2){
                    context.startActivity(new Intent(context, QuanActivity.class));
                }else {
                    Intent intent = new Intent(context, MyExchangeOrderActivity.class);
                    intent.putExtra("id", item.getExchange_id());
                    context.startActivity(intent);
                }
            }
        });

    }
}
