/*
 * Shows a paged, pull-to-refresh list of one subject's items, using the title and id passed
 * through start's extras. onRefresh and onLoadMore set page and isRefresh, then loadSubjectItems
 * requests ten items per page. On success a refresh replaces dataList while a load-more appends to
 * it, and the server's is_page flag decides whether pull-up stays enabled and whether the adapter
 * shows its footer. hideLoading hands the same dataList to the adapter, and the callbacks call
 * notifyDataSetChanged after changing it. Tapping a row opens a platform-specific detail screen,
 * or a pre-login flow when the user is not signed in.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.subject.SubjectMoreAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.subject.SubjectMoreBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

/**
 * 专题更多
 */
public class SubjectMoreActivity extends BasePullToRrefreshActivity {
    private SubjectMoreAdapter adapter;
    /**
     * The list the adapter is given in hideLoading; the request callbacks clear and fill it.
     */
    private ArrayList<SubjectMoreBean.DataListBean> dataList = new ArrayList<>();
    private Pulltorefresh_RecycleView recyclerView;
    private String title;
    private String subjectId;
    /**
     * Starts at 1: onRefresh resets it to 1, onLoadMore adds one, and a failed load-more takes one
     * back.
     */
    private int page;
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;

    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, SubjectMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    // Loads the current page of the subject's items
    private void loadSubjectItems() {
        RequestParams requestParams = new RequestParams();
        // Pages are requested ten items at a time for the subject id read from the extras.
        requestParams.addParam("access_token", requestParams.getAccessToken()).addParam("device_id", AppConstants.ItemConstants.storagePath).addParam("stime", Integer.valueOf(RequestParams.getServerTime())).addParam("page", Integer.valueOf(this.page)).addParam("pagesize", Integer.valueOf(10)).addParam("subject_id", this.subjectId);
        addSubscription(ApiClient.getInstance().getSubjectMore(requestParams.toParamString(), new LoadingSubscriber<SubjectMoreBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(SubjectMoreBean result) {
                SubjectMoreActivity.this.pullToRefreshLayout.setVisibility(View.VISIBLE);
                // The list is cleared only on success, so a failed refresh leaves the old rows on
                // screen.
                if (SubjectMoreActivity.this.isRefresh) {
                    SubjectMoreActivity.this.dataList.clear();
                }
                if (!(result == null || result.getData_list().isEmpty())) {
                    SubjectMoreActivity.this.dataList.addAll(result.getData_list());
                }

                // While is_page is true, pull-up loading stays on; once it is false, pull-up is
                // disabled and the footer row is shown.
                SubjectMoreActivity.this.recyclerView.setCanUp(result.isIs_page());
                SubjectMoreActivity.this.adapter.setHasFooter(!result.isIs_page());
                SubjectMoreActivity.this.adapter.notifyDataSetChanged();
                if (SubjectMoreActivity.this.isRefresh) {
                    SubjectMoreActivity.this.refreshComplete();
                } else {
                    SubjectMoreActivity.this.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                if (SubjectMoreActivity.this.isRefresh) {
                    SubjectMoreActivity.this.refreshFailed();
                    return;
                }
                // Rolls the page back so the next pull-up asks for the same page again: if page 3
                // fails, page becomes 2 and the next onLoadMore requests 3.
                SubjectMoreActivity.this.page = SubjectMoreActivity.this.page - 1;
                SubjectMoreActivity.this.loadMoreFailed();
            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subject_more;
    }

    public void onItemClick(int position, ImageView image) {
        Intent intent;
        // Positions past the last item, such as the footer row, do nothing.
        if (position >= this.dataList.size()) {
            return;
        }
        if (RequestParams.isSignedIn()) {
            SubjectMoreBean.DataListBean data = this.dataList.get(position);
            // plat_type 0 or 1 opens TbDetailActivity, 2 opens JdDetailActivity, 3 opens
            // PddDetailActivity, and any other value does nothing.
            if (data.getPlat_type() == 0 || data.getPlat_type() == 1) {
                intent = new Intent(this, TbDetailActivity.class);
            } else if (data.getPlat_type() == 2) {
                intent = new Intent(this.hostActivity, JdDetailActivity.class);
            } else if (data.getPlat_type() == 3) {
                intent = new Intent(this.hostActivity, PddDetailActivity.class);
            } else {
                return;
            }
            intent.putExtra("dataId", data.getData_id());
            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(data));
            // The tapped image is passed as the shared view for the transition into the detail
            // screen.
            ActivityTransitions.startActivityWithSharedView(this, intent, image);
            return;
        }
        // Not signed in: starts the pre-login flow and shows a "please log in" toast.
        RequestParams.startPreLogin(this);
        ToastUtil.show("请先登录");
    }

    @Override
    public void showLoading() {
        super.showLoading();
        this.title = getIntent().getStringExtra("title");
        this.subjectId = getIntent().getStringExtra("id");
        // The toolbar falls back to "专题更多" when the title extra is missing or empty.
        String str = "专题更多";
        if (!TextUtils.isEmpty(this.title)) {
            str = this.title;
        }
        setupToolbar(str, true, 0, "");
        this.recyclerView = (Pulltorefresh_RecycleView) this.contentHelper.findView(R.id.mRecyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration3(this, R.dimen.dp_1));
    }

    @Override
    public void onRetry() {
        // Retry reloads from page 1 as a refresh.
        onRefresh();
    }

    @Override
    public void hideLoading() {
        // The adapter is created here, after showLoading has set up the recycler view.
        this.adapter = new SubjectMoreAdapter(this, this.dataList);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        this.isRefresh = true;
        this.isLoadingMore = false;
        loadSubjectItems();
    }

    @Override
    public void onLoadMore() {
        this.page++;
        this.isRefresh = false;
        this.isLoadingMore = true;
        loadSubjectItems();
    }
}
