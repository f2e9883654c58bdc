/*
 * A callback that receives the toggle state as a boolean.
 */
package cn.cydator.shenjiang.listener;

public interface ToggleListener {
    void onToggle(boolean isOn);
}
