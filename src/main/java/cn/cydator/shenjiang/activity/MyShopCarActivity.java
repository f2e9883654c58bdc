/*
 * Shows a shopping-cart list passed in through the launching Intent and fades in a top bar as the
 * list scrolls. start() packs the cart bean into the Intent under "shopcarData", and showLoading()
 * reads it back and finds the RecyclerView. showLoading() must run before hideLoading(), because
 * hideLoading() uses both of those fields to attach the adapter, spacing, back-button click and
 * scroll listener. The scroll listener turns the running scroll distance into the top bar's
 * visibility and alpha, using toolbarHeight from initStatusBar().
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ShopCartAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.YiJianFanLiBean;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration2;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;

public class MyShopCarActivity extends BaseActivity {
    private View statusView;
    private YiJianFanLiBean shopCarData;
    private RecyclerView recyclerView;
    private int toolbarHeight;
    private int statusBarHeight=0;
    /**
     * The extra key must match the one read in showLoading(), and the bean goes in as a
     * Serializable extra.
     */
    public static void start(Context context,YiJianFanLiBean shopcarData){
        Intent intent=new Intent(context, MyShopCarActivity.class);
        intent.putExtra("shopcarData",shopcarData);
        context.startActivity(intent);
    }

    private void initStatusBar(){
        statusView=contentHelper.findView(R.id.v_statues);
        statusBarHeight=StatusBarUtils.getStatusBarHeight(this);
        // Distance the list must scroll before the top bar is fully opaque: status bar plus 44dp,
        // e.g. 72px + 132px = 204px.
        toolbarHeight= statusBarHeight+getResources().getDimensionPixelOffset(R.dimen.dp_44);
        //修改状态栏 高度
        ViewGroup.LayoutParams params=statusView.getLayoutParams();
        // Only the height on the status view's existing params object is changed, so the spacer
        // matches the measured status bar height.
        params.height=statusBarHeight;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.ac_myshopcar;
    }


    @Override
    public void showLoading() {
        StatusBarUtil.applyLightStatusBar(this,false);//修改状态栏文字颜色
        StatusBarUtil.setTranslucentStatus(this);//沉浸式状态栏
        initStatusBar();//初始化顶部状态栏以及透明toolBar
        // The extra must be present, and its goods list non-null, because the log line below calls
        // size() on it right away.
        shopCarData=(YiJianFanLiBean)getIntent().getSerializableExtra("shopcarData");
        LogUtils.warn("MyShopCarActivity",shopCarData.getGoods_list().size()+"");
        recyclerView=(RecyclerView)findViewById(R.id.rv_myshopcar);
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(MyShopCarActivity.this,R.dimen.dp_8));
        recyclerView.setAdapter(new ShopCartAdapter(MyShopCarActivity.this,shopCarData));
        contentHelper.setOnClickListener2(R.id.invite_toolbar_backIv,this);


         //通过设置滚动距离，隐藏toolbar
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Running sum of vertical scroll: downward scrolls add, upward scrolls subtract,
                // so it stays near 0 while the list is back at the top.
                scrollOffset += dy;
                // Any downward offset shows the top bar; returning to 0 or less hides it again.
                if (scrollOffset > 0) {
                    contentHelper.setVisibility(R.id.goodsDetail_topLl, View.VISIBLE);
                        StatusBarUtil.setTranslucentStatus(hostActivity);//沉浸式状态栏
                        StatusBarUtil.applyStatusBarStyle(MyShopCarActivity.this, true);
                } else {
                    contentHelper.setVisibility(R.id.goodsDetail_topLl, View.GONE);
                     StatusBarUtil.setTranslucentStatus(hostActivity);//沉浸式状态栏
                }
                // Alpha grows linearly with the offset, e.g. 102 / 204 = 0.5; from 204 px on it is
                // held at 1 below.
                float scale = scrollOffset * 1f / toolbarHeight;
                if (scrollOffset >= toolbarHeight) {
                    contentHelper.setAlpha(R.id.goodsDetail_topLl, 1);
                } else {
                    contentHelper.setAlpha(R.id.goodsDetail_topLl, scale);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
               switch (v.getId()){
                   case R.id.invite_toolbar_backIv://返回键
                       finish();
                       break;
               }
    }


    /**
     * Starts at 0 and is changed only by the scroll listener, so it tracks position only for the
     * scrolls that listener has seen.
     */
    private int scrollOffset;
}
