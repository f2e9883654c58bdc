/*
 * Lists JD goods for the baicai search screen. onRetry builds a request from the shared base state
 * (page, sortType, keyword, baicaiOnly, sign-in) and passes the response to the base class's
 * bindData, or calls onLoadFailed on error. The tab clicks in onClick map to JD sort keys of the
 * form "field_direction", which onRetry splits into sortname and sort parameters. The coupon tab
 * is hidden here, and its clicks fall to the default branch. Tapping a row opens the JD detail
 * screen with a shared-element transition on the tapped image.
 */
package cn.cydator.shenjiang.fragment.baicai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.adapter.baicai.BaicaiJdAdapter;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.baicai.BaicaiJd;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;

public class BaicaiJdFragment extends BaseBaicaiFragment<BaicaiJd.GoodsListBean, BaicaiJd> {
    @Override public void onRetry() {
        // skipFetch stays true until the base class clears it on first visibility, refresh,
        // load-more or an account update, so earlier calls (for example from setKeyword's
        // switchSort) send no request.
        if (skipFetch) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.Device.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page);
        // "0" means default order and sends no sort parameters. Every other key onClick produces
        // contains one underscore, e.g. "pcPrice_desc" splits into sortname "pcPrice" and sort
        // "desc".
        if (!"0".equals(sortType)) {
            params.addParam("sortname", sortType.split("_")[0]);
            params.addParam("sort", sortType.split("_")[1]);
        }
        if (baicaiOnly) {
            params.addParam("is_baicai", "1");
        }
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance()
                .searchBaicaiJd(params.toParamString(), keyword,
                        new LoadingSubscriber<BaicaiJd>((PageView) activity, "数据加载中...") {
                            @Override public void onSuccess(BaicaiJd baicaiJd) {
                                // bindData also closes any pending refresh or load-more and
                                // replaces the list when page is 1.
                                bindData(baicaiJd);
                            }

                            @Override public void onFailure(String code, String msg) {
                                // The server code and message are dropped; onLoadFailed rolls page
                                // back after a failed load-more and shows the failure view if the
                                // list is empty.
                                onLoadFailed();
                            }
                        }));
    }

    @Override public void hideLoading() {
        super.hideLoading();
        // Runs after the base hideLoading, which registers with EventBus.
        tvQuan.setVisibility(View.GONE);
    }

    @Override public void onClick(View v) {
        // The base class handles the up-to-top button first. switchSort then ignores a click on
        // the already active sort.
        super.onClick(v);
        String newType;
        switch (v.getId()) {
            case R.id.tv_all:
                newType = "0";
                break;
            case R.id.ll_sell:
                newType = "inOrderCount30Days_desc";
                break;
            case R.id.ll_price:
                // Price toggles between descending and ascending; any other current sort starts at
                // "pcPrice_desc".
                newType = "pcPrice_desc".equals(sortType) ? "pcPrice_asc" : "pcPrice_desc";
                break;
            default:
                // Any other view, including the up-to-top button, leaves the sort unchanged.
                return;
        }
        switchSort(newType);
    }

    @Override protected BaseListAdapter createAdapter() {
        return new BaicaiJdAdapter(this, dataList) {
            @Override protected void onItemTapped(int position, final ImageView imgView) {
                // Ignores positions past the data, e.g. position 10 when dataList holds 10 items.
                if (position > BaicaiJdFragment.this.dataList.size() - 1) {
                    return;
                }
                final BaicaiJd.GoodsListBean goodsListBean = BaicaiJdFragment.this.dataList.get(position);
                Intent intent = new Intent(BaicaiJdFragment.this.context, JdDetailActivity.class);
                intent.putExtra("dataId", goodsListBean.getData_id());
                // The detail gets flag 0 when getCouponInfo is the empty string, and 1 otherwise.
                intent.putExtra("goodsDetailBean",
                        GoodsDetailConverter.toGoodsDetail(goodsListBean, goodsListBean.getUrl(),
                                "".equals(goodsListBean.getCouponInfo()) ? 0 : 1));
                // context is cast to Activity because the shared-element transition runs from an
                // Activity with the tapped image as the shared view.
                ActivityTransitions.startActivityWithSharedView((Activity) BaicaiJdFragment.this.context, intent,
                        imgView);
            }
        };
    }
}
