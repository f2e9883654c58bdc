/*
 * Binds one JD goods entry into a list or grid cell through the UIHelper chain from
 * BaseListAdapter. convertItem builds a styled price and fills the title, image and
 * share-commission text. It hides the original-price and coupon views, which this entry type does
 * not fill, and picks the source icon from the user type. In grid mode it also sets the divider
 * lines by position parity.
 */
package cn.cydator.shenjiang.adapter.baicai;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.baicai.BaicaiJd;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class BaicaiJdAdapter extends BaseListAdapter<BaicaiJd.GoodsListBean> {
    public BaicaiJdAdapter(PageView pageView, List<BaicaiJd.GoodsListBean> list) {
        super(pageView, list);
    }

    @Override
    public void convertItem(UIHelper uiHelper, BaicaiJd.GoodsListBean info, int position) {
        String price = info.getPrice();

        // The prefix is four characters long, so index 3 is the yuan sign and the price starts at
        // index 4. For price "9.9" the text is 7 long: the sign at [3,4) is scaled 0.8x, the
        // digits at [4,7) are scaled 1.6x, and the colour covers [3,7).
        SpannableStringBuilder spannableString = new SpannableStringBuilder("到手价￥" + price);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         //设置字体大小
        spannableString.setSpan(new RelativeSizeSpan(1.6f), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         //设置字体大小
        spannableString.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        uiHelper.setText(R.id.tv_introduce, "\t\t " + info.getTitle())//商品标题
                .setText(R.id.tv_price, spannableString) //商品价格
                .setVisibility(R.id.tv_yuanjia, View.GONE)//原价
                .setVisibility(R.id.tv_youhui, View.GONE)//优惠券
                .setText(R.id.tv_buy_amount, "")//标签
                .setImageUrl2(R.id.img_logo, info.getImg())//商品图片
                .setText(R.id.tv_rebate2, "分享赚" + info.getFanli())
                .setVisibility(R.id.tv_rebate2, View.VISIBLE);
        //来源
        if (info.getUserType() == null) {
            uiHelper.setVisibility(R.id.img_source, View.GONE);
        } else {
            uiHelper.setVisibility(R.id.img_source, View.VISIBLE)
                    .setImageResource(R.id.img_source, RequestParams.getPlatformIconById(info.getUserType()));
        }
        // gridMode is inherited from BaseListAdapter. Even positions hide the left line and show
        // the right one, and odd positions do the reverse; for example, position 3 gives rem 1 and
        // shows only the left line.
        if (gridMode) {
            int rem = position % 2;
            uiHelper.setVisibility(R.id.v_line_left, rem == 0 ? View.GONE : View.VISIBLE)
                    .setVisibility(R.id.v_line_right, rem == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
