/*
 * Shows the goods saved in the user's currently chosen share library, lets the user switch, add,
 * rename and delete libraries from a dropdown popup, and select goods to share or delete.
 * showLoading builds the views, and onRetry is the single reload entry: it fetches the library
 * list when none is cached and then loads a page of goods. onRefresh, onLoadMore, switchLib and
 * the delete callbacks set the shared paging fields (page, pullRefresh, loadingMore) before
 * triggering a load, and the fetch callbacks read those fields to decide how to merge results.
 * Selection lives in selectedGoods, selectAll and editing, and updateBottomBar plus the toolbar
 * counters are redrawn from them after every change. The chosen library index is persisted per
 * user id in SecurePrefs.
 */
package cn.cydator.shenjiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.ShareProfitActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.adapter.lib.GoodsLibAdapter;
import cn.cydator.shenjiang.adapter.lib.ShareLibAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ResultCallback;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.eventBus.RefreshShareFragmentEvent;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.goodsLib.GoodsLib;
import cn.cydator.shenjiang.bean.goodsLib.ShareGoodsList;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.interceptor.Interceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.FoucsLinearLayoutManager;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.AddXuanPinKuUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 分享
 */
@Interceptors(LoginInterceptor.class)//拦截
public class ShareFragment extends BasePullToRefreshFragment {

    //各控件定义-------------------------------------------------
    private Pulltorefresh_RecycleView recyclerView;//商品列表控件
    /**
     * Built over the same goods list that the fetch callbacks mutate, so every change to goods is
     * followed by notifyDataSetChanged on this adapter.
     */
    private GoodsLibAdapter goodsAdapter;//商品列表adapter
    private View statusBarView;//沉浸式view
    private TextView libNameView;//顶部选品库名称控件;
    private TextView libNameDialogView;//选品库列表名称控件;
    /**
     * Created lazily on the first showLibDropdown call and null before that, which is why
     * dismissLibDialog and updateAddButton check it.
     */
    private MultiPopupWindow libDialog;//选品库列表dialog
    private ShareLibAdapter libAdapter;//库列表adpter
    private MultiPopupWindow addLibDialog;//添加品库dialog
    private MultiPopupWindow deleteLibDialog;//删除品库dialog
    private MultiPopupWindow copyDialog;//复制文案dialog

    //分页相关变量---------------------------------------------
    private int page = 1;//当前页数
    /**
     * Overwritten with the server's pagesize on every successful fetch; 10 only applies until the
     * first response, and the value is used as a modulo divisor when merging pages.
     */
    private int pageSize = 10;//每页条数
    /**
     * Set by onRefresh or onLoadMore just before onRetry; the fetch callbacks read it to decide
     * whether to complete or fail the pull-down or pull-up widget. Any other reload path resets
     * both flags to false.
     */
    private boolean pullRefresh = false;//正在刷新
    private boolean loadingMore = false;//正在加载更多
    private boolean noMoreData = false;//正在加载无更多数据

    //商品列表-------------------------------------------------
    private ArrayList<GoodsLib.GoodsListBean> goods = new ArrayList<>();//商品列表(用作Adapter数据源)
    /**
     * True means the whole library counts as selected, including pages not yet loaded: the counter
     * then shows totalCount, and delete and share requests send is_all=1 instead of per-item ids.
     */
    private boolean selectAll = false;//是否全选-商品列表项
    private boolean libDialogShowing = false;//选品库列表dialog是否显示
    /**
     * Holds only loaded beans, so its size can be smaller than totalCount. Membership depends on
     * the beans' equals and hashCode.
     */
    private Set<GoodsLib.GoodsListBean> selectedGoods = new HashSet<>();//保存已选商品bean
    /**
     * Switches the bottom button and its labels between sharing and deleting the selection.
     */
    private boolean editing = false;//是否处于编辑模式

    //库列表相关-------------------------------------------------
    public ShareLibs shareLibs = UserSession.shareLibs;//用户所有品库数据源
    /**
     * The list instance handed to ShareLibAdapter: it is refilled from shareLibs after loads and
     * saves, and edited in place on delete, so the adapter always sees the same object.
     */
    public List<ShareLibs.FavoriteListBean> favoriteLibs = new ArrayList<>();//品库列表;
    /**
     * The key appends the user id, so each user keeps a separate selection. A stored index past
     * the end of the list is reset to 0 by getCurrentLib.
     */
    private int currentLibIndex = SecurePrefs.getOrDefault("XuanPinKuTag" + RequestParams.getUserId(), 0);//当前选中的品库下标(取的本地缓存)
    /**
     * Copied from the server's is_page flag. It controls whether pull-up is enabled and whether
     * per-item selection can ever become selectAll.
     */
    private boolean hasMorePages = true;//是否有下一页
    /**
     * The server-side count for the whole library; it is shown instead of the selected count
     * whenever selectAll is true.
     */
    private int totalCount = 0;//总条数
    /**
     * Persisted only through the "don't show again" button; the close button hides the notice for
     * this instance only. The value also decides the anchor for the library dropdown.
     */
    private boolean noticeHidden = SecurePrefs.getOrDefault("hide_Share_Notice", false);//"不再显示"按钮是否点击

    //其他参数---------------------------------------------------
    public static ShareFragment newInstance() {//描述:实例化
        // Arguments are an empty Bundle; the fragment reads no arguments.
        Bundle args = new Bundle();
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_share;
    }

    /**
     * Stays 0 unless initStatusBar sizes the bar; it is passed to showNoData as a vertical offset.
     */
    private int statusBarHeight = 0;
    /**
     * Sent inside every RefreshShareFragmentEvent this fragment posts, so receivers can tell which
     * instance posted it.
     */
    private boolean inMainActivity = true;

    private void initStatusBar() {//描述:沉浸式状态栏适配
        // Recorded before the API-level check so the flag is correct even on devices where the
        // status bar view is left alone.
        inMainActivity = getActivity() instanceof MainActivity;//是否是首页的分享Fragment
        if (Build.VERSION.SDK_INT < 19 || !(getActivity() instanceof MainActivity))//仅仅在4.4以上 且是首页分享Fragment才有沉浸式状态栏
            return;
        statusBarView = toolbarHelper.findView(R.id.v_statues);
        // The placeholder view is stretched to the exact status bar height so the toolbar below it
        // starts under the translucent bar.
        ViewGroup.LayoutParams statues_param = statusBarView.getLayoutParams();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        statues_param.height = statusBarHeight;
        statusBarView.setVisibility(View.VISIBLE);
    }

    private void initRecycler() {//描述:商品列表RecyclerView初始化
        // Kept invisible until the first fetch callback makes it visible, so an empty list is not
        // shown while loading.
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setVisibility(View.INVISIBLE);//默认隐藏
        // Pull-up stays disabled until a fetch reports more pages through setCanUp(hasMorePages).
        recyclerView.setCanUp(false);
        //布局
        GridLayoutManager mLayoutManager = new GridLayoutManager(context,1,1,false);
        recyclerView.setLayoutManager(mLayoutManager);
        /**
         * 描述:外边距
         */
        recyclerView.addItemDecoration(new SpaceItemDecoration3(context,R.dimen.dp_8));
        //自动加载上拉加载更多监听器
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty library never triggers auto paging; otherwise the request is handed to
                // the pull-to-refresh layout's auto load-more.
                if (null != pullToRefreshLayout) {
                    if (goods.size() == 0) return;
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
        //初始化adapter
        goodsAdapter = new GoodsLibAdapter(getActivity(), goods) {//商品列表item条目点击事件
            @Override
            public void onContentClick(int position, ImageView imageView) {
                // plat_type 0 and 1 open the same detail screen, while 2 and 3 each open their
                // own. Every branch passes data_id plus the bean converted to a detail bean. Any
                // other type returns without navigating.
                GoodsLib.GoodsListBean goodsListBean = goods.get(position);
                Intent intent;
                Context context1;
                switch (goodsListBean.getPlat_type()) {
                    case 0:
                    case 1:
                        intent = new Intent(ShareFragment.this.context, TbDetailActivity.class);
                        intent.putExtra("dataId", goodsListBean.getData_id());
                        intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                        context1 = ShareFragment.this.context;
                        break;
                    case 2:
                        intent = new Intent(ShareFragment.this.context, JdDetailActivity.class);
                        intent.putExtra("dataId", goodsListBean.getData_id());
                        intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                        context1 = ShareFragment.this.context;
                        break;
                    case 3:
                        intent = new Intent(ShareFragment.this.context, PddDetailActivity.class);
                        intent.putExtra("dataId", goodsListBean.getData_id());
                        intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                        context1 = ShareFragment.this.context;
                        break;
                    default:
                        return;
                }
                // The tapped image becomes the shared element of the transition, and the context
                // is cast to an Activity for it.
                ActivityTransitions.startActivityWithSharedView((Activity) context1, intent, imageView);
            }

            @Override
            public void onSelectClick(UIHelper helper, int position) {//商品列表图片点击事件
                // Toggles the bean's flag and mirrors it in selectedGoods, then swaps this row's
                // check image without rebinding the whole list.
                boolean b = goods.get(position).isSelect();
                b = !b;
                goods.get(position).setSelect(b);
                helper.setImageResource(R.id.img_select, b ? R.drawable.item_select : R.drawable.item_unselect);
                if (b) {
                    selectedGoods.add(goods.get(position));
                } else {
                    selectedGoods.remove(goods.get(position));
                }

                // selectAll becomes true only when every loaded row is selected and the server
                // reports no further pages. Example: 10 rows loaded, hasMorePages false, the 10th
                // tick gives selectAll true and the counter shows totalCount. With hasMorePages
                // true it stays false and shows 10.
                selectAll = !(selectedGoods.size() != goods.size() || hasMorePages);

                //设置 1)全选图片 2)分享按钮背景 3)选中数量数字
                toolbarHelper.setImageResource(R.id.img_select_all, selectAll ? R.drawable.item_select : R.drawable.item_unselect).
                        setBackgroundResource(R.id.tv_share_all, selectedGoods.size() > 0 ? R.color.theme : R.color.gray)
                        .setText(R.id.tv_select_num, "" + (selectAll ? totalCount : selectedGoods.size()));
                //设置底部分享所有或分享选中(删除一样)
                updateBottomBar();
            }
        };
        recyclerView.setAdapter(goodsAdapter);
    }

    private void bindClicks() {//描述:初始化界面的所有点击事件
        // Every listener routes to this fragment's onClick. The back button is made INVISIBLE
        // inside MainActivity, which keeps its space in the layout, and VISIBLE elsewhere.
        toolbarHelper.setOnClickListener2(R.id.img_more_edit, this).
                setOnClickListener2(R.id.tv_edit, this)
                .setOnClickListener2(R.id.ll_select_all, this)
                .setOnClickListener2(R.id.notice_noshow_again_tv, this)
                .setOnClickListener2(R.id.notice_colse_tv, this)
                .setOnClickListener2(R.id.rl_show_dialog,this)
                .setOnClickListener2(R.id.tv_share_all, this)
                .setOnClickListener2(R.id.imgBack, this)
                .setVisibility(R.id.imgBack, getActivity() instanceof MainActivity ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showLoading() {//描述:初始化界面
        // Runs first so statusBarHeight is known before any no-data page is shown. The EventBus
        // registration is guarded because registering the same subscriber twice throws.
        initStatusBar();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbarHelper.findView(R.id.root_share_fg).setVisibility(View.VISIBLE);//界面列表初始化显示
        initRecycler();
        bindClicks();
        libNameView = (TextView) toolbarHelper.findView(R.id.tv_lib_name);//顶部文字（选中的品牌库的名字）
        toolbarHelper.setVisibility(R.id.notice_ll, noticeHidden ? View.GONE : View.VISIBLE);//描述:根据设置显示或隐藏提示框
    }

    /**
     * When the login check blocks this screen, MainActivity is switched to tab 0 instead of
     * leaving an empty tab.
     */
    @Override
    public void onIntercepted(Interceptor interceptor) {
        super.onIntercepted(interceptor);
        if(interceptor instanceof LoginInterceptor) {
            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity && activity !=null) {
                ((MainActivity)activity).switchTab(0);
            }
        }
    }

    @Override
    public void onRetry() {//描述:重试请求品库信息
        // The network check comes before everything else, so an offline retry shows the
        // unstable-network page and sends no request.
        if (!NetworkUtils.isNetworkAvailable()) {//描述:网络不稳定时显示页面
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40, statusBarHeight);
            return;
        }
        if (shareLibs == null) {//描述:加载新品库
            // With no cached libraries, the list is loaded first and stored in both UserSession
            // and this fragment, and only then is the goods page requested. A failure is only
            // logged, so no goods request follows it.
            AddXuanPinKuUtils.loadShareLibs(this, new ResultCallback<ShareLibs>() {
                @Override
                public void onSuccess(ShareLibs data) {
                    UserSession.setShareLibs(data);
                    shareLibs = data;
                    favoriteLibs.clear();
                    favoriteLibs.addAll(data.getFavoriteList());
                    refreshLibList();
                    fetchGoodsPage();
                }

                @Override
                public void onFailure(String errCode, String e) {
                    LogUtils.info(tag, "errcode:" + errCode + "    e:" + e);
                }
            });
            return;
        }
        fetchGoodsPage();//描述:加载已有品库
    }

    /**
     * Both name labels are refreshed before the equality check, so calling with the current index
     * only updates labels. fetchGoodsPage relies on this. A new index is persisted, closes the
     * dropdown, resets paging and selection, and reloads page 1 through fetchMoreGoods.
     */
    public void switchLib(int libIndex) {//描述:切换品牌库
        if (libNameView != null)//顶部选品库名称
            libNameView.setText(getCurrentLib().getName());
        if (libNameDialogView != null)
            libNameDialogView.setText(getCurrentLib().getName());//选品库列表品牌名称,
        if (libIndex == currentLibIndex)
            return;
        /**
         * 重置数据
         */
        currentLibIndex = libIndex;
        // Labels are set again because getCurrentLib now resolves the new index.
        if (libNameView != null)//顶部选品库名称
            libNameView.setText(getCurrentLib().getName());
        if (libNameDialogView != null)//选品库列表品牌名称,
            libNameDialogView.setText(getCurrentLib().getName());
        //保存选中项
        SecurePrefs.put("XuanPinKuTag" + RequestParams.getUserId(), currentLibIndex);
        dismissLibDialog();

        pullRefresh = false;
        loadingMore = false;
        page = 1;//描述:切换品库后，页数重置为一
        //改变库列表选中项
        if (libAdapter != null) {
            libAdapter.setSelectedIndex(libIndex);
            refreshLibList();
        }
        //商品列表重置
        goods.clear();
        selectedGoods.clear();
        updateBottomBar();//描述:分享和删除(显示或者不显示)
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        // With goods just cleared and page 1, fetchMoreGoods appends the whole first page, since 0
        // % pageSize is below any non-empty page size.
        fetchMoreGoods();//描述:加载该品库的商品
    }

    public void dismissLibDialog() {//描述:隐藏掉品牌库
        if (libDialog != null && libDialog.isShowing()) {
            libDialog.dismiss();
        }
    }

    /**
     * The add row appears only when requested, when fewer than 10 libraries exist, and when the
     * adapter is in select mode. libAdapter is set whenever libDialog is, because initLibList runs
     * right after the dialog is built.
     */
    public void updateAddButton(boolean show) {//描述:显示或隐藏添加品库按钮
        if (libDialog == null)
            return;
        libDialog.getHelper().setVisibility(R.id.ll_add, (show && favoriteLibs.size() < 10 && libAdapter.isSelectMode()) ? View.VISIBLE : View.GONE);
    }

    /**
     * isEdit true sends fa_id so the server renames library id. isEdit false creates a new
     * library, and id is not sent, so callers pass -1.
     */
    public void saveLib(boolean isEdit, String name, int id) {
        RequestParams body = new RequestParams();//描述:进行网络请求
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context)).addParam("stime", RequestParams.getServerTime())
                .addParam("name", name)
                .addParam("user_token", body.getUserToken());
        if (isEdit) {//更改
            body.addParam("fa_id", id);
        }
        addSubscription(ApiClient.getInstance().saveShareLib(body.toParamString(), new LoadingSubscriber<ShareLibs>(this, "数据提交中...", true) {
            @Override
            public void onSuccess(ShareLibs shareLibs) {
                // The server reply carries the full library list, so the cache, the session and
                // favoriteLibs are all replaced from it rather than patched.
                ShareFragment.this.shareLibs = shareLibs;
                UserSession.setShareLibs(ShareFragment.this.shareLibs);
                favoriteLibs.clear();
                favoriteLibs.addAll(shareLibs.getFavoriteList());
                if (libAdapter != null)
                    libAdapter.setEditing(false);
                refreshLibList();

                // Only the add dialog is closed here; a rename leaves dialogs as they are and just
                // leaves adapter edit mode.
                if (!isEdit && addLibDialog != null && addLibDialog.isShowing()) {//添加品库
                    addLibDialog.dismiss();
                }
                EventBus.getDefault().post(new RefreshShareFragmentEvent(inMainActivity));
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));
    }

    /**
     * position indexes favoriteLibs, and the same index is removed locally once the server
     * confirms.
     */
    public void deleteLib(final int position) {//描述:删除品库信息
        RequestParams body = new RequestParams();
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("fa_id", favoriteLibs.get(position).getId())
                .addParam("user_token", body.getUserToken());
        addSubscription(ApiClient.getInstance().deleteShareLib(body.toParamString(), new LoadingSubscriber(this, "数据提交中...", true) {
            @Override
            public void onSuccess(Object o) {
                // The local list is trimmed instead of refetching the libraries; the same list is
                // written back to shareLibs and to the session.
                favoriteLibs.remove(position);
                shareLibs.setFavoriteList(favoriteLibs);
                UserSession.setShareLibs(shareLibs);

                // Deleting the open library moves to index 0 and reloads its first page. The guard
                // in getCurrentLib resets an index past the end to 0.
                if (position == currentLibIndex) {
                    currentLibIndex = 0;
                    SecurePrefs.put("XuanPinKuTag" + RequestParams.getUserId(), currentLibIndex);
                    if (libAdapter != null)
                        libAdapter.setSelectedIndex(0);
                    pullRefresh = false;
                    loadingMore = false;
                    page = 1;
                    onRetry();
                }
                // Runs after the possible reset so the adapter shows the new selection and the add
                // row re-evaluates against the shorter list.
                refreshLibList();

                if (deleteLibDialog != null && deleteLibDialog.isShowing()) {
                    deleteLibDialog.dismiss();
                }
                EventBus.getDefault().post(new RefreshShareFragmentEvent(inMainActivity));
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));
    }

    /**
     * switchLib with the unchanged index only refreshes the name labels, and its getCurrentLib
     * call clamps a stale index before the request reads the id. The page sent is whatever
     * onRefresh, onLoadMore or a reset left in page.
     */
    public void fetchGoodsPage() {//描述:选品库类别的商品信息
        switchLib(currentLibIndex);
        RequestParams body = new RequestParams();//描述:网络加载
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("page", page)
                .addParam("fa_id", getCurrentLib().getId())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", body.getUserToken());
        addSubscription(ApiClient.getInstance().getLibGoods(body.toParamString(), new LoadingSubscriber<GoodsLib>(this, "数据加载中...") {
            @Override
            public void onSuccess(GoodsLib goodsLib) {
                recyclerView.setVisibility(View.VISIBLE);
                pageSize = goodsLib.getPagesize();
                totalCount = goodsLib.getCount();

                // Logs the whole response serialised with Gson.
                LogUtils.info(tag, "获取数据成功:" + new com.google.gson.Gson().toJson(goodsLib));

                //重置上下拉控件状态
                if (pullRefresh) {
                    // On a pull refresh the selection is dropped, since row identities may change.
                    selectAll = false;
                    selectedGoods.clear();
                    toolbarHelper.setImageResource(R.id.img_select_all, R.drawable.item_unselect);
                    // Must run before the list is rebuilt so the pull widget's state matches the
                    // outcome; loadMoreComplete is the pull-up counterpart.
                    refreshComplete();
                } else if (loadingMore) {
                    loadMoreComplete();
                }
                // The old size is captured first so the loop below touches only the newly appended
                // rows; page 1 drops everything and starts from 0.
                int size = goods.size();
                //第一页清空数据
                if (page == 1) {
                    selectAll = false;//全品项未选中
                    toolbarHelper.setImageResource(R.id.img_select_all, R.drawable.item_unselect);
                    selectedGoods.clear();
                    goods.clear();
                    size = 0;
                }
                //初始化数据并填充视图
                goods.addAll(goodsLib.getGoods_list());
                // Marks each new row with the current selectAll. When selectAll is true, the whole
                // page is added to the set once per row, and the set ignores the repeats. Example:
                // 10 rows held, page 2 brings 10, so i runs from 10 to 19.
                int i = size;
                while (true) {
                    if (i < goodsLib.getGoods_list().size() + size) {
                        goods.get(i).setSelect(selectAll);
                        if (selectAll) {
                            selectedGoods.addAll(goodsLib.getGoods_list());
                        }
                        i++;
                    }else{
                        break;
                    }
                }
                hasMorePages = goodsLib.isIs_page();
                // True when the list is empty, or when there are no more pages and the last page
                // was short. Example: 23 rows with pageSize 10 and no more pages gives 23 % 10 =
                // 3, so true; 20 rows give false.
                noMoreData =  (!(hasMorePages || goods.size() % pageSize == 0)) || goods.size() == 0;//数据无更多页数
                recyclerView.setCanUp(hasMorePages);//有没有更多页数
                goodsAdapter.setShowAll(hasMorePages);
                goodsAdapter.notifyDataSetChanged();//商品列表更新

                //全选按钮---------> 设置 1)是否可见 2)是否可编辑
                toolbarHelper.setVisibility(R.id.ll_bottom_all, goods.size() == 0 ? View.GONE : View.VISIBLE).
                        setVisibility(R.id.tv_edit, goods.size() == 0 ? View.INVISIBLE : View.VISIBLE)
                        .setBackgroundResource(R.id.tv_share_all, selectedGoods.size() > 0 ? R.color.theme : R.color.gray)
                        .setText(R.id.tv_select_num, "" + (selectAll ? totalCount : selectedGoods.size()));
                updateBottomBar();

                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The list is made visible on failure too, so the pull widgets remain usable.
                recyclerView.setVisibility(View.VISIBLE);
                LogUtils.info(tag, "errcode:" + code + "   e；" + msg);
                if (pullRefresh) {
                    refreshFailed();
                } else if (loadingMore) {
                    loadMoreFailed();
                    // Undoes the increment from onLoadMore, so the next pull-up requests the same
                    // page again.
                    page--;
                } else {
                    // Only a plain first load reaches this branch: the selection is cleared and
                    // the failure page is shown in place of the list.
                    selectAll = false;//全品项未选中
                    selectedGoods.clear();
                    toolbarHelper.setImageResource(R.id.img_select_all, R.drawable.item_unselect).setVisibility(R.id.ll_bottom_all, View.GONE)
                            .setVisibility(R.id.tv_edit, goods.size() == 0 ? View.INVISIBLE : View.VISIBLE)
                            .setBackgroundResource(R.id.tv_share_all, selectedGoods.size() > 0 ? R.color.theme : R.color.gray)
                            .setText(R.id.tv_select_num, "" + (selectAll ? totalCount : selectedGoods.size()));
                    updateBottomBar();

                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40, statusBarHeight);
                }
            }
        }));
    }

    /**
     * Called by switchLib. It fetches the current page and appends only the rows beyond those
     * already held from that page. There is no pull-widget handling here, and a failure changes
     * nothing.
     */
    public void fetchMoreGoods() {
        AddXuanPinKuUtils.added = false;
        RequestParams body = new RequestParams();
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("page", page)
                .addParam("fa_id", getCurrentLib().getId())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", body.getUserToken());
        addSubscription(ApiClient.getInstance().getLibGoods(body.toParamString(), new LoadingSubscriber<GoodsLib>(this, "数据加载中...") {
            @Override
            public void onSuccess(GoodsLib goodsLib) {
                pageSize = goodsLib.getPagesize();
                totalCount = goodsLib.getCount();

                List<GoodsLib.GoodsListBean> goodsListBeans = goodsLib.getGoods_list();
                // goods.size() % pageSize counts the rows already held from this page. Example: 13
                // rows, pageSize 10, page 2 returns 5, so 3 < 5 and subList(3, 5) appends 2 rows
                // for 15. If the page returns 3 or fewer rows, nothing is appended.
                if (goods.size() % pageSize < goodsListBeans.size()) {
                    int start = 0;
                    if (goods.size() > 0) {
                        start = goods.size();
                    }
                    List<GoodsLib.GoodsListBean> loadMoreGoodsBeanList = goodsLib.getGoods_list().subList(goods.size() % pageSize, goodsListBeans.size());
                    goods.addAll(loadMoreGoodsBeanList);
                    // Starts at the old size, so only the appended rows take the current selectAll
                    // flag.
                    for (int i = start; i < goods.size(); i++) {
                        goods.get(i).setSelect(selectAll);
                        if (selectAll) {
                            selectedGoods.addAll(loadMoreGoodsBeanList);
                        }
                    }
                }

                hasMorePages = goodsLib.isIs_page();

                // && binds tighter than ||, so this matches the rule in fetchGoodsPage: the list
                // is empty, or there are no more pages and the count is not a multiple of
                // pageSize.
                noMoreData = !hasMorePages && goods.size() % pageSize != 0 || goods.size() == 0;

                recyclerView.setCanUp(hasMorePages);//有没有更多页数
                goodsAdapter.setShowAll(hasMorePages);
                goodsAdapter.notifyDataSetChanged();

                //局部设置
                toolbarHelper.setVisibility(R.id.ll_bottom_all, goods.size() == 0 ? View.GONE : View.VISIBLE).
                        setVisibility(R.id.tv_edit, goods.size() == 0 ? View.INVISIBLE : View.VISIBLE)
                        .setBackgroundResource(R.id.tv_share_all, selectedGoods.size() > 0 ? R.color.theme : R.color.gray)
                        .setImageResource(R.id.img_select_all, selectAll ? R.drawable.item_select : R.drawable.item_unselect)
                        .setText(R.id.tv_select_num, "" + (selectAll ? totalCount : selectedGoods.size()));
                updateBottomBar();

                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }));
    }

    @Override
    public void onDestroy() {//描述:销毁
        // Pairs with the guarded registration in showLoading.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It resets to the first library and page and drops the cached
     * libraries, so onRetry refetches them before loading goods. The reset index is not written to
     * SecurePrefs here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserNotifyDataEvent e) {
        AddXuanPinKuUtils.added = false;
        page = 1;//描述:第一页
        currentLibIndex = 0;//描述:当前品库索引为0
        shareLibs = null;
        onRetry();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the activity-result dispatcher is resumed.
        if (!hidden && activityResultDispatcher != null) {
            activityResultDispatcher.resume();
        }
    }

    public void deleteSelectedRequest() {
        // With selectAll only is_all=1 is sent and the array stays empty. Otherwise each selected
        // bean adds an id|code entry, for example data_id 123 with plat_type 2 gives "123|jd".
        JSONArray selectValues = new JSONArray();
        RequestParams body = new RequestParams();
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("fa_id", getCurrentLib().getId())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", body.getUserToken());
        if (selectAll) {
            body.addParam("is_all", "1");
        } else {
            Iterator iterator = selectedGoods.iterator();
            while (iterator.hasNext()) {
                GoodsLib.GoodsListBean next = (GoodsLib.GoodsListBean) iterator.next();
                selectValues.put(next.getData_id() + "|" + platformCode(next.getPlat_type() + ""));
            }
        }
        addSubscription(ApiClient.getInstance().deleteLibGoods(body.toParamString(), selectValues, new LoadingSubscriber(this, "数据加载中...", true) {
            @Override
            public void onSuccess(Object o) {
                // Both flags are cleared and page is set to 1, so the reload takes the page-1
                // branch in fetchGoodsPage and rebuilds the list from scratch.
                pullRefresh = false;
                loadingMore = false;
                page = 1;
                onRetry();
                EventBus.getDefault().post(new RefreshShareFragmentEvent(inMainActivity));
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));
    }

    /**
     * Shown when the whole library is selected. Its onFinish opens the goods confirmation, so
     * removing everything takes two confirmations before deleteSelectedRequest runs.
     */
    private void confirmDeleteLib() {
        DialogHelper.showCustomMessageDialog(context, "是否删除该选品库及选品库内全部商品?", false, Gravity.CENTER, false, new SimpleCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                confirmDeleteGoods();
            }
        });
    }

    /**
     * Re-evaluates the add row each time, since the library count or the select mode may have
     * changed.
     */
    private void refreshLibList() {
        if (libAdapter != null) {
            libAdapter.notifyDataSetChanged();
            updateAddButton(true);
        }
    }

    /**
     * onStart resets every row, the selection, editing and the bottom labels to the share state;
     * onFinish sends the delete request.
     */
    private void confirmDeleteGoods() {
        DialogHelper.showConfirmDialog(context, "是否删除选中商品?", false, new SimpleCallback() {
            @Override
            public void onStart() {
                //取消全选按钮
                selectAll = false;//全品项未选中
                selectedGoods.clear();
                editing = false;
                for (int i = 0; i < goods.size(); i++) {
                    goods.get(i).setSelect(selectAll);
                }
                goodsAdapter.notifyDataSetChanged();
                //全选按钮---------> 设置 1)是否可见 2)是否可编辑
                toolbarHelper.setText(R.id.tv_select_num, "0").
                        setImageResource(R.id.img_select_all, R.drawable.item_unselect)
                        .setBackgroundResource(R.id.tv_share_all, R.color.gray)
                        .setText(R.id.tv_edit, "编辑")
                        .setText(R.id.tv_share_all, "分享所有")
                        .setText(R.id.tv_alter, "分享数量：");
            }

            @Override
            public void onFinish() {
                deleteSelectedRequest();
            }
        });
    }

    /**
     * Built once with its OK listener bound once. The name field is cleared and the keyboard is
     * raised on every open. Input is trimmed, so a name of only spaces is rejected.
     */
    private void showAddLibDialog() {
        if (addLibDialog == null) {
            addLibDialog = new MultiPopupWindow(getActivity(), 25);
            addLibDialog.getHelper().setOnClickListener2(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = addLibDialog.getHelper().getEditTextTrimmed(R.id.edt_lin_name);
                    if (StringUtils.isEmpty(name)) {
                        ToastUtil.show("请输入选品库名称！ ");
                        return;
                    }
                    saveLib(false, name, -1);
                }
            });
        }
        addLibDialog.getHelper().setEditText(R.id.edt_lin_name, "");
        InputUtil.showKeyboard((EditText) addLibDialog.getHelper().findView(R.id.edt_lin_name));//描述:显示输入法
        addLibDialog.showAtLocation(toolbarHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * A blank code falls back to "tb", 0 and 1 both map to "tb", and unknown codes are returned
     * unchanged, so plat_type 5 yields "5".
     */
    private String platformCode(String type_code) {//描述:平台类型转为平台代码
        if (StringUtils.isBlank(type_code)) {
            return "tb";
        }
        switch (type_code) {
            case "0":
            case "1":
                return "tb";
            case "2":
                return "jd";
            case "3":
                return "pdd";
            default:
                return type_code;
        }
    }

    /**
     * The first call builds the popup, its adapter, listeners and dismiss handler; later calls
     * only refresh the list. libDialogShowing lets the "more" buttons avoid reopening an open
     * dropdown.
     */
    private void showLibDropdown() {//描述:品牌库menu
        libDialogShowing = true;
        if (libDialog == null) {
            libDialog = new MultiPopupWindow(getActivity(), 7);
            initLibList();
            libDialog.getHelper().setOnClickListener2(R.id.img_expand, this)
                    .setOnClickListener2(R.id.img_more, this)
                    .setOnClickListener2(R.id.rl_dismiss_dialog, this)
                    .setOnClickListener2(R.id.tv_ok, this)
                    .setOnClickListener2(R.id.ll_add, this);

            // Must be assigned before the switchLib call below so the new dialog's label receives
            // the library name.
            libNameDialogView = (TextView) libDialog.getHelper().findView(R.id.tv_lib_name);//库列表名称

            switchLib(currentLibIndex);

            libDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {///设置弹窗menu监听事件
                @Override
                public void onDismiss() {
                    libDialogShowing = false;
                    //关闭menu 选择库
                    if (!libAdapter.isSelectMode() && libAdapter.getSelectedIndex() != currentLibIndex) {
                        pullRefresh = false;
                        loadingMore = false;
                        page = 1;
                        selectAll = false;
                        switchLib(libAdapter.getSelectedIndex());
                    } else if (libAdapter.isSelectMode()) {
                        libDialog.getHelper().setVisibility(R.id.tv_ok, View.INVISIBLE).setVisibility(R.id.img_more, View.VISIBLE);
                        libAdapter.setSelectMode(false);
                        if (libAdapter.isEditing()) {
                            libAdapter.setEditing(false);
                        }
                    }
                    libDialog.getHelper().setVisibility(R.id.ll_add, View.GONE);
                }
            });
        } else {
            if (libAdapter != null) {
                refreshLibList();
            }
        }
        // Anchored under the toolbar when the notice is hidden, otherwise under the notice so the
        // popup does not cover it.
        if (noticeHidden) {
            libDialog.showAsDropDown(toolbarHelper.findView(R.id.rl_toolbar));
        } else {
            libDialog.showAsDropDown(toolbarHelper.findView(R.id.notice_ll));
        }
    }

    /**
     * Needs libDialog to exist because it looks up the list view inside the popup. The adapter
     * receives this fragment, favoriteLibs and the current index.
     */
    private void initLibList() {//描述:初始化品库列表
        favoriteLibs.clear();
        if (shareLibs != null)
            favoriteLibs.addAll(shareLibs.getFavoriteList());
        RecyclerView mRecyclerView = (RecyclerView) libDialog.getHelper().findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new FoucsLinearLayoutManager(context));
        libAdapter = new ShareLibAdapter(this, favoriteLibs, currentLibIndex);
        libAdapter.setSelectMode(false);
        mRecyclerView.setAdapter(libAdapter);//描述:加载库的所有数据
    }

    /**
     * Returns a fresh empty bean while the libraries are unknown. Otherwise a stale index is
     * clamped to 0 and persisted, for example index 3 with 2 libraries.
     */
    private ShareLibs.FavoriteListBean getCurrentLib() {//描述:获取当前品库
        if (shareLibs == null) {
            return new ShareLibs.FavoriteListBean();
        }
        ShareLibs.FavoriteListBean favoriteListBean;
        if (currentLibIndex >= shareLibs.getFavoriteList().size()) {
            currentLibIndex = 0;
            SecurePrefs.put("XuanPinKuTag" + RequestParams.getUserId(), currentLibIndex);
        }
        favoriteListBean = shareLibs.getFavoriteList().get(currentLibIndex);
        return favoriteListBean;
    }

    /**
     * Any existing selection is dropped on entering or leaving edit mode, so items picked for
     * sharing are never deleted by accident, or the other way round.
     */
    private void toggleEditMode() {
        editing = !editing;
        //批量删除时要取消所有
        if(selectedGoods.size() > 0){
            selectAll = false;
            selectedGoods.clear();
            for (int i = 0; i < goods.size(); i++) {
                goods.get(i).setSelect(selectAll);
            }
            goodsAdapter.notifyDataSetChanged();
            toolbarHelper.setText(R.id.tv_select_num, "0").
                    setImageResource(R.id.img_select_all, R.drawable.item_unselect)
                    .setBackgroundResource(R.id.tv_share_all, R.color.gray);
        }
        if (editing) {
            toolbarHelper.setText(R.id.tv_edit, "完成")
                    .setText(R.id.tv_share_all, "删除")
                    .setText(R.id.tv_alter, "删除数量：");
        } else {
            toolbarHelper.setText(R.id.tv_edit, "编辑")
                    .setText(R.id.tv_share_all, "分享")
                    .setText(R.id.tv_alter, "分享数量：");
        }
    }

    /**
     * Selects or clears every loaded row at once. The flag becomes true even while more pages
     * remain, so a following share or delete sends is_all=1 and covers the whole library.
     */
    private void toggleSelectAll() {
        selectAll = !selectAll;
        for (int i = 0; i < goods.size(); i++) {
            goods.get(i).setSelect(selectAll);
        }
        goodsAdapter.notifyDataSetChanged();
        if (selectAll) {
            selectedGoods.addAll(goods);
        } else {
            selectedGoods.clear();
        }
        //全选按钮---------> 设置 1)全选图片 2)分享按钮背景 3)选中数量
        toolbarHelper.setImageResource(R.id.img_select_all, selectAll ? R.drawable.item_select : R.drawable.item_unselect).
                setBackgroundResource(R.id.tv_share_all, selectedGoods.size() > 0 ? R.color.theme : R.color.gray)
                .setText(R.id.tv_select_num, "" + (selectAll ? totalCount : selectedGoods.size()));

        updateBottomBar();
    }

    /**
     * The OK listener is rebound on each call, so it always deletes the most recently requested
     * position even though the popup is reused.
     */
    public void showDeleteLibDialog(final int position) {
        if (deleteLibDialog == null) {
            deleteLibDialog = new MultiPopupWindow(getActivity(), 26);
        }
        deleteLibDialog.getHelper().setOnClickListener2(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLib(position);
            }
        });
        deleteLibDialog.showAtLocation(toolbarHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 修改底部状态(全选)
     */
    private void updateBottomBar() {
        toolbarHelper.setVisibility(R.id.ll_bottom_all, goods.size() == 0 ? View.GONE : View.VISIBLE);
        if (!editing){
            toolbarHelper.setText(R.id.tv_share_all, selectedGoods.size() == 0 ? "分享" : selectAll ? "分享所有" : "分享选中");
        }else{
            toolbarHelper.setText(R.id.tv_share_all, selectedGoods.size() == 0 ? "删除" : selectAll ? "删除所有" : "删除选中");
        }
    }

    /**
     * 点击事件
     *
     * @param view 点击view
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; ids it does not know fall through this
        // switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgBack:
                getActivity().finish();
                break;
            // The "don't show again" button persists the choice; the close button below only hides
            // the notice until the fragment is recreated.
            case R.id.notice_noshow_again_tv:
                noticeHidden = true;
                toolbarHelper.setVisibility(R.id.notice_ll, View.GONE);
                SecurePrefs.put("hide_Share_Notice", true);
                break;
            case R.id.notice_colse_tv:
                noticeHidden = true;
                toolbarHelper.setVisibility(R.id.notice_ll, View.GONE);
                break;
            case R.id.tv_edit:
                toggleEditMode();
                break;
            case R.id.rl_show_dialog:
                showLibDropdown();
                break;
            case R.id.img_more_edit:
            // Opens the dropdown if needed and then switches it into select mode, which exposes
            // OK, the add row and per-library actions.
            case R.id.img_more:
                if (!(libDialogShowing)) {
                    showLibDropdown();
                }
                updateAddButton(true);
                libDialog.getHelper().setVisibility(R.id.tv_ok, View.VISIBLE).setVisibility(R.id.img_more, View.INVISIBLE);
                libAdapter.setSelectMode(true);
                refreshLibList();
                break;
            case R.id.ll_select_all:
                toggleSelectAll();//描述:点击全选
                break;
            case R.id.tv_share_all:
                // An empty selection only shows a hint, in delete or share wording.
                if (selectedGoods.size() == 0) {
                    ToastUtil.show(editing ? "请选中想要删除的商品!" : "请选中想要分享的商品!");
                    return;
                }
                if (editing) {
                    // Library-level confirmation requires both selectAll and more than one
                    // selected row; anything else takes the goods confirmation.
                    if (selectAll && selectedGoods.size() > 1) {
                        confirmDeleteLib();
                    } else {
                        confirmDeleteGoods();
                    }
                } else {
                    // Exactly one selected row opens the profit-share screen directly with its id
                    // and platform code; several rows first request combined share text.
                    if (selectedGoods.size() == 1) {
                        GoodsLib.GoodsListBean goodsLib = selectedGoods.iterator().next();
                        String type = platformCode(goodsLib.getPlat_type() + "");

                        type.equals("tb");
                        Intent intent = new Intent(context, ShareProfitActivity.class);//描述:直接分享品库内利润信息
                        intent.putExtra("iid", goodsLib.getData_id());
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        requestShareContent();
                    }
                }
                break;
            case R.id.rl_dismiss_dialog:
                dismissLibDialog();

                break;
            case R.id.tv_ok:
                // This OK belongs to the library popup: it leaves select and edit mode and hides
                // the add row.
                libDialog.getHelper().setVisibility(R.id.ll_add, View.GONE).setVisibility(R.id.tv_ok, View.INVISIBLE).setVisibility(R.id.img_more, View.VISIBLE);
                libAdapter.setSelectMode(false);
                libAdapter.setEditing(false);
                refreshLibList();
                break;
            case R.id.ll_add:
                showAddLibDialog();

                break;
            case R.id.ll_lib_copy_document://复制文案
                // The edited text is trimmed, and blank text is refused instead of being copied.
                String content = copyDialog.getHelper().getEditTextTrimmed(R.id.edt_documents);
                if (StringUtils.isBlank(content)) {
                    ToastUtil.show("您的文案是空的, 请重新编辑! ");
                } else {
                    InputUtil.copyToClipboard(context, content);
                    if (copyDialog != null && copyDialog.isShowing()) {
                        copyDialog.dismiss();
                    }
                    ToastUtil.show("文案复制成功! ");
                }
                break;
            case R.id.ll_lib_weichat:
                // Each button passes its share platform's NAME constant; the shared logic is in
                // shareToPlatform.
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.ll_lib_weichatMoment:
                shareToPlatform(WechatMoments.NAME);
                break;
            case R.id.ll_lib_qq:
                shareToPlatform(QQ.NAME);
                break;
            case R.id.ll_lib_qq_moment:
                shareToPlatform(QZone.NAME);
                break;
            case R.id.ll_lib_weibo:
                shareToPlatform(SinaWeibo.NAME);
                break;
        }
    }

    /**
     * Does nothing until the share popup exists. It reads the possibly edited text, closes the
     * popup and shares the link from the last share-content response, and a blank link only shows
     * a toast.
     */
    private void shareToPlatform(String platform) {
        if (copyDialog != null) {
            String content = copyDialog.getHelper().getEditTextTrimmed(R.id.edt_documents);
            if (StringUtils.isBlank(content)) {
                ToastUtil.show("您的文案是空的, 请重新编辑! ");
                return;
            } else {
                if (copyDialog.isShowing()) {
                    copyDialog.dismiss();
                }
                if (StringUtils.isNotBlank(shareGoodsList.getUrl())) {
                    new ShareHelper().shareAppLink(getActivity(), platform, shareGoodsList.getUrl(), content);
                } else {
                    ToastUtil.show("分享生成链接失败, 请联系客服帮助! ");
                }
            }
        }
    }

    /**
     * Filled by requestShareContent just before showSharePopup, and read later when a platform
     * button is tapped.
     */
    private ShareGoodsList shareGoodsList;

    private void requestShareContent() {
        // The body and selection encoding match deleteSelectedRequest: is_all=1 under selectAll,
        // otherwise one id|code entry for each selected bean.
        JSONArray selectValues = new JSONArray();
        RequestParams body = new RequestParams();
        body.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("fa_id", getCurrentLib().getId())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", body.getUserToken());
        if (selectAll) {
            body.addParam("is_all", "1");
        } else {
            Iterator iterator = selectedGoods.iterator();
            while (iterator.hasNext()) {
                GoodsLib.GoodsListBean next = (GoodsLib.GoodsListBean) iterator.next();
                selectValues.put(next.getData_id() + "|" + platformCode(next.getPlat_type() + ""));
            }
        }
        addSubscription(ApiClient.getInstance().getShareContent(body.toParamString(), selectValues, new LoadingSubscriber<ShareGoodsList>(this, "数据加载中...") {
            @Override
            public void onSuccess(ShareGoodsList shareGoodsListBean) {
                shareGoodsList = shareGoodsListBean;
                showSharePopup();
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));
    }

    /**
     * The copy listener is bound once, while the platform listeners and the server text are reset
     * on every open, so earlier edits to the text are discarded.
     */
    private void showSharePopup() {
        //分享文案
        if (copyDialog == null) {
            copyDialog = new MultiPopupWindow(getActivity(), 8);
            copyDialog.getHelper()
                    .setOnClickListener2(R.id.ll_lib_copy_document, this);
        }
        copyDialog.getHelper().setEditText(R.id.edt_documents, shareGoodsList.getTxt())
                .setOnClickListener2(R.id.ll_lib_weichat, this)
                .setOnClickListener2(R.id.ll_lib_weichatMoment, this)
                .setOnClickListener2(R.id.ll_lib_qq, this)
                .setOnClickListener2(R.id.ll_lib_qq_moment, this)
                .setOnClickListener2(R.id.ll_lib_weibo, this);
        copyDialog.showAsDropDown(toolbarHelper.findView(R.id.v_statues), 0, 0);
    }

    @Override
    public void onRefresh() {//描述:下拉刷新
        // page resets to 1, so fetchGoodsPage replaces the list and also clears the selection in
        // its pullRefresh branch.
        pullRefresh = true;
        loadingMore = false;
        page = 1;
        onRetry();
    }

    @Override
    public void onLoadMore() {//描述:上拉加载更多
        loadingMore = true;
        pullRefresh = false;
        // Incremented before the request; the failure branch of fetchGoodsPage decrements it
        // again.
        page++;
        onRetry();
    }

    @Override
    public void hideLoading() {

    }
}
