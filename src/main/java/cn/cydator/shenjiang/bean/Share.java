/*
 * Serializable holder for share text, link, image and title, plus a separate bitmapUrl, each with
 * a plain getter and setter.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;

public class Share implements Serializable {

  private String share_content;
  private String share_url;
  private String share_image;
  private String share_title;
  /**
   * bitmapUrl is camelCase, unlike the share_ fields, and it is set independently of share_image;
   * nothing here ties the two together.
   */
  private String bitmapUrl;

  public String getBitmapUrl() {
    return bitmapUrl;
  }

  public void setBitmapUrl(String bitmapUrl) {
    this.bitmapUrl = bitmapUrl;
  }

  public String getShare_content() {
    return share_content;
  }

  public String getShare_image() {
    return share_image;
  }

  public String getShare_title() {
    return share_title;
  }

  public String getShare_url() {
    return share_url;
  }

  public void setShare_content(String share_content) {
    this.share_content = share_content;
  }

  public void setShare_image(String share_image) {
    this.share_image = share_image;
  }

  public void setShare_title(String share_title) {
    this.share_title = share_title;
  }

  public void setShare_url(String share_url) {
    this.share_url = share_url;
  }
}
