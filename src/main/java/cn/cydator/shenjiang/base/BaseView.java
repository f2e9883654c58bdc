package cn.cydator.shenjiang.base;

/**
 * 当前页面(BaseActivity)作为 PageView 传给请求回调时使用的类型
 */
public interface BaseView extends PageView {
}
