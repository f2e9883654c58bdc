/*
 * Route target for "/goods/detail". It receives a type and an id, fetches the goods detail from
 * the API call that matches the type, converts it with GoodsDetailConverter and opens the matching
 * detail screen. ARouter injection and dispatch happen in onRetry. When more than one activity is
 * alive, this screen removes itself from ActivityStack, starts the request using the top activity
 * as its PageView and finishes at once; isFromOutside then stops the callbacks from touching it.
 * Otherwise it stays as an empty page with a toolbar, closes after launching the detail screen, or
 * shows a no-data view on failure.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.ActivityStack;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Describe:从唤醒APP或跳转到APP中时无特定页面，直接打开的商品详情界面
 */
@Route(path = "/goods/detail")
public class GoodsDetailARoutActivity extends BaseActivity {
    /**
     * Filled by ARouter.inject from the route extra of the same name. The empty default makes a
     * missing value fail the isEmpty check in onRetry.
     */
    @Autowired
    String type = "";
    @Autowired
    String id = "";
    /**
     * True when other activities were already open. This screen leaves the activity stack and
     * closes at once, so the callbacks must not touch it afterwards.
     */
    private boolean isFromOutside = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.empty_layout;
    }

    @Override
    public void showLoading() {
        setupToolbar("商品详情", true, 0, "");
    }

    @Override
    public void onRetry() {
        // Injection must come before type and id are read, or both would still be empty.
        ARouter.getInstance().inject(this);
        if (BaseApp.getActivityCount() > 1) {
            isFromOutside = true;
            ActivityStack.removeActivity(this);
        }
        // Both values are required; otherwise the only effect is a log line showing which one is
        // empty.
        if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(id)) {
            // An unmatched type starts no request, so unless isFromOutside is set, the screen
            // stays open with only its toolbar.
            switch (type) {
                case "tb":
                case "tm":
                    // BaseApp.getTopActivity() is used as the PageView, so results are shown from that activity
                    // instead of this one, which may already be finished.
                    loadTaobaoDetail((PageView) BaseApp.getTopActivity(), id);
                    break;
                case "pdd":
                    // The cast requires the top activity to implement PageView; any other activity
                    // would throw ClassCastException here.
                    loadPddDetail((PageView) BaseApp.getTopActivity(), id);
                    break;
                case "jd":
                    loadJdDetail((PageView) BaseApp.getTopActivity(), id);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.error(tag, StringUtils.isEmpty(type) + "         " + StringUtils.isEmpty(id));
        }
        // finish runs after the request has been started, so the response is still handled through
        // the top activity passed as the view.
        if (isFromOutside) {
            finish();
        }
    }

    @Override
    public void hideLoading() {

    }

    public void loadTaobaoDetail(PageView view, String goodId) {
        RequestParams requestParams = new RequestParams();
        // The user_id is added only for a signed-in user; the other parameters are always sent.
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime());
        requestParams.addParam("data_id", goodId);
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
        }
        ApiClient.getInstance().getFanliById(requestParams.toParamString(), new LoadingSubscriber<GetFanliByIdBean>(view, "数据加载中...") {
            @Override
            public void onSuccess(GetFanliByIdBean data) {
                // An empty result shows the no-data view unless isFromOutside is set; otherwise
                // only the first entry in the list is used.
                if (data.getGoods_list().isEmpty()) {
                    if (!isFromOutside) {
                        showNoData(R.drawable.jiazaishibai, "没有相关数据~");
                    }
                    return;
                }
                GetFanliByIdBean.GoodsListBean goodsListBean = data.getGoods_list().get(0);
                // The detail screen is started from the view's activity rather than from this one,
                // because this one may already be finished.
                Intent intent = new Intent(view.getActivity2(), TbDetailActivity.class);
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                view.getActivity2().startActivity(intent);
                if (!isFromOutside) {
                    GoodsDetailARoutActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFromOutside) {
                    showNoData(R.drawable.jiazaishibai, "没有相关数据~");
                }
            }
        });
    }

    public void loadJdDetail(PageView view, String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(view.getActivity2()))
                .addParam("stime", RequestParams.getServerTime());
        requestParams.addParam("data_id", id);
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        ApiClient.getInstance().getJdGoodsDetail(requestParams.toParamString(), new LoadingSubscriber<JDGoodsDetailBean>(view, "数据加载中...") {
            @Override
            public void onSuccess(JDGoodsDetailBean data) {
                // Before conversion, the coupon fields are overwritten: price_jian and
                // discount_price become "0" and both coupon dates become empty. The bean's url and
                // 0 are then passed to the converter.
                data.setPrice_jian("0");
                data.setCoupon_sdate("");
                data.setCoupon_edate("");
                data.setDiscount_price("0");
                Intent intent = new Intent(view.getActivity2(), JdDetailActivity.class);
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(data, data.getUrl(), 0));
                view.getActivity2().startActivity(intent);
                if (!isFromOutside) {
                    GoodsDetailARoutActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFromOutside) {
                    showNoData(R.drawable.jiazaishibai, "没有相关数据~");
                }
            }
        });
    }

    public void loadPddDetail(PageView view, String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(view.getActivity2()))
                .addParam("stime", RequestParams.getServerTime());
        requestParams.addParam("data_id", id);
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        ApiClient.getInstance().getPddGoodsDetail(requestParams.toParamString(), new LoadingSubscriber<PddDetailBean>(view, "数据加载中...") {
            @Override
            public void onSuccess(PddDetailBean data) {
                // The Pdd response is converted as received, without adjusting any fields.
                Intent intent = new Intent(view.getActivity2(), PddDetailActivity.class);
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(data));
                view.getActivity2().startActivity(intent);
                if (!isFromOutside) {
                    GoodsDetailARoutActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFromOutside) {
                    showNoData(R.drawable.jiazaishibai, "没有相关数据~");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
        // so if it is already in the task, the activities above it are closed.
        Intent i = new Intent(hostActivity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The toolbar back button does the same navigation as onBackPressed, without calling
            // the default back handling.
            case R.id.layoutBack:
                Intent intent = new Intent(hostActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
