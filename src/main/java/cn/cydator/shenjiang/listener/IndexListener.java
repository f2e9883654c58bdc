/*
 * A callback that receives the new index as an int.
 */
package cn.cydator.shenjiang.listener;

/**
 * 指标改变
 */
public interface IndexListener {

    void onIndexChanged(int index);
}
