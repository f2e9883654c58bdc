/*
 * Declares the goods presenter type; it has no methods.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.presenter;

public interface GoodsPresenter {

}
