// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcResultType, the kind of a trade result.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART,
    TYPEPAY
}
