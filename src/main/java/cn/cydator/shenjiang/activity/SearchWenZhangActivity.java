/*
 * Article keyword search screen with a SearchView in a custom toolbar and a FlowLayout of past
 * searches below it. Submitting a keyword opens WenZhangActivity for results and rebuilds the
 * history chips from SearchDao. hideLoading loads history and picks between the chips and an empty
 * view; the delete icon clears stored history and reruns hideLoading. When the result screen
 * returns with request and result code both 1356, the soft keyboard is reopened on the search
 * field after a short delay.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.db.SearchHistoryRecord;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.SearchView;

import java.util.List;

public class SearchWenZhangActivity extends BaseActivity {

    private SearchView searchView;
    private TextView searchButton;
    private ImageView deleteImage;
    private ImageView clearImage;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Null until hideLoading assigns it; reloadHistory and fillHistoryViews depend on that having
     * run first.
     */
    private List<SearchHistoryRecord> historyList = null;
    private FlowLayout historyLayout;
    private LinearLayout emptyLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_searchwenzhang;
    }

    @Override
    public void showLoading() {

        StatusBarUtil.setLightStatusBar(this);

        initToolbar(R.layout.toolbar_search);
        toolbarHelper.setOnClickListener2(R.id.layoutBack, this);

        clearImage = (ImageView) toolbarHelper.findView(R.id.img_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchView = (SearchView) toolbarHelper.findView(R.id.search_view_forsearch);
        searchView.setType(SearchView.SearchType.WENZHANG);
        searchView.setHint("输入文章关键字");
        searchView.setAlterNotNullInfo("请输入文章关键字");
        // The SearchView is wired to the toolbar's search button and clear icon so it can react to
        // them.
        searchView.setSearchView(searchButton);
        searchView.setDelView(clearImage);
        searchView.setEllipsize(TextUtils.TruncateAt.END);
        searchView.setICallBack(new SearchView.SearchCallback() {
            @Override
            public void onSearch(String keyword) {
                openSearchResult(keyword);
                reloadHistory();
            }

            @Override
            public void onSuggestionsChanged(String keyword) {

            }
        });

        historyLayout = (FlowLayout) findViewById(R.id.flow_history);

        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.v_nodata_rootview);
        emptyImage = (ImageView) findViewById(R.id.v_nodata_iv);
        emptyImage.setImageResource(R.drawable.meiyousousuojilu);
        emptyText = (TextView) findViewById(R.id.v_nodata_tv);
        emptyText.setText("暂无搜索记录");
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        // Replaces the list reference with a fresh DAO load; reloadHistory instead refills the
        // existing list in place.
        historyList = SearchDao.loadBrowseHistory();

        if (historyList.size() != 0) {
            fillHistoryViews();
            emptyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.removeAllViews();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyboard reopening happens only when both codes are 1356, which requires
        // WenZhangActivity to set that result code.
        if (resultCode == 1356 && requestCode == 1356) {
            // The show request is deferred by 100 ms on a main-thread Handler rather than made
            // immediately.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchView, 0);
                }
            }, 100);
        }
    }

    private void openSearchResult(String keyword) {
        Intent intent = new Intent(hostActivity, WenZhangActivity.class);
        intent.putExtra("q", keyword);
        startActivityForResult(intent, 1356);
    }

    private void reloadHistory() {
        historyList.clear();
        // Cleared and refilled from the DAO, keeping the same list instance.
        historyList.addAll(SearchDao.loadBrowseHistory());

        emptyLayout.setVisibility(historyList.size() > 0 ? View.GONE : View.VISIBLE);

        LogUtils.info(tag, "历史数据大小：" + historyList.size());

        fillHistoryViews();
    }

    private void fillHistoryViews() {
        // Old chips are removed first so repeated calls do not stack duplicate views.
        historyLayout.removeAllViews();

        for (int i = 0; i < historyList.size(); i++) {
            final SearchHistoryRecord record = historyList.get(i);

            // Inflated with no parent, then added to the FlowLayout below.
            View itemView = layoutInflater.inflate(R.layout.item_flow_hot_search, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
            textView.setText(record.searchContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip tap re-saves the term, puts it in the search field with the cursor at
                    // its end, opens results and rebuilds the chips.
                    SearchDao.saveBrowseHistory(record.searchContent);
                    searchView.setText(record.searchContent);
                    searchView.setSelection(record.searchContent.length());
                    openSearchResult(record.searchContent);
                    reloadHistory();
                }
            });
            historyLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                finish();
                break;

            case R.id.img_delete:
                SearchDao.clearBrowseHistory();
                // hideLoading is reused to reload the now-empty history and show the empty view.
                hideLoading();
                break;
        }
    }
}
