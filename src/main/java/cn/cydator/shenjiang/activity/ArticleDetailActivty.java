/*
 * Shows one article in the inherited web view and fetches its detail record, which drives the like
 * and favourite counters, the share sheet and the related-goods button. Taps on like or favourite
 * only flip local state and counts. onPause compares that state with the last snapshot confirmed
 * by the server and, when either differs, sends both current flags in one request. Each confirmed
 * state, from the detail load or from a sync, is posted on the default EventBus with the list
 * position and tag so the opening list can update its row. showLoading reads the intent extras
 * that onRetry then uses to load the page and the detail.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseWebActivity;
import cn.cydator.shenjiang.bean.article.Detail;
import cn.cydator.shenjiang.bean.article.UpdateUserCollection;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserCollectionEventBus;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情页面
 */

public class ArticleDetailActivty extends BaseWebActivity {

    /**
     * Set only by the detail callback; share reads its share title, text and image from it.
     */
    private Detail detail;
    private MultiPopupWindow shareDialog;

    /**
     * Each initial* flag holds the state last confirmed by the server, and its partner holds the
     * current local state. onPause syncs only when a pair differs.
     */
    private boolean initialCollected = false;
    private boolean collected = false;
    private boolean initialLiked = false;
    private boolean liked = false;
    /**
     * Counts start from the detail record and then move by one per tap. They are cast to int for
     * display.
     */
    private long collectCount = 0;
    private long likeCount = 0;

    /**
     * Row position and tag of the caller, passed back unchanged in every event so the receiver can
     * find its item; the position is -1 when the extra is missing.
     */
    private int position = -1;
    private String articleId = "";
    private String url = "";
    private String tag2 = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an activity.
     */
    public static void start(Context context, String articleId, String url, int position, String tag) {
        Intent intent = new Intent(context, ArticleDetailActivty.class);
        intent.putExtra("id", articleId);
        intent.putExtra("url", url);
        intent.putExtra("position", position);
        intent.putExtra("tag", tag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void share(String platformName) {
        // The popup is closed before handing off to the share helper, which gets the article page
        // URL as the link.
        if (this != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        ShareHelper.shareWebPage(platformName, detail.getShare_title(),
                detail.getShare_content(), url, detail.getShare_img());
    }

    private void initWebView() {
        jsBridge.showDialog();
        webView.loadUrl(url);
    }

    /******************************************************************************************
     分享弹窗
     ******************************************************************************************/
    private void showSharePopup() {
        if (shareDialog == null) {
            // The popup is built once and then reused. This activity handles clicks on all five
            // platform rows through onClick.
            shareDialog = new MultiPopupWindow(hostActivity, 28);
            shareDialog.getHelper()
                    .setText(R.id.tv_alter_info, "文章分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }
        shareDialog.showAtLocation(contentHelper.getRootView(), 0, 0, 0);
    }

    /******************************************************************************************
     刷新视图
     ******************************************************************************************/
    private void refreshCollectView() {
        // Repaints only from the fields, so callers update collected and collectCount first;
        // refreshLikeView works the same way for the like row.
        contentHelper.setImageResource(R.id.img_collect, collected ? R.drawable.collect : R.drawable.uncollect)
                .setText(R.id.tv_collect, SystemUtils.formatCount((int) collectCount))
                .setTextColor(R.id.tv_collect, collected ? R.color.theme : R.color.black99);
    }

    private void refreshLikeView() {
        contentHelper.setImageResource(R.id.img_zan, liked ? R.drawable.zan : R.drawable.unzan)
                .setText(R.id.tv_zan, SystemUtils.formatCount((int) likeCount))
                .setTextColor(R.id.tv_zan, liked ? R.color.theme : R.color.black99);
    }

    private LoadingSubscriber createDetailCallback() {
        return new LoadingSubscriber<Detail>(this, "数据加载中...") {
            @Override
            public void onSuccess(Detail result) {
                // The record is stored before onDetailLoaded runs, because that method reads it.
                detail = result;
                onDetailLoaded();
            }

            @Override
            public void onFailure(String code, String msg) {
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_41);
            }
        };
    }

    /**
     * 文章内容加载
     */
    private void onDetailLoaded() {
        contentHelper.setVisibility(R.id.cy_content, View.VISIBLE);
        contentHelper.setVisibility(R.id.btn_relation_shop, detail.isIs_show() ? View.VISIBLE : View.GONE);
        // Both snapshots are taken from the server values here, so a freshly loaded page does not
        // trigger a sync on pause until the user taps.
        collectCount = detail.getCollect();
        likeCount = detail.getLikes();
        collected = detail.isCollect();
        initialCollected = collected;
        liked = detail.isZan();
        initialLiked = liked;
        refreshCollectView();
        refreshLikeView();

        // Announces the server's counts, including hits, so the list row matches what this page
        // shows.
        UpdateUserCollectionEventBus eventBus = new UpdateUserCollectionEventBus(position, tag2,
                collected,liked,detail.getCollect(),detail.getHits(),detail.getLikes());
        EventBus.getDefault().post(eventBus);
    }

    private ProgressSubscriber createCollectCallback() {
        return new ProgressSubscriber<UpdateUserCollection>(this) {
            @Override
            public void onSuccess(UpdateUserCollection result) {
                // Marking the current flags as confirmed stops the next onPause from resending
                // them. On failure the snapshots stay old, so the next pause tries again.
                initialLiked = liked;
                initialCollected = collected;

                // The event is posted only when the response carries the updated counts.
                if (result!=null && result.getList()!=null ){
                    UpdateUserCollectionEventBus eventBus = new UpdateUserCollectionEventBus(position,tag2,
                            collected,liked,result.getList().getCollect(),result.getList().getHits(),result.getList().getLikes());
                    EventBus.getDefault().post(eventBus);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.show(msg);
            }
        };
    }

    /**
     * 同步点赞收藏
     */
    public void syncLikeCollect() {
        RequestParams params =new RequestParams();
        // like_type and collect_type carry the current states as 1 or 0, not the number of taps
        // made.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("access_token", params.getAccessToken())
                .addParam("user_token", params.getUserToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("like_type", liked ? 1 : 0)
                .addParam("collect_type", collected ? 1 : 0);

        ApiClient.getInstance().updateArticleCollection(params.toParamString(), String.valueOf(articleId), createCollectCallback());
    }


    /******************************************************************************************
     BaseActivity模板方法
     ******************************************************************************************/

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("原文", true, 0, "");
        // These extras are read here and used later by onRetry, which checks url and sends
        // articleId.
        articleId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", -1);
        url = getIntent().getStringExtra("url");
        tag2 = getIntent().getStringExtra("tag");
    }

    @Override
    protected void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRetry() {
        // Rejects null, empty or non-http URLs; the prefix check accepts both http and https.
        if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
            ToastUtil.show("加载失败~");
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_41);
            return;
        }
        initWebView();
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("id", articleId);
        // user_id is sent only for a signed-in user, and guests get the same request without it.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance().getArticleDetail(params.toParamString(), createDetailCallback()));
    }

    @Override
    public void hideLoading() {
        contentHelper
                .setOnClickListener2(R.id.ll_collect, this)
                .setOnClickListener2(R.id.ll_zan, this)
                .setOnClickListener2(R.id.img_share, this)
                .setOnClickListener2(R.id.btn_relation_shop, this);
    }

    /******************************************************************************************
     View.OnClickListener接口方法
     ******************************************************************************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_share:
                showSharePopup();
                break;
            case R.id.ll_collect:
                if (RequestParams.isSignedIn()) {
                    // Worked example: collectCount is 5 and the article is not collected. One tap
                    // sets collected to true and the count to 6, and a second tap gives false and
                    // 5. The pre-increment changes the field, and the assignment then stores that
                    // same value.
                    collected = !collected;
                    collectCount = collected ? ++collectCount : --collectCount;
                    refreshCollectView();
                } else {
                    // Guests are sent to login, and the local state is left untouched.
                    ToastUtil.show("您还未登录, 请先登录再操作! ");
                    RequestParams.startPreLogin(this);
                }
                break;
            case R.id.ll_zan:
                if (RequestParams.isSignedIn()) {
                    liked = !liked;
                    likeCount = liked ? ++likeCount : --likeCount;
                    refreshLikeView();
                } else {
                    ToastUtil.show("您还未登录, 请先登录再操作! ");
                    RequestParams.startPreLogin(this);
                }
                break;
            case R.id.ll_weichat:
                share(Wechat.NAME);
                break;
            case R.id.ll_weichatMoment:
                share(WechatMoments.NAME);
                break;
            case R.id.ll_qq:
                share(QQ.NAME);
                break;
            case R.id.ll_qq_moment:
                share(QZone.NAME);
                break;
            case R.id.ll_weibo:
                share(SinaWeibo.NAME);
                break;
            case R.id.btn_relation_shop:    //该文章关联的商品
                RelationGoodsActivity.start(this, articleId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: a like followed by an unlike on the same visit leaves liked equal to
        // initialLiked, so no request is sent. Any pause can trigger the sync, including leaving
        // for a share app or the related-goods page.
        if (liked != initialLiked || collected != initialCollected) {
            syncLikeCollect();
        }
    }
}
