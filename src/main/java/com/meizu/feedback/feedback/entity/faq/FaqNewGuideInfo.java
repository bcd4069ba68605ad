/*
 * Holds one item of an FAQ guide feed: an id, title and content, a category name and URL, a tag
 * with an image URL and a tag type, and an image type and URL. It also reads and writes itemType,
 * a field inherited from DataSupportBase, through overridden accessors.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FaqNewGuideInfo extends DataSupportBase {
    private int itemId;
    private String title;
    private String content;
    private String categoryName;
    private String categoryUrl;
    /**
     * tag is an int here, unlike the string tag in FaqListInfo, and tagType and imageType are
     * further int codes that this class does not interpret.
     */
    private int tag;
    private String tagImageUrl;
    private int tagType;
    private int imageType;
    private String imageUrl;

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

    /**
     * The override returns the inherited itemType field directly, so a value set through
     * setItemType on this object comes back here unchanged.
     */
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

    /**
     * Writes the same inherited field that getItemType reads.
     */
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

    @Override
    public String toString() {
        // Includes the inherited itemType next to itemId, so the log shows both the item's id and
        // its type code.
        return "FaqNewGuideInfo{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryUrl='" + categoryUrl + '\'' +
                ", tag=" + tag +
                ", tagImageUrl='" + tagImageUrl + '\'' +
                ", tagType=" + tagType +
                ", imageType=" + imageType +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
