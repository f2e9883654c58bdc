/*
 * A one-method callback that receives the position of a clicked bargain button; GoodsPopupManager
 * implements it.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.popup;

public interface GoodsCallback {
    void onBargainClicked(int position);
}
