/*
 * Base for the Find pages: a pull-to-refresh RecyclerView loaded page by page, plus a comment bar
 * that moves with the soft keyboard. onRefresh and onLoadMore set the refreshing or loadingMore
 * flag and pageNo, then call the subclass's loadData. The subclass reports back through
 * onDataLoaded or onLoadFailed, which end the pull animation, clear the flags, and replace or
 * append dataList. A global layout listener on the window decor view shows the comment bar while
 * the keyboard is open; it acts only while inputActive is set, and the parent pager sets that flag
 * on the selected page alone. A UserNotifyDataEvent reloads page 1 at once when the page is
 * visible, and otherwise waits until it becomes visible.
 */
package cn.cydator.shenjiang.fragment.find;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.find.BaseRecyclerAdapter;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.FoucsLinearLayoutManager;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发现Base Pull To Fragment
public abstract class FindVPFragment<T, Bean extends BasePTF> extends BasePullToRefreshFragment {
    //键盘是否显示
    protected boolean keyboardVisible = false;
    //输入框是否可显示
    protected boolean inputActive = false;
    //数据列表和adapter
    protected Pulltorefresh_RecycleView recyclerView;
    protected BaseRecyclerAdapter listAdapter;
    /**
     * Subclasses pass this same list to their adapters in createAdapter, so edits made here show
     * once the adapter is notified.
     */
    protected List<T> dataList = new ArrayList<>();
    //输入框
    protected TextView sendButton;
    protected EditText commentInput;
    //选中的item index
    protected int selectedIndex = 0;
    //分页请求数据
    protected int pageNo = 1;
    protected boolean loadingMore = false, refreshing = false;
    /**
     * Copied from each loaded page and used to switch the pull-up gesture and the adapter's
     * load-more footer on or off.
     */
    protected boolean hasNextPage = true;
    /**
     * Set when a user event arrives while the page is hidden, so the reload waits until
     * setUserVisibleHint(true).
     */
    private boolean pendingLoad = false;

    //创建SetOnGlobalLayoutListener来监听键盘的弹起和收起情况
    private ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(final View rootView, final View inputLayout) {
        // The decor view is shared by all pages, so the inputActive check keeps hidden pages from
        // moving their own input bars.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //输入框未激活时不处理
                if (!inputActive) return;
                //获取activity的window区域可见范围
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                //获取手机显示的高度
                int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
                // The difference is the height the keyboard covers below the visible frame. For
                // example, a 1920 px screen with a visible bottom of 1100 gives 820, and zero
                // means the keyboard is closed.
                int heightDifference = screenHeight - r.bottom;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();

                // A nonzero difference means the keyboard is open. A zero difference only hides
                // the bar if it was still showing, so ordinary layout passes do nothing.
                if (heightDifference != 0) {
                    if (params.bottomMargin != heightDifference) {
                        // The bar is placed above the keyboard with a bottom margin of the covered
                        // height minus dp_52 in pixels; with 820 covered, the margin is 820 -
                        // dp_52.
                        params.setMargins(0, 0, 0, (int) (heightDifference - SystemUtils.getDimension2(R.dimen.dp_52)));
                    }
                    //设置键盘可见状态
                    keyboardVisible = true;
                    inputLayout.setVisibility(View.VISIBLE);
                    commentInput.requestFocus();
                    // The cursor goes to the end of any restored draft, so typing continues after
                    // the existing text.
                    commentInput.setSelection(commentInput.getText().toString().length());
                } else if (inputLayout.getVisibility() == View.VISIBLE) {
                    inputLayout.setVisibility(View.INVISIBLE);
                    keyboardVisible = false;
                    // On close, the text typed so far is handed to the subclass, which stores it
                    // as the selected item's draft and puts it back when that item is opened
                    // again.
                    saveHintText(commentInput.getText().toString());
                }
            }
        };
    }

    protected abstract void saveHintText(String s);

    /**
     * Called by the parent pager on each page selection: true for the selected page, false for all
     * others.
     */
    public void setInputActive(boolean inputActive) {
        this.inputActive = inputActive;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_vp;
    }

    @Override
    public void initViews() {
        // The list stays invisible until the first load succeeds or fails; both result handlers
        // make it visible again.
        pullToRefreshLayout.setVisibility(View.INVISIBLE);
        initRecycler();
        initInputBar();
    }

    private void initInputBar() {
        View decorView = getActivity().getWindow().getDecorView();
        RelativeLayout inputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_input);
        // Listening on the decor view rather than this fragment's root catches window resizes
        // caused by the keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(decorView, inputLayout));

        //监听键盘回车
        commentInput = (EditText) rootView.findViewById(R.id.edt_input);
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //键盘按了回车键
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the ACTION_DOWN half of an Enter press submits, so one press sends
                    // once. Returning true consumes the key, so the EditText never receives the
                    // newline.
                    submitComment();
                    return true;
                }
                return false;
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so whitespace alone turns the button to the theme
                // colour, even though submitComment still rejects it.
                sendButton.setTextColor(SystemUtils.getColor2(StringUtils.isEmpty(commentInput.getText().toString()) ? R.color.black99 : R.color.theme));
            }
        });

        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * Trimming first means input made only of spaces is refused with a toast. Otherwise the
     * keyboard is closed before the subclass sends.
     */
    private void submitComment() {
        //不能提交内容为空
        if (StringUtils.isEmpty(commentInput.getText().toString().trim())) {
            ToastUtil.show("评论内容不能为空! ");
            return;
        }
        hideKeyboard();
        sendComment();
    }

    protected abstract void sendComment();

    private void initRecycler() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        final FoucsLinearLayoutManager linearLayoutManager = new FoucsLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置上啦加载更多监听事件
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty list skips auto load-more, so a failed first load does not go on to
                // request page 2.
                if (pullToRefreshLayout != null) {
                    //列表没有数据时无须加载更多
                    if (dataList.size() == 0) return;
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动时隐藏键盘
                if (keyboardVisible) {
                    // Any scroll while the keyboard is open closes it; the layout listener then
                    // hides the bar and saves the draft.
                    hideKeyboard();
                }
            }
        });

        // The adapter is created after the layout manager is set, through the subclass hook that
        // supplies the per-item actions.
        listAdapter = createAdapter();
        recyclerView.setAdapter(listAdapter);
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    protected void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    protected void showKeyboard() {
        // Focus is enabled before requestFocus, because requestFocus does nothing on a view that
        // cannot take focus.
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
    }

    @Override
    public void onViewReady() {
        //未注册时注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, so the check lets
            // onViewReady run more than once.
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent event) {
        // A visible page resets paging and reloads page 1 at once; a hidden page only records that
        // a reload is due.
        if (getUserVisibleHint()) {
            pendingLoad = false;
            loadingMore = false;
            refreshing = false;
            pageNo = 1;
            loadData();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs the deferred reload the first time the page becomes visible after a missed event,
        // then lets the superclass record the new visibility.
        if (isVisibleToUser && pendingLoad) {
            //如果存在待加载内容则加载
            pendingLoad = false;
            loadingMore = false;
            refreshing = false;
            pageNo = 1;
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from holding on to a destroyed fragment and from posting
        // events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting pageNo to 1 makes onDataLoaded clear the list before adding the fresh rows.
        loadingMore = false;
        refreshing = true;
        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request. onLoadFailed moves it back, so a failed page can
        // be asked for again.
        loadingMore = true;
        refreshing = false;
        pageNo = pageNo + 1;
        loadData();
    }

    protected void onDataLoaded(Bean bean) {
        // The list is made visible before anything else, so it also shows after the very first
        // response.
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        if (this == null) return;
        hideNoData();
        //如果是加载更多刚停止刷新
        if (loadingMore) {
            // Only the gesture that started this load is completed, chosen by whichever flag
            // onRefresh or onLoadMore set.
            loadMoreComplete();
            loadingMore = false;
        } else if (refreshing) {
            refreshComplete();
            refreshing = false;
        }
        //如果是下拉刷新那么需要情况列表数据
        if (pageNo == 1) {
            // Page 1 replaces the contents; scrolling to the top first keeps the view from sitting
            // beyond the end of the new, shorter list.
            if (!dataList.isEmpty()) {
                recyclerView.scrollToPosition(0);
            }
            dataList.clear();
        }
        //处理上啦加载逻辑
        if (pageNo != 1) {
            //加载更多数据为空
            if (bean.getDataList() == null || bean.getDataList().size() == 0) {
                // Only shown for a later page that came back empty or null.
                ToastUtil.show("没有更多数据啦! ");
            }
        }
        if (bean.getDataList() != null) {
            dataList.addAll(bean.getDataList());
        }
        // When the server reports no further page, pull-up loading and the adapter's load-more
        // footer are switched off.
        hasNextPage = bean.hasNextPage();
        //根据是否有下一页设置上拉加载
        recyclerView.setCanUp(hasNextPage);
        listAdapter.setHasMore(hasNextPage);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send:
                submitComment();
                break;
            default:
                break;
        }
    }

    protected void onLoadFailed() {
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        if (this == null) return;
        if (loadingMore) {
            // Moves back the page onLoadMore advanced; if page 3 fails, pageNo returns to 2 and
            // the next pull-up asks for 3 again.
            pageNo = pageNo - 1;
            loadMoreFailed();
            loadingMore = false;
        } else if (refreshing) {
            refreshFailed();
            refreshing = false;
        }
        //列表为空时提示加载失败
        if (dataList.isEmpty()) {
            // The error image and text appear only when there is nothing to show. Earlier pages
            // stay on screen if a later load fails.
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
        } else {
            hideNoData();
        }
    }
}
