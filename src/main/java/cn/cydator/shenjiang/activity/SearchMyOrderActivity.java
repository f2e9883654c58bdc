/*
 * Order-number search screen, guarded by LoginInterceptor through the Interceptors annotation.
 * onRetry fills the list from SearchDao's saved keywords, reversed, and toggles between the list
 * and an empty-history view. search() checks the typed length to choose a platform index, saves
 * the keyword, then opens SearchMyOrderResultActivity with both values. That screen posts an
 * UpDataSearchMyOrderActivity event, which arrives here and reruns onRetry, so the history
 * includes the key just searched. EventBus registration happens in showLoading and is released in
 * onDestroy.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.SearchOrderAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.eventBus.UpDataSearchMyOrderActivity;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.db.SearchOrderHistoryModel;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Interceptors(value = LoginInterceptor.class)
public class SearchMyOrderActivity extends BaseActivity {

    private EditText searchEditText;            //搜索框
    private RelativeLayout clearLayout;            //清空布局
    private ImageView clearImage;               //清空图标
    private RecyclerView recyclerView;
    private SearchOrderAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout noDataLayout;        //没有数据布局
    private TextView noDataText;                //没有数据
    private TextView tryAgainText;               //重新尝试
    private ImageView noDataImage;              //没有数据图片
    /**
     * Platform code passed to the result screen: 0, 1 or 2, set from the order key's length in
     * search().
     */
    private int index = 0;//判断订单平台
    /**
     * Same list instance the adapter holds; it is only cleared and refilled, never replaced.
     */
    private List<SearchOrderHistoryModel> orderList = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_searchmyorder;
    }

    @Override
    public void showLoading() {
        // Registered here and unregistered in onDestroy, so the history-refresh event reaches this
        // screen while it exists.
        EventBus.getDefault().register(this);

        setupToolbar("订单查询", true, 0, "");

        searchEditText = (EditText) findViewById(R.id.searchorder_searchEdt);
        contentHelper.setOnClickListener2(R.id.searchIcon_rl, this);

        recyclerView = (RecyclerView) findViewById(R.id.search_rv);

        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_rootview);
        noDataLayout.setBackgroundColor(getResources().getColor(R.color.gray_f8));
        noDataImage = (ImageView) findViewById(R.id.no_data_iv);
        noDataImage.setImageResource(R.drawable.meiyousousuojilu);
        clearImage = (ImageView) findViewById(R.id.searchorder_clearIv);
        clearImage.setOnClickListener(this);
        clearLayout = (RelativeLayout) findViewById(R.id.searchorder_clearRl);
        clearLayout.setOnClickListener(this);

        noDataText = (TextView) findViewById(R.id.no_data_tv);
        noDataText.setText("暂无搜索历史");
        tryAgainText = (TextView) findViewById(R.id.try_again_tv);
        // INVISIBLE rather than GONE keeps the retry text's space in the empty-history layout.
        tryAgainText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRetry() {
        orderList.clear();
        // Loaded fresh from the DAO on every call, then reversed from the DAO's order before
        // display.
        orderList.addAll(SearchDao.loadSearchKeywords());
        Collections.reverse(orderList);
        // The adapter is built once; later calls only notify it, which works because orderList is
        // mutated in place.
        if (adapter == null) {
            adapter = new SearchOrderAdapter(this, orderList, recyclerView, noDataLayout);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty history hides the list and shows the no-data layout; any entry reverses that.
        if (orderList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void hideLoading() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text and keeps its space when
                // hidden.
                clearLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search() {
        String orderKey = searchEditText.getText().toString();
        if (orderKey.length() == 0) {
            ToastUtil.show("输入不能为空");
            return;
        }
        // Length alone picks the platform: 15–18 gives 0, 10–13 gives 1, 21–23 gives 2; e.g. a
        // 12-character key gives 1, while 14, 19, 20 or 24+ characters are rejected with a toast.
        if (orderKey.length() >= 15 && orderKey.length() <= 18) {
            index = 0;
        } else if (orderKey.length() >= 10 && orderKey.length() <= 13) {
            index = 1;
        } else if (orderKey.length() >= 21 && orderKey.length() <= 23) {
            index = 2;
        } else {
            ToastUtil.show("非法订单号，请核实后重试");
            return;
        }
        Intent intent = new Intent(SearchMyOrderActivity.this, SearchMyOrderResultActivity.class);
        intent.putExtra("searchOrderKey", orderKey);
        intent.putExtra("index", index);
        // Saved only after validation, so empty or rejected keys never enter the history.
        SearchDao.saveSearchKeyword(orderKey);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.searchIcon_rl:
                search();
                break;
            // Both the icon and its surrounding layout clear the field, which also hides the clear
            // layout through the text watcher.
            case R.id.searchorder_clearIv:
            case R.id.searchorder_clearRl:
                searchEditText.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because onRetry touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpDataSearchMyOrderActivity bean) {
        onRetry();
    }
}
