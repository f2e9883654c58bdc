/*
 * Three callbacks, for select, remove and move, each given a UIHelper and an item position.
 */
package cn.cydator.shenjiang.listener;

import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

public interface ItemActionListener {

    void onItemSelected(UIHelper helper, int position);

    void onItemRemoved(UIHelper helper, int position);

    void onItemMoved(UIHelper helper, int position);
}
