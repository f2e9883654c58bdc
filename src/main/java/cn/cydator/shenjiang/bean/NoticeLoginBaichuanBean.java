/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package cn.cydator.shenjiang.bean;

public class NoticeLoginBaichuanBean {
}
