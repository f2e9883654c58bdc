/*
 * Supplies the platform tabs of a pager. It builds one fragment per platform in the constructor
 * and keeps a parallel list of tab titles. With isBd true, only the Taobao and Pinduoduo pages are
 * built and the JD title is dropped; otherwise all three pages are built. setKeyword and
 * setRefreshing pass a value to every page by index.
 */
package cn.cydator.shenjiang.adapter.baicai;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.fragment.baicai.BaicaiJdFragment;
import cn.cydator.shenjiang.fragment.baicai.BaicaiPddFragment;
import cn.cydator.shenjiang.fragment.baicai.BaicaiTbFragment;
import cn.cydator.shenjiang.fragment.baicai.BaseBaicaiFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaicaiPstsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are index-aligned with fragments. getCount reads the title list, so both lists must
     * keep the same length for getItem and getPageTitle to stay in range.
     */
    private List<String> titles = new ArrayList<>(Arrays.asList("淘宝", "京东", "拼多多"));

    public BaicaiPstsAdapter(FragmentManager fm, boolean isBd, Activity activity) {
        super(fm);

        if (fragments.isEmpty()) {
            if (isBd) {
                fragments.add(new BaicaiTbFragment().setActivity(activity).setBaicaiOnly(isBd));
                fragments.add(new BaicaiPddFragment().setActivity(activity).setBaicaiOnly(isBd));
                // Two fragments against three titles triggers this branch. It removes index 1
                // ("京东"), so the titles read 淘宝, 拼多多 in fragment order.
                if (titles.size() != fragments.size()) {
                    titles.remove(1);
                }
            } else {
                fragments.add(new BaicaiTbFragment().setActivity(activity).setBaicaiOnly(isBd));
                fragments.add(new BaicaiJdFragment().setActivity(activity).setBaicaiOnly(isBd));
                fragments.add(new BaicaiPddFragment().setActivity(activity).setBaicaiOnly(isBd));
            }
        }
    }

    public void setKeyword(String keyword) {
        // Every page must be a BaseBaicaiFragment for this cast to succeed.
        for (int i = 0; i < getCount(); i++)
            ((BaseBaicaiFragment) getItem(i)).setKeyword(keyword);
    }

    public void setRefreshing(boolean refreshing) {
        // The flag is passed to each page's setGridMode.
        for (int i = 0; i < getCount(); i++)
            ((BaseBaicaiFragment) getItem(i)).setGridMode(refreshing);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
