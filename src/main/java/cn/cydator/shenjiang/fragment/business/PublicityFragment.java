/*
 * Shows a paged list of daily hot items fetched from the API, opens each item's link when it is
 * tapped, and shares items through ShareSDK. The first time the page becomes visible,
 * setUserVisibleHint calls onRefresh, which calls loadData. showLoading builds the list, and
 * hideLoading wires its listeners. The page counter and the refresh and load-more flags are shared
 * between the load calls and the response callbacks. Sharing starts from the share listener, which
 * stores currentPosition. It then goes through the popup to onClick and shareToPlatform, and ends
 * in shareContent or in a background image download. A successful share calls reportShareSuccess,
 * which updates that item's forward count.
 */
package cn.cydator.shenjiang.fragment.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.cydator.shenjiang.adapter.list.PublicBusinessAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.business.BusinessList;
import cn.cydator.shenjiang.bean.business.ShareSuccessBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.IndexListener;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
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

/**
 * 每日爆款
 */

public class PublicityFragment extends BasePullToRefreshFragment {
    private Pulltorefresh_RecycleView recyclerView;
    private PublicBusinessAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so adding or clearing entries and then
     * calling notifyDataSetChanged updates what is shown.
     */
    private List<BusinessList.Data_listEntity> entities = new ArrayList<BusinessList.Data_listEntity>();
    /**
     * 1-based page sent with each request; onRefresh resets it, onLoadMore increments it, and a
     * failed load-more rolls it back.
     */
    private int page;
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    private MultiPopupWindow sharePopup;
    /**
     * Stays -1 until a signed-in user taps share; shareToPlatform, the downloaded file names and
     * reportShareSuccess all read the entry at this index.
     */
    private int currentPosition =-1;//记录当前点击分享的item的id
    private BusinessList.Data_listEntity currentEntity;
    /**
     * Ensures the automatic first refresh in setUserVisibleHint happens only once.
     */
    private boolean firstShow = true;
    /**
     * Filled on the UI thread as each image download finishes, and cleared at the start of each
     * multi-image WechatMoments share.
     */
    private List<String> savedImagePaths = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_publicity;
    }

    /**
     * Builds the list and its adapter; hideLoading dereferences the adapter, so this must run
     * first.
     */
    @Override
    public void showLoading() {
        initRecyclerView();
    }

    /**
     * Share taps work only for signed-in users; anyone else gets a toast and is sent to sign in.
     * Row taps open that entry's link.
     */
    @Override
    public void hideLoading() {
        adapter.setShareListener(new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                if(RequestParams.isSignedIn()){
                    currentPosition = index;
                    showSharePopup();
                }else{
                    ToastUtil.show("您还未登录, 请先登录再操作! ");
                    RequestParams.gotoSignIn(PublicityFragment.this);
                }
            }
        });
        adapter.setItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int v) {
                BusinessList.Data_listEntity entity = entities.get(v);
                openEntityLink(entity);
            }
        });
    }
    /**
     * 打开每日爆款的链接
     * @param entity
     */
    private void openEntityLink(BusinessList.Data_listEntity entity) {
        // When is_link is 1, the trimmed link_type picks the target, and unknown types do nothing;
        // otherwise matter_url is opened in a web page.
        if(entity.getIs_link()==1){
            //0、APP跳转  ---
            //1   商品详情  ---
            //2   文章详情 ---
            //3、自定义url跳转 ---

            switch (entity.getLink_type().trim()){
                case "APP":
                    String appPage = entity.getLink().trim();
                    // Only "newUser" and "invite" have routes; any other trimmed link value is
                    // ignored.
                    switch (appPage){
                        case "newUser":
                            ARouter.getInstance()
                                    .build(Uri.parse("app://m.app.example/activity/new_award"))
                                    .navigation(context);
                            break;
                        case "invite":
                            ARouter.getInstance()
                                    .build(Uri.parse("app://m.app.example/activity/invite_prize"))
                                    .navigation(context);
                            break;
                    }
                    break;
                case "GoodsInfo":
                    String itemId = entity.getData_id();
                    String itemType = entity. getOrder_type();
                    // For example, type "2" and id "88" give ".../goods/detail?type=2&id=88".
                    // Navigation happens only when both values are non-empty.
                    String linkText = "app://m.app.example/goods/detail" + "?type=" + itemType + "&id=" + itemId;
                    if (!StringUtils.isEmpty(itemId) && !StringUtils.isEmpty(itemType)) {
                        ARouter.getInstance()
                                .build(Uri.parse(linkText))
                                .navigation(context);
                    }
                    break;
                case "ArticleInfo":
                    String articleType = entity.getArticle_type();
                    switch (articleType){
                        // A remark article passes its numeric remark id as a string, -1 and the
                        // fixed service type "other".
                        case "remark":
                            int id = entity.getRemark_id();
                            String serviceType ="other";
                            ArticleDetailActivty.start(context, id+"", entity.getArticle_url(), -1, serviceType);
                            break;
                        case "official":
                            if(entity.getArticle_url()!=null){
                                CommonSimpleWebActivity.start(context,entity.getArticle_url(),"每日爆款详情");
                            }
                            break;
                    }
                    break;
                case "URL":
                    String url = entity.getLink();
                    // The prefix check accepts "http", "https", "HTTP" and "HTTPS", but rejects
                    // mixed case such as "Http" and any other scheme.
                    if(url.startsWith("http")||url.startsWith("HTTP")){
                        CommonSimpleWebActivity.start(context,url,"每日爆款详情");
                    }
                    break;
            }
        }else{
            String url = entity.getMatter_url();
            if(url.startsWith("http")||url.startsWith("HTTP")){
                CommonSimpleWebActivity.start(context,url,"每日爆款详情");
            }
        }
    }

    /**
     * Marks this load as a refresh so that onSuccess clears the old entries before adding page 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefreshing = true;
        isLoadingMore = false;
        loadData();
    }

    /**
     * Marks this load as load-more so that results are appended; onFailure rolls back this
     * increment.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        isRefreshing = false;
        isLoadingMore = true;
        loadData();
    }

    @Override
    public void onRetry() {

    }

    /**
     * Maps the tapped popup button to a ShareSDK platform name. Any other view returns without
     * sharing, so the initial Wechat value is only a placeholder.
     */
    @Override
    public void onClick(View view) {
        String platformName = Wechat.NAME;
        switch (view.getId()) {
            case R.id.ll_weichat:
                platformName = Wechat.NAME;
                break;

            case R.id.ll_weichatMoment:
                platformName = WechatMoments.NAME;
                break;

            case R.id.ll_weibo:
                platformName = SinaWeibo.NAME;
                break;

            case R.id.ll_qq:
                platformName = QQ.NAME;
                break;
            case R.id.ll_qq_moment:
                platformName = QZone.NAME;
                break;
            default:
                return;
        }
        shareToPlatform(platformName);
    }

    /**
     * Returns the app folder path under external storage, with a trailing slash, creating it if
     * needed. The path is returned whether or not mkdirs succeeds.
     */
    public String getSaveDirectory() {
        String dir = Environment.getExternalStorageDirectory() + "/shenjiang/";
        File file = new File(dir);
        if (file.mkdirs()) {

        }
        return dir;
    }



    /**
     * Hides the popup, then reads the entry chosen by the last share tap.
     */
    private void shareToPlatform(String platformName) {
        if (PublicityFragment.this  != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        currentEntity = entities.get(currentPosition);
        List<String> imagePaths = new ArrayList<>();
        imagePaths.addAll(currentEntity.getImage());
        // A WechatMoments share with more than one image is handled by hand. The text goes to the
        // clipboard, each image downloads on its own thread, and a dialog offers to open the app.
        // The downloads carry on whatever the dialog answer.
        if (imagePaths.size() > 1 && imagePaths != null && platformName.equals(WechatMoments.NAME)) {
            savedImagePaths.clear();
            copyToClipboard(currentEntity.getContent());
            for (int index = 0; index < imagePaths.size(); index++) {
                downloadImage(imagePaths.get(index),index);
            }
            DialogHelper.showOpenWechatDialog(context, new SimpleCallback() {
                @Override
                public void onFinish() {
                    openWechat();
                }
            });
        } else {
            // Every other case shares only the first image, with the content as both title and
            // text and an empty link.
            shareContent(platformName, currentEntity.getContent(), currentEntity.getContent(), "", imagePaths.get(0));
        }

    }

    /**
     * Launches the app's launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK starts it
     * in its own task. When the app is not installed, startActivity throws
     * ActivityNotFoundException, which shows a toast.
     */
    private void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 广播通知图库保存图片
     */
    private void downloadImage(final String url,final int index) {
        // Network and file I/O run on a new thread, because they may not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getSaveDirectory());
                if (!file.exists()) {
                    file.mkdirs();
                }
                InputStream inputStream = null;
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) imageUrl.openConnection();
                    int code = conn.getResponseCode();
                    // Any status other than 200 leaves inputStream null, so the thread returns
                    // without writing a file.
                    if (code == HttpURLConnection.HTTP_OK)
                        inputStream = conn.getInputStream();
                    if (inputStream == null) {
                        return;
                    }
                    // For example, item 3 and image 1 give "publicity3-1.jpg". Sharing the same
                    // item again overwrites the earlier files.
                    file = new File(file, "publicity" + currentPosition + "-" + index + ".jpg");
                    byte[] buffer = new byte[4096];
                    int n = 0;
                    FileOutputStream output = new FileOutputStream(file);
                    // Copies the response in 4096-byte chunks until read returns -1 at end of
                    // stream.
                    while (-1 != (n = inputStream.read(buffer))) {
                        output.write(buffer, 0, n);
                    }
                    output.close();
                    final File finalFile1 = file;
                    // The file has been written off the main thread. The gallery insert and the
                    // list update are moved to the UI thread so that savedImagePaths is only
                    // touched there. getActivity() returns null if the fragment has been detached
                    // by then, and the gallery step is skipped in that case.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 图片保存相册
                            final File finalFile = finalFile1;
                            // The saved path is recorded first. The image is then inserted into
                            // MediaStore, and a media-scanner broadcast makes the file show up in
                            // the gallery.
                            savedImagePaths.add(finalFile.getAbsolutePath());
                            try {
                                MediaStore.Images.Media.insertImage(BaseApp.getInstance().getContentResolver(),
                                        finalFile.getAbsolutePath(), "publicity" + currentPosition + "-" + index, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(finalFile);
                            intent.setData(uri);
                            context.sendBroadcast(intent);

                        }
                    });
                } catch (IOException e) {

                }
            }
        }).start();
    }

    private void copyToClipboard(String text) {
        // Uses the plain-text setText form of ClipboardManager, which replaces the current
        // clipboard contents.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    private void initRecyclerView() {
        recyclerView = toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same entities list instance that loadData changes.
        adapter = new PublicBusinessAdapter(getActivity(), entities);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_8));

    }

    public void loadData() {
        RequestParams requestParams = new RequestParams();
        // Each request sends the token, device id, server time, the current page and the fixed
        // list type "2".
        requestParams.addParam("access_token",requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime",RequestParams.getServerTime())
                .addParam("page",page)
                .addParam("type", "2");

        addSubscription(ApiClient.getInstance().getBusinessList(requestParams.toParamString(),new LoadingSubscriber<BusinessList>(this,"数据加载中...") {
            @Override
            public void onSuccess(BusinessList entity) {
                // On a refresh, the old entries are cleared before the new ones are added; a null
                // or empty data list adds nothing.
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                if (isRefreshing) entities.clear();

                if(entity!=null&&entity.getData_list()!=null&&!entity.getData_list().isEmpty()){
                    entities.addAll(entity.getData_list());
                }
                // is_page enables pulling up for the next page; when it is false the adapter shows
                // its footer instead.
                recyclerView.setCanUp(entity.isIs_page());
                adapter.setShowFooter(!entity.isIs_page());
                adapter.notifyDataSetChanged();
                // Completes whichever gesture started this load, using the flags set by onRefresh
                // or onLoadMore.
                if (isRefreshing) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }

            }

            @Override
            public void onFailure(String type, String reason) {
                // A failed refresh shows the empty-state view. A failed load-more decrements page,
                // so the same page is asked for again: if page 3 fails, page goes back to 2 and
                // the next onLoadMore requests 3.
                if (isRefreshing) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    page -= 1;
                    loadMoreFailed();
                }
            }
        }));
    }

    private void showSharePopup() {
        // The popup is built once and reused. The fragment is the click listener for all five
        // buttons, so each tap arrives in onClick.
        if (sharePopup == null) {
            sharePopup = new MultiPopupWindow(getActivity(), 28);
            // 微信，朋友圈，微博，QQ，QQ空间
            sharePopup.getHelper()
                    .setText(R.id.tv_alter_info, "分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }

        sharePopup.showAtLocation(recyclerView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Builds image-type share params, with URL filling the title link, the link and the site link,
     * and the app name as the site.
     */
    public void shareContent(String type, String title, String content, String URL, String ImgURL) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setTitle(title);
        shareParams.setText(content);
        shareParams.setTitleUrl(URL);
        shareParams.setUrl(URL);
        shareParams.setSite(SystemUtils.getString2(R.string.app_name));
        shareParams.setSiteUrl(URL);
        shareParams.setImageUrl(ImgURL);
        Platform platform;
        // Each branch, default included, fetches the platform by its name and calls
        // SSOSetting(false), so the result depends only on type.
        switch (type) {
            case Wechat.NAME:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.SSOSetting(false);
                break;
            case WechatMoments.NAME:
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.SSOSetting(false);
                break;
            case QQ.NAME:
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.SSOSetting(false);
                break;
            case SinaWeibo.NAME:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.SSOSetting(false);
                break;
            case QZone.NAME:
                platform = ShareSDK.getPlatform(QZone.NAME);
                platform.SSOSetting(false);
                break;
            default:
                platform = ShareSDK.getPlatform(type);
                platform.SSOSetting(false);
                break;
        }
        // Only a finished share has an effect: a toast plus the server report. Cancel and error
        // are ignored.
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                ToastUtil.show("分享成功!");
                reportShareSuccess();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
        platform.share(shareParams);
    }

    //上报每日爆款分享成功
    private void reportShareSuccess() {
        // Reports the matter_id of the entry at currentPosition. On success, the returned forward
        // count is written into that entry and only its row is redrawn.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token",requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime",RequestParams.getServerTime())
                .addParam("matter_id", entities.get(currentPosition).getMatter_id());

        addSubscription(ApiClient.getInstance().reportShare(requestParams.toParamString(),new ProgressSubscriber<ShareSuccessBean>(this){


            @Override
            public void onSuccess(ShareSuccessBean entity) {
                entities.get(currentPosition).setForward_num(entity.getForward_num());
                adapter.notifyItemChanged(currentPosition);
            }

            @Override
            public void onFailure(String type, String reason) {

            }
        }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the list the first time the page becomes visible; later visibility changes do not
        // reload it.
        if(isVisibleToUser&&firstShow){
            firstShow = false;
            onRefresh();
        }
    }
}
