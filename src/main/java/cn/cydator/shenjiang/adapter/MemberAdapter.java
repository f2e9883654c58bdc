/*
 * Builds a member home page as one RecyclerView. Row 0 is a ViewPager of user levels, row 1 is a
 * three-column grid of privileges with a notice strip, and each later row shows one card from the
 * card info. Data arrives through setMemberHome; until every part is present, the list shows one
 * load-failure row of type 999. getItemCount and getItemViewType agree on this layout, and card
 * rows sit two places after their card index. A card row can claim its card through ApiClient
 * after a confirm dialog, with the request handed to the fragment and the result written back into
 * that row's views.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.GetQuanyikaBean;
import cn.cydator.shenjiang.bean.MemberHomeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.fragment.MemberFragment;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.grallery.MemberHomeTransformation;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter {
    private Context context;
    private MemberHomeBean memberHome;
    /**
     * These lists are refilled in place on each bind, and the nested adapters hold the same list
     * objects, so a notifyDataSetChanged is enough to show new data.
     */
    private List<MemberHomeBean.UserLevelListBean> levelList = new ArrayList<>();
    private List<MemberHomeBean.PrivilegeArrBean> privilegeList = new ArrayList<>();
    /**
     * Created on the first bind of their row and reused afterwards, so each nested view is set up
     * only once.
     */
    private MemberPrivilegeAdapter privilegeAdapter;
    private AdapterMemberVp vpAdapter;
    private MemberFragment fragment;

    public MemberAdapter(Context context, MemberFragment memberFragment) {
        this.context = context;
        this.fragment = memberFragment;
    }

    /**
     * The first bind sets up the pager: a 16 dp page margin, a page transformer, the last level as
     * the current page, and an offscreen limit of size minus one so every page stays built.
     * Example: 4 levels give current item 3 and limit 3. Later binds only notify, since the pager
     * adapter already reads levelList.
     */
    private void bindLevelPager(RecyclerViewHolder holder) {
        levelList.clear();
        levelList.addAll(memberHome.getUser_level_list());
        if (vpAdapter == null) {
            ViewPager vp = (ViewPager) holder.getView(R.id.vp_member);
            vp.setPageMargin(ScreenUtils.dpToPx(context, 16.0F));
            vpAdapter = new AdapterMemberVp(context, levelList);
            vp.setAdapter(vpAdapter);
            vp.setPageTransformer(false, new MemberHomeTransformation());
            vp.setCurrentItem(levelList.size() - 1);
            vp.setOffscreenPageLimit(levelList.size() - 1);
        } else {
            vpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same create-once pattern as bindLevelPager. The grid has three columns, and its
     * nested scrolling is off so it scrolls with the outer list.
     */
    private void bindPrivilegeList(RecyclerViewHolder holder) {
        privilegeList.clear();
        privilegeList.addAll(memberHome.getPrivilege_arr());
        if (privilegeAdapter == null) {
            RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_tequan);
            rv.setNestedScrollingEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            rv.setLayoutManager(layoutManager);
            privilegeAdapter = new MemberPrivilegeAdapter(context, privilegeList);
            rv.setAdapter(privilegeAdapter);
        } else {
            privilegeAdapter.notifyDataSetChanged();
        }
        // The notice strip shows only when there is at least one card; INVISIBLE keeps its space
        // when it is hidden.
        if (memberHome.getCard_info().getCardlist() == null || memberHome.getCard_info().getCardlist().size() == 0) {
            holder.getView(R.id.notice_ll).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.notice_ll).setVisibility(View.VISIBLE);
        }
    }

    private void bindCardItem(RecyclerViewHolder viewHolder) {
        // the first two rows are the level pager and the privilege list
        int position = viewHolder.getAdapterPosition() - 2;
        // Example: a holder at adapter position 4 reads card index 2. The position is read from
        // the holder at bind time and captured by the click handlers below.
        TextView title = (TextView) viewHolder.getView(R.id.tv_quanyika_title);
        TextView content = (TextView) viewHolder.getView(R.id.tv_quanyika_content);
        TextView valid_time = (TextView) viewHolder.getView(R.id.tv_quanyika_time);
        final TextView linqu = (TextView) viewHolder.getView(R.id.tv_linqu);
        title.setText(memberHome.getCard_info().getCardlist().get(position).getEquity_title());
        content.setText(memberHome.getCard_info().getCardlist().get(position).getDescription());
        // A value of 0 shows the deadline with a disabled received button, and 1 shows the
        // valid-day text with an enabled claim button. Any other value runs neither branch, so the
        // views keep what they last showed.
        switch (memberHome.getCard_info().getCardlist().get(position).getIs_can_receive()) {
            case 0:
                valid_time.setText("有效期至:" + memberHome.getCard_info().getCardlist().get(position).getDeadline());

                linqu.setTextColor(SystemUtils.getColor2(R.color.black66));
                linqu.setText("已领取");
                linqu.setBackgroundResource(R.drawable.quanyika_linqu_bg);
                // A disabled view does not fire its click listener, so a listener left from an
                // earlier case-1 bind does nothing here.
                linqu.setEnabled(false);
                break;
            case 1:
                linqu.setEnabled(true);
                valid_time.setText(memberHome.getCard_info().getCardlist().get(position).getValid_day());
                linqu.setTextColor(Color.WHITE);
                linqu.setText("领取");
                linqu.setBackgroundResource(R.drawable.quanyika_unlinqu_bg);
                // Built at bind time from the card's valid_time and shown as the confirm dialog's
                // text.
                final String message = "权益卡领取后" + memberHome.getCard_info().getCardlist().get(position).getValid_time() + "天有效，订单确认收货前有效，是否领取？";
                linqu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onFinish runs only when the dialog's confirm action completes. The card
                        // id is read from memberHome at that moment, using the index captured at
                        // bind.
                        DialogHelper.showActionDialog(context, message, R.layout.dialog_quanyika, R.id.tv_title, R.id.tv_cancle, R.id.tv_sure, new SimpleCallback() {
                            @Override
                            public void onFinish() {
                                RequestParams params = new RequestParams();
                                params.addParam("user_token", params.getUserToken())
                                        .addParam("device_id", AppConstants.DeviceInfo.deviceId)
                                        .addParam("stime", RequestParams.getServerTime())
                                        .addParam("card_id", memberHome.getCard_info().getCardlist().get(position).getCard_id());
                                // The subscription is handed to the fragment's addSubscription.
                                // context is cast to PageView here, so the adapter needs a Context
                                // that implements it, or the claim throws ClassCastException.
                                fragment.addSubscription(ApiClient.getInstance().getQuanyika(params.toParamString(),
                                        new LoadingSubscriber<GetQuanyikaBean>((PageView) context, "数据加载中...") {
                                            @Override
                                            public void onSuccess(GetQuanyikaBean bean) {
                                                // Switches the same views to the received state,
                                                // using the end time from the response. memberHome
                                                // is not updated here, so a later rebind shows the
                                                // card from its stored values.
                                                valid_time.setText("有效期至:" + bean.getEndtime());
                                                linqu.setText("已领取");
                                                linqu.setBackgroundResource(R.drawable.quanyika_linqu_bg);
                                                linqu.setTextColor(SystemUtils.getColor2(R.color.black66));
                                                linqu.setEnabled(false);
                                            }

                                            // On failure nothing changes, and the button stays
                                            // enabled, so the user can try again.
                                            @Override
                                            public void onFailure(String errorCode, String errorMessage) {
                                            }
                                        }));
                            }
                        });
                    }
                });
                break;
        }
    }

    public RecyclerViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Stays 0 only for a type outside these cases, and getItemViewType never returns such a
        // type.
        int layout = 0;
        switch (viewType) {
            case 0:
                layout = R.layout.member_item_topvp;
                break;
            case 1:
                layout = R.layout.member_item_center;
                break;
            case 2:
                layout = R.layout.member_item_end;
                break;
            case 999:
                layout = R.layout.nodata_page_index;
                break;
        }
        View view = LayoutInflater.from(context).inflate(layout, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(context, view);
        return holder;
    }


    /**
     * Only stores the bean; the caller must notify the adapter for the rows to follow it.
     */
    public void setMemberHome(MemberHomeBean bean) {
        this.memberHome = bean;
    }

    /**
     * Type 999 fills the no-data layout with the failure image and text.
     */
    public void bindItem(RecyclerViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        switch (type) {
            case 999:
                ImageView iv = (ImageView) viewHolder.getView(R.id.v_nodata_iv);
                iv.setImageResource(R.drawable.jiazaishibai);
                TextView tv = (TextView) viewHolder.getView(R.id.v_nodata_tv);
                tv.setText("加载失败~");
                break;
            case 0:
                bindLevelPager(viewHolder);
                break;
            case 1:
                bindPrivilegeList(viewHolder);
                break;
            case 2:
                bindCardItem(viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Any null among memberHome, the levels, the privileges or the card info gives the single
        // placeholder row.
        if (memberHome != null && memberHome.getUser_level_list() != null && memberHome.getPrivilege_arr() != null && memberHome.getCard_info() != null) {
            // With card info off, or with a null or empty card list, only the two fixed rows show.
            // Example: is_on not 0 with 3 cards gives 5 rows.
            if (memberHome.getCard_info().getIs_on() == 0) {
                return 2;
            } else {
                if (memberHome.getCard_info().getCardlist() == null) {
                    return 2;
                }
                if (memberHome.getCard_info().getCardlist().size() == 0) {
                    return 2;
                }
                return 2 + memberHome.getCard_info().getCardlist().size();
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int i = 0;
        // The placeholder type comes from a null memberHome or any null part, matching the count
        // of one row.
        if (memberHome == null || memberHome.getUser_level_list() == null || memberHome.getPrivilege_arr() == null || memberHome.getCard_info() == null) {
            return 999;
        }
        // Positions 0 and 1 are the fixed rows, and every later position is a card row.
        if (position == 0) {
            i = 0;
        } else if (position == 1) {
            i = 1;
        } else {
            i = 2;
        }
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecyclerViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
