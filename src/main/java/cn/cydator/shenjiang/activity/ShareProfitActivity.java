/*
 * Builds a sharing screen for one goods item: it requests the item's share data, shows its price,
 * text, platform icon, QR code and one selectable image inside a drawing area, then captures that
 * area as a bitmap and saves it as a JPEG for sharing. showLoading reads the intent extras and
 * wires the views, onRetry fetches data with those extras, and its success path fills imageUrls
 * and calls bindGoodsInfo. A capture runs both 500 ms after binding and each time the shared Glide
 * listener reports an image ready, so shareBitmap and sharePicPath hold whichever capture ran
 * last. The buttons then copy text, share, zoom or save that bitmap.
 */
package cn.cydator.shenjiang.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ShareProfitAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.goodsLib.ShareOneGoodsInfo;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.mobShare.QrCodeUtils;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

@Interceptors(value = LoginInterceptor.class)
public class ShareProfitActivity extends BaseActivity {
    /**
     * Null until onRetry succeeds; the taokouling copy case checks it before reading
     * goodsListBean.
     */
    private ShareOneGoodsInfo goodsInfo;
    private ShareOneGoodsInfo.GoodsListBean goodsListBean;
    private ShareProfitAdapter imageAdapter;
    private RecyclerView recyclerView;
    private MultiPopupWindow ruleDialog, shareImageDialog, zoomDialog;
    /**
     * Passed to the adapter when it is built; onRetry clears and refills this same list and then
     * notifies the adapter.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * dataId comes from the "iid" extra and shareType from "type"; both are sent as request
     * parameters in onRetry.
     */
    private String dataId = "", shareType;
    private Bitmap shareBitmap;//保存生成的合成分享图
    /**
     * Path of the last JPEG saved from shareBitmap; it stays blank until a capture has been saved,
     * which shareImage checks.
     */
    private String sharePicPath;
    /**
     * Created lazily by getImageLoadListener, so every image load reuses this one listener.
     */
    private RequestListener glideListener;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentHelper.findView(R.id.rv_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // onSelected reloads the chosen URL into img_icon; the new capture is then made in the
        // listener's onResourceReady.
        imageAdapter = new ShareProfitAdapter(hostActivity, imageUrls) {
            @Override
            public void onSelected(int position) {
                final String url = imageUrls.get(position);
                // While it is null, shareImage and the zoom preview refuse to run.
                shareBitmap = null;/**清空分享的bitmap, 触发中心合成图进行重新生成新的分享图*/
                contentHelper.setUrl(R.id.img_icon, url, getImageLoadListener());
            }
        };
        recyclerView.setAdapter(imageAdapter);
    }

    //------ 监听图片是否加载完成 --------
    private RequestListener getImageLoadListener() {
        // Built only on first use; later calls return the same instance.
        if (glideListener == null)
            glideListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Only shows a toast, so after a new selection shareBitmap stays null and
                    // sharing stays blocked.
                    ToastUtil.show("\u5546\u54c1\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c \u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The drawable is set by hand before capturing, so the drawing area already
                    // shows it when captureView reads it.
                    contentHelper.setImageDrawable(R.id.img_icon, resource);
                    shareBitmap = ShareBitmapUtils.captureView(contentHelper.findView(R.id.rl_draw_picture));
                    // The previous JPEG is deleted and the path blanked before saving, so each
                    // successful load replaces the prior file instead of adding another.
                    if (!StringUtils.isEmpty(sharePicPath)) {
                        ShareBitmapUtils.deleteCacheFile(sharePicPath);//删除旧的分享图片
                        sharePicPath = "";
                    }
                    if (shareBitmap != null) {
                        // The current time in milliseconds, as text, names the file.
                        sharePicPath = ShareBitmapUtils.saveBitmapAsJpeg(shareBitmap, System.currentTimeMillis() + "");
                        contentHelper.setImageBitmap(R.id.img_preview, shareBitmap);
                    }
                    // Returning false lets Glide also deliver the resource to its target as usual.
                    return false;
                }
            };
        return glideListener;
    }

    /**
     * Needs goodsInfo, goodsListBean and a non-empty imageUrls, which onRetry's success path
     * provides; the adapter's selected index picks which image is loaded.
     */
    private void bindGoodsInfo() {
        boolean isQuan = goodsInfo.isQrcode();
        contentHelper.setVisibility(R.id.ll_code, isQuan ? View.VISIBLE : View.GONE);//是否显示二维码

        String discount_price = goodsListBean.getDiscount_price();
        // With plat_type "2" and a discount price of "0", the original price is shown instead; for
        // example discount "0" and price "19.9" shows 19.9.
        boolean isPDD = "2".equalsIgnoreCase(goodsListBean.getPlat_type());
        if (isPDD && "0".equals(discount_price))
            discount_price = goodsListBean.getPrice();//折扣价为0时展示原价

        contentHelper.setVisibility(R.id.content, View.VISIBLE)
                .setText(R.id.tv_money, goodsInfo.getFanli_custom_name() + goodsListBean.getFanli())//分享赚取金额
                .setEditText(R.id.edt_documents, goodsListBean.getTxt())//复制文案
                .setImageResource(R.id.img_lab, RequestParams.getPlatformIconById(goodsListBean.getPlat_type()))//平台类型
                .setText(R.id.tv_title, "\t\t " + goodsListBean.getTitle())//商品名称
                .setText(R.id.tv_new_price, discount_price)//折扣价格
                .setImageBitmap( R.id.img_code, QrCodeUtils.createQrCode(goodsListBean.getUrl()))//生成二维码(因为是本地所以不需要监听)
                .setUrl(R.id.img_icon, imageUrls.get(imageAdapter.getSelectedIndex()), getImageLoadListener());//展示当前选中的图片

        // Captures the drawing area 500 ms after binding, giving the new text and QR code time to
        // lay out before the view is read.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 再此处获取View的最新值
                shareBitmap = ShareBitmapUtils.captureView(contentHelper.findView(R.id.rl_draw_picture));
                // The preview is set even when the capture returned null; only a non-null bitmap
                // is saved to a file.
                contentHelper.setImageBitmap(R.id.img_preview, shareBitmap);
                if (shareBitmap != null)
                    sharePicPath = ShareBitmapUtils.saveBitmapAsJpeg(shareBitmap, System.currentTimeMillis() + "");

            }
        }, 500);
    }

    /**
     * Created and filled from goodsInfo on the first call, then reused, so its texts stay those
     * present at that first call.
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new MultiPopupWindow(hostActivity, 24);
            ruleDialog.getHelper().
                    setText(R.id.tv_content, goodsInfo.getTxt_share_info())//分享文字说明
                    .setText( R.id.tv_gongshi, goodsInfo.getTxt_share_gz());//分享公式说明
        }
        ruleDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void shareImage() {
        // Both values are needed: the dialog shows the bitmap and receives the saved file path
        // through setShareText.
        if (shareBitmap == null || StringUtils.isBlank(sharePicPath)) {
            ToastUtil.show("\u4eb2, \u4e0d\u8981\u7740\u6025\u54e6, \u6b63\u5728\u751f\u6210\u5206\u4eab\u56fe\u7247! ");
            return;
        }
        if (shareImageDialog == null)
            shareImageDialog = new MultiPopupWindow(hostActivity, 9);
        shareImageDialog.setBitmap(shareBitmap);//设置海报的bitmap
        shareImageDialog.setShareText(sharePicPath);
        shareImageDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void showZoomDialog() {
        // Null right after a new image is selected, or when a capture failed.
        if (shareBitmap == null) {
            ToastUtil.show("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25,\u8bf7\u70b9\u51fb\u53f3\u4fa7\u56fe\u7247\u91cd\u65b0\u751f\u6210! ");
            return;
        }
        if (zoomDialog == null) {
            zoomDialog = new MultiPopupWindow(hostActivity, 10);
            // The download button inside this dialog reports to this activity's onClick, where the
            // img_download case handles it.
            zoomDialog.getHelper().setOnClickListener2(R.id.img_download, this);
        }
        // Set on every show, because shareBitmap changes with each capture.
        zoomDialog.getHelper().setImageBitmap( R.id.img_zoom, shareBitmap);
        zoomDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_share_profit;
    }

    @Override
    public void showLoading() {
        // Reads the extras that onRetry sends later; a "type" equal to "tb" shows the taokouling
        // copy button.
        dataId = getIntent().getStringExtra("iid");
        shareType = getIntent().getStringExtra("type");
        setupToolbar("\u521b\u5efa\u5206\u4eab", true, 0, "");
        // The adapter is created here, before onRetry's success path notifies it and bindGoodsInfo
        // reads its selected index.
        initRecyclerView();
        contentHelper.setOnClickListener2(R.id.ll_copy_document, this)//複制文本
                .setOnClickListener2(R.id.tv_share_img, this)//分享图片
                .setOnClickListener2(R.id.img_preview, this)//图片预览
                .setOnClickListener2(R.id.ll_rule, this)//分享规则
                .setOnClickListener2(R.id.tv_copy_taokouling, this)//复制淘口令
                .setVisibility(R.id.tv_copy_taokouling, shareType.equals("tb")? View.VISIBLE: View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {
        // The request carries the device id, server time, item id, share type and user token.
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", dataId)
                .addParam("type", shareType)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().getShareGoodsInfo(params.toParamString(),
                new LoadingSubscriber<ShareOneGoodsInfo>(this, "\u6570\u636e\u52a0\u8f7d\u4e2d...") {
                    @Override
                    public void onSuccess(ShareOneGoodsInfo bean) {
                        goodsInfo = bean;
                        goodsListBean = goodsInfo.getGoods_list();
                        // small_images is used when present; when it is null or empty the single
                        // main img is added, with null turned into "", so imageUrls holds at least
                        // one entry for bindGoodsInfo to index.
                        imageUrls.clear();
                        List<String> small_images = goodsListBean.getSmall_images();
                        if (small_images != null)
                            imageUrls.addAll(small_images);
                        if (imageUrls.size() == 0) {//把原图放进来
                            String img = goodsListBean.getImg();
                            imageUrls.add(img == null ? "" : img);
                        }
                        imageAdapter.notifyDataSetChanged();
                        bindGoodsInfo();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure nothing is bound, so goodsInfo keeps its previous value,
                        // which is null before any success.
                        showNoData(R.drawable.jiazaishibai, "\u52a0\u8f7d\u5931\u8d25~", R.dimen.dp_40);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cases that break show this toast at the end of the method; cases that return give their
        // own feedback or none.
        String toast;
        switch (v.getId()) {
            case R.id.ll_copy_document://复制文案
                // The copied text is read back from the edit field, so the user's edits are what
                // gets copied.
                String str = contentHelper.getEditText(R.id.edt_documents);
                if (StringUtils.isEmpty(str)) {
                    toast = "\u60a8\u7684\u6587\u6848\u662f\u7a7a\u7684, \u8bf7\u91cd\u65b0\u7f16\u8f91! ";
                    ToastUtil.show(toast);
                    return;
                }
                InputUtil.copyToClipboard(hostActivity, str);
                toast = "\u6587\u6848\u590d\u5236\u6210\u529f! ";
                break;
            case R.id.tv_copy_taokouling:
                // Fails with a toast when no data has loaded yet or the item's tkl text is empty.
                if (goodsInfo == null || StringUtils.isEmpty(goodsListBean.getTkl())) {
                    toast = "\u6dd8\u53e3\u4ee4\u4e3a\u7a7a, \u590d\u5236\u5931\u8d25, \u8bd5\u8bd5\u5176\u4ed6\u5206\u4eab\u65b9\u5f0f\u5427! ";
                    break;
                }
                InputUtil.copyToClipboard(hostActivity, goodsListBean.getTkl());
                toast = "\u6dd8\u53e3\u4ee4\u590d\u5236\u6210\u529f! ";
                break;
            case R.id.tv_share_img://分享图片
                shareImage();
                return;
            case R.id.ll_rule://分享说明
                showRuleDialog();
                return;
            case R.id.img_preview://查看图片
                showZoomDialog();
                return;
            case R.id.img_download://下載图片
                if (shareBitmap == null) {
                    toast = "\u4fdd\u5b58\u5931\u8d25, \u56fe\u7247\u4e22\u5931\u8bf7\u91cd\u65b0\u70b9\u51fb\u67e5\u770b\u56fe\u7247! ";
                    ToastUtil.show(toast);
                    return;
                }
                ToastUtil.show(" \u56fe\u7247\u6b63\u5728\u4fdd\u5b58...");
                // Saved under the current millisecond time, and the zoom dialog is then closed if
                // it is open.
                BitmapUtils.saveBitmapToAlbum(shareBitmap, System.currentTimeMillis() + "");
                if (zoomDialog != null && zoomDialog.isShowing())
                    zoomDialog.dismiss();
                return;
            default:
                return;
        }
        ToastUtil.show(toast);
    }

    @Override
    protected void onDestroy() {
        ShareBitmapUtils.clearShareCache();//这里删除缓存的照片
        // Drops the cached listener, which as an anonymous class holds a reference to this
        // activity.
        if (glideListener != null)
            glideListener = null;
        super.onDestroy();
    }
}
