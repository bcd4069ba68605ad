/*
 * Holds one FAQ-style entry: an int id, title, content, category, icon URL, and a tag with font
 * and background colour strings. It extends DataSupportBase, and toString reads baseType from that
 * class. All other values are stored exactly as the setters receive them.
 */
package com.meizu.feedback.feedback.entity.home;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class HotFaq extends DataSupportBase {

    private String categoryName;

    private String iconUrl;

    private String content;

    private String title;

    /**
     * Colours are kept as strings; nothing here parses or checks their format, so any text the
     * setter gets is stored.
     */
    private String tagFontColor;

    private String tagBGColor;

    private String tag;

    private int faqId;

    /**
     * Empty constructor: every string starts as null and faqId starts at zero until set.
     */
    public HotFaq(){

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

    /**
     * faqId is printed inside quotes even though it is an int, and the last entry reads the
     * baseType field inherited from DataSupportBase under the label type.
     */
    @Override
    public String toString() {
        return "HotFaq{" +
               "faqId='" + faqId + "'" +
               ", title='" + title + '\'' +
               ", content='" + content + '\'' +
               ", iconUrl='" + iconUrl + '\'' +
               ", categoryName='" + categoryName + '\'' +
               ", tag=" + tag +
               ", tagFontColor='" + tagFontColor + '\'' +
               ", tagBGColor='" + tagBGColor + '\'' +
               ", type='" + baseType + '\'' +
               '}';
    }
}
