/*
 * A search screen where the user picks a source tab (searchType 0, 1 or 2), then types a keyword
 * or taps a chip from the saved history or the hot-keyword list. showLoading must bind the views
 * and build the search view before readTypeFromIntent, because updateTypeTabs touches both the
 * tabs and searchView. startSearch has two modes. In isBaicai mode it hands the keyword and type
 * back to the caller with result code 120. Otherwise it opens BaicaiActivity for request 120, and
 * the type that activity returns re-selects the tab. onRetry fetches the hot keywords, and falls
 * back to a constant list only while none are shown.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.HotSearch;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.db.SearchTBRebateModel;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ZhaoquanActivity extends BaseActivity {


    private SearchView searchView;
    /**
     * -1 means the type has not been read yet. readTypeFromIntent reads the intent only while the
     * value is still -1. After that, tab clicks and returned results own the value.
     */
    private int searchType = -1;
    /**
     * Both colors are resolved once, when the field is set. updateTypeTabs uses them to paint the
     * selected tab and the unselected ones.
     */
    private int themeColor = SystemUtils.getColor2(R.color.theme);
    private int blackColor = SystemUtils.getColor2(R.color.black66);

    private FlowLayout historyFlowLayout, hotFlowLayout;
    private RelativeLayout historyLayout, hotLayout;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_zhaoquan;
    }

    private TextView tabTaobao, tabJingdong, tabPinduoduo;
    private View lineTaobao, lineJingdong, linePinduoduo;
    private boolean isBaicai = false;

    @Override
    public void showLoading() {

        //沉浸式状态栏
        StatusBarUtil.setLightStatusBar(this);

        // In isBaicai mode the ll_jingdong tab is hidden, so type 1 can no longer be chosen by a
        // click.
        isBaicai = intent.getBooleanExtra("isBaicai", false);
        if (isBaicai) {
            findViewById(R.id.ll_jingdong).setVisibility(View.GONE);
        }

        // This call must run before initSearchView and readTypeFromIntent, because updateTypeTabs
        // dereferences the tab and line views set here.
        bindViews();

        initSearchView();

        readTypeFromIntent();

        // This reloads the saved search history and redraws the history chips.
        reloadSearchHistory();

    }

    private void bindViews() {

        tabTaobao = (TextView) findViewById(R.id.tv_taobao);
        tabJingdong = (TextView) findViewById(R.id.tv_jingdong);
        tabPinduoduo = (TextView) findViewById(R.id.tv_pinduoduo);


        findViewById(R.id.ll_taobao).setOnClickListener(this);
        findViewById(R.id.ll_jingdong).setOnClickListener(this);
        findViewById(R.id.ll_pinduoduo).setOnClickListener(this);

        findViewById(R.id.img_delete).setOnClickListener(this);
        findViewById(R.id.ll_changeAnother).setOnClickListener(this);

        lineTaobao = findViewById(R.id.line_taobao);
        lineJingdong = findViewById(R.id.line_jingdong);
        linePinduoduo = findViewById(R.id.line_pinduoduo);

        historyFlowLayout = (FlowLayout) findViewById(R.id.flow_history);
        hotFlowLayout = (FlowLayout) findViewById(R.id.flow_hot);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        hotLayout = (RelativeLayout) findViewById(R.id.rl_hot);

    }

    //点击搜索按钮则开始搜索
    private void startSearch(String searchKey) {

        // An empty keyword shows the search view's own alert text and stops there, with no search
        // and no result.
        if (StringUtils.isEmpty(searchKey)) {
            ToastUtil.show(searchView.getAlterNotNullInfo());
        } else {

            // The keyword and type go back to the caller under result code 120, and this screen
            // closes.
            if (isBaicai) {//直接返回

                Intent intent = new Intent();
                intent.putExtra("q", "" + searchKey);
                intent.putExtra("type", searchType);
                setResult(120, intent);
                finish();

            } else {//否则打开列表页搜索

                // The results page is started for result with request 120, so its returned type is
                // handled in onActivityResult.
                Intent searchIntent = new Intent(hostActivity, BaicaiActivity.class);
                searchIntent.putExtra("q", "" + searchKey);
                searchIntent.putExtra("is_baicai", false);
                searchIntent.putExtra("type", searchType);
                startActivityForResult(searchIntent, 120);
                // History is reloaded at once, so a keyword saved before this call shows up as a
                // chip when the user comes back.
                reloadSearchHistory();
            }

        }

    }

    /**
     * Holds the rows from SearchDao.loadSearchHistory. reloadSearchHistory replaces it completely,
     * and fillHistoryViews draws it.
     */
    private List<SearchTBRebateModel> historyList = new ArrayList<>();

    private void fillHistoryViews() {

        // Clearing first lets this method be called again without leaving duplicate chips.
        historyFlowLayout.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            SearchTBRebateModel bean = historyList.get(i);

            View view = layoutInflater.inflate(R.layout.item_flow_hot_search, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            textView.setText(bean.name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is saved before startSearch runs, so the reload inside
                    // startSearch already includes it.
                    searchView.setTextNoShowDialog(bean.name);
                    SearchDao.saveSearchHistory("" + bean.name);
                    startSearch("" + bean.name);
                }
            });

            historyFlowLayout.addView(view);
        }
    }

    //重新加载搜索历史
    private void reloadSearchHistory() {

        historyList.clear();
        historyList.addAll(SearchDao.loadSearchHistory());
        // The whole history section is hidden when there are no saved searches, for example just
        // after the delete button clears them.
        historyLayout.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);

        fillHistoryViews();
    }

    /**
     * The hot keywords currently drawn. On success it is filled from the server response, and on a
     * first failure from the constant fallback.
     */
    private List<String> hotList = new ArrayList<>();

    @Override
    public void onRetry() {

        // With no network, only the placeholder is shown and no request is sent. Any hot chips
        // already drawn stay as they are.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~");
            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", RequestParams.getServerTime());
        ApiClient apiClient = ApiClient.getInstance();
        addSubscription(apiClient.getHotSearch(params.toParamString(), new LoadingSubscriber<HotSearch>(this, "数据加载中...") {
            @Override
            public void onSuccess(HotSearch bean) {

                hideNoData();

                // A successful response replaces the list completely rather than appending to it.
                hotList.clear();
                hotList.addAll(bean.getData_list());
                fillHotViews();

            }

            @Override
            public void onFailure(String msg, String details) {
                // The fallback is used only when nothing is shown yet. A failed "change another"
                // therefore keeps the previous hot keywords.
                if (hotList.size() == 0) {

                    hotList.addAll(AppConstants.ItemConstants.clothingCategories);

                    fillHotViews();
                }

            }

        }));

    }

    /**
     * Rebuilds every hot chip from hotList. Each chip fills the search box, saves the keyword to
     * history, then searches.
     */
    private void fillHotViews() {
        hotFlowLayout.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_flow_hot_search, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);

            // Captured as final so each click listener searches its own keyword.
            final String name = hotList.get(i);

            textView.setText(name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setTextNoShowDialog(name);
                    SearchDao.saveSearchHistory("" + name);
                    startSearch("" + name);
                }
            });

            hotFlowLayout.addView(view);
        }
    }

    /**
     * 从intent读取搜索类型
     */
    private void readTypeFromIntent() {
        if (searchType == -1) {
            // When the intent has no "type", the default 0 selects the first tab.
            searchType = intent.getIntExtra("type", 0);
            updateTypeTabs();
        }
    }

    //初始化搜索视图
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.search_view_forsearch);
        searchView.setEllipsize(TextUtils.TruncateAt.END);
        findViewById(R.id.layoutBack).setOnClickListener(this);
        // Only onSearch is acted on. Changes to the suggestion text are ignored.
        searchView.setICallBack(new SearchView.SearchCallback() {
            @Override
            public void onSearch(String searchKey) {
                startSearch(searchKey);
            }

            @Override
            public void onSuggestionsChanged(String suggestionsText) {

            }
        });

        // The clear icon and the search text view are passed to SearchView for it to manage.
        searchView.setDelView(findViewById(R.id.img_clear));
        searchView.setSearchView(findViewById(R.id.tv_search));
    }

    /**
     * Every tab is first reset to grey with its underline hidden, and then one tab is highlighted.
     * Type 0 uses the title hint, while 1 and 2 use the url hint. Any other value leaves all tabs
     * grey and the hint unchanged.
     */
    private void updateTypeTabs() {
        tabTaobao.setTextColor(blackColor);
        tabJingdong.setTextColor(blackColor);
        tabPinduoduo.setTextColor(blackColor);
        lineTaobao.setVisibility(View.INVISIBLE);
        lineJingdong.setVisibility(View.INVISIBLE);
        linePinduoduo.setVisibility(View.INVISIBLE);


        switch (searchType) {
            case 0:
                tabTaobao.setTextColor(themeColor);
                lineTaobao.setVisibility(View.VISIBLE);
                searchView.setHint(SystemUtils.getString2(R.string.search_hint_info_title));
                break;
            case 1:
                tabJingdong.setTextColor(themeColor);
                lineJingdong.setVisibility(View.VISIBLE);
                searchView.setHint(SystemUtils.getString2(R.string.search_hint_info_url));
                break;
            case 2:
                tabPinduoduo.setTextColor(themeColor);
                linePinduoduo.setVisibility(View.VISIBLE);
                searchView.setHint(SystemUtils.getString2(R.string.search_hint_info_url));
                break;

        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 120 is the results page that startSearch opened.
        if (requestCode == 120) {//搜索跳转回来

            // Result 120 carries the type chosen on the results page. The tabs follow it, and the
            // search box takes focus for a new query.
            if (resultCode == 120) {//成功

                searchType = data.getIntExtra("type", 0);
                updateTypeTabs();

                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();

                // The soft keyboard is requested 100 ms later, after the focus request above,
                // rather than in the same pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(searchView, 0);
                    }
                }, 100);


            } else {//失败

                // Other result codes may arrive with no intent, so the type is read only when one
                // exists.
                if (data != null) {
                    searchType = data.getIntExtra("type", 0);
                    updateTypeTabs();
                }

            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


        switch (v.getId()) {
            case R.id.ll_taobao:
                searchType = 0;
                updateTypeTabs();
                break;
            case R.id.ll_jingdong:
                searchType = 1;
                updateTypeTabs();
                break;
            case R.id.ll_pinduoduo:
                searchType = 2;
                updateTypeTabs();
                break;
            // After clearing storage, the reload empties historyList, which hides the history
            // section.
            case R.id.img_delete:
                SearchDao.clearSearchHistory();
                ToastUtil.show("已清空全部搜索记录! ");
                reloadSearchHistory();
                break;

            // "Change another" simply sends the hot-keyword request again through onRetry.
            case R.id.ll_changeAnother:
                onRetry();
                break;
        }


    }


}
