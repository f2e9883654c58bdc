/*
 * Shows a "热销榜单" list in a pull-to-refresh grid of one column, filled with integers rather than
 * fetched goods. onRefresh and onLoadMore set page and a mode flag, then call onRetry, which fills
 * the list one second later and decides whether another load-more is allowed. The list stays
 * invisible until the first fill finishes.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.BaseGoodsAdapter;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

public class HotSellActivity extends BasePullToRrefreshActivity {
    private Pulltorefresh_RecycleView recyclerView;
    private BaseGoodsAdapter adapter;
    private int page = 1;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private ArrayList<Object> goodsList = new ArrayList<>();
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hot_sell;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("热销榜单", true, 0, "");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        // Kept invisible, and with load-more turned off, until onRetry's delayed fill has run for
        // the first time.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setCanUp(false);
        // A grid with a span count of 1 lays items out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration3 decoration = new SpaceItemDecoration3(this,R.dimen.dp_1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // Nothing is loaded further while the list is empty.
                    if (goodsList.size() == 0){
                        return;
                    }
                    pullToRefreshLayout.onLoadMore();
                }
            }
        });


        recyclerView.setAdapter(getAdapter());

    }

    private BaseGoodsAdapter getAdapter(){
        // Built once and reused; its no-data footer calls onRetry when tapped.
        if(adapter == null){
            adapter = new BaseGoodsAdapter(this, goodsList) {
                @Override
                public void bindNoDataView(View footerView) {
                      footerView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              HotSellActivity.this.onRetry();
                          }
                      });
                }
            };
        }

        return adapter;
    }

    @Override
    public void onRetry() {
        ToastUtil.show("initData 方法执行啦");
        // The list changes one second later, on the UI thread, through the view's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);


                // With neither flag set, as before any refresh, the delayed run only makes the
                // list visible and updates the footer.
                if (isRefresh) {
                    loadMoreFailed();
                    goodsList.clear();
                    for (int i = 0; i < 10; i++) {
                        // Page n adds the ten values (n-1)*10 to (n-1)*10+9: page 1 gives 0..9,
                        // page 2 gives 10..19.
                        goodsList.add((page - 1) * 10 + i);
                    }
                } else if (isLoadMore) {
                    refreshFailed();
                    for (int i = 0; i < 10; i++) {
                        goodsList.add((page - 1) * 10 + i);
                    }
                }
                // Load-more stays allowed only while page is 1 and the list has items: after page
                // 2 is loaded, page < 2 is false and no further loads happen.
                recyclerView.setCanUp(page < 2 && goodsList.size() > 0);
                adapter.setFooterHidden(page < 2 && goodsList.size() > 0);
                adapter.notifyDataSetChanged();
            }
        }, 1000);



    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        // A refresh resets to page 1, so the refill replaces the list with 0..9.
        page = 1;
        onRetry();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        isRefresh = false;
        // page is raised before onRetry, so the values appended come from the new page.
        page++;
        onRetry();
    }


}
