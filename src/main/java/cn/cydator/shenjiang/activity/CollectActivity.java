/*
 * Shows the signed-in user's collected articles as a paged pull-to-refresh list, with an edit mode
 * for cancelling several collections at once. showLoading sets up the toolbar, registers for
 * EventBus and builds the list; onRefresh and onLoadMore set the page and flags, then call
 * loadCollectList, whose response either replaces or extends items. The toolbar's right text
 * switches edit mode, which shows checkboxes and a bottom bar; taps are then gathered in
 * selectedItems instead of opening the article. The cancel button confirms, sends the selected
 * ids, and on success removes those rows. Events from the detail screen that carry this screen's
 * tag remove or update a single row.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.CollectListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.CollectBean;
import cn.cydator.shenjiang.bean.article.UpdateUserCollection;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserCollectionEventBus;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Interceptors(value = LoginInterceptor.class)
public class CollectActivity extends BasePullToRrefreshActivity {

    private Pulltorefresh_RecycleView recycleView;
    /**
     * Backing list shared with CollectListAdapter: the adapter holds this same instance, so every
     * change here must be followed by a notify call, usually through refreshList.
     */
    private List<CollectBean.ListBean> items = new ArrayList<>();
    private int editMode = 2;//1：编辑中，2：非编辑中
    private CollectListAdapter adapter;
    /**
     * Beans ticked while in edit mode; cancelCollect's success handler removes exactly these from
     * items.
     */
    private List<CollectBean.ListBean> selectedItems = new ArrayList<>();
    /**
     * 1-based page sent to the server; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int page;
    /**
     * Decides whether a response replaces items or is appended to them, and whether
     * refreshComplete or loadMoreComplete ends the gesture.
     */
    private boolean isRefresh = true;
    /**
     * Copy of the last response's isIs_page flag, read after a cancel empties the list to decide
     * whether to reload.
     */
    private boolean hasMore = false;
    private boolean isLoadingMore = false;


    @Override
    protected void onToolbarRightClick(View view) {
        super.onToolbarRightClick(view);
        // Entering edit mode starts with an empty selection and unticked checkboxes; pull-down is
        // disabled so a refresh cannot replace items while the user is selecting.
        if (2 == editMode) {
            selectedItems.clear();
            editMode = 1;
            toolbarHelper.setText(R.id.normal_toolbar_rightTv, "完成");
            toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.theme);
            toggleBottomBar(true);
            setAllItemsChecked(true, false);
            recycleView.setCanPullDown(false);
        } else {
            editMode = 2;
            toolbarHelper.setText(R.id.normal_toolbar_rightTv, "管理");
            toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.black66);
            toggleBottomBar(false);
            setAllItemsChecked(false, false);
            recycleView.setCanPullDown(true);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The "manage" text stays invisible until refreshList finds at least one item.
        setupToolbar("文章收藏", true, 2, "管理");
        toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
        // showLoading can run more than once, so the check avoids registering this subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initRecycleView();
    }


    @Override
    public void onRetry() {
        // A retry reloads from the first page.
        onRefresh();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        // The values set above are read when the response comes back, so they must be set before
        // the request is made.
        loadCollectList();
    }

    @Override
    public void onLoadMore() {
        // Any failure of this page is undone in loadCollectList's onFailure, which decrements page
        // again.
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadCollectList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Registered in bindListeners; the non-empty check means the joined id string below
            // always has at least one id before its trailing comma is cut.
            case R.id.tv_cancel_collect:
                if (selectedItems.isEmpty()) {
                    ToastUtil.show("你还未选中任何删除项");
                    return;
                }
                DialogHelper.showActionDialog(this, "是否取消收藏？", R.layout.dialog_quan, R.id.my_dialog_title,
                        R.id.my_dialog_cancle, R.id.my_dialog_sure, new SimpleCallback() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFinish() {
                                // Joins the ids with commas. For example, ids 12 and 15 build
                                // "12,15,", and the substring drops the last comma, giving
                                // "12,15".
                                StringBuffer stringBuffer = new StringBuffer();
                                for (CollectBean.ListBean listBean : selectedItems) {
                                    stringBuffer.append(listBean.getId());
                                    stringBuffer.append(",");
                                }
                                cancelCollect(stringBuffer.substring(0, stringBuffer.toString().length() - 1).toString());

                            }
                        });
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a torn-down activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpdateUserCollectionEventBus eventBus) {
        // Only events carrying this screen's tag are handled, the same tag passed to
        // ArticleDetailActivty.start in bindListeners. The position is bounds-checked because the
        // list may have changed since the detail page opened.
        if (null != eventBus && tag.equals(eventBus.getTag())) {
            if (eventBus.getPosition() > -1 && eventBus.getPosition() < items.size()) {
                if (!eventBus.isCollect()) {
                    // An uncollected article loses its row, and the manage text hides if that was
                    // the last one.
                    items.remove(eventBus.getPosition());
                    refreshList();
                    toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                } else {
                    // A still-collected article keeps its row, and only its hits, likes and like
                    // state are copied back and that single row is redrawn.
                    CollectBean.ListBean collectBean = items.get(eventBus.getPosition());
                    collectBean.setHits(eventBus.getHits());
                    collectBean.setLikes(eventBus.getLikes());
                    collectBean.setIs_like(eventBus.isZan() ? 1 : 0);
                    adapter.notifyItemChanged(eventBus.getPosition());
                }
            }
        }
    }

    public void cancelCollect(String article_ids) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("user_token", requestParams.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("collect_type", "0");//0取消收藏
        addSubscription(ApiClient.getInstance().cancelCollect(requestParams.toParamString(), article_ids
                , new LoadingSubscriber<UpdateUserCollection>(this, "取消收藏中...", true) {
                    @Override
                    public void onSuccess(UpdateUserCollection updateUserCollection) {
                        // If removal empties the loaded page while the server reports more pages,
                        // the list is reloaded from the first page so the screen does not stay blank.
                        items.removeAll(selectedItems);
                        // removeAll has to run before resetEditMode, because resetEditMode clears
                        // selectedItems.
                        if (items.isEmpty()) {
                            resetEditMode();
                            refreshList();
                            if (hasMore)
                                onRefresh();
                        } else {
                            resetEditMode();
                            refreshList();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }


    private void initRecycleView() {
        recycleView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        // Pull-up stays off until a response reports more pages.
        recycleView.setCanUp(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectListAdapter(this, items);
        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(new SpaceItemDecoration3(this, R.dimen.dp_10));
        recycleView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty list ignores auto-load, so scrolling cannot request page 2 before page
                // 1 has arrived; otherwise the request goes through
                // pullToRefreshLayout.loadMore().
                if (null != pullToRefreshLayout) {
                    if (items.size() == 0)
                        return;
                    pullToRefreshLayout.loadMore();
                }

            }
        });
        bindListeners();
    }

    private void refreshList() {
        // Guards calls made before initRecycleView has created the adapter. Also hides the manage
        // text whenever the list is empty.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * 请求收藏列表
     */
    private void loadCollectList() {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", requestParams.getUserToken())
                .addParam("page", page)
                .addParam("pagesize", 10);
        addSubscription(ApiClient.getInstance().getCollectList(requestParams.toParamString(),
                new LoadingSubscriber<CollectBean>(this, "数据加载中...") {

                    @Override
                    public void onSuccess(CollectBean collectBean) {
                        pullToRefreshLayout.setVisibility(View.VISIBLE);
                        // A refresh clears items before adding, so the first page replaces the old
                        // list instead of being appended.
                        if (isRefresh)
                            items.clear();
                        if (null != collectBean && !collectBean.getList().isEmpty()) {
                            // Rows arriving while edit mode is on get checkboxes, matching the
                            // rows already shown.
                            if (1 == editMode) {
                                for (CollectBean.ListBean listBean : collectBean.getList()
                                        ) {
                                    listBean.setShowCheckBox(true);
                                }
                            }
                            items.addAll(collectBean.getList());
                        }
                        // isIs_page true means more pages exist: pull-up is enabled and the footer
                        // is hidden; on the last page pull-up is off and the footer shows.
                        recycleView.setCanUp(collectBean.isIs_page());
                        adapter.setShowFooter(!collectBean.isIs_page());
                        hasMore = collectBean.isIs_page();

                        // The 10dp top padding is only applied when there are rows to separate
                        // from the toolbar.
                        if (items.size() == 0)
                            recycleView.setPadding(0, 0, 0, 0);
                        else
                            recycleView.setPadding(0, ScreenUtils.dpToPx(CollectActivity.this, 10.0F), 0, 0);
                        refreshList();
                        if (isRefresh)
                            refreshComplete();
                        else
                            loadMoreComplete();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        recycleView.setPadding(0, 0, 0, 0);
                        // A failed refresh shows the failure placeholder. A failed load-more rolls
                        // page back, so the next attempt asks for the same page: page 3 failing
                        // returns page to 2, and the next onLoadMore requests 3 again.
                        if (isRefresh) {
                            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                            refreshFailed();
                        } else {
                            --page;
                            loadMoreFailed();

                        }
                    }
                }));
    }

    /**
     * 底部删除栏显示和隐藏
     */
    private void toggleBottomBar(boolean isVisibility) {
        // Showing the bar resets its counter to 0, matching the selection that was just cleared.
        if (isVisibility) {
            contentHelper.setVisibility(R.id.layout_collect_bottom, View.VISIBLE).setVisibility(R.id.bottom_line, View.VISIBLE);
            updateSelectNum(0);
        } else {
            contentHelper.setVisibility(R.id.layout_collect_bottom, View.GONE).setVisibility(R.id.bottom_line, View.GONE);
        }
    }

    /**
     * 设置所有条目是否可以选
     *
     * @param isCanSelected true 表明显示
     * @param isSelected    true 表明选中
     */
    private void setAllItemsChecked(boolean isCanSelected, boolean isSelected) {
        // Writes the flags the adapter reads for each row, clearing any selection when called with
        // isSelected false.
        for (CollectBean.ListBean item : items) {
            item.setSelected(isSelected);
            item.setShowCheckBox(isCanSelected);
            refreshList();
        }
    }

    private void bindListeners() {
        contentHelper.setOnClickListener2(R.id.tv_cancel_collect, this);
        adapter.setListener(new SelectionListener() {
            @Override
            public void onSelected(int pos) {
                // In edit mode a tap toggles the row. selectedItems is updated from the state
                // before the toggle, then the flag is flipped; the contains check keeps the bean
                // from being added twice.
                if (1 == editMode) {
                    CollectBean.ListBean bean = items.get(pos);
                    if (bean.isSelected()) {
                        selectedItems.remove(bean);
                    } else {
                        if (!selectedItems.contains(bean))
                            selectedItems.add(bean);
                    }
                    updateSelectNum(selectedItems.size());
                    bean.setSelected(!bean.isSelected());
                    refreshList();
                } else {
                    // Outside edit mode the tap opens the article, passing the row position and
                    // this screen's tag that updateUserAccountInfo later checks.
                    ArticleDetailActivty.start(CollectActivity.this, String.valueOf(items.get(pos).getId()), items.get(pos).getDetail_url(), pos, tag);
                }
            }
        });
    }

    /**
     * 更新已选数量文字
     */
    private void updateSelectNum(int selectNum) {
        // The count is inserted as a string into the collect_delete format resource.
        contentHelper.setText(R.id.tv_select_num,
                String.format(getResources().getString(R.string.collect_delete), String.valueOf(selectNum)));
    }

    /**
     * Same exit as the toolbar toggle, plus clearing the selection; used after a successful
     * cancel.
     */
    private void resetEditMode() {
        editMode = 2;
        toolbarHelper.setText(R.id.normal_toolbar_rightTv, "管理");
        recycleView.setCanPullDown(true);
        toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.black66);
        selectedItems.clear();
        setAllItemsChecked(false, false);
        toggleBottomBar(false);
    }
}
