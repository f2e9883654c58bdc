// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcLoginCallback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
