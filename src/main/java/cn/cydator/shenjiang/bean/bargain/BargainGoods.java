/*
 * Nests a Good class that declares no members of its own.
 */
package cn.cydator.shenjiang.bean.bargain;

public class BargainGoods {

    public static class Good {
    }
}
