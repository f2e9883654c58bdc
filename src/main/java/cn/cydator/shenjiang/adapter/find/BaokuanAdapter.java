/*
 * Binds each AATemp row of the hot-item feed: a like count, a nested grid of goods and a nested,
 * expandable comment list, all shaped by the bean's type. The base adapter calls bindItem for item
 * rows only. Each call builds fresh layout managers and adapters for both inner RecyclerViews.
 * Comments are written into goodsBean.data itself, so rows added once stay in the bean across
 * rebinds. The listener and retry hooks of the base adapter are left to subclasses.
 */
package cn.cydator.shenjiang.adapter.find;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.AATemp;
import cn.cydator.shenjiang.bean.find.Comment;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆款 RecyclerView 适配器
 */
public abstract class BaokuanAdapter extends BaseRecyclerAdapter<AATemp> {

    public BaokuanAdapter(PageView activity, List<AATemp> items) {
        super(activity, items);
    }

    private final int largeTypeThreshold = 2;


    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_recycler_find_baokuan;
    }

    @Override
    public void bindItem(UIHelper helper, int position) {

        final AATemp goodsBean = items.get(position);
        // zan is shown as a count of 1 or 0, since bindLikeNum writes whatever int it gets as
        // text.
        bindLikeNum(helper, goodsBean.zan ? 1 : 0);
        bindGoodsList((RecyclerView) helper.findView(R.id.rv_goodsList), goodsBean);
        bindCommentList((RecyclerView) helper.findView(R.id.rv_pinlunList), goodsBean);

    }


    public void bindGoodsList(RecyclerView recyclerView, AATemp goodsBean) {

        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();

        int spanCount;
        int layoutRes;

        // type picks the grid shape: 4 gives two columns at dp_220, 1 gives one column with the
        // item1 layout, and anything else gives three columns as wide as the screen less dp_30.
        // Example: type 6 yields a three-column grid of 6 cells, i.e. two rows.
        if (goodsBean.type == 4) {
            spanCount = 2;
            lp.width = (int) SystemUtils.getDimension2(R.dimen.dp_220);
            layoutRes = R.layout.item_recycler_find_baokuan_item;
        } else if (goodsBean.type == 1) {
            spanCount = 1;
            lp.width = (int) SystemUtils.getDimension2(R.dimen.dp_220);
            layoutRes = R.layout.item_recycler_find_baokuan_item1;
        } else {
            spanCount = 3;
            float w = ScreenUtils.getScreenWidth(context);
            lp.width = (int) (w - SystemUtils.getDimension2(R.dimen.dp_30));
            layoutRes = R.layout.item_recycler_find_baokuan_item;
        }

        List<Object> data = new ArrayList<>();
        // One cell per unit of type; a type of zero or less leaves the grid empty.
        for (int i = 0; i < goodsBean.type; i++) {
            data.add("测试数据");
        }

        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(new LayoutListAdapter(context, data, layoutRes));
    }


    private void bindCommentList(RecyclerView recyclerView, final AATemp goodsBean) {
        // Types below 2 hide the comment list, but it is still filled and bound below.
        recyclerView.setVisibility(goodsBean.type < 2 ? View.GONE : View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<Comment> comments = goodsBean.data;
        // Seeding runs only when the bean has no comments and adds at most 5. A later rebind finds
        // the list non-empty and keeps what earlier loads added.
        if (comments.isEmpty()) {
            for (int i = 0; i < (goodsBean.type > 5 ? 5 : goodsBean.type); i++) {
                comments.add(new Comment("测试数据", "测试数据"));
            }
        }

        CommentListAdapter commentListAdapter = new CommentListAdapter(context, comments) {
            @Override
            public void onLoadMore() {
                // Each load adds the remainder up to type, capped at 5. Example with type 12:
                // seeded 5, the first load adds 5 (size 10, hasMore true), the second adds 2 (size
                // 12, hasMore false).
                int more = goodsBean.type - comments.size() > 5 ? 5 : goodsBean.type - comments.size();
                LogUtils.error("lzzzz", "more = " + more);
                for (int i = 0; i < more; i++) {
                    comments.add(new Comment("测试数据", "测试数据"));
                }
                setHasMore(comments.size() < goodsBean.type);
                notifyDataSetChanged();
            }
        };
        // hasMore starts true whenever the seeded size differs from type, which lets
        // CommentListAdapter show its footer once five comments are present.
        commentListAdapter.setHasMore(comments.size() != goodsBean.type);
        recyclerView.setAdapter(commentListAdapter);
    }
}
