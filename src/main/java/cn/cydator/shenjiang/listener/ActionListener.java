/*
 * A single callback that takes no arguments, run for an action.
 */
package cn.cydator.shenjiang.listener;

public interface ActionListener {
    void onAction();
}
