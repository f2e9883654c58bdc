/*
 * Shows a pull-to-refresh list of free products for an event, loaded page by page from the server
 * into freeProducts, with a header giving the event's time window. onRefresh resets to page 1 and
 * replaces the list, while onLoadMore moves to the next page and appends. Both go through
 * requestFreeList, whose callback stores the response in todayData for later click handlers to
 * read. Tapping a product opens a confirm popup that leads to a detail screen chosen by plat_type,
 * or an invite-poster dialog whose image can be saved or shared through ShareSDK. A toolbar icon
 * opens a popup for submitting an order id, after which the list reloads and an UpdateMianDanEvent
 * is posted on EventBus.
 */
package cn.cydator.shenjiang.fragment.newfree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.adapter.newfree.FreeProductAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateMianDanEvent;
import cn.cydator.shenjiang.bean.newfree.TodayFreeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base-class callbacks drive setup: showLoading wires the toolbar icon and builds the list, and
 * hideLoading starts the first refresh.
 */
public class TodayFreeFragment extends BasePullToRefreshFragment {
    /**
     * Holds the last successful response and stays null until the first load succeeds;
     * onProductClick and showInviteDialog read it without a null check, so they rely on a
     * completed load.
     */
    private TodayFreeBean todayData;

    /**
     * Shared by showRegisterPopup and showProductAttention: each call replaces the popup and both
     * button fields, so a later dismiss acts on whichever popup was opened last.
     */
    private PopupWindow registerPopup;
    private TextView exitButton, submitButton;
    /**
     * Set only by showRegisterPopup, and submitOrderId reads it, so that popup must have been
     * built first.
     */
    private EditText orderIdInput;

    /**
     * Created on the first showShareMenu call and reused afterwards.
     */
    private MultiPopupWindow shareMenu;
    /**
     * Path of the JPEG written from shareBitmap. It stays empty until the delayed save runs, and
     * checkShareImageReady uses that to refuse early share taps.
     */
    private String shareImagePath;
    /**
     * Invite poster drawn once and cached for later dialogs; recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_todayfree_new;
    }

    /**
     * The iv_dengji icon shows only when active_status is 1 and free_active_status is 0; any other
     * combination hides it. For example, 1 and 1 gives GONE.
     */
    private void updateDengjiVisibility(TodayFreeBean data) {
        if (data.getActive().getActive_status() == 1 && data.getActive().getFree_active_status() == 0) {
            toolbarHelper.setVisibility(R.id.iv_dengji, View.VISIBLE);
        } else {
            toolbarHelper.setVisibility(R.id.iv_dengji, View.GONE);
        }
    }

    /**
     * Dims or restores the whole activity window; the popups set 0.5 while shown, and their
     * dismiss listeners put back 1.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
        ll.alpha = alpha;
        getActivity().getWindow().setAttributes(ll);
    }

    private void showRegisterPopup() {
        View popuView = LayoutInflater.from(context).inflate(R.layout.new_free_register_popu, null);
        exitButton = (TextView) popuView.findViewById(R.id.tv_exit);
        submitButton = (TextView) popuView.findViewById(R.id.tv_submit);
        orderIdInput = (EditText) popuView.findViewById(R.id.et_orderid);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the final true makes the
        // popup focusable so the EditText can take input.
        registerPopup = new PopupWindow(popuView, -1, -2, true);
        registerPopup.setTouchable(true);
        // Taps outside leave the popup open; the exit button and a successful submit close it.
        registerPopup.setOutsideTouchable(false);
        registerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        registerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
        // Restores full opacity however the popup closes, including the dismiss in submitOrderId.
        registerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPopup.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrderId();
            }
        });
    }

    /**
     * Sends the trimmed order id with the token, device id and server time. No check is made here
     * for an empty id.
     */
    private void submitOrderId() {
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("order_id", orderIdInput.getText().toString().trim());

        addSubscription(ApiClient.getInstance().submitFreeOrder(params.toParamString(), new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.show("提交成功！");
                registerPopup.dismiss();
                onRefresh();
                EventBus.getDefault().post(new UpdateMianDanEvent());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure the popup stays open so the id can be corrected, and the server's
                // message is shown.
                ToastUtil.show(errorMsg);
            }
        }));
    }


    private Pulltorefresh_RecycleView recycleView;
    private FreeProductAdapter adapter;
    /**
     * 1-based page number sent to the server: onRefresh sets it to 1, onLoadMore increments it,
     * and a failed load-more decrements it back.
     */
    private int page;
    /**
     * Handed to the adapter by reference, so clear and addAll here change what the adapter shows
     * once it is notified.
     */
    private List<TodayFreeBean.FreeProductBean> freeProducts = new ArrayList<>();
    /**
     * Chooses between replacing and appending results, and between the refresh and load-more
     * completion calls.
     */
    private boolean isFirstPage = true;
    private boolean loadingMore = false;

    private void initRecycleView() {
        recycleView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(getProductAdapter());
        recycleView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_8));
    }

    /**
     * Creates the adapter lazily once, so every caller gets the same instance, bound to
     * freeProducts.
     */
    private RecyclerView.Adapter getProductAdapter() {
        if (adapter == null)
            adapter = new FreeProductAdapter(context, freeProducts) {
                @Override
                public void onProductClick(int position, ImageView product_image) {
                    // The position indexes freeProducts, which holds the items of every loaded
                    // page.
                    if (todayData.getActive().getFree_active_status() == 0) {
                        // A free_active_status of 0 leads to the confirm popup for this product;
                        // any other value shows the invite poster dialog instead.
                        showProductAttention(product_image, freeProducts.get(position));
                    } else {
                        showInviteDialog();
                    }
                }

                @Override
                public void bindHeader(RecyclerViewHolder holder) {
                    // The header is filled only once a response with an active block exists.
                    // Appending "000" to each timestamp's text multiplies it by 1000 before
                    // formatting, so 1700000000 becomes 1700000000000.
                    if (todayData != null && todayData.getActive() != null)
                        ((TextView) holder.getView(R.id.tv_sell_time))
                                .setText("活动时间：" +
                                        StringUtils.formatTimestamp(todayData.getActive().getStarttime() + "000") + "至" +
                                        StringUtils.formatTimestamp(todayData.getActive().getEndtime() + "000"));
                }
            };
        return adapter;
    }

    /**
     * The callback reads isFirstPage as it is when the response arrives, not as it was when the
     * request was sent.
     */
    private void requestFreeList() {
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("page", page)
                .addParam("stime", RequestParams.getServerTime());

        addSubscription(ApiClient.getInstance().getTodayFreeList(params.toParamString(), new LoadingSubscriber<TodayFreeBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(TodayFreeBean result) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                // Every response, including later pages, replaces todayData, so the header and
                // click handling follow the newest page's event data.
                todayData = result;

                updateDengjiVisibility(todayData);

                // A refresh drops old items before adding page 1, while a load-more keeps them and
                // appends.
                if (isFirstPage){
                    freeProducts.clear();
                }

                // A missing or empty product list adds nothing, so an empty page 1 leaves the list
                // empty.
                if (result != null && result.getFree_product() != null && !result.getFree_product().isEmpty())
                    freeProducts.addAll(result.getFree_product());
                adapter.setFreeBean(todayData);
                adapter.notifyDataSetChanged();

                // The is_page flag from the page info enables pull-up loading and is also passed
                // to the adapter's setShowAll.
                recycleView.setCanUp(result.getPage_list().isIs_page());
                adapter.setShowAll(result.getPage_list().isIs_page());
                adapter.notifyDataSetChanged();

                // Ends whichever gesture started the request.
                if (isFirstPage)
                    refreshComplete();
                else loadMoreComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed refresh shows the failure placeholder. A failed load-more steps page
                // back, say from 3 to 2, so the next pull-up asks for page 3 again.
                if (isFirstPage) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                    refreshFailed();
                } else {
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

    /**
     * Reuses the shared popup and button fields; confirming opens the detail screen that matches
     * plat_type, with the tapped image as the shared element of the transition.
     */
    public void showProductAttention(ImageView im_image, TodayFreeBean.FreeProductBean product) {
        View popuView = LayoutInflater.from(context).inflate(R.layout.popu_attention, null);
        exitButton = (TextView) popuView.findViewById(R.id.tv_exit);
        submitButton = (TextView) popuView.findViewById(R.id.tv_submit);
        registerPopup = new PopupWindow(popuView, -1, -2, true);
        registerPopup.setTouchable(true);
        registerPopup.setOutsideTouchable(false);
        registerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        registerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
        registerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPopup.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPopup.dismiss();
                Intent detailIntent;
                // plat_type: 0/1 Taobao/Tmall, 2 JD, 3 Pinduoduo
                if (product.getPlat_type() == 0 || product.getPlat_type() == 1) {
                    detailIntent = new Intent(getActivity(), TbDetailActivity.class);
                    detailIntent.putExtra("dataId", product.getData_id());
                    GoodsDetailBean goodsDetailBean = GoodsDetailConverter.toGoodsDetail(product);
                    detailIntent.putExtra("goodsDetailBean", goodsDetailBean);
                } else if (product.getPlat_type() == 2) {
                    detailIntent = new Intent(getActivity(), JdDetailActivity.class);
                    detailIntent.putExtra("dataId", product.getData_id());
                    // The JD screen also gets the product url and a flag that is 1 whenever
                    // couponInfo is not exactly the empty string, a null included, and 0
                    // otherwise.
                    detailIntent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(
                            product, product.getUrl(), !"".equals(product.getCouponInfo()) ? 1 : 0
                    ));
                } else if (product.getPlat_type() == 3) {
                    detailIntent = new Intent(getActivity(), PddDetailActivity.class);
                    detailIntent.putExtra("dataId", product.getData_id());
                    GoodsDetailBean goodsDetailBean = GoodsDetailConverter.toGoodsDetailAlt(product);
                    detailIntent.putExtra("goodsDetailBean", goodsDetailBean);
                } else {
                    // An unknown plat_type closes the popup without navigating.
                    return;
                }

                ActivityTransitions.startActivityWithSharedView(getActivity(), detailIntent, im_image);
            }
        });
    }

    @Override
    public void showLoading() {
        // Routes iv_dengji taps to this fragment's onClick, then builds the list.
        toolbarHelper.setOnClickListener2(R.id.iv_dengji, this);
        initRecycleView();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        // Starts the first load as page 1.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets the paging state so the response replaces the list.
        page = 1;
        isFirstPage = true;
        loadingMore = false;
        requestFreeList();
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, because requestFreeList reads page when it builds its
        // params.
        page++;
        isFirstPage = false;
        loadingMore = true;
        requestFreeList();
    }

    private void showInviteDialog() {
        // The poster is drawn from the todayData present on the first call and then kept, so a
        // later invite url or code does not redraw it.
        if (shareBitmap == null) {
            shareBitmap = ShareBitmapUtils.drawInvitePoster(R.drawable.miandanhaibao,
                    todayData.getInvite_url(), "邀请码:" + todayData.getInvite_code(), true);
        }

        // Outside touches do not cancel the dialog, and its window width is fixed at dp_230.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mindan, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_230);
        window.setAttributes(layoutParams);

        ImageView img_free_pic = (ImageView) view.findViewById(R.id.dialog_invitefriend);
        img_free_pic.setImageBitmap(shareBitmap);

        view.findViewById(R.id.dialog_invite_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.dialog_invite_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The JPEG is written 500 ms later on the main thread while the share menu opens
                // at once; until then shareImagePath stays empty and checkShareImageReady refuses
                // share taps.
                recycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shareBitmap != null)
                            shareImagePath = ShareBitmapUtils.saveBitmapAsJpeg(shareBitmap, "miandan");
                    }
                }, 500);
                showShareMenu();
            }
        });
        view.findViewById(R.id.dialog_invite_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Saves a separate copy named from the user's nickname plus "Invite", independent
                // of shareImagePath.
                BitmapUtils.saveBitmapToAppDir(shareBitmap,
                        RequestParams.getNickname() + "Invite");
            }
        });
    }

    /**
     * Guards every share target: it returns false and shows a wait message while no JPEG path
     * exists yet.
     */
    private boolean checkShareImageReady() {
        if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtil.show("正在合成分享图，请稍后");
            return false;
        }
        return true;
    }

    private void showShareMenu() {
        if (shareMenu == null) {
            // Built once with this fragment as the listener for all five share targets, so their
            // taps arrive in onClick.
            shareMenu = new MultiPopupWindow(getActivity(), 28);
            shareMenu.getHelper()
                    .setText(R.id.tv_alter_info, "分享图片至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }
        shareMenu.showAtLocation(recycleView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * One handler serves the toolbar icon and the share menu items. The icon opens the order
     * popup, each share item needs the saved image and maps to a ShareSDK platform name, and any
     * other id is ignored.
     */
    @Override
    public void onClick(View v) {
        String shareType;
        switch (v.getId()) {
            case R.id.iv_dengji:
                showRegisterPopup();
                return;
            case R.id.ll_weichat:
                if (!checkShareImageReady()) return;
                shareType = Wechat.NAME;
                break;
            case R.id.ll_weichatMoment:
                if (!checkShareImageReady()) return;
                shareType = WechatMoments.NAME;
                break;
            case R.id.ll_weibo:
                if (!checkShareImageReady()) return;
                shareType = SinaWeibo.NAME;
                break;
            case R.id.ll_qq:
                if (!checkShareImageReady()) return;
                shareType = QQ.NAME;
                break;
            case R.id.ll_qq_moment:
                if (!checkShareImageReady()) return;
                shareType = QZone.NAME;
                break;
            default:
                return;
        }

        // Reached only for share items whose image path is already set.
        shareToPlatform(shareType, shareImagePath);
    }

    /**
     * Closes the menu, then posts the file as an image-type share. After a finished or cancelled
     * share the cached JPEG is deleted; on error it is left in place.
     */
    private void shareToPlatform(String shareType, String shareImagePath) {
        if (this != null)
            if (shareMenu.isShowing()) shareMenu.dismiss();

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImagePath(shareImagePath);

        Platform sharePlatform = ShareSDK.getPlatform(shareType);
        sharePlatform.SSOSetting(false);
        sharePlatform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                ToastUtil.show("分享成功!");
                if (!TextUtils.isEmpty(shareImagePath))
                    ShareBitmapUtils.deleteCacheFile(shareImagePath);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);
                if (!TextUtils.isEmpty(shareImagePath))
                    ShareBitmapUtils.deleteCacheFile(shareImagePath);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);
            }
        });
        sharePlatform.share(shareParams);
    }

    @Override
    public void onDestroy() {
        // Removes the cached share JPEG and frees the poster bitmap's pixels before the base
        // teardown runs.
        if (!TextUtils.isEmpty(shareImagePath)) {
            ShareBitmapUtils.deleteCacheFile(shareImagePath);
        }
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }

        super.onDestroy();
    }
}
