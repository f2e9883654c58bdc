/*
 * Lists Pdd goods for the baicai search screen using numeric sort codes. The same base-class state
 * drives onRetry, and results flow into bindData or onLoadFailed. cid is remembered from each
 * successful response and sent back on later requests. The coupon tab's code "1" is rewritten
 * before sending: it becomes an is_coupon filter plus sort code "8". Tapping a row opens the Pdd
 * detail screen with a shared-element transition.
 */
package cn.cydator.shenjiang.fragment.baicai;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.adapter.baicai.BaicaiPddAdapter;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.baicai.BaicaiPdd;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StringUtils;

public class BaicaiPddFragment extends BaseBaicaiFragment<BaicaiPdd.DataListBean,BaicaiPdd> {
    /**
     * Empty until the first successful response. After that, each response overwrites it, and a
     * non-empty value is sent as the cid parameter.
     */
    private String cid = "";

    @Override public void onClick(View v) {
        super.onClick(v);
        String newType;
        switch (v.getId()) {
            case R.id.tv_all:
                newType = "0";
                break;
            case R.id.ll_sell:
                // "6" is one of the keys switchSort highlights as the sales tab.
                newType = "6";
                break;
            case R.id.tv_quan:
                newType = "1";
                break;
            case R.id.ll_price:
                // Price toggles between "4" and "3". switchSort draws "4" with the down arrow and
                // "3" with the up arrow. Any other current sort starts at "4".
                newType = sortType.equals("4") ? "3" : "4";
                break;
            default:
                return;
        }
        switchSort(newType);
    }

    @Override public void onRetry() {
        if (skipFetch) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.Device.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page);
        // Only the coupon code is rewritten, e.g. sortType "1" sends is_coupon=1 and sort=8. Every
        // other code, including "0", is sent as sort unchanged.
        String newType = sortType;
        if ("1".equals(newType)) {
            params.addParam("is_coupon", sortType);
            newType = "8";
        }
        params.addParam("sort", newType);
        if (!StringUtils.isEmpty(cid)) {
            params.addParam("cid", cid);
        }
        if (baicaiOnly) {
            params.addParam("is_baicai", "1");
        }
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance()
                .searchBaicaiPdd(params.toParamString(), keyword,
                        new LoadingSubscriber<BaicaiPdd>((PageView) activity, "数据加载中...") {
                            @Override
                            public void onSuccess(BaicaiPdd baicaiPdd) {
                                // cid is stored before binding, so the next page request carries
                                // the value from this response.
                                cid = baicaiPdd.getCid();
                                bindData(baicaiPdd);
                            }

                            @Override public void onFailure(String code, String msg) {
                                onLoadFailed();
                            }
                        }));
    }

    @Override protected BaseListAdapter createAdapter() {
        return new BaicaiPddAdapter(this, dataList) {
            @Override protected void onItemTapped(int position, final ImageView head) {
                final BaicaiPdd.DataListBean goodsListBean = BaicaiPddFragment.this.dataList.get(position);
                // Uses the activity field supplied through setActivity as both the Intent context
                // and the transition host.
                Intent intent = new Intent(activity, PddDetailActivity.class);
                intent.putExtra("dataId", goodsListBean.getGoods_id());
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                ActivityTransitions.startActivityWithSharedView(activity, intent, head);
            }
        };
    }
}
