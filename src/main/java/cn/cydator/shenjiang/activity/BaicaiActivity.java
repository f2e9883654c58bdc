/*
 * Shows search results in a tabbed pager whose pages share one keyword, with a toggle between grid
 * and list layout. searchType also serves as the selected page index, and getSearchType translates
 * it into the type used outside, where page 1 stands for type 2 in isBaicai mode. Opened as a
 * plain search, leaving returns the keyword and type with result code 120, or only the type with
 * 121. In isBaicai mode the search bar instead opens ZhaoquanActivity for request 120 and reloads
 * the pages in place.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.baicai.BaicaiPstsAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.baicai.BaseBaicaiFragment;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

/**
 * 搜索结果页面
 */
public class BaicaiActivity extends BaseActivity {

    private ViewPager viewPager;
    private BaicaiPstsAdapter adapter;
    private PagerSlidingTabStrip tabStrip;

    private TextView searchTitleView;

    //1-搜索链接, 0-搜索关键字
    private int searchType = 0;
    private String keyword = "";
    private boolean gridStyle = false;//GridView or ListView
    //true-白菜界面搜索，其他页面搜索
    private boolean isBaicai = false;

    /**
     * In isBaicai mode the q and type extras are ignored, leaving keyword empty and searchType at
     * 0. An empty q likewise keeps the first page and only shows a toast.
     */
    private void readIntent() {
        isBaicai = intent.getBooleanExtra("is_baicai", false);
        if (isBaicai)
            return;
        String keyword = intent.getStringExtra("q");
        if (StringUtils.isEmpty(keyword)) {
            ToastUtil.show("您搜索的关键词为空, 先看下系统推荐的吧! ");
        } else {
            this.keyword = keyword;
            searchType = intent.getIntExtra("type", 0);
        }
    }

    /******************************************************************************************
     顶部搜索栏
     ******************************************************************************************/
    private void initSearchBar() {
        searchTitleView = (TextView) findViewById(R.id.searchResult_top_tv);
        searchTitleView.setText(keyword);
        contentHelper
                .setOnClickListener2(R.id.searchResult_top_backIv, this)
                .setOnClickListener2(R.id.searchResult_top_Ll, this)
                .setOnClickListener2(R.id.searchResult_top_style_iv, this)
                .setImageResource(R.id.searchResult_top_style_iv, R.drawable.supailie);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new BaicaiPstsAdapter(getSupportFragmentManager(), isBaicai,this);
        // An offscreen limit of count minus one keeps every page alive, so switching tabs does not
        // recreate fragments. The adapter must exist before this call.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index becomes the search type, and the newly shown page is told to
                // load.
                searchType = position;
                ((BaseBaicaiFragment) adapter.getItem(position)).onActivityVisible(hostActivity);
                // The title is replaced only when there is no keyword. Because keyword is empty
                // here, page 0 shows the title hint and any other page the URL hint.
                if (StringUtils.isEmpty(keyword)) {
                    searchTitleView.setText(position == 0 ? (!StringUtils.isEmpty(keyword) ? keyword : SystemUtils.getString2(R.string.search_hint_info_title)) : (!StringUtils.isEmpty(keyword) ? keyword : SystemUtils.getString2(R.string.search_hint_info_url)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabs() {
        tabStrip = (PagerSlidingTabStrip) contentHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);
        // The keyword reaches the pages before the initial page is selected.
        adapter.setKeyword(keyword);
        viewPager.setCurrentItem(searchType);
        // Only type 0 gets a direct onActivityVisible call here; any other type relies on the
        // page-change listener firing for setCurrentItem.
        if (searchType == 0) {
            ((BaseBaicaiFragment) adapter.getItem(searchType)).onActivityVisible(hostActivity);
        }
    }

    private int getSearchType() {
        // Example: in isBaicai mode page 1 reports type 2. Outside that mode, and for page 0, the
        // index itself is the type. onActivityResult applies the reverse mapping.
        if (isBaicai && searchType == 1)
            return 2;
        else
            return searchType;
    }

    /******************************************************************************************
     BaseActivity模板方法
     ******************************************************************************************/
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_baicai;
    }

    @Override
    public void showLoading() {
        StatusBarUtil.setLightStatusBar(this);
        readIntent();
        initSearchBar();
        initViewPager();
        initTabs();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 120 is the one the search bar uses when it opens ZhaoquanActivity, and the
        // result code must match it.
        if (requestCode == 120 && resultCode == 120) {
            keyword = data.getStringExtra("q");
            if (keyword == null)
                return;
            int type = data.getIntExtra("type", 0);
            // Maps the external type 2 back to page 1, the inverse of getSearchType.
            if (isBaicai && type == 2)
                type = 1;
            // The pages get the keyword first. If the type changed, setCurrentItem fires
            // onPageSelected, which refreshes the page. The explicit refresh in the else branch is
            // for the unchanged case, so no page refreshes twice.
            searchTitleView.setText(keyword);
            adapter.setKeyword(keyword);
            boolean typeChanged = type != searchType;
            if (typeChanged) {
                searchType = type;
                viewPager.setCurrentItem(searchType);
            } else {
                ((BaseBaicaiFragment) adapter.getItem(searchType)).onActivityVisible(hostActivity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In isBaicai mode no result is set, so the caller sees RESULT_CANCELED. Otherwise only
        // the type goes back, with code 121.
        if (!isBaicai) {
            Intent intent = new Intent();
            intent.putExtra("type", getSearchType());
            setResult(121, intent);
        }
        finish();
    }

    /******************************************************************************************
     View.OnClickListener接口方法
     ******************************************************************************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchResult_top_style_iv:   //切换Grid or 列表
                // Flips between list and grid, swaps the icon and hands the new style to the
                // adapter.
                gridStyle = !gridStyle;
                contentHelper.setImageResource(R.id.searchResult_top_style_iv, gridStyle ? R.drawable.hengpailie : R.drawable.supailie);
                adapter.setRefreshing(gridStyle);
                break;
            case R.id.searchResult_top_Ll:
                // Returning here skips finish, so this screen stays under ZhaoquanActivity and
                // receives its answer in onActivityResult.
                if (isBaicai) {
                    Intent intent = new Intent(hostActivity, ZhaoquanActivity.class);
                    intent.putExtra("type", getSearchType());
                    intent.putExtra("isBaicai", true);
                    startActivityForResult(intent, 120);
                    return;
                } else {
                    // As a plain search result page, the keyword and mapped type go back with code
                    // 120 and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("q", keyword);
                    intent.putExtra("type", getSearchType());
                    setResult(120, intent);
                }
                finish();
                break;
            case R.id.searchResult_top_backIv:  //返回
                // Gives the same result as onBackPressed.
                if (!isBaicai) {
                    Intent intent = new Intent();
                    intent.putExtra("type", getSearchType());
                    setResult(121, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
