/*
 * Supplies the pages and tab titles of a fragment pager; the page count comes from the fragments
 * array, and each title is read at the same position.
 */
package cn.cydator.shenjiang.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.fragment.find.FindVPFragment;
import cn.cydator.shenjiang.fragment.find.GuanfangtongzhiFragment;

public class FindPSTSAdapter extends FragmentPagerAdapter{

    /**
     * FindPSTSAdapter的适配器数据
     *
     */

    private String[] titles = {"官方通知","每日爆款","宣传素材"};

    /**
     * Fragments are created once with the adapter, and getItem hands back the same instances on
     * every request.
     */
    private FindVPFragment[] fragments = {
            new GuanfangtongzhiFragment(),
    };

    public FindPSTSAdapter(FragmentManager fm) {
        super(fm);
    }

    public FindVPFragment getFragment(int position){
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
