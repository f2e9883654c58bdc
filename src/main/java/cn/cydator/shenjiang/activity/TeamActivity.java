/*
 * Shows a team screen with a two-tab pager of TeamFragment pages and a header of summary counts
 * fetched from the server. showLoading sets the toolbar, fills the tab titles and then builds the
 * tabs and pager. onRetry sends a team request built from the paging, grade and sort fields and
 * writes the returned counts into the header views. The titles must be filled before initTabs
 * runs, because the adapter and the pager's offscreen limit both read that list. The app bar's
 * scroll offset is passed on to whichever fragment is currently selected.
 */
package cn.cydator.shenjiang.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.TeamPstsAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.MyTeamBean;
import cn.cydator.shenjiang.fragment.TeamFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@Interceptors(value = LoginInterceptor.class)
public class TeamActivity extends BaseActivity {

    protected int totalPages = Integer.MAX_VALUE;
    /**
     * One-based page number sent as "page"; a response for page 1 resets the cached user list.
     */
    protected int pageIndex = 1;
    /**
     * Cleared on a first-page response; nothing in this class adds to it.
     */
    private ArrayList<MyTeamBean.UserListBean> users = new ArrayList<>();
    /**
     * Selects the "proxy_grade" request value: "1" when true, "2" when false.
     */
    private boolean isDirect = true;
    /**
     * Empty means no sort parameters are sent; otherwise substring matches pick the sort field and
     * direction.
     */
    private String sortKey = "";
    private String keyword = "";
    /**
     * Holds the most recent successful team response.
     */
    private MyTeamBean teamInfo;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private AppBarLayout appBarLayout;


    /**
     * Runs once from showLoading; the tab text colours and padding are set before the pager is
     * attached.
     */
    private void initTabs() {
        // appBarLayout must be found here, before buildViewPager, because that method registers a
        // listener on it.
        appBarLayout = contentHelper.findView(R.id.appbarlayout);
        tabStrip = contentHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setTabPaddingLeftRight((int) SystemUtils.getDimension2(R.dimen.dp_12));
        this.tabStrip.setViewPager(this.buildViewPager());
    }

    /**
     * This builds the view pager only on the first call and returns the same instance
     * on every later call.
     */
    private ViewPager buildViewPager() {
        if (viewPager == null) {
            viewPager = contentHelper.findView(R.id.viewpager);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Index 0 is built with true and index 1 with false; this order must match the order
            // of titles.
            fragments.add(TeamFragment.newInstance(true));
            fragments.add(TeamFragment.newInstance(false));
            TeamPstsAdapter adapter = new TeamPstsAdapter(fragmentManager, fragments, titles);
            // With the two titles the limit is 1, so the neighbouring page is also kept alive and
            // both fragments stay created.
            this.viewPager.setOffscreenPageLimit(titles.size() - 1);
            this.viewPager.setAdapter(adapter);
            // verticalOffset is 0 when the bar is fully expanded and negative while it collapses;
            // the current fragment uses it to decide whether pull-down is enabled.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                  ((TeamFragment)fragments.get(viewPager.getCurrentItem())).setPullDownEnabled(verticalOffset);
                }
            });

        }
        return viewPager;
    }

    /**
     * Example: sortKey "regtime_asc" yields sort_type "regtime" and sort "asc", while "money"
     * yields "fh_money" and "desc".
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("user_token", params.getUserToken())
                .addParam("page", pageIndex)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("proxy_grade", isDirect ? "1" : "2");
        if (!StringUtils.isEmpty(sortKey)) {
            params.addParam("sort_type", sortKey.contains("regtime") ? "regtime" : "fh_money");
            params.addParam("sort", sortKey.contains("asc") ? "asc" : "desc");
        }
        return params;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_team;
    }

    @Override
    public void showLoading() {
        setupToolbar("我的团队", true, 0, "");
        // Title order pairs with the fragment order in buildViewPager.
        titles.add("直属推手");
        titles.add("直属推手下级");
        initTabs();

    }

    @Override
    public void onRetry() {
        // The request uses the current pageIndex, isDirect and sortKey through buildRequestParams.
        addSubscription(ApiClient.getInstance().getMyTeam(buildRequestParams().toParamString(), new LoadingSubscriber<MyTeamBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(MyTeamBean result) {
                teamInfo = result;
                if (pageIndex == 1)
                    users.clear();
                // Top-row views show the first-level counts (getFitst_num) for total, day and
                // month, and the "sub" views show the second-level counts (getTwo_num).
                contentHelper.setText(R.id.tv_total_amount, teamInfo.getTjr_num().getFitst_num())//总数
                        .setText(R.id.tv_day_amount, teamInfo.getDay_tjr_num().getFitst_num())//日
                        .setText(R.id.tv_month_amount, teamInfo.getMonth_tjr_num().getFitst_num())//月
                        .setText(R.id.tv_sub_total_amount, teamInfo.getTjr_num().getTwo_num())
                        .setText(R.id.tv_sub_day_amount, teamInfo.getDay_tjr_num().getTwo_num())
                        .setText(R.id.tv_sub_month_amount, teamInfo.getMonth_tjr_num().getTwo_num());
            }

            @Override
            public void onFailure(String code, String message) {
                //手动加载不提示错误后的监听
            }
        }));
    }

    @Override
    public void hideLoading() {

    }
}
