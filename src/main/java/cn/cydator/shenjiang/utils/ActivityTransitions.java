/*
 * Starts an activity with a scene transition on Lollipop and later, and with a plain startActivity
 * on older releases. Each method first sets an exit transition on the calling activity's window,
 * then builds ActivityOptions and passes their bundle to startActivity.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.view.View;

public class ActivityTransitions {

    //转场动画(共享view)
    public static void startActivityWithSharedView(Activity pActivity, Intent pIntent, View pView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pActivity.startActivity(pIntent);
        } else {
            // This name must match the one passed to makeSceneTransitionAnimation below, and the
            // target activity's view needs the same transition name for the two views to pair.
            pView.setTransitionName("goodsDetailTopIv");//当前页位移效果的view要设置name
            pActivity.getWindow().setSharedElementExitTransition(new ChangeBounds());//共享的view， 重新计算大小，位置做动画
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(pActivity,pView,"goodsDetailTopIv");//拿到activityoption, 设置过渡动画

            pActivity.startActivity(pIntent, options.toBundle());//使用转场的option开始跳转
        }
    }

    /**
     * pView is not used here: the explode moves the whole window, so makeSceneTransitionAnimation
     * gets no shared element.
     */
    public static void startActivityWithExplode(Activity pActivity, Intent pIntent,View pView){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pActivity.startActivity(pIntent);
        } else {
            pActivity.getWindow().setExitTransition(new Explode());
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(pActivity);//走爆炸动画

            pActivity.startActivity(pIntent, options.toBundle());//使用转场的option开始跳转
        }
    }
}
