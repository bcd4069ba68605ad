/*
 * Links a section to its tutorial by id, together with a title, and lets Android pass instances
 * between components as a Parcel. writeToParcel writes sectionId, tutorialId and title in that
 * order. The Parcel constructor (used by CREATOR) and readFromParcel read them back in the same
 * order. Any new field must be added at the same position in all three places.
 */
package com.meizu.feedback.tutorial.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class TutorialSectionRelation extends DataSupportBase implements Parcelable {
    /**
     * Protected so that SectionModel.LocalSection can fill these fields directly in its
     * constructors.
     */
    protected String sectionId;
    protected String tutorialId;
    protected String title;

    public static final Creator<TutorialSectionRelation> CREATOR =
            new Creator<TutorialSectionRelation>() {
                @Override
                public TutorialSectionRelation createFromParcel(Parcel source) {
                    return new TutorialSectionRelation(source);
                }

                @Override
                public TutorialSectionRelation[] newArray(int size) {
                    return new TutorialSectionRelation[size];
                }
            };


    public TutorialSectionRelation() {

    }

    /**
     * Must read the strings in the exact order writeToParcel wrote them; swapping two reads would
     * silently swap the ids.
     */
    protected TutorialSectionRelation(Parcel in) {
        sectionId = in.readString();
        tutorialId = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    /**
     * Overwrites this instance's three fields in place, in the same order the Parcel constructor
     * uses to fill a new instance.
     */
    public void readFromParcel(Parcel source) {
        sectionId = source.readString();
        tutorialId = source.readString();
        title = source.readString();
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }

    @Override
    public String toString() {
        return "TutorialSectionRelation{" +
                "sectionId='" + sectionId + '\'' +
                ", tutorialId='" + tutorialId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionId);
        dest.writeString(tutorialId);
        dest.writeString(title);
    }
}
