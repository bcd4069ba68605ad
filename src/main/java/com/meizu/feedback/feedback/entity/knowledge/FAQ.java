/*
 * Holds one FAQ record: question and answer text, its category and parent category ids and names,
 * counters and display settings. FAQItem wraps it and identifies records by getId alone. The rest
 * is plain data carried through JSON and shown by toString.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FAQ extends DataSupportBase {
    /**
     * Boxed so absent values stay null; FAQItem.isSame compares ids with Objects.equals, treating
     * two null ids as equal.
     */
    private Integer id;
    /**
     * Category id and name come as a pair, as do parentCid and parentCname; the class does not
     * check that they agree.
     */
    private Integer cid;
    private String cname;
    private Integer parentCid;
    private String parentCname;
    /**
     * An Integer named type, separate from the string "type" tag on the item classes; it sits
     * inside the nested faq object in JSON, so the deserializer's top-level type lookup does not
     * read it.
     */
    private Integer type;
    private String question;
    private String answer;
    private Integer state;
    /**
     * createTime and modifyTime use camelCase, unlike create_time and update_time in Catalogue and
     * Document, so the JSON keys differ between these records under default field naming.
     */
    private String createTime;
    private String modifyTime;
    /**
     * pv and uv are stored as given; nothing here computes or updates them.
     */
    private Integer pv;
    private Integer uv;
    private Integer enableClick;
    private Integer rank;
    private String categoryUrl;

    public String getAnswer() {
        return answer;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public Integer getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getEnableClick() {
        return enableClick;
    }

    public Integer getId() {
        return id;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public Integer getParentCid() {
        return parentCid;
    }

    public String getParentCname() {
        return parentCname;
    }

    public Integer getPv() {
        return pv;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUv() {
        return uv;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnableClick(Integer enableClick) {
        this.enableClick = enableClick;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setParentCid(Integer parentCid) {
        this.parentCid = parentCid;
    }

    public void setParentCname(String parentCname) {
        this.parentCname = parentCname;
    }

    public void setPv(Integer pv) {
        this.pv = pv;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUv(Integer uv) {
        this.uv = uv;
    }

    @Override
    public String toString() {
        // Includes the full question and answer, so the output length follows the length of the
        // text.
        return "FAQ{" +
                "id=" + id +
                ", cid=" + cid +
                ", cname='" + cname + '\'' +
                ", parentCid=" + parentCid +
                ", parentCname='" + parentCname + '\'' +
                ", type=" + type +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", state=" + state +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", enableClick=" + enableClick +
                ", rank=" + rank +
                ", categoryUrl='" + categoryUrl + '\'' +
                '}';
    }
}
