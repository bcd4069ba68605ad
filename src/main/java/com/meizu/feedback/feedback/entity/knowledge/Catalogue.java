/*
 * Holds one knowledge-base catalogue record together with the Document entries listed under it.
 * CatalogueItem wraps it for the mixed knowledge list and compares catalogues only through getId,
 * so id is the field that identifies a record. The other fields are plain data carried through
 * JSON and printed by toString.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class Catalogue extends DataSupportBase {
    /**
     * Boxed Integer, so an absent value stays null; CatalogueItem.isSame compares two ids with
     * Objects.equals, which treats two null ids as equal.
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
     * Timestamps are kept as raw strings, and nothing here parses or checks their format.
     */
    private String create_time;
    private String update_time;
    /**
     * Nested documents of this catalogue; may be null when the source data has none, and toString
     * then prints documents=null.
     */
    private List<Document> documents;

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

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Appends documents through List.toString, so each nested Document's own toString is
        // included and the output grows with the size of the list.
        return "Catalogue{" +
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
                '}';
    }
}
