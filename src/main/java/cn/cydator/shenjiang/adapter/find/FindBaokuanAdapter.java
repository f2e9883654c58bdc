/*
 * Binds one discovery-feed card per AATemp: a like state, a nested grid of goods, and a nested
 * comment list that adds more entries on demand. The item's type field drives all of it. It picks
 * the goods grid's column count, width and cell layout, sets how many goods cells appear, decides
 * whether comments are visible, and caps how far the comment list may grow. Comments are appended
 * straight into the item's own data list, so they stay across rebinds of the same card.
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

public abstract class FindBaokuanAdapter extends BaseRecyclerAdapter<AATemp> {
    public FindBaokuanAdapter(PageView pageView, List<AATemp> items) {
        super(pageView, items);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_recycler_find_baokuan;
    }

    @Override
    public void bindItem(UIHelper uiHelper, int position) {
        final AATemp temp = items.get(position);
        // The base class's like binding receives 1 when zan is set and 0 otherwise.
        bindLikeNum(uiHelper, temp.zan ? 1 : 0);

        //商品
        RecyclerView rv_goodsList = uiHelper.findView(R.id.rv_goodsList);
        final int layoutId;
        ViewGroup.LayoutParams layoutParams = rv_goodsList.getLayoutParams();
        int rv_goodListColumn = 1;
        // Type 4 gives a two-column grid fixed at dp_220 wide. Type 1 gives one column at screen
        // width minus dp_30. Any other type gives three columns at that same width.
        if (temp.type == 4) {
            rv_goodListColumn = 2;
            int width = (int) SystemUtils.getDimension2(R.dimen.dp_220);
            layoutParams.width = width;
            layoutId = R.layout.item_recycler_find_xuanchuan_item;
        } else if (temp.type == 1) {
            rv_goodListColumn = 1;
            int width = (int) (ScreenUtils.getScreenWidth(context) - SystemUtils.getDimension2(R.dimen.dp_30));
            layoutParams.width = width;
            layoutId = R.layout.item_recycler_find_xuanchuan_item1;
        } else {
            rv_goodListColumn = 3;
            int width = (int) (ScreenUtils.getScreenWidth(context) - SystemUtils.getDimension2(R.dimen.dp_30));
            layoutParams.width = width;
            layoutId = R.layout.item_recycler_find_xuanchuan_item;
        }
        List<String> strList = new ArrayList<>();
        // The grid gets exactly type cells: type 3 shows three cells, and type 0 or below shows
        // none.
        for (int i = 0; i < temp.type; i++) {
            strList.add("测试数据");
        }
        FindGridAdapter goodsAdapter = new FindGridAdapter(context, strList, layoutId);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(context, rv_goodListColumn);
        rv_goodsList.setLayoutManager(goodsLayoutManager);
        rv_goodsList.setAdapter(goodsAdapter);

        //评论
        RecyclerView rv_pinlunList = uiHelper.findView(R.id.rv_pinlunList);
        setupCommentList(rv_pinlunList, temp);
    }

    /**
     * 设置用户评论list
     */
    private void setupCommentList(RecyclerView rv_pinlunList, final AATemp temp) {
        // Comments are hidden for types below 2, but the list's adapter is still set up.
        rv_pinlunList.setVisibility(temp.type < 2 ? View.GONE : View.VISIBLE);
        rv_pinlunList.setLayoutManager(new LinearLayoutManager(context));

        final List<Comment> comments = temp.data;
        // Only an empty list is seeded, with at most five entries: type 3 seeds three, and type 12
        // seeds five.
        if (comments.isEmpty()) {
            int num = temp.type > 5 ? 5 : temp.type;
            for (int i = 0; i < num; i++) {
                comments.add(new Comment("测试数据", "测试数据"));
            }
        }
        CommentListAdapter adapter = new CommentListAdapter(context, comments) {
            @Override
            public void onLoadMore() {
                // Each load adds the smaller of (type minus current size) and 5. For type 12 the
                // size goes 5, 10, 12, and then hasMore turns false.
                int num = (temp.type - comments.size()) > 5 ? 5 : temp.type - comments.size();
                LogUtils.error("lzzzz", "more = " + num);
                for (int i = 0; i < num; i++) {
                    comments.add(new Comment("测试数据", "测试数据"));
                }
                setHasMore(comments.size() < temp.type);
                notifyDataSetChanged();
            }
        };
        // The load-more footer is offered whenever the current count differs from type.
        adapter.setHasMore(comments.size() == temp.type ? false : true);
        rv_pinlunList.setAdapter(adapter);
    }

}
