// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcTradeResult.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    public AlibcResultType resultType;

    public AlibcPayResult payResult;
}
