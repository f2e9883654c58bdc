/*
 * A one-method callback that is given the selected index.
 */
package cn.cydator.shenjiang.listener;

public interface SelectionListener {

    /**
     * 选择某个下标
     */
    void onSelected(int index);
}
