/*
 * Summary of one maker activity. It extends DataSupportBase directly rather than MakerAcBaseData,
 * so it declares its own id and activity_name and sets embedded type 1 in its own constructor.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class MakerAcData extends DataSupportBase {

    private String activity_name;
    private String activity_summary;
    /**
     * setIcon keeps the caller's list itself and getIcon hands that same list back, so a change
     * made through either reference shows up in both.
     */
    private List<String> icon;
    private int id;
    private String image_url;
    private int participants_number;
    private int people_number_switch;

    public MakerAcData(){
        setEmbeddedType(1);
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_summary() {
        return activity_summary;
    }

    public List<String> getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * The accessors use camel case while the field keeps the underscore name participants_number.
     * The same holds for people_number_switch.
     */
    public int getParticipantsNumber() {
        return participants_number;
    }

    public int getPeopleNumberSwitch() {
        return people_number_switch;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_summary(String activity_summary) {
        this.activity_summary = activity_summary;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setParticipantsNumber(int participants) {
        this.participants_number = participants;
    }

    public void setPeopleNumberSwitch(int people_number_switch) {
        this.people_number_switch = people_number_switch;
    }
}
