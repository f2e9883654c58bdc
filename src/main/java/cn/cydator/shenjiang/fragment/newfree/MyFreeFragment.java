/*
 * Loads and shows a MyFreeBean result: the details of the first entry in goods_list, or an empty
 * layout, plus an ad banner when ads exist. Loading starts via onRefresh the first time the
 * fragment becomes visible, on each pull-to-refresh, and on each UpdateMianDanEvent from EventBus.
 * loadData requests the data, and its onSuccess stores the result and hands it to bindData.
 * showLoading finds the views and registers with EventBus, onInitViews builds the refresh
 * controller, and onDestroy releases both. Clicks open EffectActivity or share the image at
 * sharePath through ShareSDK, but only once isShareImageReady allows it.
 */
package cn.cydator.shenjiang.fragment.newfree;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.EffectActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.eventBus.UpdateMianDanEvent;
import cn.cydator.shenjiang.bean.newfree.MyFreeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullRefreshController;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableScrollView;
import cn.cydator.shenjiang.pulltoRefreshAllView.RefreshListener;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.SubjectRootLayout;
import cn.cydator.shenjiang.widget.Banner.MyBanner;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the RefreshListener for PullRefreshController, so pull gestures reach onRefresh and
 * onLoadMore.
 */
public class MyFreeFragment extends BaseFragment implements RefreshListener {
    //根布局
    protected SubjectRootLayout rootLayout;
    //下拉刷新布局
    private PullRefreshController refreshHelper = null;
    protected PullToRefreshLayout refreshLayout = null;
    //banner
    private MyBanner banner;
    /**
     * Starts true and is cleared on the first visible hint, so the automatic first load runs once
     * per instance.
     */
    private boolean needLoad = true;
    private PullableScrollView scrollView;
    private MultiPopupWindow loadingDialog2;
    /**
     * Local image path used for sharing; null or empty means no image is ready yet.
     */
    private String sharePath;
    private Bitmap shareBitmap;
    /**
     * Last result that loaded successfully, assigned in onSuccess.
     */
    private MyFreeBean freeBean;


    /**
     * Displays only element 0 of goods_list; with three goods, the other two are ignored. Relies
     * on showLoading having already assigned banner.
     */
    private void bindData(MyFreeBean data) {
        if (data.getGoods_list() != null && data.getGoods_list().size() > 0) {
            toolbarHelper
                    .setVisibility(R.id.layout_content, View.VISIBLE)
                    .setVisibility(R.id.layout_empty, View.GONE)
                    .setImageResource(R.id.img_source, RequestParams.getPlatformIconById("" + data.getGoods_list().get(0).getPlat_type()))
                    .setText(R.id.tv_time, "\t\t 下单时间：" + data.getGoods_list().get(0).getOrdertime())
                    .setText(R.id.tv_order_num, "订单编号：" + data.getGoods_list().get(0).getOrder_id())
                    .setText(R.id.tv_pay_money, "付款金额：¥" + data.getGoods_list().get(0).getOrder_amount())
                    .setText(R.id.tv_butie_money, "补贴：¥" + data.getGoods_list().get(0).getBt_money())
                    .setImageUrl(R.id.img_logo, data.getGoods_list().get(0).getImg());
        } else {
            // A null or empty goods_list shows the empty placeholder in place of the order card.
            toolbarHelper
                    .setVisibility(R.id.layout_content, View.GONE)
                    .setVisibility(R.id.layout_empty, View.VISIBLE);
        }
        // The banner is set up only for a non-empty ad_list, with autoplay off; otherwise it is
        // hidden.
        if (data.getAd_list() != null && data.getAd_list().size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setIndicatorGravity(6).setAutoPlay(false);
            banner.setIndicatorMargin(0, 0, 0, 2);
            AdBannerUtils.setupBanner(getActivity(), banner, data.getAd_list(), false);
        } else {
            banner.setVisibility(View.GONE);
        }
    }


    //返回页面布局
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_myfree;
    }

    @Override
    public void showLoading() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootLayout = (SubjectRootLayout) toolbarHelper.findView(R.id.root_layout);
        // While the root layout reports a horizontal gesture, pull-down is disabled so the swipe
        // does not start a refresh. The callback reads scrollView, which is assigned a few lines
        // below.
        rootLayout.setHorizontalListener(new SubjectRootLayout.HorizontalListener() {
            @Override
            public void onHorizontal(boolean isHorizontal) {
                scrollView.setCanPullDown(!isHorizontal);
            }
        });
        scrollView = (PullableScrollView) toolbarHelper.findView(R.id.mRecycleView);
        // Pull-up is turned off, which matches the empty onLoadMore.
        scrollView.setCanUp(false);
        banner = (MyBanner) toolbarHelper.findView(R.id.bannerActivity);
        toolbarHelper.setOnClickListener2(R.id.tv_noinvalid, this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onInitViews() {
        // refreshHelper must exist before any load, because both loadData callbacks call
        // finishRefresh on it.
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshHelper = new PullRefreshController(refreshLayout, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_noinvalid:
                EffectActivity.start(context);
                break;
            case R.id.ll_qq_moment:
                // Each share button first checks that a share image path exists, so nothing is
                // shared with an empty path.
                if (isShareImageReady()) {
                    shareToPlatform(QZone.NAME, sharePath);
                }
                break;
            case R.id.ll_weichat:
                if (isShareImageReady()) {
                    shareToPlatform(Wechat.NAME, sharePath);
                }
                break;
            case R.id.ll_qq:
                if (isShareImageReady()) {
                    shareToPlatform(QQ.NAME, sharePath);
                }
                break;
            case R.id.ll_weibo:
                if (isShareImageReady()) {
                    shareToPlatform(SinaWeibo.NAME, sharePath);
                }
                break;
            case R.id.ll_weichatMoment:
                if (isShareImageReady()) {
                    shareToPlatform(WechatMoments.NAME, sharePath);
                }
                break;
            default:
                break;
        }
    }

    private void shareToPlatform(String name, final String imagePath) {
        // Dismisses the loading dialog, if it is showing, before the share starts.
        if (this != null && loadingDialog2.isShowing())
            loadingDialog2.dismiss();
        Platform.ShareParams sp = new Platform.ShareParams();
        // Shares a single image taken from a local file path.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        Platform qzone = ShareSDK.getPlatform(name);
        qzone.SSOSetting(false);
        qzone.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                ToastUtil.show("分享成功!");
                // The cached image is deleted after a finished or cancelled share. After an error
                // it is kept, and onDestroy removes it if sharePath is still set.
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);
            }
        });
        qzone.share(sp);
    }

    /**
     * Shows a wait message and returns false while sharePath is null or empty.
     */
    private boolean isShareImageReady() {
        if (TextUtils.isEmpty(sharePath)) {
            ToastUtil.show("正在合成分享图，请稍后");
            return false;
        }
        return true;
    }

    /**
     * 释放内存的操作
     */
    @Override
    public void onDestroy() {
        // The controller is released and then nulled, so a second onDestroy skips it.
        if (refreshHelper != null) {
            refreshHelper.release();
            refreshHelper = null;
        }
        // Deletes any cached share image still left on disk.
        if (!TextUtils.isEmpty(sharePath)) {
            ShareBitmapUtils.deleteCacheFile(sharePath);
        }
        if (shareBitmap != null)
            shareBitmap.recycle();
        // Ends the registration made in showLoading.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first call with true clears needLoad and refreshes; later visible hints do nothing.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            onRefresh();
        }
    }

    /**
     * 收到免单更新事件后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDatas(UpdateMianDanEvent event) {
        onRefresh();
    }

    /**
     * 请求我的免单数据
     */
    public void loadData() {
        RequestParams requestParams = new RequestParams();
        // Sends the user token, a device_id taken from AppConstants.ItemConstants.storagePath, and
        // the server time.
        requestParams.addParam("user_token", requestParams.getUserToken()).addParam("device_id", AppConstants.ItemConstants.storagePath).addParam("stime", RequestParams.getServerTime());
        addSubscription(ApiClient.getInstance().getMyFreeData(requestParams.toParamString(), new LoadingSubscriber<MyFreeBean>(this, "数据加载中...") {

            @Override
            public void onSuccess(MyFreeBean result) {
                // Makes the refresh layout visible and stops the refresh indicator before binding
                // the new data.
                refreshLayout.setVisibility(View.VISIBLE);
                freeBean = result;
                refreshHelper.finishRefresh();
                //绑定数据
                bindData(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Stops the refresh indicator on failure too, then shows the failure placeholder
                // in place of the content.
                refreshHelper.finishRefresh();
                showNoData(R.drawable.jiazaishibai, "加载失败~");
            }
        }));
    }

}
