/*
 * Holds one row of an FAQ list: the entry id, its category id and name, an icon URL, title and
 * content text, and a tag with its font and background colours. The fields are only stored and
 * returned, and toString prints all nine.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FaqListInfo extends DataSupportBase {
    /**
     * faqId and categoryId are ints that stay 0 until they are set.
     */
    private int faqId;
    private int categoryId;
    private String categoryName;
    private String iconUrl;
    private String title;
    private String content;
    /**
     * tag, tagFontColor and tagBGColor are three independent strings; nothing here requires the
     * colours to be set when a tag is, or parses the colour text.
     */
    private String tag;
    private String tagFontColor;
    private String tagBGColor;


    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public int getFaqId() {
        return faqId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTagBGColor() {
        return tagBGColor;
    }

    public String getTagFontColor() {
        return tagFontColor;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagBGColor(String tagBGColor) {
        this.tagBGColor = tagBGColor;
    }

    public void setTagFontColor(String tagFontColor) {
        this.tagFontColor = tagFontColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, and an unset one prints as null, for
        // example tag='null'.
        return "FaqListInfo{" +
                "faqId=" + faqId +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", tag='" + tag + '\'' +
                ", tagFontColor='" + tagFontColor + '\'' +
                ", tagBGColor='" + tagBGColor + '\'' +
                '}';
    }
}
