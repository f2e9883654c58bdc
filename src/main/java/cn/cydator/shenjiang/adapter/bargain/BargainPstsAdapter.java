/*
 * Supplies a two-page tab pager: each position maps to a fragment created once in the constructor,
 * a title and an icon resource, which the tab strip reads through the page-title and icon
 * callbacks.
 */
package cn.cydator.shenjiang.adapter.bargain;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.fragment.bargain.MyBargainFragment;
import cn.cydator.shenjiang.fragment.bargain.goods.view.BargainFragment;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BargainPstsAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>(Arrays.asList("砍价商品", "我的砍价"));
	private List<Integer> tabIcons = new ArrayList<>(Arrays.asList(R.drawable.selector_tab_kanjia, R.drawable.selector_tab_mykanjia));
	
	public BargainPstsAdapter(FragmentManager fm){
		super(fm);
		fragments.add(new BargainFragment());
		fragments.add(new MyBargainFragment());
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		// The page count comes from the titles list, so the fragment, title and icon lists must
		// keep the same length and order, or getItem and getPageIconResId would index past their
		// end.
		return titles.size();
	}
	
	@Override
	public int getPageIconResId(int position) {
		return tabIcons.get(position);
	}
}
