/*
 * Lists goods for the baicai search screen through searchByQuery, always sending source=1. Sort
 * keys are string codes from onClick. onRetry sends the coupon tab's "1" as has_coupon and other
 * non-default keys as sort. Results go through the base class's bindData or onLoadFailed, which
 * keep paging and the empty-state view in step. Tapping a row opens the Tb detail screen with a
 * shared-element transition on the tapped image.
 */
package cn.cydator.shenjiang.fragment.baicai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.adapter.baicai.BaicaiTbAdapter;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.baicai.BaicaiTB;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;

public class BaicaiTbFragment extends BaseBaicaiFragment<BaicaiTB.GoodsListBean, BaicaiTB> {

    @Override
    public void onClick(View v) {
        // The base class handles the up-to-top button first. switchSort then ignores a click on
        // the already active sort and repaints the tabs.
        super.onClick(v);
        String newType;
        switch (v.getId()) {
            case R.id.tv_all:
                newType = "0";
                break;
            case R.id.ll_sell:
                newType = "total_sales_des";
                break;
            case R.id.tv_quan:
                newType = "1";
                break;
            case R.id.ll_price:
                // Price toggles between "price_des" and "price_asc". Any other current sort starts
                // at "price_des".
                newType = sortType.equals("price_des") ? "price_asc" : "price_des";
                break;
            default:
                // Views other than the four tabs leave the sort untouched.
                return;
        }
        switchSort(newType);
    }

    @Override
    public void onRetry() {
        // Requests are held off while skipFetch is true. The base class clears it on the first
        // visible load, refresh, load-more or account event.
        if (skipFetch) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.Device.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("source", "1")
                .addParam("page", page);
        // "0" sends neither parameter. "1" becomes has_coupon=1. Other keys go out as sort, e.g.
        // "total_sales_des" sends sort=total_sales_des.
        if (!"0".equals(sortType)) {
            params.addParam("1".equals(sortType) ? "has_coupon" : "sort", sortType);
        }
        if (baicaiOnly) {
            params.addParam("is_baicai", "1");
        }
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance()
                .searchByQuery(params.toParamString(), keyword,
                        new LoadingSubscriber<BaicaiTB>((PageView) activity, "数据加载中...") {

                            @Override
                            public void onSuccess(BaicaiTB searchBean) {
                                LogUtils.error("lzzz" + BaicaiTbFragment.this.tag, "initData -> 执行成功？");
                                bindData(searchBean);
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                LogUtils.error("lzzz" + BaicaiTbFragment.this.tag, "initData -> 执行失败？");
                                // onLoadFailed undoes the page increment of a failed load-more.
                                onLoadFailed();
                            }
                        }));
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new BaicaiTbAdapter(this, dataList) {

            @Override
            protected void onItemTapped(int position, final ImageView head) {
                // Ignores positions beyond the data, e.g. position 10 with 10 items.
                if (position > BaicaiTbFragment.this.dataList.size() - 1) {
                    return;
                }
                final BaicaiTB.GoodsListBean goodsListBean = BaicaiTbFragment.this.dataList.get(position);
                Intent intent = new Intent(BaicaiTbFragment.this.context, TbDetailActivity.class);
                intent.putExtra("dataId", goodsListBean.getData_id());
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                // The detail screen receives both the row's data id and a converted detail bean.
                ActivityTransitions.startActivityWithSharedView((Activity) BaicaiTbFragment.this.context, intent, head);
            }
        };
    }
}
