// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcShowParams, the page-opening options; the stand-in opens every page the same way, so they
// are taken and not kept.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean showTitleBar) {
    }

    public void setClientType(String clientType) {
    }
}
