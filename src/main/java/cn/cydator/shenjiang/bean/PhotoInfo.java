/*
 * Exposes public w, h and url fields that are read and written directly, with no accessors.
 */
package cn.cydator.shenjiang.bean;

/**
 * 自定义存放图片的实体类
 */
public class PhotoInfo {
    public int w;
    public int h;
    public String url;
}
