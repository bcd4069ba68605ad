/*
 * Carries the header of one topic: its id, description and image URL, plus the four int fields
 * annotated below. The class only stores and returns these values. No setter checks ranges, so a
 * negative count or a flag other than 0 or 1 is kept exactly as set.
 */
package com.meizu.feedback.feedback.entity.topic;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class TopicHeadInfo extends DataSupportBase {

  /**
   * description : string
   * topicId : int
   * imgUrl : string
   */

  private int topicId;
  private String description;
  private String imgUrl;
  private int showClick;//是否显示好评点赞
  private int isClicked;//是否已经点赞
  private int helpful; //好评人数
  private int helpless; //差评人数

  public String getDescription() {
    return description;
  }

  public int getHelpful() {
    return helpful;
  }

  public int getHelpless() {
    return helpless;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public int getIsClicked() {
    return isClicked;
  }

  public int getShowClick() {
    return showClick;
  }

  public int getTopicId() {
    return topicId;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHelpful(int helpful) {
    this.helpful = helpful;
  }

  public void setHelpless(int helpless) {
    this.helpless = helpless;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setIsClicked(int isClicked) {
    this.isClicked = isClicked;
  }

  public void setShowClick(int showClick) {
    this.showClick = showClick;
  }

  public void setTopicId(int topicId) {
    this.topicId = topicId;
  }

  /**
   * Prints the fields in a different order from their declaration, with the two counts ahead of
   * the two flags. Strings are single-quoted, so an unset description shows as description='null'.
   */
  @Override
  public String toString() {
    return "TopicHeadInfo{" +
        "topicId=" + topicId +
        ", description='" + description + '\'' +
        ", imgUrl='" + imgUrl + '\'' +
        ", helpful=" + helpful +
        ", helpless=" + helpless +
        ", isClicked=" + isClicked +
        ", showClick=" + showClick +
        '}';
  }
}
