// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// the pay part of a trade result.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcPayResult {

    public List<String> paySuccessOrders;
}
