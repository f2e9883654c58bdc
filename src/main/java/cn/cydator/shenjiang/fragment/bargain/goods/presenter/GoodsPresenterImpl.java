/*
 * Keeps the host view and creates its own GoodsModelImpl in the constructor; GoodsPresenter
 * declares no methods, and this class adds none that read either field.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.presenter;

import cn.cydator.shenjiang.fragment.bargain.goods.model.GoodsModel;
import cn.cydator.shenjiang.fragment.bargain.goods.model.GoodsModelImpl;
import cn.cydator.shenjiang.fragment.bargain.goods.view.BargainHost;

public class GoodsPresenterImpl implements GoodsPresenter {
    private BargainHost view;
    private GoodsModel model;
    public GoodsPresenterImpl(BargainHost view) {
        this.view = view;
        model = new GoodsModelImpl();
    }
}
