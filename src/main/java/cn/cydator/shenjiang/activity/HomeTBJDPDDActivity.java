/*
 * Shows a shopping home page for one of three platforms ("tb", "jd" or "pdd", read from the
 * launching intent) as a two-column goods grid under a header. The header holds a ten-cell
 * category grid, a search entry and a central image. showLoading builds the views and the adapter,
 * then the base class's refresh and load-more callbacks drive loadData through the
 * isRefresh/isLoadMore flags and the page counter. Each response either replaces or extends the
 * shared goods and category lists, and then tells the pull-to-refresh layout whether it may load
 * more. A scroll listener tracks the accumulated offset to recolour the toolbar and cross-fade two
 * search bars. A UserNotifyDataEvent marks the page stale so that it reloads on the next resume.
 */
package cn.cydator.shenjiang.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.HomeGoodsAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.GridSpaceDecoration;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Overrides the pull-to-refresh base activity's hooks; onRefresh and onLoadMore are the only entry
 * points that set the request flags before calling loadData, apart from onResume after an event.
 */
public class HomeTBJDPDDActivity extends BasePullToRrefreshActivity {
    private View statusBarView;
    private LinearLayout categoryLayout, classifyBarLayout, toolbarLayout, editLayout, searchLayout;
    private ImageView backIv, backToTopIv, centerIv;
    private TextView tutorialTv;
    private Pulltorefresh_RecycleView recyclerView;
    private HomeGoodsAdapter adapter;

    /**
     * Defaults to "tb" and is replaced in showLoading only by a non-empty "type" extra; it picks
     * the request, the bean casts, the icon array, the colours and the labels.
     */
    private String platform = "tb";   //平台
    private String platformName;    //平台名称
    /**
     * These raw lists hold beans whose type depends on platform; goodsList is the same instance
     * handed to HomeGoodsAdapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList slides = new ArrayList<>();
    private ArrayList categoryList = new ArrayList<>();
    private ArrayList goodsList = new ArrayList<>();

    /**
     * page starts at 1, moves up on load-more and back down on a failed load-more; scrollY is the
     * sum of every scroll dy; cid comes from tb/pdd responses and goes to HotPushActivity and to
     * later pages.
     */
    private int page = 1, scrollY = 0, cid = 0;

    //淘宝分类
    private final int[] tbIconRes = new int[]{R.drawable.tb_nanzhuang, R.drawable.tb_jiaju, R.drawable.tb_shuma, R.drawable.tb_nvzhuang,
            R.drawable.tb_shengxian, R.drawable.tb_neiyi, R.drawable.tb_yinger, R.drawable.tb_xiebao, R.drawable.tb_meizhuang,
            R.drawable.tb_yunfu};

    //京东分类
    private final int[] jdIconRes = new int[]{R.drawable.jd_fushi, R.drawable.jd_xiexue, R.drawable.jd_dianqi, R.drawable.jd_yinliao, R.drawable.jd_meizhuang,
            R.drawable.jd_muying, R.drawable.jd_shuma, R.drawable.jd_jiaju, R.drawable.jd_shengxian, R.drawable.jd_quanbu};

    //拼多多分类
    private final int[] pddIconRes = new int[]{R.drawable.pd_meishi, R.drawable.pd_muying, R.drawable.pd_shuiguo, R.drawable.pd_fushi, R.drawable.pd_baihuo,
            R.drawable.pd_meizhuang, R.drawable.pd_dianqi, R.drawable.pd_xiebao, R.drawable.pd_shouji, R.drawable.pd_jiazhuang};

    /**
     * Set together by onRefresh, onLoadMore and onResume; the response callbacks read them to
     * choose between replacing and appending, and to pick which completion or failure call to
     * make.
     */
    private boolean isRefresh = true, isLoadMore = false;
    private GridSpaceDecoration itemDecoration;
    /**
     * themeColor colours the toolbar once it has scrolled far enough; platformIndex is 0, 1 or 2
     * and is passed as the "type" extra to ZhaoquanActivity.
     */
    private int statusBarHeight = 0,themeColor=0,platformIndex;
    private FrameLayout rootView;
    /**
     * The same name is set on centerIv in the header and passed to makeSceneTransitionAnimation;
     * the two must match for the shared-element transition to pair the views.
     */
    private String transitionName="centerIv";
    /**
     * Set by updateUserAccountInfo and cleared in onResume, which reloads the first page once.
     */
    private boolean needRefresh=false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tbjdpdd_centerstyle_iv:
                intent = new Intent(this, HotPushActivity.class);
                intent.putExtra("type", platform);
                intent.putExtra("cid", cid);
                // Scene transition animations and setSharedElementExitTransition exist only from
                // Lollipop on, so older devices start HotPushActivity without them.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent);
                } else {
                    getWindow().setSharedElementExitTransition(new ChangeBounds());
                    // centerIv is only assigned in bindHeaderViewHolder, which has always run by
                    // the time its own click arrives here.
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity,centerIv,transitionName).toBundle());
                }
                break;
            case R.id.home_tbjdpdd_edt_Ll_2:
                // Both search entries, the toolbar one and the header one, open the same screen
                // with the same platform index.
                intent = new Intent(hostActivity, ZhaoquanActivity.class);
                intent.putExtra("type", platformIndex);
                startActivity(intent);
                break;
            case R.id.home_tbjdpdd_back_iv:
                finish();
                break;
            case R.id.home_tbjdpdd_jiaochen_tv:
                CommonSimpleWebActivity.start(hostActivity, AppConstants.ApiUrls.newcomerGuideUrl, "新手教程");
                break;
            case R.id.hometbjdpdd_img_up2top:
                // scrollY is a running sum rather than a value read from the view, so it is reset
                // here to match the jump to the top; otherwise the colour and fade thresholds
                // would keep acting on the old offset.
                scrollY = 0;
                recyclerView.scrollToPosition(0);
                backToTopIv.setVisibility(View.GONE);
                break;
            case R.id.home_tbjdpdd_edt_Ll:
                intent = new Intent(hostActivity, ZhaoquanActivity.class);
                intent.putExtra("type", platformIndex);
                startActivity(intent);
                break;
            // The ten category cells map to positions 0 to 9 in order; the platform-specific index
            // change happens inside startClassify.
            case R.id.homeTbJdPdd_all_item_ll0:
                startClassify(0);
                break;
            case R.id.homeTbJdPdd_all_item_ll1:
                startClassify(1);
                break;
            case R.id.homeTbJdPdd_all_item_ll2:
                startClassify(2);
                break;
            case R.id.homeTbJdPdd_all_item_ll3:
                startClassify(3);
                break;
            case R.id.homeTbJdPdd_all_item_ll4:
                startClassify(4);
                break;
            case R.id.homeTbJdPdd_all_item_ll5:
                startClassify(5);
                break;
            case R.id.homeTbJdPdd_all_item_ll6:
                startClassify(6);
                break;
            case R.id.homeTbJdPdd_all_item_ll7:
                startClassify(7);
                break;
            case R.id.homeTbJdPdd_all_item_ll8:
                startClassify(8);
                break;
            case R.id.homeTbJdPdd_all_item_ll9:
                startClassify(9);
                break;

        }
    }

    /**
     * Opens the category screen with the platform, a mapped start index and the whole category
     * list. For example, on jd tapping cell 9 sends 0 and tapping cell 3 sends 4, while on tb or
     * pdd cell 3 sends 3.
     */
    private void startClassify(int pos) {
        Intent intent = new Intent(HomeTBJDPDDActivity.this, ClassifyTBJDPDDActivity.class);
        intent.putExtra("type", platform);
        // for jd the last grid item maps to index 0 and the others shift by one
        intent.putExtra("currentPos", platform.equals("jd") ? (pos == 9 ? 0 : pos + 1) : pos);
        intent.putExtra("categoryList", categoryList);
        startActivity(intent);
    }

    /**
     * Fills the header's category grid from categoryList; it expects at most ten entries, because
     * the view lists and each icon array have exactly ten slots.
     */
    private void bindCategory(RecyclerViewHolder holder) {
        ArrayList<ImageView> iconIvList = new ArrayList<>();
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv0));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv1));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv2));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv3));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv4));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv5));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv6));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv7));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv8));
        iconIvList.add((ImageView) holder.getView(R.id.homeTbJdPdd_categoryIv9));
        ArrayList<TextView> titleTvList = new ArrayList<>();
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv0));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv1));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv2));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv3));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv4));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv5));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv6));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv7));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv8));
        titleTvList.add((TextView) holder.getView(R.id.homeTbJdPdd_categoryTv9));

        // Each case casts to the bean type of its own platform; this is valid because categoryList
        // is filled only by that same platform's response. pdd titles come from getCname, the
        // others from getTitle.
        switch (platform) {
            case "tb":
                for (int i = 0; i < categoryList.size(); i++) {
                    titleTvList.get(i).setText(((TaoBaoPlateBean.CategoryListBean) categoryList.get(i)).getTitle());
                    iconIvList.get(i).setImageResource(tbIconRes[i]);
                }
                break;
            case "jd":
                for (int i = 0; i < categoryList.size(); i++) {
                    titleTvList.get(i).setText(((JDPalateBean.CategoryListBean) categoryList.get(i)).getTitle());
                    iconIvList.get(i).setImageResource(jdIconRes[i]);
                }
                break;
            case "pdd":
                for (int i = 0; i < categoryList.size(); i++) {
                    titleTvList.get(i).setText(((PddGoodsList.CategoryListBean) categoryList.get(i)).getCname());
                    iconIvList.get(i).setImageResource(pddIconRes[i]);
                }
                break;
        }
        // All ten cells get this activity as their listener, even when fewer categories were
        // filled, and their clicks reach startClassify through onClick.
        holder.getView(R.id.homeTbJdPdd_all_item_ll0).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll1).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll2).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll3).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll4).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll5).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll6).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll7).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll8).setOnClickListener(this);
        holder.getView(R.id.homeTbJdPdd_all_item_ll9).setOnClickListener(this);
    }

    /**
     * This only pads the root view by the navigation bar height.
     */
    private void padForNavigationBar() {
        // Also stores the root view in the rootView field.
        rootView = (FrameLayout) findViewById(R.id.root_view);
        int navigationBarHeight = SystemUtils.getNavigationBarHeight(this);
        rootView.setPadding(0, 0, 0, navigationBarHeight);
    }

    /**
     * Loads one page for the current platform. With no network it shows the error view and returns
     * early. A load-more offline rolls page back and ends the load-more state, as a failed
     * load-more does.
     */
    private void loadData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isLoadMore) {
                page--;
                loadMoreFailed();
            }
            showNoDataWithPadding(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_0, statusBarHeight);
            return;
        }

        // Every platform shares these parameters; pagesize 20 is also the number the jd branch
        // compares against to decide whether another page exists.
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", Integer.valueOf(RequestParams.getServerTime()))
                .addParam("source", "1")
                .addParam("page", Integer.valueOf(page))//页数
                .addParam("is_plate", "1")
                .addParam("pagesize", Integer.valueOf(20));

        // user_id is sent only for a signed-in user, read from secure preferences with 0 as the
        // default.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", SecurePrefs.getOrDefault("user_id", Integer.valueOf(0)));
        }
        // The first page goes without cid and tb/pdd store the cid the server returns; later
        // tb/pdd pages send that stored cid back, and jd pages never send it.
        if (isLoadMore && !platform.equals("jd")) {
            params.addParam("cid", Integer.valueOf(cid));
        }

        // Holds the subscription so it can be passed to addSubscription; an unknown platform
        // string returns in the default case without sending any request.
        Subscription listener = null;
        switch (platform) {
            case "tb":
                listener = ApiClient.getInstance().getTaoBaoPlate(params.toParamString(), "", new LoadingSubscriber<TaoBaoPlateBean>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(TaoBaoPlateBean bean) {
                        LogUtils.info(tag, bean.getIs_page() + "TB刷新数据：" + new Gson().toJson(bean));
                        // Only a first-page refresh replaces the categories and slides and shows
                        // the header grid; the goods are cleared here so that the addAll below
                        // starts again from page 1.
                        if (isRefresh && !isLoadMore) {
                            categoryLayout.setVisibility(View.VISIBLE);
                            cid = bean.getCid();
                            goodsList.clear();
                            categoryList.clear();
                            slides.clear();
                            categoryList.addAll(bean.getCategory_list());
                            slides.addAll(bean.getSlides());
                        }
                        goodsList.addAll(bean.getGoods_list());
                        // is_page from the server decides whether pull-up loading stays on; when
                        // there are no more pages the adapter shows its extra item instead.
                        recyclerView.setCanUp(bean.getIs_page());
                        adapter.setShowExtraItem(!bean.getIs_page());
                        // An empty list after merging, such as a first page with no goods, shows
                        // the no-data view under the status bar.
                        if (goodsList.size() == 0)
                            showNoDataWithPadding(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_0, statusBarHeight);
                        if (adapter != null) adapter.notifyDataSetChanged();

                        // isRefresh is checked first, so a refresh is completed even if load-more
                        // were also set; the flags are always set as a pair, so only one branch
                        // applies.
                        if (isRefresh) {
                            refreshComplete();
                        } else if (isLoadMore) {
                            loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String e, String errorMsg) {
                        LogUtils.info(tag, "出错啦" + e + "        " + errorMsg);
                        // A failed refresh shows the error view. A failed load-more rolls page
                        // back so the next attempt asks for the same page again: page 3 fails,
                        // becomes 2, and the next onLoadMore asks for 3 again.
                        if (isRefresh) {
                            refreshFailed();
                            showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_0, statusBarHeight);
                        } else if (isLoadMore) {
                            page--;
                            loadMoreFailed();
                        }
                    }
                });
                break;
            case "jd":
                listener = ApiClient.getInstance().searchJdPalate(params.toParamString(), "", new LoadingSubscriber<JDPalateBean>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(JDPalateBean bean) {
                        LogUtils.info(tag, "京东刷新数据：" + new Gson().toJson(bean));
                        // The jd branch never stores a cid, which matches loadData never sending
                        // one for jd.
                        if (isRefresh && !isLoadMore) {
                            categoryLayout.setVisibility(View.VISIBLE);
                            goodsList.clear();
                            categoryList.clear();
                            slides.clear();
                            categoryList.addAll(bean.getCategory_list());
                            slides.addAll(bean.getSlides());
                        }
                        goodsList.addAll(bean.getGoods_data());
                        LogUtils.info(tag, "京东Category_list：" + new Gson().toJson(bean.getCategory_list()));
                        // jd sends no page flag, so a full page of 20 means more may follow. With
                        // 20 items loading stays on; with 13 it stops and the extra item shows. If
                        // the last page holds exactly 20, one more request returns 0 and then
                        // turns loading off.
                        recyclerView.setCanUp(bean.getGoods_data().size() == 20);
                        adapter.setShowExtraItem(!(bean.getGoods_data().size() == 20));
                        if (goodsList.size() == 0)
                            showNoDataWithPadding(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_0, statusBarHeight);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            refreshComplete();
                        } else if (isLoadMore) {
                            loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String e, String errorMsg) {
                        LogUtils.info(tag, "出错啦" + e + "        " + errorMsg);
                        if (isRefresh) {
                            refreshFailed();
                            showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_0, statusBarHeight);
                        } else if (isLoadMore) {
                            page--;
                            loadMoreFailed();
                        }
                    }
                });
                break;
            case "pdd":
                listener = ApiClient.getInstance().searchPddGoods(params.toParamString(), "", new LoadingSubscriber<PddGoodsList>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(PddGoodsList bean) {
                        LogUtils.info(tag, bean.is_page() + " 商品数量" + bean.getData_list().size() + "拼多多下拉刷新数据：" + new Gson().toJson(bean));
                        // Unlike tb and jd this checks only isRefresh, which gives the same result
                        // because onLoadMore always clears isRefresh.
                        if (isRefresh) {
                            categoryLayout.setVisibility(View.VISIBLE);
                            cid = bean.getCid();
                            goodsList.clear();
                            categoryList.clear();
                            categoryList.addAll(bean.getCategory_list());
                            slides.clear();
                            slides.addAll(bean.getSlides());
                        }
                        goodsList.addAll(bean.getData_list());
                        recyclerView.setCanUp(bean.is_page());
                        adapter.setShowExtraItem(!bean.is_page());
                        if (goodsList.size() == 0)
                            showNoDataWithPadding(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_0, statusBarHeight);
                        if (adapter != null) adapter.notifyDataSetChanged();

                        if (isRefresh) {
                            refreshComplete();
                        } else if (isLoadMore) {
                            loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(String e, String errorMsg) {
                        // Same recovery as the other platforms, but this branch logs nothing.
                        if (isRefresh) {
                            refreshFailed();
                            showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_0, statusBarHeight);
                        } else if (isLoadMore) {
                            page--;
                            loadMoreFailed();
                        }
                    }
                });
                break;
            default:
                return;
        }
        addSubscription(listener);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_tbjdpdd;
    }

    @Override
    protected void onToolbarRightClick(View view) {
        Intent intent = new Intent(this, ZhaoquanActivity.class);
        if (platform.equals("tb")) {
            intent.putExtra("type", 0);

        } else if (platform.equals("jd")) {
            intent.putExtra("type", 1);
        } else if (platform.equals("pdd")) {
            intent.putExtra("type", 2);
        }
        startActivity(intent);

    }

    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.setTranslucentStatus(this);
        // intent is inherited from the base class; a missing or empty "type" leaves the "tb"
        // default in place.
        if (!StringUtils.isEmpty(intent.getStringExtra("type"))) {
            platform = intent.getStringExtra("type");    //平台名称       tb jd pdd
        }
        // In each of these nested ternaries, "tb" and "jd" are matched ignoring case and any other
        // value falls through to the pdd choice.
        themeColor=SystemUtils.getColor2(platform.equalsIgnoreCase("tb")? R.color.home_classify_tb_bg :(platform.equalsIgnoreCase("jd") ? R.color.home_classify_jd_bg:R.color.home_classify_pdd_bg));
        platformName=platform.equalsIgnoreCase("tb")?"淘宝":(platform.equalsIgnoreCase("jd") ? "京东":"拼多多");
        platformIndex=platform.equalsIgnoreCase("tb")?0:(platform.equalsIgnoreCase("jd") ? 1:2);
        padForNavigationBar();
        classifyBarLayout = (LinearLayout) findViewById(R.id.home_classify_bar_ll);
        statusBarView = findViewById(R.id.v_statues2);
        toolbarLayout = (LinearLayout) findViewById(R.id.home_classify_toolbar_rl);
        backIv = (ImageView) findViewById(R.id.home_tbjdpdd_back_iv);
        backIv.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.home_tbjdpdd_edt_Ll_2);
        searchLayout.setOnClickListener(this);
        tutorialTv = (TextView) findViewById(R.id.home_tbjdpdd_jiaochen_tv);
        tutorialTv.setText(platformName + "教程");
        tutorialTv.setOnClickListener(this);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The placeholder view is sized to the real status bar height and is hidden below KitKat,
        // where the translucent status bar that it pads for is not applied.
        statusBarView.getLayoutParams().height = statusBarHeight;
        statusBarView.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.GONE : View.VISIBLE);
        backToTopIv = (ImageView) findViewById(R.id.hometbjdpdd_img_up2top);
        backToTopIv.setOnClickListener(this);

        recyclerView = (Pulltorefresh_RecycleView) findViewById(R.id.rv_content);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 and the trailing item after the goods take both
                // columns. With 20 goods, positions 0 and 21 are full width and positions 1 to 20
                // fill two per row.
                return (position == 0 || position == goodsList.size() + 1) ? 2 : 1;
            }
        });
        itemDecoration = new GridSpaceDecoration(this);
        // Keeps the grid spacing off the full-width header and footer, so only goods cells get
        // gaps.
        itemDecoration.setSkipHeaderAndFooter(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HomeGoodsAdapter(this, goodsList, platform) {
            @Override
            public void bindHeaderViewHolder(RecyclerViewHolder holder) {
                categoryLayout = (LinearLayout) holder.getView(R.id.home_tbjdpdd_root);
                editLayout = (LinearLayout) holder.getView(R.id.home_tbjdpdd_edt_Ll);
                editLayout.setOnClickListener(HomeTBJDPDDActivity.this);
                bindCategory(holder);

                ((TextView) holder.getView(R.id.home_tbjdpdd_top_type_tv)).setText(platformName+"商品搜索");
                ((RelativeLayout) holder.getView(R.id.home_tbjdpdd_top_rl)).setBackgroundResource(platform.equalsIgnoreCase("tb") ? R.drawable.home_classify_tb_bg : (platform.equalsIgnoreCase("jd") ? R.drawable.home_classify_jd_bg : R.drawable.home_classify_pdd_bg));

                centerIv=(ImageView)holder.getView(R.id.tbjdpdd_centerstyle_iv);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setTransitionName exists only from Lollipop on, which is the same check
                    // onClick makes before starting the shared-element transition.
                    centerIv.setTransitionName(transitionName);
                }
                centerIv.setImageResource(platform.equalsIgnoreCase("tb") ? R.drawable.tbretui :(platform.equalsIgnoreCase("jd") ? R.drawable.jdretui:R.drawable.pddretui));
                centerIv.setOnClickListener(HomeTBJDPDDActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Automatic load-more is skipped while the goods list is empty, so an empty first
                // page never triggers a page-2 request.
                if (pullToRefreshLayout != null) {
                    if (goodsList.size() == 0) return;
                    pullToRefreshLayout.autoLoadMore();
                }
            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // threshold is half the screen height, the scroll offset past which the back-to-top
            // button appears; fadeDistance is the 35dp range of the search-bar cross-fade.
            int threshold = ScreenUtils.getScreenHeight(HomeTBJDPDDActivity.this) / 2;
            int fadeDistance = SystemUtils.getAppResources().getDimensionPixelOffset(R.dimen.dp_35);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY = scrollY + dy;
                if (scrollY > threshold) {
                    backToTopIv.setVisibility(View.VISIBLE);
                } else {
                    backToTopIv.setVisibility(View.GONE);
                }
                // Pull-down refresh is enabled only when the accumulated offset is exactly zero,
                // that is at the top of the list.
                HomeTBJDPDDActivity.this.recyclerView.setCanPullDown(scrollY == 0);

                // Past 46dp the status bar and toolbar take the platform colour; above that point
                // they are transparent over the header.
                if (scrollY > SystemUtils.getAppResources().getDimensionPixelOffset(R.dimen.dp_46)) {
                    statusBarView.setBackgroundColor(themeColor);
                    toolbarLayout.setBackgroundColor(themeColor);
                } else {
                    statusBarView.setBackgroundColor(SystemUtils.getColor2(R.color.tran));
                    toolbarLayout.setBackgroundColor(SystemUtils.getColor2(R.color.tran));
                }

                // From 82.5dp the toolbar search bar fades in over fadeDistance while the header
                // search fades out; halfway through the fade alpha is 0.5 for both. Beyond the
                // fade distance alpha passes 1 and editLayout keeps its last value.
                if (scrollY >= SystemUtils.getAppResources().getDimensionPixelOffset(R.dimen.dp_82_5)) {
                    searchLayout.setVisibility(View.VISIBLE);
                    float alpha = (scrollY - SystemUtils.getAppResources().getDimensionPixelOffset(R.dimen.dp_82_5)) * 1.0f / fadeDistance;
                    searchLayout.setAlpha(alpha);
                    if (alpha <= 1) editLayout.setAlpha(1 - alpha);
                } else {
                    editLayout.setAlpha(1);
                    searchLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void onRetry() {
        // A retry from the error view runs a full first-page refresh.
        onRefresh();
    }

    @Override
    public void hideLoading() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pullToRefreshLayout.setMyLayoutListener(new PullToRefreshLayout.LayoutListener() {
            @Override
            public void onPull(float ratio) {
                    classifyBarLayout.setVisibility(ratio > 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks a refresh, so the response replaces the lists rather than
        // appending to them.
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; both the offline path and onFailure undo this
        // if the load-more fails.
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no later event sets needRefresh on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same steps as onRefresh, once per event, when the activity comes back into
        // view.
        if(needRefresh){
            needRefresh=false;
            page = 1;
            isRefresh = true;
            isLoadMore = false;
            loadData();
        }
    }

    /**
     * Delivered on the main thread; it only sets the flag, and the reload waits for the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent event) {
        needRefresh=true;
    }
}
