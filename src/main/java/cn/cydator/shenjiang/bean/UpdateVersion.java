/*
 * Holds version data (an id, a name, a url, a content text and two int markers) through plain
 * getters and setters.
 */
package cn.cydator.shenjiang.bean;

public class UpdateVersion {

  private String content;
  private String version_id;
  private String url;
  private String version_name;
  /**
   * is_upgrade and is_latest are ints rather than booleans, and both read 0 until set.
   */
  private int is_upgrade;
  private int is_latest;

  /**
   * Accessor names differ from the fields: getAndroid_url and setAndroid_url use url, and
   * getVersion_comment and setVersion_comment use content, so a search for a content or url
   * accessor comes up empty.
   */
  public String getAndroid_url() {
    return url;
  }

  public int getIs_latest() {
    return is_latest;
  }

  public int getIs_upgrade() {
    return is_upgrade;
  }

  public String getVersion_comment() {
    return content;
  }

  public String getVersion_id() {
    return version_id;
  }

  public String getVersion_name() {
    return version_name;
  }

  public void setAndroid_url(String android_url) {
    this.url = android_url;
  }

  public void setIs_latest(int is_latest) {
    this.is_latest = is_latest;
  }

  public void setIs_upgrade(int is_upgrade) {
    this.is_upgrade = is_upgrade;
  }

  public void setVersion_comment(String version_comment) {
    this.content = version_comment;
  }

  public void setVersion_id(String version_id) {
    this.version_id = version_id;
  }

  public void setVersion_name(String version_name) {
    this.version_name = version_name;
  }
}
