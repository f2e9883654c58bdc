/*
 * Feeds a RecyclerView with the user's bargain goods plus a trailing footer, or a single no-data
 * row when the list is empty, and drives live countdowns for those rows. Rows whose good still has
 * a countdown are registered in a SparseArray keyed by good id when bound, and removed when
 * recycled. A Timer thread posts a task to the Handler every 10 ms, and that task either refreshes
 * each registered holder or, once the end time has passed, zeroes the countdown, tells the
 * fragment and drops the holder. The timer starts in the constructor and runs until stopTimer is
 * called.
 */
package cn.cydator.shenjiang.adapter.bargain;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.bargain.MyBargain;
import cn.cydator.shenjiang.fragment.bargain.MyBargainFragment;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyBargainListAdapter extends RecyclerView.Adapter {
    private final int typeItem = 1, typeFooter = 1;
    private List<MyBargain.Good> goods;
    private boolean hideFooter = false;
    private Context context;
    private MyBargainFragment fragment;

    /**
     * Holds the rows currently showing a running countdown, keyed by good id; registration and the
     * countdown sweep both synchronize on this array.
     */
    private final SparseArray<MyBargainViewHolder> holders;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * adapter, so countdownTask runs there and not on the Timer thread, which lets it touch views.
     */
    private Handler handler = new Handler();
    private Timer timer;
    /**是否停止了定时器*/
    private boolean timerStopped = true;

    public MyBargainListAdapter(MyBargainFragment fragment, List<MyBargain.Good> goods) {
        this.goods = goods;
        this.fragment = fragment;
        context = fragment.getContext();

        holders = new SparseArray<>();

        startTimer();
    }

    /**绑定商品列表*/
    private void bindGood(MyBargainViewHolder holder, int position) {
        MyBargain.Good good = this.goods.get(position);
        holder.bindGood(good);
        // Only goods with a positive countdown are tracked, so ended goods are drawn once and
        // never ticked; put replaces any earlier holder stored under the same id.
        if (good.getCountdown() > 0) {
            synchronized (holders) {
                holders.put(good.getId(), holder);
            }
        }
    }

    /** 创建不同类型的ViewHolder */
    public MyBargainViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_recycler_wodekanjia;
                break;
            case 1:
                layoutId = R.layout.footer_public;
                break;
            case 2:
                layoutId = R.layout.nodata_page_search_db;
                break;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, parent, false);
        return new MyBargainViewHolder(fragment, view, viewType);
    }

    /** 启动计时器，每10毫秒更新一次用时记录 */
    public void startTimer() {
        // 定时器已经启动
        if (!timerStopped) return;
        // 定时器已经初始化过，但没启动，取消之
        if (timer != null) timer.cancel();

        // The flag is cleared before scheduling, so a second startTimer call returns early instead
        // of creating a second Timer.
        timerStopped = false;
        timer = new Timer();
        // The first run is immediate (delay 0), then repeats every 10 ms; the Timer thread only
        // posts countdownTask, so all view work stays on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(countdownTask);
            }
        }, 0, 10);
    }

    /**
     * 回收页面
     * @param holder 要回收的holder
     */
    public void recycleHolder(MyBargainViewHolder holder) {
        super.onViewRecycled(holder);
        MyBargain.Good good = holder.getGood();
        // 不在计时中的Holder不需要移除
        if (good == null || good.getCountdown() <= 0) return;
        // Only holders registered by bindGood (good with a positive countdown) are removed, using
        // the same good-id key.
        holders.remove(good.getId());
    }

    /**
     * 绑定页面
     *
     * @param holder 页面
     * @param position item位置
     */
    public void bindHolder(MyBargainViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0://商品列表
                this.bindGood(holder, position);
                break;
            case 2://无数据时显示
                // 初始化ui
                UIHelper helper = new UIHelper(context, holder.itemView);
                // 设置没有数据时的描述
                helper.setText(R.id.no_data_tv, "暂时没有相关商品哦～").setOnClickListener2(R.id.nodata_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onRefresh();
                    }
                });
                break;
        }
    }

    /**停止定时器*/
    public void stopTimer() {
        // 停止定时器线程
        timerStopped = true;
        if (timer != null) timer.cancel();
        // Also drops any countdownTask that was posted but has not yet run, so no tick fires after
        // stopping.
        handler.removeCallbacks(countdownTask);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (holders.size() == 0) return;
            // 锁住，同步更新
            synchronized (holders) {
                // One timestamp is taken for the whole sweep so every row is compared against the
                // same instant; with endTime 10000 and now 10005 the good ends, while with now
                // 9995 the row shows 5 ms left.
                final long now = System.currentTimeMillis();
                // 更新每一项
                for (int i = 0; i < holders.size(); i++) {
                    // 商品id
                    int position = holders.keyAt(i);
                    // keyAt yields the good id (named position here), and that id is also what
                    // fragment.updateItem receives.
                    MyBargainViewHolder holder = holders.get(position);
                    MyBargain.Good good = holder.getGood();
                    // 判断商品是否结束
                    if (now >= good.getEndTime()) {
                        // 更新倒计时为0
                        good.setCountdown(0);
                        // 通知更新Item
                        fragment.updateItem(position);
                        // 移除
                        holders.remove(position);
                        notifyDataSetChanged();
                    } else {
                        // 更新倒计时
                        holder.updateCountdown(now);
                    }
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        // An empty list gives one row for the no-data layout; otherwise the goods plus one footer
        // row, unless hideFooter is set.
        if (goods.isEmpty())
            return 1;
        else if (hideFooter)
            return goods.size();
        else
            return goods.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (goods == null || goods.size() == 0)
            return 2;
        // The index just past the last good, goods.size(), is the footer; with 3 goods, positions
        // 0-2 are items and 3 is the footer.
        if (position == goods.size() - 1 + 1)
            return typeFooter;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((MyBargainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Routes RecyclerView's recycle callback through recycleHolder, so a holder that leaves
        // the screen stops being ticked.
        this.recycleHolder((MyBargainViewHolder) holder);
    }
}
