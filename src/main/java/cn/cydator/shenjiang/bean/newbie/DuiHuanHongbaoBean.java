/*
 * Declares no fields or methods; instances carry no data.
 */
package cn.cydator.shenjiang.bean.newbie;

public class DuiHuanHongbaoBean {
}
