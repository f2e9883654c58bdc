// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcTradeInitCallback.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
