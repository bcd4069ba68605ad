/*
 * Holds one choice record as a plain bean: an int id plus image URL, title, content and message
 * strings. The setters store values as given, and toString renders them.
 */
package com.meizu.feedback.feedback.entity.topic;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class ChoiceInfo extends DataSupportBase {

    /**
     * choiceId : int
     * imgUrl : string
     * title : string
     * content : string
     * msg : string
     */

  private int choiceId;
  private String imgUrl;
  private String title;
  private String content;
  private String msg;

  public int getChoiceId() {
    return choiceId;
  }

  public String getContent() {
    return content;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public String getMsg() {
    return msg;
  }

  public String getTitle() {
    return title;
  }

  public void setChoiceId(int choiceId) {
    this.choiceId = choiceId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Joins every field in declaration order and single-quotes the strings, so a choice with id 3
   * and no title renders as ChoiceInfo{choiceId=3, imgUrl='…', title='null', …}.
   */
  @Override
  public String toString() {
    return "ChoiceInfo{" +
        "choiceId=" + choiceId +
        ", imgUrl='" + imgUrl + '\'' +
        ", title='" + title + '\'' +
        ", content='" + content + '\'' +
        ", msg='" + msg + '\'' +
        '}';
  }
}
