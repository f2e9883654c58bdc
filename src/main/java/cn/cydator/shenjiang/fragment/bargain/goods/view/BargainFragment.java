/*
 * Shows bargain goods in a one-column pull-to-refresh list backed by goodsList, which onRetry
 * fills with ten empty Good items instead of fetched data. showLoading builds the popup manager,
 * the presenter and then the list. Refresh, load-more and resetPaging each set the paging flags
 * and page number, then refill through onRetry. The fragment passes itself to the popup manager,
 * presenter and adapter, and exposes its UI helper and activity through BargainHost.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.view;

import android.support.v7.widget.GridLayoutManager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.bargain.BargainGoods;
import cn.cydator.shenjiang.fragment.bargain.goods.adapter.BargainGoodsAdapter;
import cn.cydator.shenjiang.fragment.bargain.goods.popup.GoodsCallback;
import cn.cydator.shenjiang.fragment.bargain.goods.popup.GoodsPopupManager;
import cn.cydator.shenjiang.fragment.bargain.goods.presenter.GoodsPresenter;
import cn.cydator.shenjiang.fragment.bargain.goods.presenter.GoodsPresenterImpl;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BargainFragment extends BasePullToRefreshFragment implements BargainHost {

    private Pulltorefresh_RecycleView recyclerView;
    private BargainGoodsAdapter goodsAdapter;
    private GoodsCallback goodsPresenter;
    private GoodsPresenter goodsHelper;
    /**
     * The adapter gets this same list instance, so refills in onRetry change what the adapter
     * holds.
     */
    private List<BargainGoods.Good> goodsList;

    private int pageNumber = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    public BargainFragment() {
        goodsList = new ArrayList<>();
    }

    private void initRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecyclerView);
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager gl = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gl);
        recyclerView.setAdapter(getGoodsAdapter());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_bargain_goods;
    }

    @Override
    public void showLoading() {
        // Both are created before initRecyclerView because getGoodsAdapter hands goodsPresenter to
        // the adapter on its first call.
        goodsPresenter = new GoodsPopupManager(this);
        goodsHelper = new GoodsPresenterImpl(this);
        initRecyclerView();
    }

    @Override
    public void onRetry() {
        // Fills the list with placeholder items
        goodsList.clear();
        for (int i = 0; i < 10; i++) {
            goodsList.add(new BargainGoods.Good());
        }
        recyclerView.setCanUp(false);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        pageNumber = 1;
        onRetry();

        // A timer ends the refresh, not a response: one second after the refill, refreshComplete
        // runs from the view's message queue.
        recyclerView.postDelayed( new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        isRefreshing = false;
        pageNumber++;
        onRetry();
    }

    /**
     * Returns to page 1 with neither flag set, then refills the list as onRefresh does, but
     * without ending a refresh.
     */
    public void resetPaging() {
        isRefreshing = false;
        isLoadingMore = false;
        pageNumber = 1;
        onRetry();
    }

    @Override
    public UIHelper getUiHelper() {
        return toolbarHelper;
    }

    @Override
    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity2();
    }

    /**
     * Created once and then reused, so later calls return the same adapter even if goodsPresenter
     * has since changed.
     */
    public BargainGoodsAdapter getGoodsAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new BargainGoodsAdapter(this, goodsPresenter, goodsList);
        }
        return goodsAdapter;
    }
}
