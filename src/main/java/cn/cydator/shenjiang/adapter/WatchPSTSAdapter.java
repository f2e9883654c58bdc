/*
 * Provides three fixed tabs whose titles and fragments pair up by index: a default
 * IndexOtherFragment, an IndexOtherFragment configured with the "rexiaobangdan" key and false, and
 * a DapaiParentFragment created with false. All three fragments are built once in the constructor.
 */
package cn.cydator.shenjiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.fragment.dapai.DapaiParentFragment;
import cn.cydator.shenjiang.fragment.index.IndexOtherFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WatchPSTSAdapter extends FragmentPagerAdapter {
    private final List<String> titles = Arrays.asList(
            "今日爆款",
            "热销榜单",
            "大牌优选"
    );
    private final List<Fragment> fragments = new ArrayList<>();

    public WatchPSTSAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(IndexOtherFragment.newDefaultInstance());

        IndexOtherFragment relxiaobangdan = new IndexOtherFragment().configure(
                "rexiaobangdan", false
        );
        fragments.add(relxiaobangdan);

        DapaiParentFragment dapaiYouxuan = DapaiParentFragment.newInstance(false);
        fragments.add(dapaiYouxuan);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so a new tab needs both a title and a fragment at the same
        // index.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only when it holds no
        // fragment for the position yet.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
