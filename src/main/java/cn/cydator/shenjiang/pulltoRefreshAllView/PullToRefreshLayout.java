/*
 * Moves one content view, plus a head view above and a foot view below that it builds itself, by a
 * shared vertical offset, so a drag can pull the head down to refresh or the foot up to load more.
 * dispatchTouchEvent turns finger motion into pullDownY or pullUpY and steps the state field; on
 * release it enters REFRESHING or LOADING and calls OnRefreshListener. onLayout places the three
 * views at that offset, while MyTimer rolls it back and parks at the head or foot height during
 * work. The caller ends work with finishAction, which shows a result and then rolls back.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Description：下拉刷新、上拉加载的布局。
 * 布局中只放一个内容view（最好实现 PullStateChecker，如 Pulltorefresh_RecycleView、PullableListView、
 * PullableExpandableListView、PullableScrollView），头部的刷新view和底部的加载view由本类自己添加：
 * 内容在上方时可下拉，超过头部高度松手即刷新；内容在底部时可上拉，超过底部高度松手即加载。
 */
public class PullToRefreshLayout extends RelativeLayout
{
    // 初始状态
    private static final int INIT = 0;
    // 释放刷新
    private static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    private static final int REFRESHING = 2;
    // 释放加载
    private static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    private static final int LOADING = 4;
    // 操作完毕
    private static final int DONE = 5;
    // beginAction / finishAction 的动作码
    private static final int ACTION_REFRESH = 0;
    private static final int ACTION_LOAD_MORE = 1;
    // 刷新结果停留的时间
    private static final long STAY_MILLIS = 1000;
    // 头部与底部view的高度
    private static final float HEAD_HEIGHT_DP = 60;

    /**
     * Current step of the pull state machine; it is written only through changeState, which also
     * updates the head and foot labels.
     */
    private int state = INIT;
    /**
     * Receives onRefresh and onLoadMore; when it is null the callbacks are skipped but the state
     * still moves to REFRESHING or LOADING.
     */
    private OnRefreshListener mListener;
    private LayoutListener layoutListener;
    /**
     * Last ratio passed to onPull, so frames at the same pull do not report again; because it
     * starts at 0, a first ratio of 0 is not reported.
     */
    private float lastRatio;

    /**
     * Y of the previous event, so each ACTION_MOVE adds only the delta since then.
     */
    private float lastY;
    // 下拉的距离（>= 0）与上拉的距离（<= 0）
    private float pullDownY = 0;
    private float pullUpY = 0;
    // 释放刷新 / 释放加载 的距离
    private float refreshDist = 0;
    /**
     * Both distances are copied from the measured head and foot heights in every onLayout, so they
     * stay 0 until the first layout.
     */
    private float loadmoreDist = 0;
    // 回滚速度
    private float moveSpeed = 8;
    // 手指滑动距离与下拉距离的比例，下拉越多越难拉
    private float radio = 2;
    // 刷新/加载过程中手指按着时不回滚到停留位置
    private boolean isTouch = false;
    // 多点触控时忽略一次移动，避免跳动
    private int mEvents;
    // 本次手势中是否还能下拉/上拉（下拉到0后转为上拉等情况）
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    /**
     * The three views onLayout stacks: refreshView above pullableView, loadmoreView below it; all
     * stay null until initViews finds a child.
     */
    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private TextView refreshStateText;
    private ProgressBar refreshingBar;
    private TextView loadStateText;
    private ProgressBar loadingBar;

    /**
     * The running auto-refresh, kept so beginAction(0) cannot start a second one before it
     * finishes.
     */
    private AutoRefreshTask task;
    // 刷新/加载完成后让结果停留一会再收起
    private final Handler stayHandler = new Handler(Looper.getMainLooper());
    // 回滚动画每一帧的handler
    private final Handler updateHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts the roll-back frames on updateHandler, which runs on the main thread, so onTimerTick
     * can change the views directly.
     */
    private final MyTimer timer = new MyTimer(updateHandler);

    public PullToRefreshLayout(Context context)
    {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Inflated children exist only now; onLayout calls initViews again in case the layout had
        // no children at this point.
        initViews();
    }

    /**
     * The content is the first child that implements PullStateChecker, else the first child; the
     * head and foot views are created here around it.
     */
    private void initViews()
    {
        // Runs once: after setup, or with no children yet, it returns, so head and foot are never
        // added twice.
        if (pullableView != null || getChildCount() == 0)
        {
            return;
        }
        // The search runs before the head and foot are added, so it sees only the layout's own
        // children.
        pullableView = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof PullStateChecker)
            {
                pullableView = getChildAt(i);
                break;
            }
        }
        // Converts 60 dp to pixels, rounded to nearest: at density 3.0 this is 180.5, cast to 180
        // px; head and foot share the height.
        int height = (int) (HEAD_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

        refreshingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        refreshStateText = new TextView(getContext());
        refreshView = createStateView(refreshingBar, refreshStateText);
        // Index 0 puts the head first among the children, so it is drawn first; onLayout positions
        // it itself instead of using RelativeLayout rules.
        addView(refreshView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        loadStateText = new TextView(getContext());
        loadmoreView = createStateView(loadingBar, loadStateText);
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        // Sets the starting labels now that the head and foot exist.
        changeState(INIT);
    }

    private View createStateView(ProgressBar bar, TextView text)
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        bar.setVisibility(View.GONE);
        layout.addView(bar);
        text.setTextSize(14);
        text.setTextColor(0xFF999999);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        layout.addView(text, params);
        return layout;
    }

    private void changeState(int to)
    {
        state = to;
        // Before initViews has built the head and foot there are no labels, so only the state is
        // recorded.
        if (refreshView == null)
        {
            return;
        }
        // The release cases change only one label; DONE hides the spinners but leaves the result
        // text from finishAction until INIT resets it.
        switch (state)
        {
            case INIT:
                refreshingBar.setVisibility(View.GONE);
                refreshStateText.setText("下拉刷新");
                loadingBar.setVisibility(View.GONE);
                loadStateText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                refreshStateText.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshingBar.setVisibility(View.VISIBLE);
                refreshStateText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadStateText.setText("释放立即加载");
                break;
            case LOADING:
                loadingBar.setVisibility(View.VISIBLE);
                loadStateText.setText("正在加载...");
                break;
            case DONE:
                refreshingBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 不限制上拉或下拉
     */
    private void releasePull()
    {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * A PullStateChecker content decides for itself; any other view may be pulled down when it
     * cannot scroll further up, and no content gives false.
     */
    private boolean contentCanPullDown()
    {
        if (pullableView instanceof PullStateChecker)
        {
            return ((PullStateChecker) pullableView).canPullDown();
        }
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    /**
     * Only a PullStateChecker content can allow pulling up; with any other view the foot is not
     * reached by dragging.
     */
    private boolean contentCanPullUp()
    {
        if (pullableView instanceof PullStateChecker)
        {
            return ((PullStateChecker) pullableView).canPullUp();
        }
        return false;
    }

    /**
     * 回滚：刷新/加载中时停在头部/底部高度，否则收起
     */
    private void hide()
    {
        // Starts the roll-back with one frame every 5 ms; schedule cancels any earlier run first,
        // so repeated calls do not stack.
        timer.schedule(5);
    }

    /**
     * One frame of the roll-back; stops once the view is back at rest.
     */
    private void onTimerTick()
    {
        // 回滚速度随下拉距离增大而加快
        int height = Math.max(getMeasuredHeight(), 1);
        // Math.max above keeps the divisor at least 1 before measurement. Example with a 1000 px
        // layout: a pull of 0 gives 8 px per frame, a pull of 500 gives 8 + 5·tan(π/4) = 13.
        moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / height * (pullDownY + Math.abs(pullUpY))));
        // isTouch stays true after a release in which the user pushed a running refresh or load
        // back inside its head or foot; these parking checks are then skipped and the view rolls
        // back to 0.
        if (!isTouch)
        {
            // 正在刷新且没有往上推时，停在刷新高度
            if (state == REFRESHING && pullDownY <= refreshDist)
            {
                // Example: released at 250 px with a 165 px head, frames of 8+ px bring it to 165
                // or below, then it is set to exactly 165 and the timer stops.
                pullDownY = refreshDist;
                timer.cancel();
                applyOffset();
                return;
            } else if (state == LOADING && -pullUpY <= loadmoreDist)
            {
                // Same parking for a running load, with pullUpY negative, so the whole foot stays
                // shown.
                pullUpY = -loadmoreDist;
                timer.cancel();
                applyOffset();
                return;
            }
        }
        // Only one direction moves per frame; pull-down goes first when both are set.
        if (pullDownY > 0)
        {
            pullDownY -= moveSpeed;
        } else if (pullUpY < 0)
        {
            pullUpY += moveSpeed;
        }
        // Overshoot past zero is clamped and ends the animation; the state returns to INIT unless
        // work is still running, which clears a DONE result text.
        if (pullDownY < 0)
        {
            pullDownY = 0;
            if (state != REFRESHING && state != LOADING)
            {
                changeState(INIT);
            }
            timer.cancel();
        }
        if (pullUpY > 0)
        {
            pullUpY = 0;
            if (state != REFRESHING && state != LOADING)
            {
                changeState(INIT);
            }
            timer.cancel();
        }
        applyOffset();
        // Landing on exactly zero also stops the timer but leaves the state as it was; the next
        // drag's DONE check resets it.
        if (pullDownY + Math.abs(pullUpY) == 0)
        {
            timer.cancel();
        }
    }

    /**
     * Lays the children out again at the new offset and tells the LayoutListener how far the head
     * is pulled (pullDownY / refreshDist, 0 when it is hidden).
     */
    private void applyOffset()
    {
        requestLayout();
        if (layoutListener != null)
        {
            // Example: with refreshDist 165, a pull of 82.5 reports 0.5 and a pull past the head
            // reports more than 1; the guard avoids dividing by 0 before layout.
            float ratio = refreshDist > 0 ? pullDownY / refreshDist : 0;
            if (ratio != lastRatio)
            {
                lastRatio = ratio;
                layoutListener.onPull(ratio);
            }
        }
    }

    /**
     * 开始一个动作：0 = 下拉刷新（头部下拉后刷新），1 = 上拉加载。Ignored while a refresh or a load
     * is already running.
     */
    public void beginAction(int action)
    {
        if (state == REFRESHING || state == LOADING)
        {
            return;
        }
        // Any action other than 0 or 1 does nothing.
        if (action == ACTION_REFRESH)
        {
            // A running auto-refresh must block a new one here, because its state becomes
            // REFRESHING only in onPostExecute.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            {
                return;
            }
            // Clears isTouch so the roll-back after onPostExecute parks at the head height instead
            // of rolling to 0.
            isTouch = false;
            task = new AutoRefreshTask();
            task.execute(20);
        } else if (action == ACTION_LOAD_MORE)
        {
            // Shows the whole foot at once, without animation; loadmoreDist comes from the last
            // onLayout.
            pullUpY = -loadmoreDist;
            applyOffset();
            changeState(LOADING);
            if (mListener != null)
            {
                // No hide() runs here, so the foot stays at -loadmoreDist until finishAction rolls
                // it back.
                mListener.onLoadMore(this);
            }
        }
    }

    /**
     * 结束一个动作：0 = 刷新完成，1 = 加载完成。A shown head or foot keeps its result text for a
     * moment, then rolls back.
     */
    public void finishAction(int action)
    {
        // With no head or foot built yet, only the state is set to DONE.
        if (refreshView == null)
        {
            changeState(DONE);
            return;
        }
        boolean shown;
        // Any action other than 0 is treated as a finished load.
        if (action == ACTION_REFRESH)
        {
            refreshingBar.setVisibility(View.GONE);
            refreshStateText.setText("刷新完成");
            shown = pullDownY > 0;
        } else
        {
            loadingBar.setVisibility(View.GONE);
            loadStateText.setText("加载完成");
            shown = pullUpY < 0;
        }
        if (shown)
        {
            // changeState(DONE) runs before hide() so onTimerTick, which parks only in REFRESHING
            // or LOADING, rolls the view fully back.
            stayHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    changeState(DONE);
                    hide();
                }
            }, STAY_MILLIS);
        } else
        {
            changeState(DONE);
            hide();
        }
    }

    /**
     * 开始上拉加载
     */
    public void autoLoadMore()
    {
        beginAction(ACTION_LOAD_MORE);
    }

    /**
     * Same as autoLoadMore; onLoadMore and startLoadMore below also just call beginAction(1).
     */
    public void loadMore()
    {
        beginAction(ACTION_LOAD_MORE);
    }

    public void onLoadMore()
    {
        beginAction(ACTION_LOAD_MORE);
    }

    public void startLoadMore()
    {
        beginAction(ACTION_LOAD_MORE);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mListener = listener;
    }

    public void setMyLayoutListener(LayoutListener layoutListener)
    {
        this.layoutListener = layoutListener;
    }

    /**
     * These getters return the layout's own handlers, task and timer objects.
     */
    public Handler getStayHandler()
    {
        return stayHandler;
    }

    public Handler getUpdateHandler()
    {
        return updateHandler;
    }

    public AsyncTask getTask()
    {
        return task;
    }

    public MyTimer getMyTimer()
    {
        return timer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Without a content view the layout behaves like a plain RelativeLayout.
        if (pullableView == null)
        {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A new gesture stops any roll-back where it is, so the finger picks the view up
                // at its current offset, and lifts the previous gesture's direction locks.
                lastY = ev.getY();
                timer.cancel();
                mEvents = 0;
                isTouch = false;
                releasePull();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 过滤多点触碰
                mEvents = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // mEvents is -1 right after a second pointer goes down or up; that one move is
                // skipped and only lastY updated, so the offset does not jump when pointer index 0
                // changes.
                if (mEvents == 0)
                {
                    // Pull-down has priority: it continues a visible head, or starts when the
                    // content is at its top, pull-down is not locked in this gesture and no load
                    // is running.
                    if (pullDownY > 0 || (contentCanPullDown() && canPullDown && state != LOADING))
                    {
                        // 可以下拉，正在加载时不能下拉
                        pullDownY = pullDownY + (ev.getY() - lastY) / radio;
                        // Dividing by radio makes the head trail the finger: at rest radio is 2,
                        // so a 40 px move adds 20 px. Dropping below 0 locks pull-down, so a
                        // content both at top and bottom continues into pull-up on the next move.
                        if (pullDownY < 0)
                        {
                            pullDownY = 0;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        // Capped at the layout height.
                        if (pullDownY > getMeasuredHeight())
                        {
                            pullDownY = getMeasuredHeight();
                        }
                        // Moving while refreshing sets isTouch; if the release leaves the head at
                        // or inside its height, it stays set and the roll-back hides the head
                        // instead of parking.
                        if (state == REFRESHING)
                        {
                            // 正在刷新的时候触摸移动
                            isTouch = true;
                        }
                    } else if (pullUpY < 0 || (contentCanPullUp() && canPullUp && state != REFRESHING))
                    {
                        // 可以上拉，正在刷新时不能上拉
                        pullUpY = pullUpY + (ev.getY() - lastY) / radio;
                        // Mirror of the pull-down case with pullUpY negative; rising above 0 hands
                        // the gesture back to pull-down.
                        if (pullUpY > 0)
                        {
                            pullUpY = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpY < -getMeasuredHeight())
                        {
                            pullUpY = -getMeasuredHeight();
                        }
                        if (state == LOADING)
                        {
                            // 正在加载的时候触摸移动
                            isTouch = true;
                        }
                    } else
                    {
                        // Neither direction applies, so both locks are lifted for the next move.
                        releasePull();
                    }
                } else
                {
                    // The move after a pointer change resumes normal handling.
                    mEvents = 0;
                }
                // lastY is updated even for a skipped move. Next radio: with a 1000 px layout and
                // a 500 px pull it is 2 + 2·tan(π/4) = 4, so each further pixel of pull needs 4 px
                // of finger travel.
                lastY = ev.getY();
                // 根据下拉距离改变比例
                radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                        * (pullDownY + Math.abs(pullUpY))));
                // Relayout only while something is pulled out.
                if (pullDownY > 0 || pullUpY < 0)
                {
                    applyOffset();
                }
                if (pullDownY > 0)
                {
                    // Crossing refreshDist switches between INIT and RELEASE_TO_REFRESH, and a
                    // leftover DONE returns to INIT; the INIT check runs first, so at exactly
                    // refreshDist the state ends as RELEASE_TO_REFRESH.
                    if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE))
                    {
                        // 下拉距离没达到刷新的距离，改为下拉刷新状态
                        changeState(INIT);
                    }
                    if (pullDownY >= refreshDist && state == INIT)
                    {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY < 0)
                {
                    // Same thresholds for the foot, comparing the positive distance -pullUpY with
                    // loadmoreDist.
                    if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE))
                    {
                        changeState(INIT);
                    }
                    if (-pullUpY >= loadmoreDist && state == INIT)
                    {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // 正在拉动时取消子view的点击与长按
                if ((pullDownY + Math.abs(pullUpY)) > 8)
                {
                    // Beyond 8 px of combined pull the children receive this move as
                    // ACTION_CANCEL; each later move is a new event and is rewritten the same way.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Released beyond the head or foot height: clear isTouch so a running refresh or
                // load parks at that height.
                if (pullDownY > refreshDist || -pullUpY > loadmoreDist)
                {
                    isTouch = false;
                }
                // Only a release state starts work; a state already REFRESHING or LOADING is kept,
                // and hide() then rolls back, parking if work is running.
                if (state == RELEASE_TO_REFRESH)
                {
                    changeState(REFRESHING);
                    if (mListener != null)
                    {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD)
                {
                    changeState(LOADING);
                    if (mListener != null)
                    {
                        mListener.onLoadMore(this);
                    }
                }
                hide();
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手势被父view拿走时不触发刷新/加载，只收回
                if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)
                {
                    changeState(INIT);
                }
                hide();
                break;
            default:
                break;
        }
        // Children always receive the event, possibly rewritten to ACTION_CANCEL, and returning
        // true keeps the whole gesture coming to this layout even when no child consumes it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Sets up children that were missing at inflation; returns at once when already set up.
        initViews();
        if (pullableView == null)
        {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Thresholds are re-read from the measured heights at every layout.
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        // Example: a 100 px pull with a 165 px head puts the head at -65..100, the content from
        // 100 down and the foot right under the content.
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, loadmoreView.getMeasuredWidth(),
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    /**
     * Rolls the head down past the refresh height, then starts refreshing; execute(n) takes the
     * milliseconds between frames.
     */
    private class AutoRefreshTask extends AsyncTask<Integer, Float, String>
    {
        /**
         * Runs off the main thread and only computes positions; publishProgress hands each one to
         * onProgressUpdate on the main thread. Example: from 0 with moveSpeed 8 and refreshDist
         * 165 it stops at 224 (28 steps, first ≥ 220), about 560 ms at 20 ms a frame.
         */
        @Override
        protected String doInBackground(Integer... params)
        {
            float y = pullDownY;
            while (y < 4 / 3f * refreshDist && !isCancelled())
            {
                y += moveSpeed;
                publishProgress(y);
                try
                {
                    Thread.sleep(params[0]);
                } catch (InterruptedException e)
                {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Float... values)
        {
            pullDownY = values[0];
            // Past refreshDist the head shows the release text before the refresh begins.
            if (pullDownY > refreshDist)
            {
                changeState(RELEASE_TO_REFRESH);
            }
            applyOffset();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The refresh starts only after the animation; hide() then rolls the head back to
            // refreshDist and parks it there.
            changeState(REFRESHING);
            if (mListener != null)
            {
                mListener.onRefresh(PullToRefreshLayout.this);
            }
            hide();
        }
    }

    /**
     * Runs one roll-back frame every period milliseconds on the update handler until cancelled.
     */
    public class MyTimer
    {
        private final Handler handler;
        private long period;
        private boolean running;
        /**
         * tick reposts itself before calling onTimerTick, so a cancel inside onTimerTick removes
         * that just-posted frame and the animation stops at once.
         */
        private final Runnable tick = new Runnable()
        {
            @Override
            public void run()
            {
                if (!running)
                {
                    return;
                }
                handler.postDelayed(this, period);
                onTimerTick();
            }
        };

        MyTimer(Handler handler)
        {
            this.handler = handler;
        }

        public void schedule(long period)
        {
            // Cancelling first makes a new schedule replace the frame chain instead of adding one;
            // the first frame runs after one period.
            cancel();
            this.period = period;
            running = true;
            handler.postDelayed(tick, period);
        }

        public void cancel()
        {
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * 刷新与加载的回调
     */
    public interface OnRefreshListener
    {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * 下拉过程的回调
     */
    public interface LayoutListener
    {
        /**
         * @param ratio 头部被拉出的距离与刷新距离之比，收起时为0
         */
        void onPull(float ratio);
    }
}
