/*
 * Lists college articles in a pull-to-refresh list whose header holds an ad banner and a
 * three-column category grid. The first time the page becomes visible it refreshes. Refresh and
 * load-more both call requestData, which fetches one page and either replaces the lists (first
 * page) or appends to them. The response's is_page flag decides whether more pages may load.
 * Tapping an item opens the detail screen with its position and this fragment's tag, and an
 * UpdateScanEventBus carrying that tag back raises the item's hit count. Everything relies on
 * showLoading having run first, since it creates the spacing decoration, registers for events and
 * builds the list.
 */
package cn.cydator.shenjiang.fragment.business;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CollegeDetailActivity;
import cn.cydator.shenjiang.adapter.list.BaseCollegeAdapter;
import cn.cydator.shenjiang.adapter.list.CollegeCategoryAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.bean.eventBus.UpdateScanEventBus;
import cn.cydator.shenjiang.config.AppConstants.ItemConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.view.SubjectRootLayout;
import cn.cydator.shenjiang.widget.Banner.MyBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollegeFragment extends BasePullToRefreshFragment {
    protected SubjectRootLayout rootLayout;
    private Pulltorefresh_RecycleView recyclerView;
    private BaseCollegeAdapter listAdapter;
    private CollegeCategoryAdapter categoryAdapter;
    private CollegeSpacingDecoration spaceDecoration;
    private CollegeList collegeData;

    /**
     * Starts at 0, and onRefresh sets it to 1 before the first request.
     */
    private int pageNumber;

    private List<CollegeList.Data_listEntity> dataList;
    private List<CollegeList.CategoryEntity> categoryList;

    private boolean isFirstPage = true;
    private boolean isLoadingMore = false;
    /**
     * True until the page is first shown, so the initial load happens once and only when the page
     * is visible.
     */
    private boolean isPendingLoad = true;

    public CollegeFragment() {
        dataList = new ArrayList<>();
        categoryList = new ArrayList<>();
    }

    private void initRecyclerView() {
        // Backed by categoryList, so clearing or filling that list changes the header grid once
        // the adapter is notified.
        categoryAdapter = new CollegeCategoryAdapter(context, categoryList);
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(getListAdapter());
        recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_8));
    }

    private RecyclerView.Adapter getListAdapter() {
        if (listAdapter == null) {
            // An anonymous subclass, so the header and tap handling can reach this fragment's
            // collegeData, category adapter, decoration and tag.
            listAdapter = new BaseCollegeAdapter(context, dataList) {

                private void bindBanner(MyBanner mBanner, List<AdListBean> data) {
                    mBanner.setVisibility(View.VISIBLE);
                    AdBannerUtils.setupBanner(CollegeFragment.this.getActivity(), mBanner, data, true);
                }

                @Override
                public void onItemTapped(int position, ImageView iv) {
                    // The position and tag sent here are what updateScans later matches when it
                    // bumps that item's hit count.
                    CollegeDetailActivity.start(CollegeFragment.this.context, items.get(position).getArticle_url(), position,
                            CollegeFragment.this.tag);
                }

                // Runs each time the header is bound. The grid's decoration is removed before it
                // is added, so rebinding never stacks a second copy of the spacing.
                @Override
                public void bindHeader(RecyclerViewHolder holder) {
                    // The banner is set up only when the response carried an ad list. Otherwise it
                    // keeps whatever visibility the layout gives it.
                    if(collegeData != null && collegeData.getAd_list() != null) {
                        List<AdListBean> bannerList = collegeData.getAd_list();
                        MyBanner topBanner = (MyBanner) holder.getView(R.id.top_banner);
                        topBanner.setIndicatorStyle(7);
                        topBanner.setMargins(0, 0, 12, 6);
                        bindBanner(topBanner, bannerList);
                    }

                    ((RecyclerView) holder.getView(R.id.mRecyclerView))
                            .setLayoutManager(new GridLayoutManager(CollegeFragment.this.context, 3));
                    ((RecyclerView) holder.getView(R.id.mRecyclerView))
                            .removeItemDecoration(spaceDecoration);
                    ((RecyclerView) holder.getView(R.id.mRecyclerView))
                            .addItemDecoration(spaceDecoration);
                    ((RecyclerView) holder.getView(R.id.mRecyclerView))
                            .setAdapter(categoryAdapter);
                }
            };
        }
        return listAdapter;
    }

    // Spacing for the three-column category grid in the header
    class CollegeSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = ScreenUtils.dpToPx(context, 6f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildLayoutPosition(view);
            int childCount = parent.getLayoutManager().getItemCount();

            // In the three-wide grid, the left column gets left spacing, the right column gets
            // right spacing and the middle column gets neither.
            int column = itemPosition % 3;

            if (column == 0) {
                outRect.left = spacing;
            } else if (column == 2) {
                outRect.right = spacing;
            }

            // Only the first row, positions 0 to 2, gets top spacing.
            if (itemPosition == 0 || itemPosition == 1 || itemPosition == 2) {
                outRect.top = spacing;
            }

            // Gives bottom spacing near the end. With 6 items, positions 3, 4 and 5 give 6 or more
            // and get it, while position 2 gives 5 and does not.
            if (itemPosition + 3 >= childCount) {
                outRect.bottom = spacing;
            }
        }
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        // Page number and server time are sent as Integers, and cid is fixed at "0".
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", ItemConstants.storagePath)
                .addParam("stime", Integer.valueOf(RequestParams.getServerTime()))
                .addParam("page", Integer.valueOf(pageNumber))
                .addParam("cid", "0");

        addSubscription(ApiClient.getInstance().getCollegeList(params.toParamString(), new LoadingSubscriber<CollegeList>(this, "数据加载中...") {
            @Override
            public void onSuccess(CollegeList collegeList) {
                contentLayout.setVisibility(View.VISIBLE);
                collegeData = collegeList;

                // A first-page response replaces both lists, so a refresh never leaves earlier
                // rows in place.
                if (isFirstPage) {
                    dataList.clear();
                    categoryList.clear();
                }

                // Categories are read only from the first page. Later pages leave the header grid
                // as it is.
                if (isFirstPage && collegeList.getCategory() != null) {
                    categoryList.addAll(collegeList.getCategory());
                }

                if (collegeList != null && collegeList.getData_list() != null && !collegeList.getData_list().isEmpty()) {
                    dataList.addAll(collegeList.getData_list());
                }

                // is_page tells whether more pages exist: true keeps load-more open, while false
                // stops it and marks the list as having no more.
                recyclerView.setCanUp(collegeList.isIs_page());
                listAdapter.setNoMore(!collegeList.isIs_page());
                listAdapter.notifyDataSetChanged();

                if (isFirstPage) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }

            }

            @Override
            public void onFailure(String errCode, String errorMsg) {
                if (isFirstPage) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    // Rolls the page number back so the next load-more asks for the same page
                    // again. A failed page 3 leaves pageNumber at 2.
                    pageNumber--;
                    loadMoreFailed();
                }
            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_college;
    }

    @Override
    public void showLoading() {
        spaceDecoration = new CollegeSpacingDecoration();
        // Guarded so a repeated call does not register the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootLayout = (SubjectRootLayout) toolbarHelper.findView(R.id.root_layout);
        rootLayout.setHorizontalListener(new SubjectRootLayout.HorizontalListener() {
            @Override
            public void onHorizontal(boolean isHorizontal) {
                // While the root layout reports a horizontal gesture, pull-down is turned off, so
                // the swipe does not start a refresh.
                recyclerView.setCanPullDown(!isHorizontal);
            }
        });

        initRecyclerView();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        isFirstPage = true;
        isLoadingMore = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        isFirstPage = false;
        isLoadingMore = true;
        requestData();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Defers the first load until the page is shown, then clears the flag so later visibility
        // changes do not reload.
        if (isVisibleToUser && isPendingLoad) {
            isPendingLoad = false;
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScans(UpdateScanEventBus updateScanEventBus) {
        // Acts only on events that carry this fragment's tag and a position inside dataList.
        // Events from other lists or with stale positions are ignored.
        if (updateScanEventBus != null && tag.equals(updateScanEventBus.getTag()) &&
                updateScanEventBus.getPosition() > -1 && updateScanEventBus.getPosition() < dataList.size()) {
            CollegeList.Data_listEntity bean = dataList.get(updateScanEventBus.getPosition());
            bean.setHits(bean.getHits() + 1);
            // The adapter position is the dataList index plus one, since the header row comes
            // before the items.
            listAdapter.notifyItemChanged(updateScanEventBus.getPosition() + 1);
        }
    }
}
