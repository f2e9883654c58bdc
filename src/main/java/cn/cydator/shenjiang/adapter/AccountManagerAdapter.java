/*
 * Feeds a RecyclerView with one row per linked account followed by a single footer row, or with
 * one empty-state row when the list is null or empty. getItemCount and getItemViewType share this
 * layout, createHolder inflates a layout for each view type, and bindHolder wires each kind of
 * row. Account rows are bound by the subclass through bindContentView. The footer switches between
 * an add button and a delete-all button through setShowDeleteFooter, and the delete-all tap is
 * handed to the subclass through onDeleteAll.
 */
package cn.cydator.shenjiang.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.TBAccount;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class AccountManagerAdapter extends RecyclerView.Adapter {
    /**
     * View type ids; getItemViewType returns them and createHolder and bindHolder switch on the
     * same constants, so each must stay distinct.
     */
    private final int contentViewType = 0;
    private final int addFooterType = 1;
    private final int deleteFooterType = 2;
    private final int emptyViewType = 3;

    private BaseActivity activity;
    /**
     * The caller's list itself is kept, so changes the caller makes to it show up here once the
     * adapter is notified.
     */
    private List<TBAccount.AccountListBean> accounts;

    private final int spareTypeE = 1;
    private final int spareTypeF = 1;
    /**
     * Picks which footer layout is used; the setter does not notify the adapter, so the footer
     * only changes after it is rebound.
     */
    private boolean showDeleteFooter = false;

    public AccountManagerAdapter(BaseActivity activity, List<TBAccount.AccountListBean> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    public abstract void onDeleteAll();

    public void setShowDeleteFooter(boolean showDeleteFooter) {
        this.showDeleteFooter = showDeleteFooter;
    }

    @Override
    public int getItemCount() {
        // The footer is counted up front, and a null list also yields 1, which matches the single
        // empty row getItemViewType reports for it. Example: three accounts give 1 + 3 = 4 rows.
        int count = 1;
        if (accounts != null) {
            if (accounts.size() == 0) {
                return 1;
            } else {
                count += accounts.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (accounts == null || accounts.size() == 0) {
            return emptyViewType;
        } else {
            int count = accounts.size();
            // The footer sits right after the last account, at index accounts.size(); with three
            // accounts, positions 0 to 2 are accounts and position 3 is the footer.
            if (position == count + spareTypeE - 1) {
                return showDeleteFooter ? deleteFooterType : addFooterType;
            } else {
                return contentViewType;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case contentViewType:
                layoutId = R.layout.item_recycler_account_manager;
                break;
            case addFooterType:
                layoutId = R.layout.footer_account_manager_add;
                break;
            case deleteFooterType:
                layoutId = R.layout.footer_account_manager_delete;
                break;
            case emptyViewType:
                layoutId = R.layout.nodata_page_account;
                break;
        }
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    public void bindHolder(RecyclerViewHolder holder, final int position) {
        final UIHelper helper = new UIHelper(activity, holder.itemView);
        int viewId;
        View.OnClickListener listener;
        // The type is recomputed from the position rather than read from the holder, so the
        // current showDeleteFooter value decides which footer is wired.
        switch (getItemViewType(position)) {
            case contentViewType:
                bindContentView(helper, position);
                break;
            case addFooterType:
                // The add footer logs out of the current Baichuan session unconditionally, then
                // 500 ms later refreshes row 0 and starts the Baichuan login from the activity,
                // which therefore has to implement PageView. The Handler is created inside
                // onClick, so the delayed task runs on the UI thread.
                helper.setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //先登出阿里百川
                        BaichuanUtils.logout2(false);

                        //进入百川绑定页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(0);
                                BaichuanUtils.login((PageView) activity);
                            }
                        }, 500L);
                    }
                });
                break;
            case deleteFooterType:
                viewId = R.id.btn_relieve_all;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteAll();
                    }
                };
                // The listener goes on the button inside the footer, not on the whole row.
                helper.setOnClickListener2(viewId, listener);
                break;
            case emptyViewType:
                viewId = R.id.btn_goto_add;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断百川是否登陆，如果登陆过，就先logout解绑
                        if (BaichuanUtils.isLogin2()) {
                            // Unlike the add footer, logout here happens only when a session
                            // already exists.
                            BaichuanUtils.logout2(false);
                        }
                        //跳转到百川登陆的那个界面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same delayed login as the add footer, but no row is refreshed
                                // first.
                                BaichuanUtils.login((PageView) activity);
                            }
                        }, 500L);
                    }
                };
                helper.setOnClickListener2(viewId, listener);
                break;
        }
    }

    /**
     * Only called for positions 0 to accounts.size() - 1, so position can index the account list
     * directly.
     */
    public abstract void bindContentView(UIHelper helper, int position);
}
