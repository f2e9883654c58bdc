/*
 * Supplies the pages of a tabbed ViewPager. Page i is fragments.get(i) and its title is the title
 * of categories.get(i). The page count comes from categories, so fragments must hold at least as
 * many entries as categories, in the same order.
 */
package cn.cydator.shenjiang.fragment.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.bean.index.IndexHomeData;

import java.util.List;

public class IndexPstsAdapter extends FragmentPagerAdapter {

    private List<IndexBaseFragment> fragments;//碎片
    private List<IndexHomeData.CategroyListBean> categories;//集合

    public IndexPstsAdapter(FragmentManager fm, List<IndexBaseFragment> fragments, List<IndexHomeData.CategroyListBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
