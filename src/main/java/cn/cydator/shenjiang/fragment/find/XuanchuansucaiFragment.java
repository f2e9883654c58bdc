/*
 * Fills the shared Find list with nine AATemp items built in memory, shown through
 * FindBaokuanAdapter, and makes no network request. The like callback toggles each item's zan
 * flag, and the comment callback restores a per-item draft into the shared input before raising
 * the keyboard. Refresh and load-more only end their animations after 2000 ms and leave the data
 * unchanged.
 */
package cn.cydator.shenjiang.fragment.find;

import cn.cydator.shenjiang.adapter.find.BaseRecyclerAdapter;
import cn.cydator.shenjiang.adapter.find.FindBaokuanAdapter;
import cn.cydator.shenjiang.bean.AATemp;
import cn.cydator.shenjiang.listener.ItemActionListener;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

//宣传素材Fragment
public class XuanchuansucaiFragment extends FindVPFragment<AATemp, AATemp> {

    @Override
    protected void saveHintText(String s) {
        // Stores the untrimmed input text as the selected item's draft, skipping any index past
        // the end of the list.
        if (selectedIndex >= dataList.size()) return;
        dataList.get(selectedIndex).hintText = commentInput.getText().toString();
    }

    @Override
    public void loadData() {
        // Appends without clearing, so each call adds nine more rows: a retry after the first load
        // leaves 18.
        dataList.add(new AATemp(1));
        dataList.add(new AATemp(2));
        dataList.add(new AATemp(3));
        dataList.add(new AATemp(4));
        dataList.add(new AATemp(5));
        dataList.add(new AATemp(6));
        dataList.add(new AATemp(7));
        dataList.add(new AATemp(8));
        dataList.add(new AATemp(9));
        // Turning off hasMore and pull-up means there is no further page, so dragging up does not
        // start load-more.
        listAdapter.setHasMore(false);
        recyclerView.setCanUp(false);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The list stays as it is; after two seconds the refresh animation is simply ended.
        toolbarHelper.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        toolbarHelper.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreComplete();
            }
        }, 2000);
    }

    @Override
    protected void sendComment() {
        ToastUtil.show("TODO 发送");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FindBaokuanAdapter(this, dataList) {
            @Override
            protected ItemActionListener getInteractionListener() {
                return new ItemActionListener() {
                    @Override
                    public void onItemSelected(UIHelper helper, int position) {
                        // The like state is kept only on the local item, and the shown count is 1
                        // when zan is set and 0 when it is not.
                        AATemp temp = items.get(position);
                        temp.zan = !temp.zan;
                        bindLikeNum(helper, temp.zan ? 1 : 0);
                    }

                    @Override
                    public void onItemRemoved(UIHelper helper, int position) {
                        // Records the row, loads its saved draft into the input and opens the
                        // keyboard; the layout listener then shows the input bar.
                        selectedIndex = position;
                        commentInput.setText(items.get(selectedIndex).hintText);
                        showKeyboard();
                    }

                    @Override
                    public void onItemMoved(UIHelper helper, int position) {
                        ToastUtil.show("TODO 转发 " + position);
                    }
                };
            }

            @Override
            protected void onRetry() {
                // Retry appends another nine rows to the list.
                loadData();
            }
        };
    }
}
