/*
 * Shows a category-browsing screen for the tb, jd or pdd platform. It reads the platform, a
 * starting page and an initial category list from the launching intent, builds one
 * ClassifyTbJdPddFragment per category, and pages them with a ViewPager and tab strip. A network
 * request for the full category list then appends fragments for the categories beyond those
 * already built. The sort bar (tabIndex), the list/grid toggle and the drop-down of category chips
 * all act on the shared fragments list, which the pager adapter reads directly, so each change to
 * that list is followed by notifyDataSetChanged.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.AllCategoryListBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.fragment.ClassifyTbJdPddFragment;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝 ，京东，拼多多 分类页
 */

public class ClassifyTBJDPDDActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ClassifyPagerAdapter pagerAdapter;
    private ScrollView popScrollView;
    private RelativeLayout showPopLayout;
    /**
     * Holds the intent's platform-specific category beans (tb, jd or pdd types). Its size later
     * marks where the appended server categories start.
     */
    private ArrayList categoryList;

    /**
     * Set only once, from the intent, in showLoading; swiping pages does not update it.
     */
    private int currentPos;
    private FlowLayout flowLayout;

    /**
     * Replaced by a new popup each time the drop-down is opened.
     */
    private MultiPopupWindow filterPopup;
    private LinearLayout paixuBar;
    private TextView zongheTv,saleTv,quanTv;
    private LinearLayout priceLayout;
    private TextView priceTv;
    private ImageView priceUpImage;
    private ImageView priceDownImage;
    /**
     * listStyle chooses which branch of the style toggle runs, while gridStyle is the value passed
     * to the fragments. Both start true, so the first toggle sends grid mode true.
     */
    private boolean listStyle = true;//布局方式    区分，第一个fragment的布局起始方式，之后fragment 布局方式不再对外公开，由此控制布局方式
    /**
     * priceAscending is flipped before each price sort: the first price click sends sort code 2,
     * the next sends 3, and they alternate after that.
     */
    private boolean gridStyle = true,priceAscending =true;//标记升序
    /**
     * Sort code sent to the fragments: 0 comprehensive, 1 sales, 2 and 3 the two price orders, 4
     * coupon. Because it starts at 0, a first click on tv_zonghe returns early from selectTab and
     * reloads nothing.
     */
    private int tabIndex = 0;             //选中tab
    private ImageView styleImageView;

    /**
     * Repeating the active sort is ignored. Otherwise every page's goods are cleared, so pages not
     * on screen do not keep results in the old order; they pick up the new code when
     * onPageSelected fires.
     */
    private void selectTab(int index) {
        if (index == tabIndex) {
            return;
        }
        tabIndex = index;
        for (int i = 0;i<fragments.size();i++){
            ClassifyTbJdPddFragment classifyTbJdPddFragment = (ClassifyTbJdPddFragment) fragments.get(i);
            classifyTbJdPddFragment.clearGoods();
        }
        // The current page is cleared again, given the new sort code and refreshed straight away.
        ClassifyTbJdPddFragment classifyTbJdPddFragment =  (ClassifyTbJdPddFragment) fragments.get(viewPager.getCurrentItem());
        classifyTbJdPddFragment.clearGoods();
        classifyTbJdPddFragment.setSortType(tabIndex);
        classifyTbJdPddFragment.applySortMode();
        classifyTbJdPddFragment.refreshIfVisible(viewPager.getCurrentItem());
    }

    /**
     * Raw list of ClassifyTbJdPddFragment shared by reference with ClassifyPagerAdapter. Its
     * position i matches pager item i and chip i in the popup.
     */
    private ArrayList fragments = new ArrayList<>();
    private String platform = "tb";  //当前平台   tb / jd / pdd

    private void bindViews(){
        ImageView backImageView = (ImageView)findViewById(R.id.searchResult_top_backIv);
        backImageView.setOnClickListener(this);
        LinearLayout searchLayout = (LinearLayout)findViewById(R.id.searchResult_top_Ll);
        searchLayout.setOnClickListener(this);
        styleImageView = (ImageView)findViewById(R.id.searchResult_top_style_iv);
        styleImageView.setOnClickListener(this);

        showPopLayout = (RelativeLayout)findViewById(R.id.classify_show_pop);
        showPopLayout.setOnClickListener(this);

        paixuBar = (LinearLayout) findViewById(R.id.classify_paixu_bar);
        zongheTv = (TextView)findViewById(R.id.tv_zonghe);
        zongheTv.setOnClickListener(this);
        saleTv = (TextView)findViewById(R.id.tv_sale);
        saleTv.setOnClickListener(this);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceLayout.setOnClickListener(this);
        priceTv = (TextView) findViewById(R.id.tv_price);
        priceUpImage = (ImageView) findViewById(R.id.img_price_up);
        priceDownImage = (ImageView) findViewById(R.id.img_price_down);
        quanTv = (TextView) findViewById(R.id.tv_quan);
        quanTv.setOnClickListener(this);
        // The coupon sort is hidden on jd. This relies on platform being set from the intent
        // before bindViews is called.
        quanTv.setVisibility(platform.equals("jd")?View.GONE:View.VISIBLE);

    }

    private void resetTabColors() {
        zongheTv.setTextColor(getResources().getColor(R.color.black99));
        saleTv.setTextColor(getResources().getColor(R.color.black99));
        priceTv.setTextColor(getResources().getColor(R.color.black99));
        quanTv.setTextColor(getResources().getColor(R.color.black99));
        priceUpImage.setImageResource(R.drawable.shang_hui);
        priceDownImage.setImageResource(R.drawable.xia_hui);
    }
    /**
     * Rebuilds one chip per fragment in the popup's FlowLayout. The chip for the current pager
     * item is white on the theme background. Tapping a chip jumps the pager to that page and
     * closes the popup.
     */
    private void fillFilterPopup() {
        // flowLayout stays null until the popup has been opened once.
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();

        for (int i = 0; i < fragments.size(); i++) {
            final ClassifyTbJdPddFragment fragment = (ClassifyTbJdPddFragment) fragments.get(i);
            View itemView = layoutInflater.inflate(R.layout.item_flow_lib_type, null);
            TextView tabItemTv = (TextView) itemView.findViewById(R.id.tv_item);
            tabItemTv.setText(fragment.getCategoryName());
            tabItemTv.setTextColor(SystemUtils.getColor2(i==viewPager.getCurrentItem()?R.color.white:R.color.black99));
            tabItemTv.setBackgroundResource(i==viewPager.getCurrentItem()?R.drawable.yuanjiao_filled_theme_radius4:R.drawable.yuanjiao_black99_radius4);
            // Final copy of the loop index for the anonymous listener.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
            });
            flowLayout.addView(itemView);

        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_classify_tbjdpdd;
    }

    /**
     * Despite its name, this does the full screen setup. It needs intent to carry "type",
     * "currentPos" and the "categoryList" parcelable list.
     */
    @Override
    public void showLoading() {
        StatusBarUtil.setLightStatusBar(this);
        // Any value other than tb, jd or pdd matches no case below, so no initial fragments are
        // built.
        platform = intent.getStringExtra("type");
        currentPos = intent.getIntExtra("currentPos",0);
        categoryList = intent.getParcelableArrayListExtra("categoryList");
        LogUtils.info(tag, "type:" + platform + "   CID：" + currentPos + "   categoryList" + new Gson().toJson(categoryList));
        bindViews();

        viewPager = (ViewPager)findViewById(R.id.pager);
        //填充categoryList 并加载相关数据
        switch (platform) {
            // For tb, every intent category becomes a page, and its list index is passed as the
            // fragment's position.
            case "tb":
                platform = "tb";
                for (int i = 0;i<categoryList.size();i++){
                    TaoBaoPlateBean.CategoryListBean categoryListBean = (TaoBaoPlateBean.CategoryListBean) categoryList.get(i);
                    fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getTitle()).setParams(categoryListBean.getCid(),platform,false,i));
                }
                break;
            case "jd":
                platform = "jd";
                // For jd, an extra "全部" entry with cid 0 is inserted at the front. The loop stops
                // at size-1, so the fragment count equals the list size before the insert. For
                // example, 5 intent categories become 6 entries, i runs 0 to 4, and the pages are
                // "全部" plus the first four originals.
                JDPalateBean.CategoryListBean listBean = new JDPalateBean.CategoryListBean();
                listBean.setCid(0);
                listBean.setTitle("全部");
                categoryList.add(0,listBean);
                for (int i = 0;i<categoryList.size()-1;i++){
                    JDPalateBean.CategoryListBean categoryListBean = (JDPalateBean.CategoryListBean) categoryList.get(i);
                    fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getTitle()).setParams(categoryListBean.getCid(),platform,false,i));
                }
                break;
            case "pdd":
                platform = "pdd";
                for (int i = 0;i<categoryList.size();i++){
                    // Pdd beans expose the category name through getCname rather than getTitle.
                    PddGoodsList.CategoryListBean categoryListBean = (PddGoodsList.CategoryListBean) categoryList.get(i);
                    fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getCname()).setParams(categoryListBean.getCid(),platform,false,i));
                }
                break;
        }
        // The adapter keeps the same fragments list, so later appends show up after
        // notifyDataSetChanged.
        pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);
        // The pager jumps to the requested start page before the page listener below is added, so
        // this jump does not trigger that listener.
        viewPager.setCurrentItem(currentPos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //刷新当前fragment
                LogUtils.info(tag,"onPageSelected；" + position);

                ClassifyTbJdPddFragment classifyTbJdPddFragment =  (ClassifyTbJdPddFragment) fragments.get(position);
                // Each newly selected page gets the sort code now active, which keeps the chosen
                // order when swiping between categories.
                classifyTbJdPddFragment.setUserVisibleHint(true);
                classifyTbJdPddFragment.setSortType(tabIndex);
                classifyTbJdPddFragment.applySortMode();
                classifyTbJdPddFragment.refreshIfVisible(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //请求分类信息  渲染pager
        RequestParams params = new RequestParams();
        // The request carries the device id, access token, server time and platform.
        params.addParam("device_id",DeviceUuid.getDeviceUuid(this))
                .addParam("access_token",params.getAccessToken())
        .addParam("stime",RequestParams.getServerTime())
        .addParam("platform",platform);
        // Fetches the platform's complete category list while a loading message is shown.
        addSubscription(ApiClient.getInstance().getAllCategoryList(params.toParamString(),new LoadingSubscriber<AllCategoryListBean>(this,"数据加载中...") {
            @Override
            public void onSuccess(AllCategoryListBean cn) {
                // The category drop-down trigger and the sort bar are made visible only after a
                // successful load.
                showPopLayout.setVisibility(View.VISIBLE);
                paixuBar.setVisibility(View.VISIBLE);
                List<AllCategoryListBean.CategoryListBean> categoryLists = cn.getCategory_list();
                LogUtils.info(tag,"zz：" +categoryLists.size()+ " 类目： " + new Gson().toJson(cn));
                //前面已经卖上类目Fragment了，这里截取索引
                switch (platform){
                    case "tb":
                        platform = "tb";
                        // Server entries below categoryList.size() are skipped because they are
                        // taken as already built from the intent. For example, 8 intent categories
                        // and 20 from the server append pages 8 to 19, each with its server index
                        // as position.
                        for (int i = categoryList.size();i<categoryLists.size();i++){
                            AllCategoryListBean.CategoryListBean categoryListBean =  categoryLists.get(i);
                            fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getTitle()).setParams(categoryListBean.getCid(),platform,false,i));
                        }
                        break;
                    case "jd":
                        platform = "jd";
                        // For jd, categoryList.size() already includes the inserted "全部" entry, so
                        // the skip count is one more than the intent sent.
                        for (int i = categoryList.size();i<categoryLists.size();i++){
                            AllCategoryListBean.CategoryListBean categoryListBean =   categoryLists.get(i);
                            fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getTitle()).setParams(categoryListBean.getCid(),platform,false,i));
                        }
                        break;
                    case "pdd":
                        platform = "pdd";
                        for (int i = categoryList.size();i<categoryLists.size();i++){
                            AllCategoryListBean.CategoryListBean categoryListBean =   categoryLists.get(i);
                            fragments.add(new ClassifyTbJdPddFragment().setCategoryName(categoryListBean.getTitle()).setParams(categoryListBean.getCid(),platform,false,i));
                        }
                        break;
                }
                // The adapter and tab strip must both be told that the shared fragments list grew,
                // or the new pages and tabs will not appear.
                pagerAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errcode, String msg) {
                // On failure the error is only logged. The pager keeps only the intent's
                // categories, and the sort bar and popup trigger are not made visible here.
                LogUtils.info(tag,"errcode：" + errcode + " msg： " +  msg);
            }
        }));

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Returns the start page from the intent, not the page currently shown.
     */
    public  int getCurrentPos(){
        return currentPos;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchResult_top_backIv:
                finish();
                break;
            case R.id.searchResult_top_Ll:
                // Opens the search screen with a platform code: 0 for tb, 1 for jd, 2 for pdd. No
                // code is set for any other platform value.
                Intent intent1 = new Intent(this,ZhaoquanActivity.class);
                if (platform.equals("tb")) {
                    intent1.putExtra("type",0);
                } else if (platform.equals("jd")){
                    intent1.putExtra("type",1);
                } else if (platform.equals("pdd")){
                    intent1.putExtra("type",2);
                }
                startActivity(intent1);
                break;
            case R.id.searchResult_top_style_iv:
                // Switches every fragment, including ones not yet shown, to the new mode.
                // refreshLayoutIfCreated lets already-built pages redraw. The icon then shows the
                // mode the next tap will switch to.
                if (listStyle){
                    listStyle = false;
                    gridStyle = true;
                    for (int i = 0;i<fragments.size();i++){
                        ClassifyTbJdPddFragment classifyTbJdPddFragment = (ClassifyTbJdPddFragment) fragments.get(i);
                        classifyTbJdPddFragment.setGridMode(gridStyle);
                        classifyTbJdPddFragment.refreshLayoutIfCreated();
                    }
                    styleImageView.setImageResource(R.drawable.hengpailie);
                } else {
                    listStyle = true;
                    gridStyle = false;
                    for (int i = 0;i<fragments.size();i++){
                        ClassifyTbJdPddFragment classifyTbJdPddFragment = (ClassifyTbJdPddFragment) fragments.get(i);
                        classifyTbJdPddFragment.setGridMode(gridStyle);
                        classifyTbJdPddFragment.refreshLayoutIfCreated();
                    }
                    styleImageView.setImageResource(R.drawable.supailie);
                }
                break;
            case R.id.classify_show_pop:
                // The arrow points up while the popup is open, and the dismiss listener below
                // turns it back down.
                contentHelper.setImageResource(R.id.classify_show_pop_iv,R.drawable.xiangshang);
                // A new popup is built each time. flowLayout and popScrollView are looked up from
                // its own views before the chips are filled.
                filterPopup = new MultiPopupWindow(this,13);
                flowLayout = (FlowLayout) filterPopup.getHelper().findView(R.id.mFlowLayout);
                popScrollView = (ScrollView) filterPopup.getHelper().findView(R.id.classify_sv);
                fillFilterPopup();
                filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        contentHelper.setImageResource(R.id.classify_show_pop_iv,R.drawable.xiangxia);
                    }
                });
                // Drops the popup below the tab strip container.
                filterPopup.showAsDropDown(contentHelper.findView(R.id.psts_ll));
                break;
            case R.id.tv_zonghe:
                // Each sort button first greys all sort labels and arrows, then highlights itself
                // before applying its sort code.
                resetTabColors();
                zongheTv.setTextColor(getResources().getColor(R.color.theme));
                selectTab(0);
                break;
            case R.id.tv_sale:
                resetTabColors();
                saleTv.setTextColor(getResources().getColor(R.color.theme));
                selectTab(1);
                break;
            case R.id.ll_price:
                    LogUtils.info(tag,"价格排序开始");
                    resetTabColors();
                    priceTv.setTextColor(getResources().getColor(R.color.theme));
                    // The first click (priceAscending true) highlights the up arrow and sends code
                    // 2. The next click highlights the down arrow and sends code 3.
                    if (priceAscending){    //升序
                        priceAscending = false;
                        priceUpImage.setImageResource(R.drawable.shang_hong);
                        priceDownImage.setImageResource(R.drawable.xia_hui);
                        selectTab(2);
                    } else {
                        priceAscending = true;
                        priceUpImage.setImageResource(R.drawable.shang_hui);
                        priceDownImage.setImageResource(R.drawable.xia_hong);
                        selectTab(3);
                    }
                break;
            case R.id.tv_quan:
                LogUtils.info(tag,"券排序开始");
                resetTabColors();
                quanTv.setTextColor(getResources().getColor(R.color.theme));
                selectTab(4);
                break;
        }
    }

    class ClassifyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as the activity's fragments field, so appends there change getCount
         * here.
         */
        private ArrayList<ClassifyTbJdPddFragment> fragments;

        private ClassifyPagerAdapter(FragmentManager fm,ArrayList<ClassifyTbJdPddFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instance rather than creating a new one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the fragment's category name.
            return fragments.get(position).getCategoryName();
        }
    }

}
