// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// OpenType, how a page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native,
    H5
}
