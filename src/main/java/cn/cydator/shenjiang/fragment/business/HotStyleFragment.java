/*
 * Fragment that shows a paged, pull-to-refresh list of promotional items and lets a signed-in user
 * open or share each one. The list loads from page 1 the first time the fragment becomes visible,
 * and further pages append to dataList, which the adapter reads directly. A share tap records
 * selectedPosition and fetches share info. For goods items that info is bound into an off-screen
 * layout, which is captured into a poster JPEG after a delay, and posterPath links the capture to
 * the share buttons. Depending on the Taobao login and authorisation state, the share popup is
 * shown at once, after an authorisation dialog, or when an EventBus result arrives; onClick then
 * routes each popup button to poster, gallery or web-page sharing.
 */
package cn.cydator.shenjiang.fragment.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.TaoBaoQuDaoActivity;
import cn.cydator.shenjiang.adapter.list.HotBusinessAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.business.BusinessList;
import cn.cydator.shenjiang.bean.business.ShareInfoBean;
import cn.cydator.shenjiang.bean.business.ShareSuccessBean;
import cn.cydator.shenjiang.bean.eventBus.SchemeFilterBean2;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNotQuDao;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.IndexListener;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：热门样式
 */

public class HotStyleFragment extends BasePullToRefreshFragment {

    /**
     * Host activity; requestDataList casts it to PageView for its loading subscriber, so
     * setActivity must be called with a PageView before the first refresh.
     */
    private Activity activity;
    private Pulltorefresh_RecycleView recyclerView;

    /**
     * Backing list handed to the adapter by reference in initRecyclerView, so clearing or
     * appending here followed by notifyDataSetChanged is all the adapter needs; click and share
     * positions index into it.
     */
    private List<BusinessList.Data_listEntity> dataList = new ArrayList<>();
    private HotBusinessAdapter adapter;
    /**
     * True while the pending list request is a pull-down refresh; it decides whether a response
     * replaces or appends and which completion or failure callback runs.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Page to request: reset to 1 on refresh, incremented on load-more and decremented when a
     * load-more fails, so page 3 failing drops back to 2 and the next pull asks for 3 again.
     */
    private int page;

    private BusinessList.Data_listEntity currentItem;
    private ShareInfoBean shareInfo;
    /**
     * Adapter index of the item whose share button was last tapped; stays -1 until then and is
     * read by the share-info, report, poster and image-download steps.
     */
    private int selectedPosition = -1;
    /**
     * Created on the first showSharePopup call and reused afterwards.
     */
    private MultiPopupWindow sharePopup;
    /**
     * Captured poster image; kept in memory for saving to the app folder on multi-image Moments
     * shares and recycled in onDestroy.
     */
    private Bitmap posterBitmap;
    /**
     * Static, so one switch gates updataSignOrNot for every instance; when false, that handler
     * neither launches the channel page nor shows its failure toast.
     */
    public static boolean eventEnabled = true;
    /**
     * JPEG file of the captured poster; empty until the first delayed capture succeeds, and
     * isPosterReady treats empty as not ready.
     */
    private String posterPath;
    /**
     * Guards setUserVisibleHint so the automatic first refresh happens only once.
     */
    private boolean firstLoad = true;
    /**
     * Absolute paths of item images downloaded for a Moments share; cleared at the start of each
     * multi-image share and appended only on the UI thread.
     */
    private List<String> savedImagePaths = new ArrayList<>();

    //软件是否经过淘宝授权  :  true 已经授权，  false 未授权
    private boolean isOauth = true;
    //淘宝推广链接
    private static String taobaoUrl = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_hotstyle;
    }

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public HotStyleFragment setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice;
     * initRecyclerView must run here since hideLoading uses the adapter it creates.
     */
    @Override
    public void showLoading() {
        //EventBus管理
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initRecyclerView();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        // The share button requires sign-in; selectedPosition is stored before requestShareInfo
        // because that request reads the item's matter_id through it.
        adapter.setShareListener(new IndexListener() {
            @Override
            public void onIndexChanged(int position) {
                if (RequestParams.isSignedIn()) {
                    selectedPosition = position;
                    requestShareInfo();
                } else {
                    ToastUtil.show("您还未登录, 请先登录再操作! ");
                    RequestParams.gotoSignIn(HotStyleFragment.this);
                }
            }
        });

        adapter.setItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
                // Row clicks pass the item itself, so openItemLink does not depend on
                // selectedPosition.
                openItemLink(dataList.get(position));
            }
        });
    }


    /**
     * 分享时检查是否生成了分享图
     */

    private boolean isPosterReady() {
        // posterPath is set only by the delayed capture in bindGoodsShareView, so a share pressed
        // before the first capture completes gets this toast instead of sharing.
        if (TextUtils.isEmpty(posterPath)) {
            ToastUtil.show("正在合成分享图，请稍后");
            return false;
        }
        return true;
    }

    /**
     * 点击Item链接跳转
     */
    private void openItemLink(BusinessList.Data_listEntity item) {

        String url;//需要处理跳转地址
        // Linked items dispatch on the trimmed link_type; APP, ArticleInfo and GoodsInfo navigate
        // on their own and return, unknown types do nothing, and only URL falls through to the web
        // page opened at the end.
        if (item.getIs_link() == 1) {
            switch (item.getLink_type().trim()) {

                case "APP":
                    // APP links other than the two known names are ignored.
                    switch (item.getLink().trim()) {
                        case "newUser":
                            ARouter.getInstance()
                                    .build(Uri.parse("demoapp://app.example/activity/new_award"))
                                    .navigation(context);
                            break;

                        case "invite":
                            //邀请奖励页
                            ARouter.getInstance()
                                    .build(Uri.parse("demoapp://app.example/activity/invite_prize"))
                                    .navigation(context);
                            break;
                    }
                    return;

                case "ArticleInfo":
                    //文章样式
                    switch (item.getArticle_type()) {
                        case "remark":
                            int remark_id = item.getRemark_id();
                            String shareDetail = item.getArticle_url();
                            ArticleDetailActivty.start(context, String.valueOf(remark_id), shareDetail, -1, "other");
                            break;

                        case "official":

                            if (item.getArticle_url() != null) {
                                CommonSimpleWebActivity.start(context, item.getArticle_url(), "每日爆款详情");
                            }
                            break;
                    }
                    return;

                case "GoodsInfo":
                    String id = item.getData_id();
                    String type = item.getOrder_type();
                    // Both values must be non-empty; for type "1" and id "42" the route ends in
                    // "?type=1&id=42".
                    if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(type)) {
                        ARouter.getInstance()
                                .build(Uri.parse("demoapp://app.example/goods/detail?type=" + type + "&id=" + id))
                                .navigation(context);
                    }
                    return;

                case "URL":
                    url = item.getLink();
                    // Only links beginning with "http" or "HTTP" are opened, which also admits
                    // "https" but rejects mixed case such as "Http".
                    if (!url.startsWith("http") && !url.startsWith("HTTP")) {
                        return;
                    }
                    break;
                default:
                    return;
            }
        } else {
            // Unlinked items open their matter_url, under the same scheme check.
            url = item.getMatter_url();
            if (!url.startsWith("http") && !url.startsWith("HTTP")) {
                return;
            }
        }

        CommonSimpleWebActivity.start(context, url, "每日爆款详情");
    }


    /**
     * 分享到微信朋友圈时下载商品图片到系统相册
     */
    private void downloadImage(final String url, final int finalI) {

        //启动新线程下载图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getImageDir also creates the folder, so this check only repeats that step.
                final File file1 = new File(getImageDir());
                if (!file1.exists()) {//如果文件夹不存在
                    file1.mkdirs();//创建新的文件夹
                }
                try {
                    URL imageURL = new URL(url);
                    InputStream is = null;
                    HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
                    // Only a 200 response yields a stream; any other status returns before a file
                    // is created.
                    if (connection.getResponseCode() == 200) {
                        //获得文件输入流
                        is = connection.getInputStream();
                    }
                    if (is == null) {
                        return;
                    }
                    //创建文件
                    final File file = new File(file1, "hot" + selectedPosition + "-" + finalI + ".jpg");
                    // Copies the body in 4 KB chunks until read returns -1.
                    byte[] b = new byte[1024 * 4];
                    int n;
                    FileOutputStream fos = new FileOutputStream(file);
                    while ((n = is.read(b)) != -1) {
                        fos.write(b, 0, n);
                    }
                    fos.close();

                    // Both the list update and the gallery insert run on the UI thread, so
                    // savedImagePaths is only changed from the main thread. getActivity() returns
                    // null once the fragment is detached, and the gallery step is then skipped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savedImagePaths.add(file.getAbsolutePath());
                            try {
                                // Inserts a copy into the system gallery under the file's stem as
                                // title, then asks the media scanner to rescan the folder.
                                MediaStore.Images.Media.insertImage(BaseApp.getInstance().getContentResolver(),
                                        file.getAbsolutePath(), "hot" + selectedPosition + "-" + finalI, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // 最后通知图库更新
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file1));
                            context.sendBroadcast(intent);
                        }
                    });
                } catch (IOException e) {
                    // 下载失败时忽略
                }
            }
        }).start();
    }


    /**
     * 分享海报图片到指定平台
     */
    private void shareImageToPlatform(final String platformName, final String imagePath) {

        if (this != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        // 初始化分享参数
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // The share carries only the local poster file.
        shareParams.setShareType(Platform.SHARE_IMAGE);             //设置分享图片类型
        shareParams.setImagePath(imagePath);
        // ShareSDK的执行分享的类
        final Platform sharePlatForm = ShareSDK.getPlatform(platformName);
        sharePlatForm.SSOSetting(false);
        sharePlatForm.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                // On success the share is reported to the server and the poster file is deleted;
                // cancel also deletes it, while an error leaves it on disk.
                ToastUtil.show("分享成功!");
                reportShareSuccess();
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onCancel(Platform p, int i) {
                super.onCancel(p, i);
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onError(Platform p, int i, Throwable t) {
                super.onError(p, i, t);
            }
        });
        sharePlatForm.share(shareParams);
    }


    private void sharePosterTo(String platformName) {

        if (this != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        // Reads the item at selectedPosition, so a share-info request must have set it first.
        currentItem = dataList.get(selectedPosition);
        List<String> imagePaths = new ArrayList<>();
        imagePaths.addAll(currentItem.getImage());

        // Moments with more than one item image takes the manual path: text to clipboard, poster
        // saved as hot<pos>, and images from index 1 on downloaded, so three images give
        // hot<pos>-1.jpg and hot<pos>-2.jpg while image 0 is not fetched.
        if (imagePaths.size() > 1 && imagePaths != null && platformName.equals(WechatMoments.NAME)) {
            savedImagePaths.clear();//清空老的商品图List
            if (!TextUtils.isEmpty(posterPath)) {
                // Removes the cached poster JPEG; the in-memory posterBitmap is what gets saved on
                // the next line.
                ShareBitmapUtils.deleteCacheFile(posterPath);//清空老的缓存海报图
            }
            copyToClipboard(dataList.get(selectedPosition).getContent());//文字内容自动复制到剪切板
            BitmapUtils.saveBitmapToAppDir(posterBitmap, "hot"+selectedPosition);
            for (int i = 1; i < imagePaths.size(); i++) {
                downloadImage(imagePaths.get(i), i);
            }
            // 如果是微信朋友圈需要提示用户
            DialogHelper.showOpenWechatDialog(context, new SimpleCallback() {
                @Override
                public void onFinish() {
                    openWeChat();
                }
            });
        } else {
            //直接分享海报
            shareImageToPlatform(platformName, posterPath);
        }
    }

    private void copyToClipboard(String content) {
        // Uses the platform clipboard's plain-text setter, replacing whatever it held.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Looks the list view up through toolbarHelper.
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Built on the same dataList instance, so later list changes show after a notify call.
        adapter = new HotBusinessAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // Adds the spacing decoration between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_8));
    }


    /**
     * 请求数据
     */
    private void requestDataList() {
        RequestParams params = new RequestParams();
        // Each list request sends the current page with a fixed type of "1".
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)
                .addParam("type", "1");

        // The loading subscriber takes the host activity as its PageView.
        addSubscription(ApiClient.getInstance().getBusinessList(params.toParamString(), new LoadingSubscriber<BusinessList>((PageView) activity, "数据加载中...") {

            @Override
            public void onSuccess(BusinessList mData) {
                // Makes the list container visible once any response arrives.
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    dataList.clear();
                }

                // An empty or null page leaves the list unchanged, apart from the clear done on
                // refresh, and a null mData allows no further page.
                if (mData == null || mData.getData_list() == null || mData.getData_list().isEmpty()) {

                } else {
                    dataList.addAll(mData.getData_list());
                }

                // is_page true means more pages exist: pull-up stays enabled and the footer is
                // hidden; on the last page pull-up is disabled and the footer shows.
                boolean isPage = mData != null && mData.isIs_page();
                recyclerView.setCanUp(isPage);
                adapter.setShowFooter(!isPage);
                adapter.notifyDataSetChanged();
                // After a refresh this calls refreshComplete, and after a load-more it calls
                // loadMoreComplete. The success path never calls loadMoreFailed or refreshFailed.
                if (isRefresh) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed refresh shows the load-failed placeholder; a failed load-more rolls
                // page back instead.
                if (isRefresh) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }


    private void showSharePopup() {
        if (sharePopup == null) {
            // The listeners are this fragment, so each button arrives in onClick.
            sharePopup = new MultiPopupWindow(getActivity(), 28);
            sharePopup.getHelper()
                    .setText(R.id.tv_alter_info, "分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }
        // Displayed over the list with no gravity at offset 0,0.
        sharePopup.showAtLocation(recyclerView, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * 通知服务器分享成功
     */
    private void reportShareSuccess() {
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("matter_id", dataList.get(selectedPosition).getMatter_id());
        addSubscription(ApiClient.getInstance().reportForward(params.toParamString(), new
                ProgressSubscriber<ShareSuccessBean>(this) {
                    @Override
                    public void onSuccess(ShareSuccessBean mData) {
                        // Writes the server's new forward count into the item and redraws just
                        // that row; failures change nothing.
                        dataList.get(selectedPosition).setForward_num(mData.getForward_num());//首页更新转发次数
                        adapter.notifyItemChanged(selectedPosition);
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

    /**
     * 获取分享信息
     */
    private void requestShareInfo() {
        RequestParams params = new RequestParams();
        // Unlike the list request, this one sends the user token rather than the access token.
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("matter_id", dataList.get(selectedPosition).getMatter_id());
        addSubscription(ApiClient.getInstance().getShareInfo(params.toParamString(), new LoadingSubscriber<ShareInfoBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(ShareInfoBean mData) {
                // tb_url and is_oauth are kept so updataSignOrNot can act on them when its event
                // arrives later.
                shareInfo = mData;
                taobaoUrl = shareInfo.getTb_url();
                isOauth = shareInfo.isIs_oauth();
                // Only goods items bind the poster layout and start a capture; other types share a
                // web page from onClick.
                if ("goods".equals(shareInfo.getMatter_type())) {
                    bindGoodsShareView();
                }

                //检查是否登陆淘宝
                if (BaichuanUtils.isLogin2()) {
                    // taobao已经登录成功
                    if (!mData.isIs_oauth()) {//软件没有经过淘宝授权   返回 is_oauth 字段
                        //直接分享
                        showSharePopup();
                    } else if (mData.getTb_url() != null) {  //软件已经经过淘宝授权  返回授权人的淘宝推广 tb_url 字段
                        DialogHelper.showTaobaoAuthDialog(getActivity(), mData.getTb_url());
                    }
                } else {
                    // 没登录淘宝的情况
                    BaichuanUtils.login(HotStyleFragment.this);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));
    }


    /**
     * 绑定商品视图数据
     */
    private void bindGoodsShareView() {

        // For type "2" with a discount price of "0" the full price is shown, so price "59"
        // displays as 59.
        boolean b = "2".equalsIgnoreCase(shareInfo.getType());
        String price = shareInfo.getDiscount_price();
        if (b && "0".equals(price)) {
            price = shareInfo.getPrice();
        }

        SpannableStringBuilder afterQuan = new SpannableStringBuilder("券后 ￥" + shareInfo.getLast_price());
        // The label "券后 ￥" is four characters, so indices 0 to 4 render at 0.8x and the amount
        // after it at 1.6x; "券后 ￥19.9" enlarges "19.9".
        afterQuan.setSpan(new RelativeSizeSpan(0.8f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afterQuan.setSpan(new RelativeSizeSpan(1.6f), 4, afterQuan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The original price is shown struck through across its whole length.
        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + shareInfo.getPrice());
        StrikethroughSpan span = new StrikethroughSpan();// 设置删除线
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbarHelper
                .setText(R.id.tv_title, shareInfo.getTitle())
                .setText(R.id.tv_new_price, price)
                .setImageResource(R.id.img_lab, RequestParams.getPlatformIcon(shareInfo.getType()))
                .setText(R.id.tv_old_price, builder)
                .setText(R.id.tv_quan, "券  ¥" + shareInfo.getPrice_jian())
                .setText(R.id.tv_after_quan_price, afterQuan)
                .setImageUrl(R.id.img_code, shareInfo.getQrcode())
                .setImageUrl(R.id.img_icon, shareInfo.getImg().get(0));

        //合成分享图
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                posterBitmap = ShareBitmapUtils.captureView(toolbarHelper.findView(R.id.rl_draw_picture));
                if (posterBitmap != null) {
                    posterPath = ShareBitmapUtils.saveBitmapAsJpeg(posterBitmap, "business");
                }
            }
        }, 500);
    }


    /**
     * 打开微信app
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starts WeChat's launcher activity by explicit component in a new task; if it is not
            // installed the exception shows an install prompt.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Shares an item as title, text and remote image with site details; used by onClick for
     * non-goods items on WeChat and Moments, which pass an empty link.
     */
    public void shareWebPage(String platformName, String title, String content, String linkUrl, String iconUrl) {

        if (this != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        // 初始化分享参数
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);             //设置分享图片类型
        shareParams.setTitle(title);
        shareParams.setText(content);
        shareParams.setTitleUrl(linkUrl);
        shareParams.setUrl(linkUrl);
        shareParams.setSite(SystemUtils.getString2(R.string.app_name));
        shareParams.setSiteUrl(linkUrl);
        shareParams.setImageUrl(iconUrl);

        // ShareSDK的执行分享的类
        final Platform sharePlatForm = ShareSDK.getPlatform(platformName);
        sharePlatForm.SSOSetting(false);
        sharePlatForm.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                // Only success is reported to the server; cancel and error are ignored.
                ToastUtil.show("分享成功!");
                reportShareSuccess();//分享完成后  通知服务器  分享成功
            }

            @Override
            public void onCancel(Platform p, int i) {

            }

            @Override
            public void onError(Platform p, int i, Throwable t) {

            }
        });
        sharePlatForm.share(shareParams);
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Restarts from page 1 and marks the request as a refresh so the list is replaced.
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        requestDataList();
    }


    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Advances the page before the request; onFailure undoes it.
        page++;
        isRefresh = false;
        isLoadMore = true;
        requestDataList();
    }


    /**
     * EventBus 订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void geSomeThing(SchemeFilterBean2 bean) {
        // Channel-authorisation result: code 200 shows the share popup, and any other code shows
        // the failure dialog with the server message.
        LogUtils.info(tag, "收到数据：" + new com.google.gson.Gson().toJson(bean));
        if (bean.getCode() != 200) {
            //授权失败
            DialogHelper.showAuthFailedDialog(getActivity(), bean.getMsg());
        } else {
            //授权成功
            ToastUtil.show("渠道ID授权成功");
            showSharePopup();
        }
    }

    @Override
    public void onClick(View v) {

        // shareInfo must already be set by requestShareInfo; goods items share the poster on all
        // five buttons once it is ready, while for other items only WeChat and Moments respond.
        switch (v.getId()) {

            case R.id.ll_weichat:
                if ("goods".equals(shareInfo.getMatter_type())) {
                    if (isPosterReady()) {
                        sharePosterTo(Wechat.NAME);
                    }
                } else {
                    shareWebPage(Wechat.NAME, "每日爆款", dataList.get(selectedPosition).getContent(), "", shareInfo.getImg().get(0));
                }
                break;

            case R.id.ll_weichatMoment:
                if ("goods".equals(shareInfo.getMatter_type())) {
                    if (isPosterReady()) {
                        sharePosterTo(WechatMoments.NAME);
                    }
                } else {
                    shareWebPage(WechatMoments.NAME, "每日爆款", dataList.get(selectedPosition).getContent(), "", shareInfo.getImg().get(0));
                }
                break;

            case R.id.ll_weibo:
                if ("goods".equals(shareInfo.getMatter_type())) {
                    if (isPosterReady()) {
                        sharePosterTo(SinaWeibo.NAME);
                    }
                }
                break;

            case R.id.ll_qq:

                if ("goods".equals(shareInfo.getMatter_type())) {
                    if (isPosterReady()) {
                        sharePosterTo(QQ.NAME);
                    }
                }
                break;

            case R.id.ll_qq_moment:
                if ("goods".equals(shareInfo.getMatter_type())) {
                    if (isPosterReady()) {
                        sharePosterTo(QZone.NAME);
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        //EventBus管理
        EventBus.getDefault().unregister(this);

        if (!TextUtils.isEmpty(posterPath)) {
            ShareBitmapUtils.deleteCacheFile(posterPath);
        }
        if (posterBitmap != null) {
            posterBitmap.recycle();
        }
        super.onDestroy();
    }

    public String getImageDir() {
        // Images go to a "shenjiang" folder at the root of external storage; the mkdirs result is
        // not checked.
        String path = Environment.getExternalStorageDirectory() + "/shenjiang/";
        File file = new File(path);
        if (!file.exists()) {//如果文件夹不存在
            boolean b = file.mkdirs();//创建新的文件夹
        }
        return path;
    }


    /**
     * fragment懒加载   在显示时才初始化
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible it refreshes once; later visibility changes
        // do not reload.
        if (isVisibleToUser && firstLoad) { // 显示时加载数据 && 首次加载
            firstLoad = false;
            onRefresh();
        }
    }


    /**
     * 检查是否授权淘宝
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSignOrNot(SignInTaoBaoOrNotQuDao events) {
        // The channel page opens only when events are enabled, the sign flag is set and the last
        // share info was authorised, using its tb_url; sign true with isOauth false shows the
        // failure toast instead.
        if ( eventEnabled &&  events.isSign() && isOauth) {
            TaoBaoQuDaoActivity.launch(getActivity(), taobaoUrl);
        } else {
            if ( eventEnabled ) {
                ToastUtil.show("阿里百川授权失败了");
            }
        }
    }

}
