/*
 * Gives collaborators the fragment's UI helper and its host activity as a BaseActivity.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.view;

import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

public interface BargainHost {
    UIHelper getUiHelper();
    BaseActivity getHostActivity();
}
