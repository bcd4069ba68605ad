/*
 * Holds one tutorial section: its title, text, image and video references, a goto target, rank,
 * state, and firmware and machine settings. It is linked to its tutorial by tutorialId and
 * tutorialTitle. SectionItem wraps it and identifies sections by getId alone.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class Section extends DataSupportBase {
    /**
     * Boxed so absent values stay null; SectionItem.isSame compares ids with Objects.equals, so
     * two null ids count as equal.
     */
    private Integer id;
    /**
     * A section points at its tutorial by id and keeps a copy of the title; nothing here checks
     * that the title matches the Tutorial with that id.
     */
    private Integer tutorialId;
    private String tutorialTitle;
    private Integer state;
    private String title;
    /**
     * contextImg and contextVideo are plain strings; this class does not load or validate what
     * they refer to.
     */
    private String contextImg;
    private String contextVideo;
    private String context;
    private String gotoTarget;
    private Integer rank;
    /**
     * Named firmwareCommon and machineCommon in camelCase, where Catalogue and Document use
     * firmware_common and machine_common, so their JSON keys differ under default field naming.
     */
    private Integer firmwareCommon;
    private String firmware;
    private Integer machineCommon;
    private String machine;

    public String getContext() {
        return context;
    }

    public String getContextImg() {
        return contextImg;
    }

    public String getContextVideo() {
        return contextVideo;
    }

    public String getFirmware() {
        return firmware;
    }

    public Integer getFirmwareCommon() {
        return firmwareCommon;
    }

    public String getGotoTarget() {
        return gotoTarget;
    }

    public Integer getId() {
        return id;
    }

    public String getMachine() {
        return machine;
    }

    public Integer getMachineCommon() {
        return machineCommon;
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

    public Integer getTutorialId() {
        return tutorialId;
    }

    public String getTutorialTitle() {
        return tutorialTitle;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContextImg(String contextImg) {
        this.contextImg = contextImg;
    }

    public void setContextVideo(String contextVideo) {
        this.contextVideo = contextVideo;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setFirmwareCommon(Integer firmwareCommon) {
        this.firmwareCommon = firmwareCommon;
    }

    public void setGotoTarget(String gotoTarget) {
        this.gotoTarget = gotoTarget;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMachineCommon(Integer machineCommon) {
        this.machineCommon = machineCommon;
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

    public void setTutorialId(Integer tutorialId) {
        this.tutorialId = tutorialId;
    }

    public void setTutorialTitle(String tutorialTitle) {
        this.tutorialTitle = tutorialTitle;
    }

    @Override
    public String toString() {
        // Prints every field including the full context text, so the output grows with the section
        // body.
        return "Section{" +
                "id=" + id +
                ", tutorialId=" + tutorialId +
                ", tutorialTitle='" + tutorialTitle + '\'' +
                ", state=" + state +
                ", title='" + title + '\'' +
                ", contextImg='" + contextImg + '\'' +
                ", contextVideo='" + contextVideo + '\'' +
                ", context='" + context + '\'' +
                ", gotoTarget='" + gotoTarget + '\'' +
                ", rank=" + rank +
                ", firmwareCommon=" + firmwareCommon +
                ", firmware='" + firmware + '\'' +
                ", machineCommon=" + machineCommon +
                ", machine='" + machine + '\'' +
                '}';
    }
}
