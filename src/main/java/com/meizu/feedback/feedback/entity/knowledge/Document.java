/*
 * Holds one knowledge-base document: the same catalogue-style fields as Catalogue plus the owning
 * catalogue id, the content text and a target string. DocumentItem wraps it for the mixed list and
 * matches documents only by getId. The nested documents list lets a document carry child documents
 * of the same type.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class Document extends DataSupportBase {
    /**
     * Boxed so a missing JSON value becomes null; DocumentItem.isSame compares ids with
     * Objects.equals, so two documents with null ids count as the same.
     */
    private Integer id;
    private String title;
    private Integer machine_common;
    private Integer firmware_common;
    private String machine;
    private String firmware;
    private Integer state;
    private Integer rank;
    /**
     * Timestamps stay raw strings, with no parsing or format check.
     */
    private String create_time;
    private String update_time;
    /**
     * Self-referencing list, so documents can nest to any depth and toString walks the whole tree;
     * a list that contains one of its own ancestors would make toString recurse without end.
     */
    private List<Document> documents;
    /**
     * Stores the owning catalogue by id only, with no Catalogue reference, so nothing here keeps
     * the two objects in step.
     */
    private Integer catalogue_id;
    /**
     * Body text of the document, held as a plain string with no processing here.
     */
    private String content;
    private String target;

    public Integer getCatalogue_id() {
        return catalogue_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getFirmware() {
        return firmware;
    }

    public Integer getFirmware_common() {
        return firmware_common;
    }

    public Integer getId() {
        return id;
    }

    public String getMachine() {
        return machine;
    }

    public Integer getMachine_common() {
        return machine_common;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getState() {
        return state;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setCatalogue_id(Integer catalogue_id) {
        this.catalogue_id = catalogue_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setFirmware_common(Integer firmware_common) {
        this.firmware_common = firmware_common;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMachine_common(Integer machine_common) {
        this.machine_common = machine_common;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Prints content and every nested document in full, so the string can be large for long
        // bodies or deep document trees.
        return "Document{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", machine_common=" + machine_common +
                ", firmware_common=" + firmware_common +
                ", machine='" + machine + '\'' +
                ", firmware='" + firmware + '\'' +
                ", state=" + state +
                ", rank=" + rank +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", documents=" + documents +
                ", catalogue_id=" + catalogue_id +
                ", content='" + content + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
