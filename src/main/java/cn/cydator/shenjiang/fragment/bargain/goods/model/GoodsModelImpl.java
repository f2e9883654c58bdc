/*
 * Implements GoodsModel with only a no-argument constructor and no state.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.model;

public class GoodsModelImpl implements GoodsModel{
    public GoodsModelImpl() {}
}
