/*
 * Holds one entry of a topic page list: two int ids, plus seven category strings for icon, name,
 * title, content, tag text and the tag's font and background colours. Each setter stores its
 * argument as given and each getter returns the stored value. The class itself neither converts
 * nor validates anything.
 */
package com.meizu.feedback.feedback.entity.topic;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class TopicPageListInfo extends DataSupportBase {

  /**
   * categoryId : int
   * categoryName : string
   * categoryTag : string
   */

  private int listId;
  private int categoryId;
  private String categoryIcon;
  private String categoryName;
  private String categoryTitle;
  private String categoryContent;
  private String categoryTag;
  /**
   * Both colour fields are kept as raw strings. Nothing in this class parses or checks their
   * format, so any conversion to a usable colour has to happen wherever they are read.
   */
  private String tagFontColor;
  private String tagBgColor;

  public String getCategoryContent() {
    return categoryContent;
  }

  public String getCategoryIcon() {
    return categoryIcon;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public String getCategoryTag() {
    return categoryTag;
  }

  public String getCategoryTitle() {
    return categoryTitle;
  }

  public int getListId() {
    return listId;
  }

  public String getTagBgColor() {
    return tagBgColor;
  }

  public String getTagFontColor() {
    return tagFontColor;
  }

  public void setCategoryContent(String categoryContent) {
    this.categoryContent = categoryContent;
  }

  public void setCategoryIcon(String categoryIcon) {
    this.categoryIcon = categoryIcon;
  }

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public void setCategoryTag(String categoryTag) {
    this.categoryTag = categoryTag;
  }

  public void setCategoryTitle(String categoryTitle) {
    this.categoryTitle = categoryTitle;
  }

  public void setListId(int listId) {
    this.listId = listId;
  }

  public void setTagBgColor(String tagBgColor) {
    this.tagBgColor = tagBgColor;
  }

  public void setTagFontColor(String tagFontColor) {
    this.tagFontColor = tagFontColor;
  }

  /**
   * Prints all nine fields in declaration order, starting with listId. String fields are
   * single-quoted, so an empty tag shows as categoryTag='' while an unset one shows as
   * categoryTag='null'.
   */
  @Override
  public String toString() {
    return "TopicPageListInfo{" +
        "listId=" + listId +
        ", categoryId=" + categoryId +
        ", categoryIcon='" + categoryIcon + '\'' +
        ", categoryName='" + categoryName + '\'' +
        ", categoryTitle='" + categoryTitle + '\'' +
        ", categoryContent='" + categoryContent + '\'' +
        ", categoryTag='" + categoryTag + '\'' +
        ", tagFontColor='" + tagFontColor + '\'' +
        ", tagBgColor='" + tagBgColor + '\'' +
        '}';
  }
}
