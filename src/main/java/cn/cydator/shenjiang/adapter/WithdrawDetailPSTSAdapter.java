/*
 * Builds one WithdrawDetailFragment per menu entry, set to that entry's type, and titles each tab
 * with the entry's title. instantiateItem re-applies the type to any fragment the FragmentManager
 * reuses and stores that instance, so getFragment returns the attached page.
 */
package cn.cydator.shenjiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.fragment.WithdrawDetailFragment;

import java.util.ArrayList;
import java.util.List;

/*
      提现记录分表adapter
 */
public class WithdrawDetailPSTSAdapter extends FragmentPagerAdapter {
    private List<WithdrawDetailFragment> fragments = new ArrayList<>();
    private List<WithdrawRecoedsBean.CustomMenuBean> menus;

    public WithdrawDetailPSTSAdapter(FragmentManager fm, List<WithdrawRecoedsBean.CustomMenuBean> menus) {
        super(fm);
        this.menus = menus;
        // The menu list must not be null; an empty list gives no pages.
        for (WithdrawRecoedsBean.CustomMenuBean menu : menus) {
            fragments.add(new WithdrawDetailFragment().setType(menu.getType()));
        }

    }

    public WithdrawDetailFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WithdrawDetailFragment fragment = (WithdrawDetailFragment) super.instantiateItem(container, position);
        // The two differ when the FragmentManager reuses a fragment instead of calling getItem;
        // the menu at this position supplies the type again.
        if (fragment != fragments.get(position)) {
            fragment.setType(menus.get(position).getType());
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A page created fresh gets the instance already typed in the constructor.
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).getTitle();
    }
}
