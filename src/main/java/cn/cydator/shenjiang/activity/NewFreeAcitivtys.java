/*
 * Shows the new-user free-order product list with paging and pull-to-refresh, and lets the user
 * share an invite poster to social platforms. showLoading sets up the toolbar, EventBus and the
 * list. onRefresh and onLoadMore set the page and mode flags that the shared loadFreeData callback
 * reads to decide whether to replace or append freeProducts and which completion call to make. The
 * last response is kept in freeBean, which gates the toolbar invite button, decides what a product
 * tap does and feeds the list header. The invite poster is drawn once into inviteBitmap and then
 * saved as a JPEG on a delay, and every platform button in the share popup refuses to send until
 * that file path exists.
 */
package cn.cydator.shenjiang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.newfree.FreeProductAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateMianDanEvent;
import cn.cydator.shenjiang.bean.newfree.TodayFreeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Interceptors(value = LoginInterceptor.class)
public class NewFreeAcitivtys extends BasePullToRrefreshActivity {
    private Pulltorefresh_RecycleView recycleView;
    private FreeProductAdapter adapter;
    /**
     * Latest server response. It is null until the first successful load, so every reader checks
     * it first.
     */
    private TodayFreeBean freeBean;
    /**
     * Backing list passed to the adapter when the adapter is created. It is only cleared and
     * appended in place, never reassigned.
     */
    private List<TodayFreeBean.FreeProductBean> freeProducts = new ArrayList<>();

    private boolean isRefresh = true;
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page;
    private boolean isLoadMore = false;

    private MultiPopupWindow shareDialog;
    /**
     * Path of the JPEG poster written by the delayed save in showInviteDialog. It stays empty
     * until then, which checkShareImage treats as not ready.
     */
    private String shareImagePath;
    /**
     * Poster bitmap built on first use and reused by later dialogs. It is recycled in onDestroy.
     */
    private Bitmap inviteBitmap;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewFreeAcitivtys.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_newfrees;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        // The poster needs invite_url and invite_code from freeBean, so the button does nothing
        // before the first successful load.
        if (freeBean != null) {
            showInviteDialog();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The guard keeps a repeated showLoading call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupToolbar("新人免单特权", true, 1, "");
        // The invite icon stays invisible until loadFreeData succeeds.
        toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.invite_friends_share)
                .setVisibility(R.id.normal_toolbar_rightIv, View.INVISIBLE);
        initRecyclerView();
    }


    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void hideLoading() {

    }


    /**
     * 跳转到商品展示
     *
     * @param venderProductBean
     */
    private void jumpToDetail(ImageView mView, TodayFreeBean.FreeProductBean venderProductBean) {
        Intent intent = null;
        GoodsDetailBean goodsDetailBean = null;
        // plat_type picks the detail screen: 0 or 1 opens TbDetailActivity, 2 opens
        // JdDetailActivity and 3 opens PddDetailActivity. Any other value returns without
        // navigating. Each screen gets the data id plus a GoodsDetailBean built by the converter
        // call for that platform.
        if (venderProductBean.getPlat_type() == 0 || venderProductBean.getPlat_type() == 1) {
            intent = new Intent(hostActivity, TbDetailActivity.class);
            intent.putExtra("dataId", venderProductBean.getData_id());
            goodsDetailBean = GoodsDetailConverter.toGoodsDetail(venderProductBean);
            intent.putExtra("goodsDetailBean", goodsDetailBean);
        } else if (venderProductBean.getPlat_type() == 2) {
            intent = new Intent(hostActivity, JdDetailActivity.class);
            intent.putExtra("dataId", venderProductBean.getData_id());
            // The third argument is 1 when getCouponInfo() is anything other than "". A null
            // coupon info therefore also counts as 1.
            goodsDetailBean = GoodsDetailConverter.toGoodsDetail(venderProductBean, venderProductBean.getUrl(), !"".equals(venderProductBean.getCouponInfo()) ? 1 : 0);
            intent.putExtra("goodsDetailBean", goodsDetailBean);
        } else if (venderProductBean.getPlat_type() == 3) {
            intent = new Intent(hostActivity, PddDetailActivity.class);
            intent.putExtra("dataId", venderProductBean.getData_id());
            goodsDetailBean = GoodsDetailConverter.toGoodsDetailAlt(venderProductBean);
            intent.putExtra("goodsDetailBean", goodsDetailBean);
        } else {
            return;
        }
        // The tapped image view is passed as the shared element for the transition.
        ActivityTransitions.startActivityWithSharedView(hostActivity, intent, mView);
    }

    private void share(String name, final String imagePath) {
        if (this != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Sends an image-only share of the local poster file saved earlier.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        Platform wechat = ShareSDK.getPlatform(name);
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                ToastUtil.show("分享成功!");
                // A finished or cancelled share deletes the cached poster file. An error leaves
                // the file for onDestroy to remove.
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                super.onCancel(platform, action);
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);
            }
        });
        wechat.share(sp);
    }

    private void initRecyclerView() {
        recycleView = contentHelper.findView(R.id.mRecycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recycleView.setAdapter(createAdapter());
        recycleView.addItemDecoration(new SpaceItemDecoration3(hostActivity, R.dimen.dp_8));
        // Auto load-more requests are dropped while the list is empty, so an empty or failed first
        // page does not start paging.
        recycleView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    if (freeProducts.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
    }

    private RecyclerView.Adapter createAdapter() {
        // The adapter is created once, and later calls return the same instance.
        if (adapter == null) {
            adapter = new FreeProductAdapter(hostActivity, freeProducts) {

                @Override
                public void onProductClick(final int position, final ImageView headImage) {
                    // A free_active_status of 0, or no active data, means the user may open the
                    // product detail. Any other status shows the "already an old user" dialog that
                    // leads to the invite poster. In both branches an item only reacts when
                    // getIs_stock() is 1.
                    if (freeBean == null || freeBean.getActive() == null || freeBean.getActive().getFree_active_status() == 0) {
                        if (products.get(position).getIs_stock() == 1) {
                            jumpToDetail(headImage, products.get(position));
                        }
                    } else {
                        if (products.get(position).getIs_stock() == 1) {
                            DialogHelper.showFourButtonDialog(hostActivity, "温馨提示", "您已经是老用户了，快去分享免单机会邀请新人赚佣金吧。", "", "分享0元好货给好友", R.layout.dialog_old_user, R.id.my_dialog_title, R.id.my_dialog_content, R.id.tv_exit, R.id.my_dialog_sure,
                                    new SimpleCallback() {
                                        @Override
                                        public void onFinish() {
                                            dismissDialog();
                                            showInviteDialog();
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void bindHeader(RecyclerViewHolder holder) {
                    // The header time range is filled only once active data exists. Appending
                    // "000" scales each time value by 1000 before formatting, e.g. 5 becomes
                    // "5000".
                    if (freeBean != null && freeBean.getActive() != null) {
                        TextView mTvSellTime = holder.getView(R.id.tv_sell_time);
                        mTvSellTime.setText("活动时间：" + StringUtils.formatTimestamp(freeBean.getActive().getStarttime() + "000") + "至" + StringUtils.formatTimestamp(freeBean.getActive().getEndtime() + "000"));
                    }
                }
            };
        }
        return adapter;
    }

    @Override
    public void onRefresh() {
        // A refresh resets to page 1 and marks the next response as a replacement of the list.
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        loadFreeData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and onFailure rolls it back.
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadFreeData();
    }

    private void loadFreeData() {
        RequestParams params = new RequestParams();
        // The query carries the user token, device id, page and server time, serialized by
        // toParamString.
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("page", page)
                .addParam("stime", RequestParams.getServerTime());
        addSubscription(ApiClient.getInstance().getNewFreeProducts(params.toParamString()
                , new LoadingSubscriber<TodayFreeBean>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(TodayFreeBean restfulPage) {
                        // Any success reveals the invite button and the list, including after an
                        // earlier failure showed the no-data view.
                        toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.VISIBLE);
                        pullToRefreshLayout.setVisibility(View.VISIBLE);
                        // Only a refresh clears the list. A load-more response is appended to what
                        // is already shown.
                        if (isRefresh) {
                            freeProducts.clear();
                        }
                        freeBean = restfulPage;

                        // A null or empty free_product page leaves the list unchanged, and a
                        // response without page info allows no further page.
                        if (restfulPage != null && restfulPage.getFree_product() != null && !restfulPage.getFree_product().isEmpty()) {
                            freeProducts.addAll(restfulPage.getFree_product());
                        }

                        adapter.setFreeBean(freeBean);//用于更新header
                        // is_page from page_list decides whether pulling up for another page is
                        // enabled, and it also sets the adapter's show-all flag. A missing
                        // page_list counts as false.
                        boolean isPage = restfulPage != null && restfulPage.getPage_list() != null && restfulPage.getPage_list().isIs_page();
                        recycleView.setCanUp(isPage);
                        adapter.setShowAll(isPage);

                        adapter.notifyDataSetChanged();
                        // The completion call matches the mode flag set by onRefresh or
                        // onLoadMore.
                        if (isRefresh) {
                            refreshComplete();
                        } else {
                            loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMessage) {
                        // A failed refresh swaps in the no-data view, while a failed load-more
                        // keeps the current items.
                        if (isRefresh) {
                            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                            refreshFailed();
                        } else {
                            // Rolling back lets the next load-more retry the same page. For
                            // example, a failed request for page 3 sets page back to 2, and the
                            // next onLoadMore asks for 3 again.
                            page--;//数据加载失败,此时页数减1
                            loadMoreFailed();
                        }

                    }
                }));
    }

    /**
     * show邀请码dialog
     */
    private void showInviteDialog() {
        // Both callers reach this point only with freeBean set. The poster is drawn from its
        // invite URL and code on the first call only, so later changes to freeBean do not redraw
        // it.
        if (inviteBitmap == null) {
            inviteBitmap = ShareBitmapUtils.drawInvitePoster(R.drawable.miandanhaibao, freeBean.getInvite_url()
                    , "邀请码:" + freeBean.getInvite_code(), true);
        }
        final Dialog dialog = new Dialog(hostActivity);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its content view is set on the window.
        dialog.show();

        View inflate = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_mindan, null);
        Window window = dialog.getWindow();//获取window对象, 用于设置dialog的一些属性
        window.setContentView(inflate);
        // A default ColorDrawable is transparent, so only the inflated layout is visible, centered
        // at a fixed dp_230 width.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getResources().getDimensionPixelSize(R.dimen.dp_230);
        window.setAttributes(attributes);

        ImageView inviteFriend = inflate.findViewById(R.id.dialog_invitefriend);
        inviteFriend.setImageBitmap(inviteBitmap);

        inflate.findViewById(R.id.dialog_invite_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        inflate.findViewById(R.id.dialog_invite_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The poster is written to disk 500 ms after the tap, while the share popup opens
                // right away. Until that save sets shareImagePath, the platform buttons only show
                // the please-wait toast.
                recycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (inviteBitmap != null) {
                            shareImagePath = ShareBitmapUtils.saveBitmapAsJpeg(inviteBitmap, "miandan");
                        }
                    }
                }, 500);

                showShareDialog();
            }
        });

        inflate.findViewById(R.id.dialog_invite_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Writes the poster into the app directory under a name made from the user's
                // nickname plus "Invite".
                BitmapUtils.saveBitmapToAppDir(inviteBitmap, RequestParams.getNickname() + "Invite");
            }
        });
    }

    /**
     * Returns false and shows a toast while no poster file path exists yet.
     */
    private boolean checkShareImage() {
        if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtil.show("正在合成分享图，请稍后");
            return false;
        }
        return true;
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // The popup is built once and reused, and its platform buttons report back to this
            // activity's onClick.
            shareDialog = new MultiPopupWindow(hostActivity, 28);
            shareDialog.getHelper().setText(R.id.tv_alter_info, "分享图片至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }
        shareDialog.showAtLocation(recycleView, Gravity.NO_GRAVITY, 0, 0);
    }


    @Override
    public void onClick(View v) {
        String platName;
        // Each platform button checks that the poster is ready, then maps to its ShareSDK platform
        // name. Clicks on any other view return.
        switch (v.getId()) {
            case R.id.ll_weichat:
                if (!checkShareImage()) return;
                platName = Wechat.NAME;
                break;
            case R.id.ll_weichatMoment:
                if (!checkShareImage()) return;
                platName = WechatMoments.NAME;
                break;
            case R.id.ll_weibo:
                if (!checkShareImage()) return;
                platName = SinaWeibo.NAME;
                break;
            case R.id.ll_qq:
                if (!checkShareImage()) return;
                platName = QQ.NAME;
                break;
            case R.id.ll_qq_moment:
                if (!checkShareImage()) return;
                platName = QZone.NAME;
                break;
            default:
                return;
        }
        share(platName, shareImagePath);
    }

    @Override
    public void onDestroy() {
        // Deletes any cached poster file, frees the bitmap and unregisters from EventBus before
        // the base teardown.
        if (!TextUtils.isEmpty(shareImagePath)) {
            ShareBitmapUtils.deleteCacheFile(shareImagePath);
        }

        if (inviteBitmap != null) {
            inviteBitmap.recycle();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An UpdateMianDanEvent reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDatas(UpdateMianDanEvent mianDanEvent) {
        onRefresh();
    }
}
