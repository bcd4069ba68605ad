/*
 * One home-page card holding ids, type codes, text and image URLs, all set through setters with no
 * checks. It extends BaseInfo, so each item carries both the inherited obType and its own
 * itemType, which are separate fields. getItemType and setItemType override methods declared
 * higher in the hierarchy, so code that works with the base type reads and writes this class's
 * itemType.
 */
package com.meizu.feedback.feedback.entity.home;

public class HomePageItem extends BaseInfo {

    /**
     * Five int codes; the class gives their values no meaning, and each stays zero until set.
     */
    private int itemId;
    private int itemType;
    private int tagType;
    private int tag;
    private int imageType;

    /**
     * String fields default to null, so toString prints null for any that are left unset.
     */
    private String  title;
    private String  content;
    private String  categoryName;
    private String  categoryUrl;
    private String  imageUrl;
    private String  tagImageUrl;

    /**
     * No-argument constructor that leaves every field at its default, so an instance can be
     * created empty and then filled through the setters.
     */
    public HomePageItem() {

    }



    public String getCategoryName() {
        return categoryName;
    }


    public String getCategoryUrl() {
        return categoryUrl;
    }

    public String getContent() {
        return content;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getTag() {
        return tag;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists the item's own fields only; the inherited obType is not printed.
     */
    @Override
    public String toString() {
        return "HomePageItem{" +
               "itemId=" + itemId +
               ", itemType=" + itemType +
               ", title='" + title + '\'' +
               ", content='" + content + '\'' +
               ", categoryName='" + categoryName + '\'' +
               ", categoryUrl='" + categoryUrl + '\'' +
               ", tagType=" + tagType +
               ", tag=" + tag +
               ", imageType=" + imageType +
               ", imageUrl='" + imageUrl + '\'' +
               ", tagImageUrl='" + tagImageUrl + '\'' +
               '}';
    }
}
