package cn.cydator.shenjiang.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a product list for a category or a plate code, with a sort bar offering all, coupon, sales
 * and price up or down. newDefaultInstance and newInstance set the plate and the category, which
 * is kept in errorMessage, and configure can switch the fragment to ranking mode. A tap in the
 * sort bar goes through onClick to changeSort, which resets page to 1 and calls onRetry with the
 * new sortType. loadData sends plate_code, sort, page and the optional cid. showData stores the
 * response, appends its items to dataList, shows the sort bar on the first unsorted page and
 * updates paging. Tapping an item opens a platform detail page after a sign-in check.
 */
public class IndexOtherFragment extends IndexBaseFragment {

    protected TextView tvAll, tvQuan, tvSell, tvPrice;//全部/优惠券/销量/价格
    protected ImageView imgPriceUp, imgPriceDown;//上下箭头
    private IndexOtherData data;//数据
    private IndexOtherAdapter adapter;
    private List<IndexOtherData.DataListBean> dataList = new ArrayList<>();
    /**
     * Sort codes as sent to the server: "0" all, "3" and "4" price, "6" sales, "8" coupon.
     */
    protected String sortType = "0";//0全部 3、4价格 6销量 8优惠券
    /**
     * Both colours are resolved when the fragment object is built.
     */
    protected final int colorTheme = SystemUtils.getColor2(R.color.theme);
    protected final int colorGray = SystemUtils.getColor2(R.color.black99);


    public static IndexOtherFragment newDefaultInstance() {
        Bundle args = new Bundle();
        IndexOtherFragment fragment = new IndexOtherFragment();
        fragment.setArguments(args);
        fragment.errorMessage = "";
        fragment.loaded = true;
        // The default instance has no category and uses plate "mrjx", with loaded already true.
        fragment.plateCode = "mrjx";
        return fragment;
    }

    public static IndexOtherFragment newInstance(String categoryId, String plateCode) {
        Bundle args = new Bundle();
        IndexOtherFragment fragment = new IndexOtherFragment();
        fragment.setArguments(args);
        // The category id goes into errorMessage, which loadData sends as cid when it is not
        // empty.
        fragment.errorMessage = categoryId;
        fragment.loaded = false;
        fragment.plateCode = plateCode;
        return fragment;
    }

    private String plateCode;
    private View orderLayout;

    public void initViews() {
        // The sort bar starts hidden. showData shows it once the first page of the "0" sort
        // arrives.
        orderLayout = toolbarHelper.findView(R.id.ll_order);
        orderLayout.setVisibility(View.GONE);

        tvAll = (TextView) toolbarHelper.findView(R.id.tv_all);
        tvSell = (TextView) toolbarHelper.findView(R.id.tv_sell);
        tvPrice = (TextView) toolbarHelper.findView(R.id.tv_price);
        tvQuan = (TextView) toolbarHelper.findView(R.id.tv_quan);

        imgPriceUp = (ImageView) toolbarHelper.findView(R.id.img_price_up);
        imgPriceDown = (ImageView) toolbarHelper.findView(R.id.img_price_down);

        // Sales and price listen on their whole containers, ll_sell and ll_price, so the arrows
        // are part of the touch area. onClick matches those container ids.
        tvAll.setOnClickListener(this);
        tvQuan.setOnClickListener(this);
        toolbarHelper.findView(R.id.ll_sell).setOnClickListener(this);
        toolbarHelper.findView(R.id.ll_price).setOnClickListener(this);
    }

    /**
     * Returns this so it can be chained after a factory. Call it before showLoading and
     * createAdapter: the first skips initViews when configured is set, and the second reads
     * configured and showSales only when it builds the adapter.
     */
    public IndexOtherFragment configure(String plateCode, boolean showSales) {
        this.plateCode = plateCode;
        loaded = true;
        configured = true;
        this.showSales = showSales;
        return this;
    }

    private boolean configured = false;
    private boolean showSales = false;

    //改变排序
    protected void changeSort(String sort) {
        // Choosing the current sort again does nothing. The price button avoids this by switching
        // between "4" and "3".
        if (sortType.equals(sort)) {
            return;
        }

        sortType = sort;
        // page goes back to 1 before onRetry, so the next showData replaces the list instead of
        // appending to it.
        page = 1;
        onRetry();

        // Every label is set to gray and both arrows to their gray images, then only the chosen
        // control is highlighted.
        tvAll.setTextColor(colorGray);
        tvSell.setTextColor(colorGray);
        tvPrice.setTextColor(colorGray);
        tvQuan.setTextColor(colorGray);

        imgPriceUp.setImageResource(R.drawable.shang_hui);
        imgPriceDown.setImageResource(R.drawable.xia_hui);

        switch (sort) {
            // default covers "0" and any other code that is not listed, and highlights All.
            default:
                tvAll.setTextColor(colorTheme);
                break;
            case "6":
                tvSell.setTextColor(colorTheme);
                break;
            case "3":
                tvPrice.setTextColor(colorTheme);
                imgPriceUp.setImageResource(R.drawable.shang_hong);
                break;
            case "4":
                tvPrice.setTextColor(colorTheme);
                imgPriceDown.setImageResource(R.drawable.xia_hong);
                break;
            case "8":
                tvQuan.setTextColor(colorTheme);
                break;
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (!configured) {
            initViews();
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Ids not matched below return without changing
        // the sort.
        super.onClick(v);

        String newSort = "0";

        switch (v.getId()) {
            case R.id.tv_all:
                newSort = "0";
                break;
            case R.id.tv_quan:
                newSort = "8";
                break;
            case R.id.ll_sell:
                newSort = "6";
                break;
            case R.id.ll_price:
                // The first price tap from any other sort gives "4" and the red down arrow. Taps
                // after that switch between "3" and "4".
                if (sortType.equals("4")) {
                    newSort = "3";
                } else {
                    newSort = "4";
                }
                break;
            default:
                return;
        }

        changeSort(newSort);
    }

    @Override
    public boolean hasMoreData() {
        return data == null || data.getData_list() == null || data.getData_list().isEmpty();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new IndexOtherAdapter(context, dataList) {
                @Override
                public void onItemTapped(int position, ImageView img) {
                    onItemClick(position, img);
                }
            };
            // The rank state is set once, when the adapter is created. A later configure call does
            // not reach an adapter that already exists.
            adapter.setRankState(configured, showSales);
        }
        return adapter;
    }

    private void showData(IndexOtherData data) {
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        this.data = data;

        EventBus.getDefault().post(new NewMessage(this.data.getMsg_status()));

        onLoadResult(true);

        if (page == 1) {
            dataList.clear();//第一页
        }

        dataList.addAll(this.data.getData_list());

        // Only page 1 of the "0" sort changes the bar. With no items its height is set to 1,
        // otherwise to the dp_40 dimension, so a sorted or later page leaves it as it is.
        if (orderLayout != null && page == 1 && "0".equals(sortType)) {
            orderLayout.setVisibility(View.VISIBLE);
            orderLayout.getLayoutParams().height = dataList.isEmpty() ? 1 : (int) SystemUtils.getDimension2(R.dimen.dp_40);
        }

        // isIs_page sets both the adapter's full-list state and whether the list can pull up for
        // another page.
        adapter.setFullList(this.data.isIs_page());
        recyclerView.setCanUp(this.data.isIs_page());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // Each call makes a request. This fragment has no cached first-page path.
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("plate_code", plateCode)
                .addParam("sort", sortType)
                .addParam("page", page);

        if (!StringUtils.isEmpty(errorMessage)) {
            params.addParam("cid", errorMessage);
        }
        // user_id is added only for a signed-in user.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance().getIndexOtherData(params.toParamString(), new LoadingSubscriber<IndexOtherData>(this, "数据加载中...") {
            @Override
            public void onSuccess(IndexOtherData data) {
                showData(data);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure only onLoadResult(false) runs, and the current list stays as it was.
                onLoadResult(false);
            }
        }));
    }

    /**
     * Same checks as the home tab: positions out of range and signed-out users stop here, and
     * plat_type 0 or 1, 2 and 3 pick the Tb, Jd and Pdd pages. Any other value opens nothing.
     */
    private void onItemClick(int pos, ImageView img) {
        if (pos >= dataList.size()) {
            return;
        }
        if (!RequestParams.isSignedIn()) {
            RequestParams.startPreLogin(context);
            ToastUtil.show("请先登录");
            return;
        }

        IndexOtherData.DataListBean data = dataList.get(pos);//获得数据
        GoodsDetailBean goodsData = GoodsDetailConverter.toGoodsDetail(data);//实体类转换

        Intent intent;
        if (data.getPlat_type() == 0 || data.getPlat_type() == 1) {
            intent = new Intent(context, TbDetailActivity.class);//淘宝商品详情
            intent.putExtra("dataId", goodsData.getData_id());
            intent.putExtra("goodsDetailBean", goodsData);
            LogUtils.info("hdy12345678",new Gson().toJson(goodsData));
        } else if (data.getPlat_type() == 2) {
            intent = new Intent(context, JdDetailActivity.class);//京东商品详情
            intent.putExtra("dataId", goodsData.getData_id());
            intent.putExtra("goodsDetailBean", goodsData);
        } else if (data.getPlat_type() == 3) {
            intent = new Intent(context, PddDetailActivity.class);//拼多多商品详情
            intent.putExtra("dataId", goodsData.getData_id());
            intent.putExtra("goodsDetailBean", goodsData);
        } else {
            return;
        }

        ActivityTransitions.startActivityWithSharedView(getActivity(), intent, img);
    }
}
