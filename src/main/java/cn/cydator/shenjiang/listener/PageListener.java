/*
 * A callback that receives the page index as an int.
 */
package cn.cydator.shenjiang.listener;

public interface PageListener {

    void onPageChanged(int index);
}
