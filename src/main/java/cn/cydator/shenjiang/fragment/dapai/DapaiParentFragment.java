/*
 * Hosts the category tabs and one list page per category. onRetry fetches page 1 of the board and
 * reads the category list from the response. It creates one DaPaiFragment per category: the first
 * receives the items already fetched and is marked loaded, while the rest load themselves when
 * selected. The pager, the tab strip and a drop-down popup of category chips all move the same
 * pager. The app bar's vertical offset is stored and pushed to the current page, so pull-down
 * refresh works only when the bar is expanded. Pages in turn lock the pager through getViewPager
 * while they are being pulled.
 */
package cn.cydator.shenjiang.fragment.dapai;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.view.MyViewpager2;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DapaiParentFragment extends BaseFragment
{

	private MyViewpager2 viewPager;
	private PagerSlidingTabStrip tabStrip;


	private List<IndexOtherData.CategroyListBean> categoryList;
	/**
	 * Entry i is the page for categoryList entry i. The pager adapter and every listener index
	 * into it by pager position.
	 */
	private ArrayList<DaPaiFragment> fragments = new ArrayList<>();
	private CoordinatorLayout coordinatorLayout;
	private AppBarLayout.LayoutParams appBarParams;
	private RelativeLayout showPopLayout;
	private DaPaiPagerAdapter pagerAdapter;
	private AppBarLayout appBarLayout;


	/**
	 * Decides whether the collapsing header gets its 134dp height or 0.
	 */
	private boolean showHeader = true;

	private MultiPopupWindow popupWindow;
	private FlowLayout flowLayout;
	/**
	 * Last app bar offset, reapplied to a page when it becomes current and while the pager
	 * scrolls.
	 */
	private int verticalOffset;


	/**
	 * Builds one popup chip for the category at position, using theme colors when selected.
	 * Clicking an unselected chip moves the pager there, and any click closes the popup.
	 */
	private View createTabView(final int position, final boolean selected)
	{


		View view = layoutInflater.inflate(R.layout.item_flow_lib_type, null);
		TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
		tv_item.setText(categoryList.get(position).getTitle());

		tv_item.setTextColor(SystemUtils.getColor2(selected ? R.color.theme : R.color.black66));
		tv_item.setBackgroundResource(selected ? R.drawable.yuanjiao_theme_radius4 : R.drawable.yuanjiao_black99_radius4);


		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!selected)
					viewPager.setCurrentItem(position);

				dismissPopup();

			}
		});
		return view;
	}

	@Override
	public void hideLoading()
	{

	}

	public static DapaiParentFragment newInstance(boolean showHeader)
	{
		Bundle bundle = new Bundle();

		DapaiParentFragment fragment = new DapaiParentFragment();

		bundle.putBoolean("showHeader", showHeader);
		fragment.setArguments(bundle);

		// Also kept in the Bundle, so a fragment the system recreates keeps it.
		fragment.showHeader = showHeader;

		return fragment;
	}

	private void initAppBarScroll()
	{

		// The header scrolls away with the content, stays at its minimum height until collapsed,
		// and snaps to fully shown or fully hidden.
		appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

	}

	private void showPopup()
	{


		// The popup and its FlowLayout are created once and reused. The chips are rebuilt on every
		// show, so the selected one matches the current page.
		if (popupWindow == null)
		{
			popupWindow = new MultiPopupWindow(getActivity(), 29);

			flowLayout = (FlowLayout) popupWindow.getHelper().findView(R.id.mFlowLayout);

			popupWindow.getHelper()  .setOnClickListener2(R.id.img_unexpand, this);
		}

		fillPopupTabs();

		popupWindow.showAsDropDown(toolbarHelper.findView(R.id.v_popu));
	}


	private void dismissPopup()
	{
		if (popupWindow != null)
			if (popupWindow.isShowing())

				popupWindow.dismiss();
	}


	private void fillPopupTabs()
	{
		// Does nothing until the popup has been created.
		if (flowLayout == null)
			return;

		flowLayout.removeAllViews();

		int curPos = viewPager.getCurrentItem();

		for (int i = 0; i < categoryList.size(); i++)
		{
			boolean selected = i == curPos;
			flowLayout.addView(createTabView(i, selected));
		}


	}


	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_dapaiyouxuan;
	}

	@Override
	public void showLoading()
	{
		StatusBarUtil.setLightStatusBar(getActivity2());
		coordinatorLayout = (CoordinatorLayout) toolbarHelper.findView(R.id.coordinatorLayout);
		// Stays hidden until categories arrive in onRetry.
		coordinatorLayout.setVisibility(View.INVISIBLE);


		// The argument wins, and the field value serves as the fallback.
		if (getArguments() != null)
			showHeader = getArguments().getBoolean("showHeader", showHeader);
		toolbarHelper.findView(R.id.collapsingToolbarLayout).getLayoutParams().height = showHeader ? (int) SystemUtils.getDimension2(R.dimen.dp_134) : 0;

		showPopLayout = (RelativeLayout) toolbarHelper.findView(R.id.dapai_show_pop);
		showPopLayout.setOnClickListener(this);


		viewPager = (MyViewpager2) toolbarHelper.findView(R.id.viewpager);


		appBarLayout = (AppBarLayout) toolbarHelper.findView(R.id.appbarlayout);
		appBarParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
		initAppBarScroll();


		tabStrip = (PagerSlidingTabStrip) toolbarHelper.findView(R.id.tabs);
		tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
		tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));

	}


	/**
	 * Pages come from the prebuilt fragments list, and tab titles come from each page's title.
	 */
	class DaPaiPagerAdapter extends FragmentPagerAdapter
	{
		private DaPaiPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return fragments.get(position).getTitle();
		}

	}


	@Override
	public void onRetry()
	{
		if (!NetworkUtils.isNetworkConnected())
		{
			showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_0);

			return;
		}


		RequestParams params = new RequestParams();

		// Sends sort 0 and page 1, with no pagesize or cid, unlike the requests each page makes
		// for itself.
		params.addParam("device_id", DeviceUuid.getDeviceUuid(getContext()))

				.addParam("access_token", params.getAccessToken())

				.addParam("stime", Integer.valueOf(RequestParams.getServerTime()))

				.addParam("plate_code", "dapaiyouxuan")

				.addParam("sort", Integer.valueOf(0))

				.addParam("page", Integer.valueOf(1));

		if (RequestParams.isSignedIn())
			params.addParam("user_id", RequestParams.getUserId());

		addSubscription(ApiClient.getInstance().getIndexOtherData(
				params.toParamString(),
				new LoadingSubscriber<IndexOtherData>(this, "数据加载中...")
				{
					@Override
					public void onSuccess(IndexOtherData indexOtherData)
					{

						coordinatorLayout.setVisibility(View.VISIBLE);

						EventBus.getDefault().post(new NewMessage(indexOtherData.getMsg_status()));

						categoryList = indexOtherData.getCategroy_list();

						// An empty category list adds no fragments, so the no-data view is shown
						// instead.
						if (categoryList == null || categoryList.isEmpty())
						{
							showNoData(R.drawable.jiazaishibai, "没有相关数据~", R.dimen.dp_40);
							return;
						}
						for (int i = 0; i < categoryList.size(); i++)
						{
							if (i == 0)
							{
								// The first page reuses this response's data_list, so it is marked
								// loaded and visible and its onRetry will not fetch again.
								DaPaiFragment fragment = new DaPaiFragment()
										.setTitle(categoryList.get(i).getTitle())
										.setCategoryId(categoryList.get(i).getId())
										.setDataList(indexOtherData.getData_list());

								fragment.setLoaded(true).setParentFragment(DapaiParentFragment.this).setVisibility(View.VISIBLE);

								fragment.setUserVisibleHint(false);

								fragments.add(fragment);
							} else
								fragments.add(new DaPaiFragment()
										.setTitle(categoryList.get(i).getTitle())
										.setCategoryId(categoryList.get(i).getId())
										.setParentFragment(DapaiParentFragment.this));
						}


						// A limit of count minus 1 keeps every page alive. For example, 5
						// categories give a limit of 4, so no page's view is destroyed while
						// swiping.
						viewPager.setOffscreenPageLimit(fragments.size() - 1);

						pagerAdapter = new DaPaiPagerAdapter(getChildFragmentManager());

						viewPager.setAdapter(pagerAdapter);



						viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
						{
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
							{

								LogUtils.info(tag, "curPos:" + viewPager.getCurrentItem() + "  position:" + position + "   positionOffset:" + positionOffset + "   positionOffsetPixels: " + positionOffsetPixels);

								fragments.get(viewPager.getCurrentItem()).updatePullDownEnabled(verticalOffset);

							}

							@Override
							public void onPageSelected(int position)
							{
								LogUtils.error(tag, "onPageSelected:" + position);


								// The visible hint is set first because DaPaiFragment.onRetry
								// loads only when getUserVisibleHint is true and the page is not
								// yet loaded.
								fragments.get(position).setUserVisibleHint(true);

								fragments.get(position).onRetry();

								fragments.get(position).updatePullDownEnabled(verticalOffset);


							}

							@Override
							public void onPageScrollStateChanged(int state)
							{

							}
						});


						tabStrip.setViewPager(viewPager);

						// The first page's data came from this response rather than from its own
						// loadData, so whether more pages exist is applied here.
						fragments.get(0).setLoadMoreEnabled(indexOtherData.isIs_page());
						fragments.get(0).getAdapter().notifyDataSetChanged();


						// The offset is 0 when fully expanded and grows more negative as the bar
						// collapses. It is stored and passed to the current page.
						appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
						{
							@Override
							public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
							{

								LogUtils.error(tag, "verticalOffset:" + verticalOffset);

								DapaiParentFragment.this.verticalOffset = verticalOffset;

								fragments.get(viewPager.getCurrentItem()).updatePullDownEnabled(verticalOffset);


							}
						});


					}

					@Override
					public void onFailure(String code, String msg)
					{
						// Any failure of the category request shows the no-data view, and no pages
						// are built.
						showNoData(R.drawable.jiazaishibai, "没有相关数据~", R.dimen.dp_40);

					}
				}));

	}


	public MyViewpager2 getViewPager()
	{
		return viewPager;
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.dapai_show_pop:
				// The popup opens only once categories have loaded.
				if (categoryList != null && categoryList.size() != 0)
					showPopup();
				break;
			case R.id.img_unexpand:
				dismissPopup();
				break;
		}
	}


}
