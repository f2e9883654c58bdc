/*
 * Shows one category's goods as a pull-to-refresh list and pages through them from the server. The
 * parent fragment configures it with chained setters before its view exists. showLoading then
 * builds the list and adapter over dataList, and the load callbacks later fill that same list.
 * onRefresh and onLoadMore set page and the refreshing/loadingMore flags, which loadData's
 * callbacks read to choose between replacing and appending and to pick which completion to report.
 * While the list is being pulled, hideLoading's listener stops the parent's pager from swiping,
 * and the parent feeds app-bar offsets into updatePullDownEnabled.
 */
package cn.cydator.shenjiang.fragment.dapai;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.BrandGoodsAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DaPaiFragment extends BasePullToRefreshFragment
{
	private BrandGoodsAdapter adapter;
	private Pulltorefresh_RecycleView recyclerView;
	private String title;
	protected String sort = "0";
	private List<IndexOtherData.DataListBean> dataList = new ArrayList<>();
	/**
	 * -999 means no category, and loadData then sends no cid parameter.
	 */
	private int categoryId = -999;

	private DapaiParentFragment parentFragment;

	/**
	 * Set true after a successful load, or by the parent for the first tab. onRetry skips
	 * reloading while it is true.
	 */
	private boolean loaded = false;

	private int page;

	/**
	 * Applied to the pull layout in showLoading, so the list stays hidden until its first data
	 * arrives. The parent sets VISIBLE for the first tab, which already has its data.
	 */
	private int visibility = View.INVISIBLE;

	private boolean refreshing;

	private boolean loadingMore;


	@Override
	public int getContentLayoutId()
	{
		return R.layout.fragment_dapai;
	}

	public DaPaiFragment setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
		return this;
	}


	public DaPaiFragment setParentFragment(DapaiParentFragment parentFragment)
	{
		this.parentFragment = parentFragment;
		return this;
	}

	public DaPaiFragment setTitle(String title)
	{
		this.title = title;

		return this;
	}

	/**
	 * Replaces the list reference. The adapter built in showLoading wraps whichever list is set by
	 * then, so this must be called before the view is created.
	 */
	public DaPaiFragment setDataList(List<IndexOtherData.DataListBean> dataList)
	{
		this.dataList = dataList;

		return this;
	}

	public DaPaiFragment setLoaded(boolean loaded)
	{
		this.loaded = loaded;
		return this;
	}



	@Override
	public void showLoading()
	{
		pullToRefreshLayout.setVisibility(visibility);


		recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_1));


		adapter = new BrandGoodsAdapter(context, dataList);

		recyclerView.setAdapter(adapter);

		recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				if (pullToRefreshLayout != null)
				{
					// An empty list means no first page has loaded yet, so no load-more is
					// started.
					if (dataList.size() == 0)
						return;

					pullToRefreshLayout.autoLoadMore();
				}
			}
		});


	}

	public void setVisibility(int visibility)
	{
		this.visibility = visibility;
	}

	/**
	 * true enables pull-up loading and hides the footer, and false shows the footer instead. It
	 * needs showLoading to have run, because adapter and recyclerView are assigned there.
	 */
	public void setLoadMoreEnabled(boolean b)
	{
		adapter.setShowFooter(!b);

		recyclerView.setCanUp(b);

	}


	@Override
	public void onRetry()
	{
		// Loads only when this page is visible and has not loaded yet, so swiping back to a loaded
		// tab does not fetch again.
		if (getUserVisibleHint())
		{
			if (loaded)
				return;

			onRefresh();
		}
	}


	public void updatePullDownEnabled(int verticalOffset)
	{
		if (recyclerView == null)
			return;

		// Pull-down refresh is allowed only while the app bar is fully expanded (offset 0). Any
		// collapse disables it, so the gesture scrolls the bar instead.
		if (verticalOffset == 0)
			recyclerView.setCanPullDown(true);
		else
			recyclerView.setCanPullDown(false);
	}

	@Override
	public void hideLoading()
	{
		pullToRefreshLayout.setMyLayoutListener(new PullToRefreshLayout.LayoutListener()
		{
			@Override
			public void onPull(float f)
			{
				// A nonzero f means a pull is in progress, so pager swiping and parent
				// interception are turned off to keep the gesture with the list. At 0 both are
				// restored.
				if (f != 0 && parentFragment != null)
				{
					parentFragment.getViewPager().setScroll(false);

					pullToRefreshLayout.getParent().requestDisallowInterceptTouchEvent(true);
				} else
				{

					pullToRefreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
					if (parentFragment != null)
						parentFragment.getViewPager().setScroll(true);
				}

			}
		});


	}

	@Override
	public void onRefresh()
	{

		page = 1;

		refreshing = true;

		loadingMore = false;

		loadData();

	}

	@Override
	public void onLoadMore()
	{

		// Advanced before loading, and rolled back if the load fails.
		page++;

		refreshing = false;

		loadingMore = true;

		loadData();

	}


	public void loadData()
	{
		if (!NetworkUtils.isNetworkConnected())
		{
			// A failed load-more steps page back, so the next attempt asks for the same page
			// again.
			if (loadingMore)
			{
				page--;
				loadMoreFailed();
			}

			showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_0);

			return;
		}


		RequestParams params = new RequestParams();

		params.addParam("device_id", DeviceUuid.getDeviceUuid(context))

				.addParam("access_token", params.getAccessToken())

				.addParam("stime", Integer.valueOf(RequestParams.getServerTime()))

				.addParam("plate_code", "dapaiyouxuan")

				.addParam("sort", sort)

				.addParam("page", Integer.valueOf(page))

				.addParam("pagesize", Integer.valueOf(20));

		if (categoryId != -999)
			params.addParam("cid", Integer.valueOf(categoryId));

		if (RequestParams.isSignedIn())
			params.addParam("user_id", RequestParams.getUserId());

		addSubscription(ApiClient.getInstance().getIndexOtherData(
				params.toParamString(),
				new LoadingSubscriber<IndexOtherData>(this, "数据加载中...")
				{
					@Override
					public void onSuccess(IndexOtherData indexOtherData)
					{

						EventBus.getDefault().post(new NewMessage(indexOtherData.getMsg_status()));

						pullToRefreshLayout.setVisibility(View.VISIBLE);

						LogUtils.info(tag, "下拉数据:" + new Gson().toJson(indexOtherData));

						// A refresh replaces the list, while a load-more appends to it.
						if (refreshing)
							dataList.clear();

						dataList.addAll(indexOtherData.getData_list());

						// isIs_page true means more pages exist, so pull-up is enabled and the
						// footer hidden.
						adapter.setShowFooter(!indexOtherData.isIs_page());

						recyclerView.setCanUp(indexOtherData.isIs_page());

						if (adapter != null)
							adapter.notifyDataSetChanged();

						if (refreshing)
							refreshComplete();
						else if (loadingMore)
							loadMoreComplete();
						loaded = true;


					}

					@Override
					public void onFailure(String code, String msg)
					{
						pullToRefreshLayout.setVisibility(View.VISIBLE);

						if (refreshing)
							refreshFailed();
						else if (loadingMore)
						{
							// For example, if page 3 fails, page returns to 2 and the next
							// onLoadMore requests 3 again.
							page--;
							loadMoreFailed();
						}

						loaded = false;


					}
				}));
	}


	public String getTitle()
	{
		return title;
	}

	public BrandGoodsAdapter getAdapter()
	{
		return adapter;
	}
}
