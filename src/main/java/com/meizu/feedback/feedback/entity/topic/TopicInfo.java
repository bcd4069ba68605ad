/*
 * Stores one topic entry as a bare bean: an id, an image URL, a name and an int type code. Values
 * pass through the setters and getters unchanged.
 */
package com.meizu.feedback.feedback.entity.topic;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class TopicInfo extends DataSupportBase {

  /**
   * topicId : int
   * imgUrl : string
   * name : string
   * type : int
   */

  private int topicId;
  private String imgUrl;
  private String name;
  private int type;

  public String getImgUrl() {
    return imgUrl;
  }

  public String getName() {
    return name;
  }

  public int getTopicId() {
    return topicId;
  }

  public int getType() {
    return type;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTopicId(int topicId) {
    this.topicId = topicId;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * A topic with id 7, no image URL and type 2 renders as TopicInfo{topicId=7, imgUrl='null',
   * name='…', type=2}.
   */
  @Override
  public String toString() {
    return "TopicInfo{" +
        "topicId=" + topicId +
        ", imgUrl='" + imgUrl + '\'' +
        ", name='" + name + '\'' +
        ", type=" + type +
        '}';
  }
}
