/*
 * Shows common questions as expandable groups, where each group is a question type and its
 * children are its articles. onRetry requests one page of the "common_problem" category and
 * appends the returned types to typeList. The adapter from createAdapter reads that list directly,
 * so notifyDataSetChanged is enough to refresh it. The first time a group is clicked, its articles
 * are copied into its child data, and reaching the end of the list starts the next page load.
 */
package cn.cydator.shenjiang.activity;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.adapter.QuestionExpandableAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.ArticleCatListBean;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends CommonExpandableActivity implements ExpandableListView.OnGroupClickListener {

    /**
     * This list is shared with the adapter: page 1 replaces its contents and later pages append to
     * it.
     */
    protected List<ArticleCatListBean.TypeListBean> typeList = new ArrayList<>();

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", params.getAccessToken())
                .addParam("page", page)
                .addParam("code", "common_problem");
        addSubscription(ApiClient.getInstance().getCommonProblems(params.toParamString(), new LoadingSubscriber<ArticleCatListBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(ArticleCatListBean articleListBean) {
                LogUtils.info(tag, new Gson().toJson(articleListBean));
                // Page 1 drops the groups already shown instead of appending to them.
                if (page == 1) {
                    typeList.clear();
                }
                maxPage = articleListBean.getTotal_page();
                if (articleListBean.getType_list() == null) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                } else {
                    typeList.addAll(articleListBean.getType_list());
                }
                expandableAdapter.notifyDataSetChanged();
                finishLoadSuccess();
                // Example: page 1 with no types leaves the list empty and shows the placeholder.
                // Page 2 with no types keeps the earlier groups and hides the placeholder.
                if (typeList.size() == 0 && page == 1) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                } else {
                    hideNoData();
                    collapseExpandedGroup();
                }

            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // On failure only the loading state ends, and typeList is left unchanged.
                finishLoadError();
            }
        }));

    }

    @Override
    public void hideLoading() {
        setSingleExpand(true);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // Load-more is skipped while nothing has loaded, so an empty list never asks
                    // for a next page.
                    if (typeList.size() == 0) return;
                    pullToRefreshLayout.startLoadMore();
                }
            }
        });

    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        return initExpandableList();
    }

    @Override
    public void initParams() {
        setupToolbar("常见问题", true, 0, "");
    }

    public BaseListAdapter initExpandableList() {
        return new QuestionExpandableAdapter(this, typeList, R.layout.item_expand_group_instruction, R.layout.item_expand_child_instrction);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        LogUtils.info(tag, "position:" + groupPosition + "  数据：" + new Gson().toJson(typeList.get(groupPosition).getArticle_list()));
        // Returning true consumes the click, so a question type with no articles shows a toast and
        // never expands.
        if (typeList.get(groupPosition).getArticle_list().isEmpty()) {
            ToastUtil.show("该问题暂无相关");
            return true;
        }
        // Child data is filled from the article list once, on the first click; later clicks find
        // it non-empty and skip the copy.
        if ((typeList.get(groupPosition).getChildData()).isEmpty()) {
            List<ArticleCatListBean.TypeListBean.ArticleListBean> childList = new ArrayList<>();
            childList.addAll(typeList.get(groupPosition).getArticle_list());
            typeList.get(groupPosition).setChildData(childList);
        }
        // Returning false lets the list view run its default expand or collapse.
        return false;
    }

}
