/*
 * Logs each event of an RxJava stream of untyped values under the shared Baichuan log tag, and
 * otherwise ignores both payloads and errors.
 */
package cn.cydator.shenjiang.utils;

import cn.cydator.shenjiang.utils.common.LogUtils;

import rx.Subscriber;

final class BaichuanSubscriber extends Subscriber<Object> {

    @Override
    public void onCompleted() {
        LogUtils.info(BaichuanUtils.logTag, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.info(BaichuanUtils.logTag, "onError");
    }

    @Override
    public void onNext(Object fixBackBean) {
        LogUtils.info(BaichuanUtils.logTag, "success");

    }

}
