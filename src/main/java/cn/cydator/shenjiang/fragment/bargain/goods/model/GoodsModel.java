/*
 * Declares the goods model type; it has no methods.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.model;

public interface GoodsModel {

}
