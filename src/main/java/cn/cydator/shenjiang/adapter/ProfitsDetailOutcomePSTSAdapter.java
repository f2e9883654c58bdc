/*
 * Builds the expense tabs the same way: one ProfitsDetailFragment per child menu entry, given its
 * index as status, the OUT flow type and the shared empty view. instantiateItem replaces a list
 * entry with the instance the FragmentManager attaches, so getFragment hands back the attached
 * page.
 */
package cn.cydator.shenjiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.fragment.ProfitsDetailFragment;

import java.util.ArrayList;
import java.util.List;

/*
 *支出类别分表adapter
 */
public class ProfitsDetailOutcomePSTSAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<ProfitsDetailFragment> fragments = new ArrayList<>();
    private View emptyView;

    public ProfitsDetailOutcomePSTSAdapter(FragmentManager fm, ProfitsList.CustomMenuBean.OutBean outCustomMenu,View emptyView) {
        super(fm);
        this.emptyView = emptyView;
        List<String> child_menu = outCustomMenu.getChild_menu();
        titles.clear();
        fragments.clear();

        // Tab position and status stay equal, since both come from i.
        for (int i = 0; i < child_menu.size(); i++) {
            titles.add(child_menu.get(i));
            fragments.add(new ProfitsDetailFragment()
                    .setStatus(i)
                    .setFlowType(ProfitsDetailFragment.FlowType.OUT)
                    .setEmptyView(emptyView)
            );
        }
    }

    /**
     * Returns the fragment instance currently held for this tab.
     */
    public ProfitsDetailFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ProfitsDetailFragment fragment = (ProfitsDetailFragment) super.instantiateItem(container, position);
        // Only a fragment reused by the FragmentManager differs from the list entry; it is
        // configured exactly like the constructor's instance before taking its place.
        if (fragment != fragments.get(position)) {
            fragment.setStatus(position)
                    .setFlowType(ProfitsDetailFragment.FlowType.OUT)
                    .setEmptyView(emptyView);
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The first creation of a page returns the instance configured in the constructor.
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
