// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcMyCartsPage, the Taobao shopping-cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcPage {

    public AlibcMyCartsPage() {
        super("https://h5.m.taobao.com/mlapp/cart.html");
    }
}
