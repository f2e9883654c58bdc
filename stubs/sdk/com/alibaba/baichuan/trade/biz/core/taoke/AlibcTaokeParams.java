// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcTaokeParams.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {

    public Map<String, String> extraParams;
}
