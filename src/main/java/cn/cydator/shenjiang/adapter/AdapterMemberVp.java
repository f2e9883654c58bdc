/*
 * Builds one ViewPager page per membership level entry, each an inflated card whose background,
 * badge and label follow the entry's title and whose tap opens the growth detail screen for that
 * entry's year and month. instantiateItem inflates and binds a fresh view for every request, adds
 * it to the container and returns the view itself as the page key, which is why isViewFromObject
 * compares by identity. destroyItem removes that same view from the container.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.IncreaseDetailActivity;
import cn.cydator.shenjiang.bean.MemberHomeBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterMemberVp extends PagerAdapter {
    private View currentView;
    /**
     * Every view created in instantiateItem is appended here.
     */
    private ArrayList<View> views = new ArrayList<>();
    private Context context;
    private List<MemberHomeBean.UserLevelListBean> levels;

    public AdapterMemberVp(Context context, List<MemberHomeBean.UserLevelListBean> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public int getCount() {
        // One page per level entry.
        return levels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is the
        // whole match.
        return view == o;
    }


    /**
     * 滑动或者点击tab时，会调用该方法
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_topvp_view, container, false);
        // Holds the most recently instantiated page, which with ViewPager preloading neighbouring
        // pages need not be the one on screen.
        currentView = view;
        // Bound before being added to the container, so the page appears already filled in.
        bindLevelView(view,levels.get(position));
        views.add(view);
        container.addView(view);
        return view;
    }

    /**
     * 绑定会员等级View的显示
     */
    private void bindLevelView(View view,final MemberHomeBean.UserLevelListBean level) {
        ConstraintLayout rootLayout = view.findViewById(R.id.root_layout_vp);

        ((TextView)view.findViewById(R.id.tv_increase_num)).setText("本期成长值"+level.getLevel());
        ((TextView)view.findViewById(R.id.tv_time)).setText(level.getTime());

        ImageView ivDengji = view.findViewById(R.id.iv_dengji);
        TextView denji = view.findViewById(R.id.tv_denji);
        String title = level.getTitle();
        // A null title falls back to the ordinary-member look and returns early, so such a page
        // gets no click listener.
        if (title == null) { //默认是普通会员
            rootLayout.setBackgroundResource(R.drawable.putonghuiyuanbeijing);
            ivDengji.setImageResource(R.drawable.putonghuiyuan);
            denji.setText("普通会员");
            return;
        }
        // A title outside the four cases leaves the inflated layout's default background, badge
        // and text, yet the click listener below is still attached.
        switch (title){

            case "普通会员":
                rootLayout.setBackgroundResource(R.drawable.putonghuiyuanbeijing);
                ivDengji.setImageResource(R.drawable.putonghuiyuan);
                denji.setText("普通会员");
                break;
            case "黄金会员":
                rootLayout.setBackgroundResource(R.drawable.huangjinhuiyuanbeijing);
                ivDengji.setImageResource(R.drawable.huangjinhuiyuan);
                denji.setText("黄金会员");
                break;
            case "钻石会员":
                rootLayout.setBackgroundResource(R.drawable.zuanshihuiyuanbeijing);
                ivDengji.setImageResource(R.drawable.zuanshihuiyuan);
                denji.setText("钻石会员");
                break;
            case "铂金会员":
                rootLayout.setBackgroundResource(R.drawable.bojinhuiyuanbeijing);
                ivDengji.setImageResource(R.drawable.bojinhuiyuan);
                denji.setText("铂金会员");
                break;

        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries this entry's year and month under the keys "year" and "month".
                Intent intent = new Intent(context,IncreaseDetailActivity.class);
                intent.putExtra("year",level.getYear());
                intent.putExtra("month",level.getMonth());
                context.startActivity(intent);
            }
        });
    }


}
