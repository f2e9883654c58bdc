/*
 * Swaps the fragment in the activity's R.id.container view for the given one, and does nothing
 * when the fragment is null.
 */
package cn.cydator.shenjiang.utils.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.cydator.shenjiang.R;

/**
 * fragment 替换等操作的工具类
 */
public class FragmentUtils {
    public static void replaceFragment(FragmentActivity fa , Fragment f){
        if(null != f){
            FragmentManager fm = fa.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            ft.replace(R.id.container,f).commitAllowingStateLoss();
        }
    }

}
