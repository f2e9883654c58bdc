package cn.cydator.shenjiang.api;

/**
 * 描述: 结果精简回调类
 */

public interface ResultCallback<T> {

    /**
     * 成功回调
     * @param data 数据对象
     */
    void onSuccess(T data);

    /**
     * 错误回调
     */
    void onFailure(String code, String msg);

}
